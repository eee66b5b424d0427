/*
 * Describes the outcome of a share as an int status plus an int platform code, with a static
 * helper that maps a platform name to one of those codes.
 */
package com.evnotra.pray.entity;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareCallback {
	/**
	 * Codes 0 to 2 are general results and 3 to 5 their WEIXIN counterparts; the field defaults to
	 * 0, so an unset status reads as SUCCED.
	 */
	public static final int SUCCED = 0;
	public static final int FAILED = 1;
	public static final int CANCLE = 2;
	public static final int WEIXIN_SUCCED = 3;
	public static final int WEIXIN_FAILED = 4;
	public static final int WEIXIN_CANCLE = 5;
	
	/**
	 * Platform codes start at 1, which leaves 0 for an unknown platform; 0 is both the field
	 * default and what getPlantformByName returns for an unmatched name.
	 */
	public static final int PLANTFORM_WEIBO = 1;
	public static final int PLANTFORM_WECHAT = 2;
	public static final int PLANTFORM_WECHAT_MOMENTS = 3;
	public static final int PLANTFORM_QQZONE = 4;
	
	/**
	 * The one-argument form leaves plantform at 0.
	 */
	public ShareCallback(int status) {
		this.status = status;
	}
	public ShareCallback(int status, int plantform) {
		this.status = status;
		this.plantform = plantform;
	}

	int status = 0;
	int plantform = 0;

	public int getStatus() {
		return status;
	}

	

	public int getPlantform() {
		return plantform;
	}
	public void setPlantform(int plantform) {
		this.plantform = plantform;
	}
	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "ShareCallback{" +
				"status=" + status +
				", plantform=" + plantform +
				'}';
	}
	
	/**
	 * Returns PLANTFORM_WECHAT or PLANTFORM_WECHAT_MOMENTS. Any other name, null included, gives 0.
	 */
	public static int getPlantformByName(String plantformName){
		int platform = 0;
		if (Wechat.NAME.equals(plantformName)) {
			platform = PLANTFORM_WECHAT;
		} else if (WechatMoments.NAME.equals(plantformName)) {
			platform = PLANTFORM_WECHAT_MOMENTS;
		}
		return platform;
	}
}
