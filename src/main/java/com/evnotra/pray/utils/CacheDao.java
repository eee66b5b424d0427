package com.evnotra.pray.utils;

import android.graphics.Bitmap;

/**
 * 缓存接口, 默认实现为FileCache
 */
public interface CacheDao {

    /**
     * 保存图片
     *
     * @param httpUrl 图片的URL
     * @param bitmap  图片数据
     * @return 保存状态
     */
    boolean saveBitmap(String httpUrl, Bitmap bitmap);

    /**
     * 读取图片
     *
     * @param httpUrl 图片的URL
     * @return 图片, 不存在返回null
     */
    Bitmap getBitmap(String httpUrl);

    /**
     * 清空所有图片和json缓存
     */
    void cleanAllCache();

    /**
     * 读取json缓存
     *
     * @param key url or id
     * @return json字符串, 不存在返回null
     */
    String getJson(String key);

    /**
     * 保存json缓存
     *
     * @param id   url or id
     * @param json json文本
     * @return 保存状态
     */
    boolean saveJson(String id, String json);

    /**
     * 删除json缓存
     *
     * @param key url or id
     * @return 是否删除成功
     */
    boolean delJsonCache(String key);
}
