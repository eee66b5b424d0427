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
     * All three option sets share the same flags and use the default avatar resource for each
     * placeholder. They differ only in displayer; the rounded one takes 8 dp converted to px.
     */
    public static final DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .c(true).d(true).a(true)
            .a(R.mipmap.common_img_avatar_default)
            .c(R.mipmap.common_img_avatar_default)
            .b(R.mipmap.common_img_avatar_default)
            .build();
    
    //用于显示圆形图片
    public static final DisplayImageOptions circleOptions = new DisplayImageOptions.Builder()
    	.c(true).d(true).a(true).displayer(new com.nostra13.universalimageloader.core.display.a())
    	.a(R.mipmap.common_img_avatar_default)
        .c(R.mipmap.common_img_avatar_default)
        .b(R.mipmap.common_img_avatar_default)
    	.build();
    
    //用于显示圆角图片
    public static final DisplayImageOptions roundedOptions = new DisplayImageOptions.Builder()
    	.c(true).d(true).a(true)
    	.a(R.mipmap.common_img_avatar_default)
        .c(R.mipmap.common_img_avatar_default)
        .b(R.mipmap.common_img_avatar_default)
    	.displayer(new com.nostra13.universalimageloader.core.display.b(DensityUtil.dip2px(8.0F))).build();

}
