/*
 * Checks what PhotoPicker.onActivityResult returns for camera, gallery and crop results: the
 * picture's file path, or null with an alert dialog saying why. MediaStoreProvider, registered
 * under the media store authority, answers the picker's lookups, so a gallery URI ending in 42
 * resolves to /sdcard/DCIM/42.jpg. The intents the picker starts are read back from the activity's
 * shadow to get the camera's output URI and the gallery request code.
 */
package com.evnotra.pray.utils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;

import com.evnotra.pray.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static com.evnotra.pray.utils.PhotoPicker.REQUEST_CAMERA;
import static com.evnotra.pray.utils.PhotoPicker.REQUEST_CODE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhotoPickerTest extends AppTest {

    /** The platform's media store: scans a capture file, and knows a gallery picture's file. */
    public static class MediaStoreProvider extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Answers any query with one row built from the URI's last segment, so the projection must
         * have a single column; for example, .../media/42 gives /sdcard/DCIM/42.jpg.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"/sdcard/DCIM/" + uri.getLastPathSegment() + ".jpg"});
            return cursor;
        }
        /**
         * Returns the file URI of arg under EXTRA_STREAM, whatever the method.
         */
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle result = new Bundle();
            result.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return result;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Message text of the most recent alert dialog, which tells which failure the picker reported.
     */
    private static String lastMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void resultsGiveThePicturesPathOrSayWhyNot() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PhotoPicker picker = new PhotoPicker(activity);

        picker.takePhoto();
        // The camera intent's EXTRA_OUTPUT names the capture file; a successful camera result
        // returns its path.
        Uri output = shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(output.getPath(), picker.onActivityResult(REQUEST_CAMERA, RESULT_OK, null));

        picker.pickFromGallery();
        assertEquals(REQUEST_CODE, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        Uri picked = Uri.parse("content://media/external/images/media/42");
        assertEquals("/sdcard/DCIM/42.jpg", picker.onActivityResult(REQUEST_CODE, RESULT_OK, new Intent().setData(picked)));
        // a gallery that returns only a thumbnail: it is saved to the image folder
        String saved = picker.onActivityResult(REQUEST_CODE, RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        // The thumbnail is written out as a non-empty file directly inside
        // StorageUtils.getImageDir().
        assertTrue(new File(saved).length() > 0);
        assertEquals(StorageUtils.getImageDir(), new File(saved).getParentFile());

        // Each failing result returns null; the message read after it shows which branch ran,
        // while request code 1 is checked only for null.
        assertNull(picker.onActivityResult(REQUEST_CODE, RESULT_CANCELED, null));
        assertEquals("取消选择图片", lastMessage());
        assertNull(picker.onActivityResult(REQUEST_CODE, RESULT_OK, null));
        assertEquals("没有数据返回, 请重试", lastMessage());
        assertNull(picker.onActivityResult(1, RESULT_OK, new Intent().setData(picked)));
        // a crop app or gallery that answers without its picture
        assertNull(picker.onActivityResult(PhotoPicker.REQUEST_CROP, RESULT_OK, null));
        assertEquals("没有数据返回, 请重试", lastMessage());
        // Reset so the next lastMessage reads a dialog shown by the empty-intent result itself,
        // not the one with the same text left by the crop result.
        ShadowAlertDialog.reset();
        assertNull(picker.onActivityResult(REQUEST_CODE, RESULT_OK, new Intent()));
        assertEquals("没有数据返回, 请重试", lastMessage());
    }
}
