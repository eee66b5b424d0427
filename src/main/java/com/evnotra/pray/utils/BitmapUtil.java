/*
 * Picks a BitmapFactory sample size from already-decoded bounds, and cuts a bitmap into a circle.
 * calculateInSampleSize passes the bounds to computeSampleSize, which weighs a pixel budget
 * against a minimum side length. It then rounds the raw ratio to a power of two up to 8, or to a
 * multiple of 8 above that. toCircleBitmap stands alone: it paints an opaque circle on a new
 * ARGB_8888 square, then draws the centred square of the source over it with SRC_IN, so only
 * pixels inside the circle remain.
 */
package com.evnotra.pray.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * {@link android.graphics} 图片相关工具
 */
public final class BitmapUtil {

    /**
     * 计算采样比例
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        // outWidth and outHeight must already be filled, usually by a decode with
        // inJustDecodeBounds set.
        final int sampleSize = computeSampleSize(options, minSideLength, maxNumOfPixels);
        // Above 8 the size goes to the next multiple of 8, so the 28 from a pixel budget becomes
        // 32.
        if (sampleSize <= 8) {
            // Round up to the next power of 2
            int newSampleSize = 1;
            // Example: a raw size of 5 doubles through 1, 2, 4, 8 and returns 8; a raw size of 1
            // or less returns 1.
            while (newSampleSize < sampleSize) {
                newSampleSize <<= 1;
            }
            return newSampleSize;
        } else {
            // Round up to the next multiple of 8
            return ((sampleSize + 7) / 8) * 8;
        }
    }

    /**
     * Returns the raw, unrounded divisor for each side.
     */
    private static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        // maxNumOfPixels is a pixel budget. Example: 4000x3000 with 16384 gives
        // ceil(sqrt(12,000,000 / 16384)) = 28. A value of -1 disables this bound.
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        // A value of -1 disables the side-length bound, leaving 128.
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        // If keeping the minimum side would need less downsampling than the pixel budget demands,
        // the budget wins, e.g. lowerBound 28 against upperBound 20 returns 28.
        if (upperBound < lowerBound) {
            return lowerBound;
        }
        // With both bounds disabled, no scaling is done; with only the side bound disabled, the
        // budget decides; otherwise the side bound decides.
        if (maxNumOfPixels == -1 && minSideLength == -1) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    public static Bitmap toCircleBitmap(Bitmap source, boolean isRecycler) {
        int width = source.getWidth();
        int height = source.getHeight();
        int minEdge = Math.min(width, height);  // 裁剪后图像边长
        Bitmap paintingBoard = Bitmap.createBitmap(minEdge, minEdge,
                Bitmap.Config.ARGB_8888);  // 创建画板
        Canvas canvas = new Canvas(paintingBoard);
        final Paint paint = new Paint();
        // 透明画板
        canvas.drawARGB(0, 0, 0, 0);
        paint.setAntiAlias(true);
        // Any opaque colour works, because SRC_IN keeps the later bitmap only where this circle
        // has alpha.
        paint.setColor(0xff424242);
        // 画圆
        canvas.drawRoundRect(new RectF(0, 0, minEdge, minEdge),
                minEdge / 2.0f,
                minEdge / 2.0f,
                paint);
        // Set after the circle is drawn so the mask itself paints normally.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // 裁剪后相对源图像的坐标
        int offsetX = (width - minEdge) / 2;
        // Example: a 400x300 source gives minEdge 300, offsetX 50 and offsetY 0, so the centred
        // 300x300 square is taken.
        int offsetY = (height - minEdge) / 2;
        final Rect src = new Rect(
                offsetX,
                offsetY,
                offsetX + minEdge,
                offsetY + minEdge);
        final Rect dst = new Rect(0, 0, minEdge, minEdge);
        canvas.drawBitmap(source, src, dst, paint);
        // Passing true recycles the source only after it has been drawn; the caller must not use
        // it afterwards.
        if (isRecycler) {
            source.recycle();
        }
        return paintingBoard;
    }
}
