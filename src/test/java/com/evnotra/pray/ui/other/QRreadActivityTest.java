/*
 * Checks that QRreadActivity's camera preview follows the activity's lifecycle, and that only a
 * scanned web address leaves the screen. A camera feature and one camera info are faked so the
 * reader view can open a camera. The view's surface callback is invoked by hand. Its private
 * camera manager and listener are reached through reflection by field name. Plain text is ignored,
 * while an https URL starts CommonActivity with WebViewFragment and that URL and then finishes the
 * scanner.
 */
package com.evnotra.pray.ui.other;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.hardware.Camera;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.evnotra.pray.AppTest;
import com.evnotra.pray.R;
import com.evnotra.pray.ui.CommonActivity;
import com.evnotra.pray.ui.webview.WebViewFragment;
import com.google.zxing.client.android.camera.open.OpenCamera;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class QRreadActivityTest extends AppTest {

    @Test
    public void cameraRunsWhileResumedAndOnlyAnHttpCodeOpensTheWebScreen() throws Exception {
        // Without the feature flag and a registered camera info, the reader would find no camera
        // to open.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ActivityController<QRreadActivity> controller = Robolectric.buildActivity(QRreadActivity.class).setup();
        QRreadActivity qr = controller.get();
        QRCodeReaderView reader = qr.findViewById(R.id.qrdecoderview);
        // Robolectric makes no preview surface: tell the view it is there, as the system would.
        reader.surfaceCreated(reader.getHolder());
        // Two reflective steps: the reader's mCameraManager, then that manager's openCamera, whose
        // Camera is the shadowed one whose preview state is checked.
        Camera camera = ((OpenCamera) field(field(reader, "mCameraManager"), "openCamera")).getCamera();
        assertTrue(shadowOf(camera).isPreviewing());
        // pause must stop the preview and resume must start it again.
        controller.pause();
        assertFalse(shadowOf(camera).isPreviewing());
        controller.resume();
        assertTrue(shadowOf(camera).isPreviewing());

        // The fake surface has no size, so no frame can be decoded: the view's listener is driven.
        QRCodeReaderView.OnQRCodeReadListener listener = (QRCodeReaderView.OnQRCodeReadListener) field(reader, "mOnQRCodeReadListener");
        // Text that is not a URL starts no activity, and the scanner stays open.
        listener.onQRCodeRead("南无阿弥陀佛", new PointF[0]);
        assertNull(shadowOf(qr).getNextStartedActivity());
        assertFalse(qr.isFinishing());
        listener.onQRCodeRead("https://127.0.0.1/page/pray", new PointF[0]);
        Intent web = shadowOf(qr).getNextStartedActivity();
        assertEquals(WebViewFragment.class, web.getSerializableExtra(CommonActivity.CLAZ));
        assertEquals("https://127.0.0.1/page/pray", web.getStringExtra("url"));
        assertTrue(qr.isFinishing());
    }

    /**
     * getDeclaredField looks only at the runtime class itself, not its superclasses, so each name
     * must be declared by that exact class.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
