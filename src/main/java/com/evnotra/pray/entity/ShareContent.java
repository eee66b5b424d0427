/*
 * Holds what a share needs: general title, description, url, image and content, override groups
 * named weixinSession, weixinTimeline and qqSpace, a list of share-type names, and a few int and
 * String flags. The opt* readers return an override when it is non-empty and fall back to the
 * matching general field otherwise. As a result, a caller can fill only the general values and
 * still get something for every group. The class is Serializable, and toString prints every field.
 */
package com.evnotra.pray.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class ShareContent implements Serializable{
	
	/**
	 * A JSON text whose keys match field names here: type webShare, four shareList entries, and
	 * empty content, url, title, description and image; the override fields, debug, weixinLogin
	 * and bzWebviewBtn do not appear in it.
	 */
	public static final String DEFAULT_EMPTY_SHARECONTENT = "{\"type\":\"webShare\",\"shareList\": [\"ShareTypeSinaWeibo\",\"ShareTypeQQSpace\",\"ShareTypeWeixinSession\",\"ShareTypeWeixinTimeline\"],\"content\":\"\",\"url\":\"\",\"title\":\"\",\"description\":\"\",\"image\":\"\"}";
	
	/**
	 * webShare has the same spelling as the type value in DEFAULT_EMPTY_SHARECONTENT, but the type
	 * field is a plain String, so nothing checks it against this enum.
	 */
	public enum WebType {
		askCode,getCode,webShare,shop,readThread,postThread,weixinLogin,goToXingFuShengHuo
	};

	public enum WebStauts {
		ERROR, FINISH, START
	}

	
	private static final long serialVersionUID = 1L;
	/**
	 * The only constructor assigns every field except bzWebviewBtn, so these empty-string
	 * initializers are replaced by whatever the caller passes, null included.
	 */
	private String type = "";
	
	private String title = "";
	private String description = "";
	
	private String url = "";
	private String image = "";
	private String content = "";
	private String from = "";
	
	/**
	 * Each weixinSession field has an opt* reader that falls back to content, title, url or image
	 * respectively.
	 */
	private String weixinSessionContent = "";
	private String weixinSessionTitle = "";
	private String weixinSessionUrl = "";
	private String weixinSessionImage = "";
	
	/**
	 * Title, url and image have opt* readers, but content has only a plain getter, so an empty
	 * weixinTimelineContent never falls back to content.
	 */
	private String weixinTimelineContent = "";
	private String weixinTimelineTitle = "";
	private String weixinTimelineUrl = "";
	private String weixinTimelineImage = "";
	
	/**
	 * The qqSpace group has no content field; its title, url and image each have an opt* fallback.
	 */
	private String qqSpaceTitle = "";
	private String qqSpaceUrl = "";
	private String qqSpaceImage = "";
	
	private int debug = 0;
	
	private int weixinLogin = 0;
	
	/**
	 * Not a constructor parameter, so it keeps 0000 unless setBzWebviewBtn is called.
	 */
	private String bzWebviewBtn = "0000";
	
	/**
	 * The constructor and setShareList store the caller's list reference, so later changes to that
	 * list show here.
	 */
	ArrayList<String> shareList = new ArrayList<String>();
	
	/**
	 * Twenty-one parameters, the first eighteen all String, so swapped arguments still compile;
	 * check call sites against the parameter names.
	 */
	public ShareContent(String type, String title, String description,
			String url, String image, String content, String from,
			String weixinSessionContent, String weixinSessionTitle,
			String weixinSessionUrl, String weixinSessionImage,
			String weixinTimelineContent, String weixinTimelineTitle, String weixinTimelineUrl,
			String weixinTimelineImage, String qqSpaceTitle,
			String qqSpaceUrl, String qqSpaceImage,
			ArrayList<String> shareList, int debug, int weixinLogin) {
		super();
		this.type = type;
		this.title = title;
		this.description = description;
		this.url = url;
		this.image = image;
		this.content = content;
		this.from = from;
		this.weixinSessionContent = weixinSessionContent;
		this.weixinSessionTitle = weixinSessionTitle;
		this.weixinSessionUrl = weixinSessionUrl;
		this.weixinSessionImage = weixinSessionImage;
		this.weixinTimelineContent = weixinTimelineContent;
		this.weixinTimelineTitle = weixinTimelineTitle;
		this.weixinTimelineUrl = weixinTimelineUrl;
		this.weixinTimelineImage = weixinTimelineImage;
		this.qqSpaceTitle = qqSpaceTitle;
		this.qqSpaceUrl = qqSpaceUrl;
		this.qqSpaceImage = qqSpaceImage;
		this.shareList = shareList;
		this.debug = debug;
		this.weixinLogin = weixinLogin;
	}
	public int getDebug() {
		return debug;
	}
	public void setDebug(int debug) {
		this.debug = debug;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
	public String getFrom() {
		return from;
	}
	public void setFrom(String from) {
		this.from = from;
	}
	public String getWeixinSessionContent() {
		return weixinSessionContent;
	}
	
	/**
	 * TextUtils.isEmpty treats null and "" alike. An override of "" with content "Hi" gives "Hi",
	 * while an override of "Yo" gives "Yo". The fallback itself is not checked, so a null content
	 * comes back as null.
	 */
	public String optWeixinSessionContent() {
		return TextUtils.isEmpty(weixinSessionContent)?content:weixinSessionContent;
	}
	
	public void setWeixinSessionContent(String weixinSessionContent) {
		this.weixinSessionContent = weixinSessionContent;
	}
	public String getWeixinSessionTitle() {
		return weixinSessionTitle;
	}
	
	/**
	 * Uses the same rule as optWeixinSessionContent, falling back to title.
	 */
	public String optWeixinSessionTitle() {
		return TextUtils.isEmpty(weixinSessionTitle)?title:weixinSessionTitle;
	}
	
	public void setWeixinSessionTitle(String weixinSessionTitle) {
		this.weixinSessionTitle = weixinSessionTitle;
	}
	public String getWeixinSessionUrl() {
		return weixinSessionUrl;
	}
	
	public String optWeixinSessionUrl() {
		return TextUtils.isEmpty(weixinSessionUrl)?url:weixinSessionUrl;
	}
	
	public void setWeixinSessionUrl(String weixinSessionUrl) {
		this.weixinSessionUrl = weixinSessionUrl;
	}
	public String getWeixinSessionImage() {
		return weixinSessionImage;
	}
	
	public String optWeixinSessionImage() {
		return TextUtils.isEmpty(weixinSessionImage)?image:weixinSessionImage;
	}
	
	public void setWeixinSessionImage(String weixinSessionImage) {
		this.weixinSessionImage = weixinSessionImage;
	}
	public String getWeixinTimelineContent() {
		return weixinTimelineContent;
	}
	public void setWeixinTimelineContent(String weixinTimelineContent) {
		this.weixinTimelineContent = weixinTimelineContent;
	}
	public String getWeixinTimelineTitle() {
		return weixinTimelineTitle;
	}
	
	public String optWeixinTimelineTitle() {
		return TextUtils.isEmpty(weixinTimelineTitle)?title:weixinTimelineTitle;
	}
	
	public void setWeixinTimelineTitle(String weixinTimelineTitle) {
		this.weixinTimelineTitle = weixinTimelineTitle;
	}
	public String getWeixinTimelineUrl() {
		return weixinTimelineUrl;
	}
	
	/**
	 * Uses the same rule, falling back to the general url.
	 */
	public String optWeixinTimelineUrl() {
		return TextUtils.isEmpty(weixinTimelineUrl)?url:weixinTimelineUrl;
	}
	
	public void setWeixinTimelineUrl(String weixinTimelineUrl) {
		this.weixinTimelineUrl = weixinTimelineUrl;
	}
	public String getWeixinTimelineImage() {
		return weixinTimelineImage;
	}
	
	public String optWeixinTimelineImage() {
		return TextUtils.isEmpty(weixinTimelineImage)?image:weixinTimelineImage;
	}
	
	public void setWeixinTimelineImage(String weixinTimelineImage) {
		this.weixinTimelineImage = weixinTimelineImage;
	}
	public String getQqSpaceTitle() {
		return qqSpaceTitle;
	}
	
	public String optQqSpaceTitle() {
		return TextUtils.isEmpty(qqSpaceTitle)?title:qqSpaceTitle;
	}
	
	public void setQqSpaceTitle(String qqSpaceTitle) {
		this.qqSpaceTitle = qqSpaceTitle;
	}
	public String getQqSpaceUrl() {
		return qqSpaceUrl;
	}
	
	public String optQqSpaceUrl() {
		return TextUtils.isEmpty(qqSpaceUrl)?url:qqSpaceUrl;
	}
	
	public void setQqSpaceUrl(String qqSpaceUrl) {
		this.qqSpaceUrl = qqSpaceUrl;
	}
	public String getQqSpaceImage() {
		return qqSpaceImage;
	}
	
	/**
	 * Uses the same rule, falling back to the general image.
	 */
	public String optQqSpaceImage() {
		return TextUtils.isEmpty(qqSpaceImage)?image:qqSpaceImage;
	}
	
	public void setQqSpaceImage(String qqSpaceImage) {
		this.qqSpaceImage = qqSpaceImage;
	}
	
	/**
	 * May be null when the constructor or setShareList received null, since neither replaces it
	 * with an empty list.
	 */
	public ArrayList<String> getShareList() {
		return shareList;
	}
	
	public void setShareList(ArrayList<String> shareList) {
		this.shareList = shareList;
	}
	
	
	public int getWeixinLogin() {
		return weixinLogin;
	}
	
	public void setWeixinLogin(int weixinLogin) {
		this.weixinLogin = weixinLogin;
	}
	
	public String getBzWebviewBtn() {
		return bzWebviewBtn;
	}
	public void setBzWebviewBtn(String bzWebviewBtn) {
		this.bzWebviewBtn = bzWebviewBtn;
	}
	/**
	 * Prints shareList through ArrayList.toString and every String as stored, so null fields
	 * appear as the text null.
	 */
	@Override
	public String toString() {
		return "ShareContent [type=" + type + ", title=" + title
				+ ", description=" + description + ", url=" + url + ", image="
				+ image + ", content=" + content + ", from=" + from
				+ ", weixinSessionContent=" + weixinSessionContent
				+ ", weixinSessionTitle=" + weixinSessionTitle
				+ ", weixinSessionUrl=" + weixinSessionUrl
				+ ", weixinSessionImage=" + weixinSessionImage
				+ ", weixinTimelineContent=" + weixinTimelineContent
				+ ", weixinTimelineTitle=" + weixinTimelineTitle
				+ ", weixinTimelineUrl=" + weixinTimelineUrl
				+ ", weixinTimelineImage=" + weixinTimelineImage
				+ ", qqSpaceTitle=" + qqSpaceTitle + ", qqSpaceUrl="
				+ qqSpaceUrl + ", qqSpaceImage=" + qqSpaceImage + ", debug="
				+ debug + ", weixinLogin=" + weixinLogin + ", bzWebviewBtn="
				+ bzWebviewBtn + ", shareList=" + shareList + "]";
	}
	
	
	
}
