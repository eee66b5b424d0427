/*
 * Tests the JavascriptInterFace bridge that a web screen registers as Crazy, together with
 * LocalObject, on the browser shadow from WebViewFragmentTest. openPage signs in as a tourist and
 * opens the feedback page. fromPage runs a bridge call on its own thread, as the page would,
 * rethrows any exception from that thread and then drains the main looper so that posted UI work
 * has run. upload walks one upload end to end: the bridge request, the sheet's gallery choice, the
 * picked file and the script the bridge then runs on the page.
 */
package com.evnotra.pray.view.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.webkit.WebView;

import com.evnotra.pray.AppTest;
import com.evnotra.pray.R;
import com.evnotra.pray.entity.LoginTourist;
import com.evnotra.pray.http.ApiUrls;
import com.evnotra.pray.ui.CommonActivity;
import com.evnotra.pray.ui.webview.WebViewFragmentTest;
import com.evnotra.pray.utils.AppPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import static com.evnotra.pray.ui.webview.WebViewFragmentTest.browser;
import static com.evnotra.pray.ui.webview.WebViewFragmentTest.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = WebViewFragmentTest.Browser.class)
public class JavascriptInterFaceTest extends AppTest {

    /**
     * Set by openPage, which each test calls first.
     */
    private CommonActivity activity;
    private CustomWebView web;
    private JavascriptInterFace crazy;

    private void openPage() throws Exception {
        loginAsTourist();
        activity = open(ApiUrls.BASE_URL + "page/feedback");
        web = activity.findViewById(R.id.webview);
        crazy = (JavascriptInterFace) shadowOf(web).getJavascriptInterface("Crazy");
    }

    /** The page calls the bridge on the browser's own thread. */
    private static void fromPage(Runnable call) throws InterruptedException {
        // A one-slot array, since the handler lambda cannot assign a local variable.
        Throwable[] error = new Throwable[1];
        Thread bridge = new Thread(call);
        bridge.setUncaughtExceptionHandler((thread, e) -> error[0] = e);
        bridge.start();
        // join waits for the call to end, so the handler has recorded any failure before it is
        // checked.
        bridge.join();
        if (error[0] != null) throw new AssertionError(error[0]);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page asks for an upload; the user picks this file from the gallery; the page's callback. */
    private String upload(File picture) throws Exception {
        fromPage(() -> crazy.uploadImage(ApiUrls.BASE_URL + "upload/image", "avatar"));
        // The sheet is found by its fragment tag; tv_right leads to the gallery, as the
        // ACTION_PICK check confirms.
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("setTakePhotoDialog");
        sheet.getDialog().findViewById(R.id.tv_right).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        List<String> scripts = browser(web).scripts;
        // The callback is the first script added after the picked result.
        int before = scripts.size();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor(() -> scripts.size() > before);
        return scripts.get(before);
    }

    private static File picture() throws Exception {
        // A 60 by 40 PNG in the app cache directory, rewritten by each call.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void pageUploadsAGalleryPictureAndGetsTheServersAnswer() throws Exception {
        openPage();
        // On the app's own page both bridges hand out the stored access token.
        assertEquals(AppPreferences.getInstance().getAccessToken(), crazy.getBZToken());
        assertEquals(AppPreferences.getInstance().getAccessToken(), new LocalObject(activity, web, "").getBZToken());
        // a page of another site gets no token from either bridge
        web.loadUrl("http://other.example/");
        assertEquals("", crazy.getBZToken());
        assertEquals("", new LocalObject(activity, web, "").getBZToken());
        File picture = picture();
        String callback = upload(picture);
        // The callback has the form uploadImageCallback("..."): its 20-character prefix and
        // closing parenthesis are cut off, and the quoted string is decoded by parsing it as a
        // one-element JSON array; for example, uploadImageCallback("{}") leaves "{}", which yields
        // {}.
        String answer = new org.json.JSONArray("[" + callback.substring(20, callback.length() - 1) + "]").getString(0);
        // The server's answer names the stored file's URL; its bytes must equal the uploaded
        // file's.
        try (InputStream stored = new URL(new JSONObject(answer).getString("url")).openStream()) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), stored.readAllBytes());
        }
        // signed out, the server refuses: the page gets the error form
        AppPreferences.getInstance().saveLoginTourist(new LoginTourist());
        // JSONObject.quote gives the quoted, escaped form the bridge passes to
        // uploadImageCallback.
        assertEquals("uploadImageCallback(" + JSONObject.quote("{\"error_code\":8002,\"error_message\":\"请先登录\"}") + ")", upload(picture));
    }

    @Test
    public void bridgeCallsOnThePagesThreadShowTheirDialogAndToast() throws Exception {
        openPage();
        // The dialog for this webShare request shows the request JSON as its message and the title
        // field as its title.
        String json = "{\"type\":\"webShare\",\"title\":\"T\",\"content\":\"C\",\"debug\":1}";
        fromPage(() -> crazy.getJson(json, true));
        assertEquals(json, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        LocalObject local = new LocalObject(activity, web, "");
        fromPage(() -> local.getJson(json.replace("\"T\"", "\"T2\""), true));
        assertEquals("T2", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // An empty request makes LocalObject show the share-error toast instead of throwing, which
        // fromPage would report.
        fromPage(() -> local.getJson("", true));
        assertEquals("分享出错，请刷新后再试 ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageCommandsAndPagePictures() throws Exception {
        openPage();
        // After closeTouch the view can scroll horizontally; openTouch turns that off again.
        fromPage(crazy::closeTouch);
        assertTrue(web.canScrollHorizontally(1));
        fromPage(crazy::openTouch);
        assertFalse(web.canScrollHorizontally(1));

        Uri file = Uri.fromFile(picture());
        // long press on a picture of the page
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, file.toString()));
        // The long-click listener reads the hit-test result set above and offers to save that
        // image.
        shadowOf(web).getOnLongClickListener().onLongClick(web);
        AlertDialog save = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("保存图片到相册", shadowOf(save).getMessage().toString());
        save.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The saved copy is the only file in the public Pictures folder.
        assertEquals(1, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list().length);

        // a pictures folder that cannot be written (one of the system's): the user is told the save failed
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Emptied first, since File.delete cannot remove a folder that still has files.
        for (File saved : pictures.listFiles()) saved.delete();
        assertTrue(pictures.delete());
        Files.createSymbolicLink(pictures.toPath(), new File("/proc").toPath());
        // The hit-test result from before is still set, so the same picture is offered again.
        shadowOf(web).getOnLongClickListener().onLongClick(web);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "保存失败,请重试！".equals(ShadowToast.getTextOfLatestToast()));
    }
}
