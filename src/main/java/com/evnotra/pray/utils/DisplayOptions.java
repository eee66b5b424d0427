/*
 * Shared Universal Image Loader option sets for avatar-style images. Each one caches in memory and
 * on disk and honours EXIF orientation. Each shows the same default avatar while loading, on
 * failure and for an empty URI. The three sets differ only in their displayer: none, circular, or
 * rounded corners.
 */
package com.evnotra.pray.utils;

import com.evnotra.pray.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 用于显示图片的一些参数设置
 * 
 *
 */
public class DisplayOptions {
	
    /**
     * Built once when the class loads and sets no displayer. The rounded set below calls
     * DensityUtil.dip2px for its 8 dp radius during that same class initialisation.
     */
    public static final DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .cacheOnDisk(true).cacheInMemory(true).considerExifParams(true)
            .showImageOnFail(R.mipmap.common_img_avatar_default)
            .showImageOnLoading(R.mipmap.common_img_avatar_default)
            .showImageForEmptyUri(R.mipmap.common_img_avatar_default)
            .build();
    
    //用于显示圆形图片
    public static final DisplayImageOptions circleOptions = new DisplayImageOptions.Builder()
    	.cacheOnDisk(true).cacheInMemory(true).considerExifParams(true).displayer(new com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer())
    	.showImageOnFail(R.mipmap.common_img_avatar_default)
        .showImageOnLoading(R.mipmap.common_img_avatar_default)
        .showImageForEmptyUri(R.mipmap.common_img_avatar_default)
    	.build();
    
    //用于显示圆角图片
    public static final DisplayImageOptions roundedOptions = new DisplayImageOptions.Builder()
    	.cacheOnDisk(true).cacheInMemory(true).considerExifParams(true)
    	.showImageOnFail(R.mipmap.common_img_avatar_default)
        .showImageOnLoading(R.mipmap.common_img_avatar_default)
        .showImageForEmptyUri(R.mipmap.common_img_avatar_default)
    	.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(DensityUtil.dip2px(8.0F))).build();

}
