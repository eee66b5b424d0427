/*
 * Hands out the shared FileCache instance as the app's CacheDao.
 */
package com.evnotra.pray.utils;

/**
 * Cache管理，默认使用FileCache
 */
public class CacheManager {

    public static CacheDao getCacheDao() {
        return FileCache.getInstance();
    }

}
