/*
 * Main screen with three bottom tabs in a radio group, each button id mapped to one fragment.
 * onCreate fills the map before installing the checked-change listener and clicking the first tab,
 * because the listener looks fragments up in that map. A switch hides the current fragment and
 * either adds or shows the chosen one in the container, so each tab's fragment stays alive once
 * added. currentFragment tracks the visible tab and is also used by onActivityResult.
 */
package com.evnotra.pray.ui.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.pray.R;
import com.evnotra.pray.http.ApiUrls;
import com.evnotra.pray.ui.SimpleBaseActivity;
import com.evnotra.pray.ui.setting.SettingFragment;
import com.evnotra.pray.ui.temple.SongZiLingMiaoIndexFragment;
import com.evnotra.pray.ui.webview.WebViewFragment;

public class MainActivity extends SimpleBaseActivity {

    @BindView(R.id.ll_container)
    LinearLayout llContainer;
    @BindView(R.id.rb_temple)
    RadioButton rbTemple;
    @BindView(R.id.rb_disabuse)
    RadioButton rbDisabuse;
    @BindView(R.id.rb_setting)
    RadioButton rbSetting;
    @BindView(R.id.rg_tab)
    RadioGroup rgTab;

    /**
     * Keyed by radio button id; the listener reads it with checkedId, so each button in the group
     * needs an entry or get returns null.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();
    /**
     * Null until the first tab is selected, which is why the listener and onActivityResult check
     * it.
     */
    Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Recreated: the restored tabs give way to the new ones below, which the restored
            // tab selection then shows.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (Fragment restored : getSupportFragmentManager().getFragments()) {
                transaction.remove(restored);
            }
            // commitNow removes the fragments synchronously, so they are gone before the new ones
            // are created and added.
            transaction.commitNow();
        }
        initFragments();
        initOnTabChanged();
    }

    private void initOnTabChanged() {
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                Fragment fragment = fragments.get(checkedId);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (currentFragment != null) {
                    // Hiding changes only visibility, so the outgoing tab's onPause and a
                    // returning tab's onResume are called directly to tell them about the switch.
                    currentFragment.onPause();
                    transaction.hide(currentFragment);
                }
                // First visit adds the fragment to the container; later visits only show it again,
                // keeping its views and state.
                if (!fragment.isAdded()) {
                    transaction.add(R.id.ll_container, fragment);
                } else {
                    fragment.onResume();
                }
                transaction.show(fragment);
                // Allowing state loss lets a switch go through even after the activity has saved
                // its state; such a switch may be missing if the activity is later restored.
                transaction.commitAllowingStateLoss();
                currentFragment = fragment;
            }
        });
        // Clicking checks the first tab, which fires the listener above and shows its fragment at
        // start-up.
        rbTemple.performClick();
    }

    private void initFragments() {
        fragments.put(R.id.rb_temple, SongZiLingMiaoIndexFragment.newInstance());
        fragments.put(R.id.rb_disabuse, WebViewFragment.newInstance(ApiUrls.DISABUSE_URL));
        fragments.put(R.id.rb_setting, SettingFragment.newInstance());
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_main;
    }

    @OnClick({R.id.rb_temple, R.id.rb_disabuse, R.id.rb_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_temple:
                break;
            case R.id.rb_disabuse:
                break;
            case R.id.rb_setting:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentFragment != null) {
            // Only the visible tab receives the result; hidden tabs do not see it.
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK lets launch be called with a non-activity context such as the application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
