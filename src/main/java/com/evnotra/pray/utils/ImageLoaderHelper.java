/*
 * Fluent wrapper around Universal Image Loader that collects DisplayImageOptions on one builder
 * and shows an image in an ImageView. Instances come from create(), default to memory and disk
 * caching with RGB_565, and are configured by chained setters before display builds the options
 * and starts the load. displayAvatar stores the URL and turns the helper into a circular avatar,
 * optionally layered under a frame drawable. loadAndDisplay first fetches a frame image, then
 * passes the result to a fresh helper's displayAvatar.
 */
package com.evnotra.pray.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.widget.ImageView;

import com.evnotra.pray.PrayApplication;
import com.evnotra.pray.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

public class ImageLoaderHelper {

    /**
     * Only displayAvatar assigns this, so display() on its own loads the empty initial value.
     */
    private String imageUrl = "";
    /**
     * Mutable builder shared by every setter; each display() call builds a new options object from
     * it.
     */
    private DisplayImageOptions.Builder displayOptions;

    /**
     * Private so instances come only from create(); RGB_565 uses 2 bytes per pixel against 4 for
     * ARGB_8888, but has no alpha.
     */
    private ImageLoaderHelper() {
        displayOptions = new DisplayImageOptions.Builder();
        displayOptions.cacheInMemory(true).cacheOnDisk(true);
        // 默认使用RGB_565,如果图片质量有所需求则调用setHighQuality
        displayOptions.bitmapConfig(Bitmap.Config.RGB_565);


    }

    public static ImageLoaderHelper create() {
        return new ImageLoaderHelper();
    }

    public ImageLoaderHelper setCacheInMemory(boolean f) {
        displayOptions.cacheInMemory(f);
        return this;
    }

    public ImageLoaderHelper setCacheOnDisk(boolean f) {
        displayOptions.cacheOnDisk(f);
        return this;
    }

    public ImageLoaderHelper setLoadingImage(int resId) {
        displayOptions.showImageOnLoading(resId);
        return this;
    }

    public ImageLoaderHelper setLoadingDrawable(Drawable drawable) {
        displayOptions.showImageOnLoading(drawable);
        return this;
    }

    public ImageLoaderHelper setEmptyImage(int resId) {
        displayOptions.showImageForEmptyUri(resId);
        return this;
    }

    public ImageLoaderHelper setEmptyDrawable(Drawable drawable) {
        displayOptions.showImageForEmptyUri(drawable);
        return this;
    }

    public ImageLoaderHelper setFailImage(int resId) {
        displayOptions.showImageOnFail(resId);
        return this;
    }

    public ImageLoaderHelper setFailDrawable(Drawable drawable) {
        displayOptions.showImageOnFail(drawable);
        return this;
    }

    /**
     * Passing false restores the RGB_565 default rather than keeping the current setting.
     */
    public ImageLoaderHelper setHighQuality(boolean isHigh) {
        displayOptions.bitmapConfig(isHigh ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        return this;
    }

    /**
     * Options are built at call time, so setters called afterwards affect only later calls.
     */
    public void display(ImageView imageView) {
        ImageLoader.getInstance().displayImage(imageUrl, imageView, displayOptions.build());
    }

    /**
     * Changes this helper's builder: any later display on the same instance reuses the
     * pre-processor, displayer and placeholders set here.
     */
    public void displayAvatar(@Nullable String imageUrl, Drawable avatarFrame, final ImageView imageView) {
        this.imageUrl = imageUrl;
        // Overrides any earlier caching or quality choice made on this helper.
        setCacheInMemory(true);
        setCacheOnDisk(true);
        setHighQuality(true);
        // Each decoded bitmap is replaced by its circular crop before display.
        displayOptions.preProcessor(new BitmapProcessor() {
            @Override
            public Bitmap process(Bitmap bitmap) {
                // Passing true recycles the decoded input once the circle has been drawn from it.
                return BitmapUtil.toCircleBitmap(bitmap, true);
            }
        });

        // With a frame, all three placeholders are the default avatar under the frame, and loaded
        // images get the same layering through the custom displayer.
        if (avatarFrame != null) {
            Drawable mergeDefaultFrameDrawable = buildLayeredDrawable(imageView.getContext(),
                    R.mipmap.common_img_avatar_default, avatarFrame);
            setLoadingDrawable(mergeDefaultFrameDrawable);
            setFailDrawable(mergeDefaultFrameDrawable);
            setEmptyDrawable(mergeDefaultFrameDrawable);
            displayOptions.displayer(new BitmapDisplayer() {
                @Override
                public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(imageView.getResources(), bitmap);
                    LayerDrawable avatarWithFrame = new LayerDrawable(new Drawable[]{bitmapDrawable, avatarFrame});
                    // Layer 0 (the avatar) is inset from the top by the frame's height minus its
                    // width, so a 100-wide, 130-tall frame pushes the avatar down by 30 into the
                    // bottom square.
                    avatarWithFrame.setLayerInset(0, 0, avatarFrame.getIntrinsicHeight() - avatarFrame.getIntrinsicWidth(), 0, 0);
                    // Sets the layered drawable directly, so no fade or other displayer effect is
                    // applied.
                    imageAware.setImageDrawable(avatarWithFrame);
                }
            });
        } else {
            // Without a frame, the plain default avatar is used for every placeholder and no
            // displayer is set here.
            setLoadingImage(R.mipmap.common_img_avatar_default);
            setFailImage(R.mipmap.common_img_avatar_default);
            setEmptyImage(R.mipmap.common_img_avatar_default);
        }
        display(imageView);
    }

    private Drawable buildLayeredDrawable(Context context, int avatarRes, Drawable avatarFrame) {
        Drawable defaultAvatar = ResourcesCompat.getDrawable(context.getResources(), avatarRes, context.getTheme());
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{defaultAvatar, avatarFrame});
        layerDrawable.setLayerInset(0, 0, avatarFrame.getIntrinsicHeight() - avatarFrame.getIntrinsicWidth(), 0, 0);
        return layerDrawable;
    }

    /**
     * 拉取头像框图片后显示头像
     *
     * @param avatarUrl  用于显示的头像路径
     * @param imageUrl   需要进行拉取并拼装到头像上的头像框路径
     * @param imageView  ImageView
     * @param isCircular 为true时将拉取到的图片作为头像框，拉取结果为空时使用默认头像框
     */
    public static void loadAndDisplay(String avatarUrl, String imageUrl, ImageView imageView, boolean isCircular) {
        // The frame URL is loaded first with no target view; the avatar load starts only from
        // these callbacks, so the two requests run one after the other.
        ImageLoader.getInstance().loadImage(imageUrl, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The loaded bitmap becomes the frame only when isCircular is true; when it is
                // false, the frame is always null and the avatar shows unframed.
                Drawable bitmapDrawable = isCircular ? new BitmapDrawable(PrayApplication.getInstance().getResources(), loadedImage)
                        : null;
                Drawable targetDrawable = null;
                // Example: isCircular true with a null bitmap falls back to the bundled default
                // frame drawable.
                if (loadedImage == null && isCircular) {
                    targetDrawable = ResourcesCompat.getDrawable(PrayApplication.getInstance().getResources(),
                            R.mipmap.common_img_chickenhead2017, PrayApplication.getInstance().getTheme());
                } else {
                    targetDrawable = bitmapDrawable;
                }

                ImageLoaderHelper.create().displayAvatar(avatarUrl, targetDrawable, imageView);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // A failed frame load still shows the avatar, just without a frame.
                ImageLoaderHelper.create().displayAvatar(avatarUrl, null, imageView);
            }
        });
    }
}
