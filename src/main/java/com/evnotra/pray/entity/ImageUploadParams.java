/*
 * Carries image upload parameters, built either field by field or through two factories that set
 * only the class value. It implements JsonTag, marking it for JSON conversion, and the
 * SerializedName mapping is needed because class is a Java keyword, so Gson reads and writes
 * classType under the JSON key class.
 */
package com.evnotra.pray.entity;

import com.google.gson.annotations.SerializedName;

public class ImageUploadParams implements JsonTag {
    private static final long serialVersionUID = 1L;

    /**
     * 类型，取值app或sys
     */
    @SerializedName("class")
    public String classType;

    public String forcename;
    public String authkey;
    public String callback;

    public ImageUploadParams() {
    }

    public ImageUploadParams(String classType, String forcename, String authkey,
            String callback) {
        this.classType = classType;
        this.forcename = forcename;
        this.authkey = authkey;
        this.callback = callback;
    }

    /**
     * The two factories differ only in the class value, app here and sys in the next one;
     * forcename, authkey and callback stay null.
     */
    public static ImageUploadParams getBBSImageUploadParams() {
        return new ImageUploadParams("app", null, null, null);
    }

    public static ImageUploadParams getAskInfoImageUploadParams() {
        return new ImageUploadParams("sys", null, null, null);
    }

    @Override
    public String toString() {
        return "ImageUploadParams [classType=" + classType + ", forcename=" + forcename
                + ", authkey=" + authkey + ", callback=" + callback + "]";
    }
}
