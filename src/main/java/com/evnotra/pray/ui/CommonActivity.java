/*
 * Single host activity that shows whatever fragment class its start intent names. The static
 * launch helpers put that Class under the CLAZ key, plus optional extras, and start this activity.
 * onCreate then instantiates the class by reflection and adds it to the container. Result
 * callbacks are forwarded to the hosted fragment, which getFragment also returns. Web pages take
 * the same path, using the web-view fragment class with url, title and image extras.
 */
package com.evnotra.pray.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.evnotra.pray.R;
import com.evnotra.pray.ui.webview.WebViewFragment;

import java.util.ArrayList;
import java.util.List;

public class CommonActivity extends SimpleBaseActivity {

    /**
     * Extra key for the Class to host; a Class is Serializable, so it travels as a plain extra.
     */
    public static final String CLAZ = "clas";
    /**
     * Hosted fragment, set in onCreate either from the restored container or as a new instance.
     */
    Fragment fragment = null;

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_common;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated: the fragment manager has already restored the fragment.
        if (savedInstanceState != null) {
            fragment = getSupportFragmentManager().findFragmentById(R.id.container);
            return;
        }

        Class clazz = (Class) getIntent().getSerializableExtra(CLAZ);

        try {
            // The class needs a public no-argument constructor; on any failure the stack trace is
            // printed and fragment stays null.
            fragment = (Fragment) Class.forName(clazz.getName()).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 通过FragmentManager添加Fragment到Activity中
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Retargets the caller's intent at this activity, so any extras already on it reach the hosted
     * fragment.
     */
    public static void launch(Context context, Class clazz, Intent intent) {

        intent.setClass(context, CommonActivity.class);
        intent.putExtra(CLAZ, clazz);
        context.startActivity(intent);
    }

    /**
     * Stores isToHome under extra_boolean and adds NEW_TASK when context is not an Activity,
     * because starting an activity from a non-activity context requires a new task.
     */
    public static void launch(Context context, Class clazz, final boolean isToHome) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("extra_boolean", isToHome);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        launch(context, clazz, intent);
    }

    /**
     * The result comes back to the calling activity's onActivityResult with requestCode.
     */
    public static void launchForActivityResult(Activity activity, Class clazz, Intent intent, int requestCode) {

        intent.setClass(activity, CommonActivity.class);
        intent.putExtra(CLAZ, clazz);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Passes title as an extra; unlike the boolean variant, this one never adds NEW_TASK.
     */
    public static void launch(Context context, Class clazz, String title) {

        Intent intent = new Intent();
        intent.putExtra("title", title);
        intent.setClass(context, CommonActivity.class);
        intent.putExtra(CLAZ, clazz);
        context.startActivity(intent);
    }

    /**
     * Starting through the fragment sends the result back to that fragment's onActivityResult; the
     * fragment must be attached for getActivity to return its host.
     */
    public static void launchForFragmentResult(Fragment fragment, Class clazz, int requestCode, Intent intent) {

        intent.setClass(fragment.getActivity(), CommonActivity.class);
        intent.putExtra(CLAZ, clazz);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the page with an empty custom title and no images.
     */
    public static void launchWebView(Context context, String url) {

        launchWebView(context, url, "", null);
    }

    public static void launchWebView(Context context, String url, String customTitle, List<String> imgs) {
        // A null or empty url starts nothing.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent();
            intent.setClass(context, CommonActivity.class);
            intent.putExtra(CLAZ, WebViewFragment.class);
            intent.putExtra("url", url);
            intent.putExtra("customTitle", customTitle);
            // Copies imgs into an ArrayList because putStringArrayListExtra requires one; a null
            // list is stored as null.
            intent.putStringArrayListExtra("imgs", imgs == null ? null : new ArrayList<String>(imgs));
            if (!(context instanceof Activity)) {
                // setFlags replaces all flags, which is harmless here because the intent is new.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Unlike launchWebView, this variant does not check for an empty url before starting.
     */
    public static void launchWebViewForActivityResult(Activity activity, String url, String customTitle, List<String> imgs, int requestCode) {

        Intent intent = new Intent();
        intent.setClass(activity, CommonActivity.class);
        intent.putExtra(CLAZ, WebViewFragment.class);
        intent.putExtra("url", url);
        intent.putExtra("customTitle", customTitle);
        intent.putStringArrayListExtra("imgs", imgs == null ? null : new ArrayList<String>(imgs));
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result reaches the hosted fragment before the framework's own dispatch runs.
        fragment.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public Fragment getFragment() {
        return fragment;
    }
}
