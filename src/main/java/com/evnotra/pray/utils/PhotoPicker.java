/*
 * Lets an activity get a photo path from the camera or the gallery, optionally via the system crop
 * screen. The constructor builds a two-button dialog that leads to takePhoto or pickFromGallery.
 * Each of these starts an activity for result with its own request code. The host activity must
 * forward its onActivityResult to this instance, which turns the returned data into a local file
 * path or null. The camera path is held in photoPath between takePhoto and the result, so the same
 * PhotoPicker must receive both.
 */
package com.evnotra.pray.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;

import com.evnotra.pray.ui.dialog.CommonDialogFragment;

import java.io.File;

/**
 * 调用摄像头 拍照。
 * 相册选取。
 * 裁剪照片。
 * 返回选取的照片存放地址
 * */

public class PhotoPicker {

    private CommonDialogFragment dialogFragment = null;
    private FragmentActivity activity = null;
    private String photoPath = null;
    /**
     * When true, camera and gallery results go to startCrop instead, and the path arrives only
     * with the later REQUEST_CROP result.
     */
    private boolean cropEnabled = false;//是否开启裁剪

    public PhotoPicker(FragmentActivity activity) {
        this.activity = activity;
        initDialog();
    }

    private void initDialog() {
        dialogFragment = new CommonDialogFragment();
        dialogFragment.setCancelable(true);
        dialogFragment.setMessage("请选择照片")
                .setCartoonPic(0)
                .setLeftButtonText("摄像头拍照")
                .setRightButtonText("从相册中选取")
                .setOnDialogButtonClickListener(new CommonDialogFragment.onDialogButtonClickListener() {
                    @Override
                    public void onButtonClick(CommonDialogFragment fragment, boolean isLeft) {
                        // isLeft == true starts the camera (left button text), and false opens
                        // the gallery (right button text).
                        if (!isLeft) {
                            pickFromGallery();
                        } else {
                            takePhoto();
                        }
                    }
                });
    }

    public void showDialog() {
        // The fixed tag lets FragmentUtils remove an earlier copy of this dialog before showing a
        // new one.
        FragmentUtils.showDialog(activity, dialogFragment, "setTakePhotoDialog");
    }

    /*********************************拍照\/选择图片 静态全局参数************************************/

    public static final int REQUEST_CAMERA = 3023;    // 相机 返回

    public static final int REQUEST_CODE = 3022;      // 相册 返回

    public static final int REQUEST_CROP = 3024;      //裁切返回

    /**
     * True for the three codes this class starts activities with, so the host can route just those
     * results here.
     */
    public static boolean isPickRequest(int requestCode) {
        return requestCode == REQUEST_CAMERA || requestCode == REQUEST_CODE || requestCode == REQUEST_CROP;
    }


    /**
     * activity返回触发这个方法
     *
     * @return 所选图片的本地路径 ,若裁切,则无结果返回。
     */
    public String onActivityResult(int requestCode, int resultCode, Intent data) {

        //取消
        if (isPickRequest(requestCode) && resultCode == Activity.RESULT_CANCELED)
            DialogUtil.showMessage(activity, "取消选择图片");

        //成功
        if (Activity.RESULT_OK == resultCode) {
            // 处理结果
            switch (requestCode) {
                // The camera wrote its image to photoPath through EXTRA_OUTPUT, so the intent data
                // is ignored. That path is returned directly, or handed to startCrop when cropping
                // is on.
                case REQUEST_CAMERA:
                    try {

                        if (cropEnabled) {
                            startCrop(Uri.fromFile(new File(photoPath)));
                            return null;
                        }

                        return photoPath;
                    } catch (Exception e) {
                        System.err.println("take photo is error. ==> " + e.toString());
                    }
                    break;
                case REQUEST_CROP:
                    // The cropped image arrives as a Bitmap in the "data" extra because startCrop
                    // asks for return-data.
                    Bitmap bitmap = data != null && data.getExtras() != null ? (Bitmap) data.getExtras().getParcelable("data") : null;
                    if(bitmap != null){
                        // Saved as <current millis>.jpg in the app image folder. The bitmap is
                        // recycled after writing, so it must not be used afterwards.
                        String dir = StorageUtils.getImageDir().getAbsolutePath() + File.separator;
                        String fileName = (System.currentTimeMillis()) + ".jpg";
                        String path = ImageSaver.saveBitmapToDir(dir, fileName, bitmap);
                        bitmap.recycle() ;
                        return path;
                    }else
                        DialogUtil.showMessage(activity,"没有数据返回, 请重试");

                    break;
                case REQUEST_CODE:
                    if (data != null) {
                        if (cropEnabled) {
                            startCrop(data.getData());
                            break;
                        }
                        // 从相册选取选取路径
                        if (data.getData() != null) {
                            // A content Uri from the gallery is resolved to a file path by
                            // FileUtil. Only when no Uri came back is a thumbnail from the "data"
                            // extra saved as a new file instead.
                            return FileUtil.getPathFromUri(activity, data.getData());
                        }
                        // 从返回数据中获取缩略图
                        Bitmap photo = data.getExtras() != null ? (Bitmap) data.getExtras().get("data") : null;
                        if (photo == null) {
                            DialogUtil.showMessage(activity, "没有数据返回, 请重试");
                            break;
                        }
                        String dir = StorageUtils.getImageDir().getAbsolutePath() + File.separator;
                        String fileName = (System.currentTimeMillis()) + ".jpg";
                        String path = ImageSaver.saveBitmapToDir(dir, fileName, photo);
                        photo.recycle();
                        return path;

                    }else
                        DialogUtil.showMessage(activity, "没有数据返回, 请重试");

                    break;
                default:
            }
        }
        // Reached on cancel, on any result code other than RESULT_OK, on unknown request codes,
        // and after cropping has been started.
        return null;
    }

    /**
     * 图片裁切
     * @param uri
     */
    public void startCrop(Uri uri) {
        if(uri != null){
            // Asks the system crop activity for a square 1:1 cut, 120dp per side converted to
            // pixels. The result bitmap comes back in the intent rather than in a file. A null uri
            // starts nothing.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri,"image/*");
            //设置裁切
            intent.putExtra("crop", "true");
            //设置宽高比
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY",1);
            //裁切大小
            intent.putExtra("outputX",DensityUtil.dip2px(120.0F));
            intent.putExtra("outputY",DensityUtil.dip2px(120.0F));
            intent.putExtra("return-data", true); //return一个Bitmap
            activity.startActivityForResult(intent,REQUEST_CROP);
        }
    }

    /**
     * 从相册中选择照片
     */
    public void pickFromGallery() {
        try {
            Intent i = new Intent(Intent.ACTION_PICK);
            i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            // If no app can handle ACTION_PICK, the exception is swallowed, so nothing is shown
            // and no result arrives.
            activity.startActivityForResult(i, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * 调用摄像头 拍照
     */
    public void takePhoto() {
        // A fresh millisecond-stamped path is made on every call, replacing the one kept from any
        // earlier photo.
        photoPath = StorageUtils.getImageDir().getAbsolutePath() + File.separator + (System.currentTimeMillis()) + ".jpg";
        File tmpFile = new File(photoPath);

        Intent intent = null;
        try {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT tells the camera app to write the full-size image to this file uri.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tmpFile));
            activity.startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
        }

    }

}
