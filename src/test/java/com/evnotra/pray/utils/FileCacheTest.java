/*
 * Runs the CacheDao from CacheManager through a bitmap keyed by URL and a JSON string keyed by
 * name: save, read, delete and finally cleanAllCache.
 */
package com.evnotra.pray.utils;

import android.graphics.Bitmap;

import com.evnotra.pray.AppTest;

import org.junit.Test;

import static org.junit.Assert.*;

public class FileCacheTest extends AppTest {

    @Test
    public void bitmapsAndJsonAreSavedReadDeletedAndAllCleaned() throws Exception {
        CacheDao cache = CacheManager.getCacheDao();
        String url = "http://127.0.0.1/avatar.png";
        assertTrue(cache.saveBitmap(url, Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888)));
        assertEquals(3, cache.getBitmap(url).getHeight());
        assertTrue(cache.saveJson("temple", "{\"a\":1}"));
        assertEquals("{\"a\":1}", cache.getJson("temple"));
        assertTrue(cache.delJsonCache("temple"));
        assertNull(cache.getJson("temple"));
        // A second delete of the same key reports false, since nothing is left to remove.
        assertFalse(cache.delJsonCache("temple"));

        cache.saveJson("temple", "{}");
        cache.cleanAllCache();
        // waitFor repeats the check until both the image file and the JSON entry are gone, so the
        // clean-up may finish after cleanAllCache returns.
        waitFor(() -> !FileCache.getInstance().getImageFile(url).exists() && cache.getJson("temple") == null);
    }
}
