/*
 * Keeps bitmaps in a static map under string keys, reached through one lazily created instance.
 * The first bitmap put under a key stays until clear empties the map.
 */
package com.zenrovia.partybanners.utils;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class AppCache {
    private static AppCache INSTANCE;
    /**
     * Heap limit in kilobytes, for example 262144 for a 256 MB heap; cacheSize is a quarter of it.
     */
    final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
    final int cacheSize = maxMemory / 4;

    private static final String TAG = "AppCache";

    private static Map<String, Bitmap> memoryCache;

    private AppCache() {
        memoryCache = new HashMap<>();
    }

    public static AppCache getInstance() {
        if(INSTANCE == null) {
            INSTANCE = new AppCache();
        }
        return INSTANCE;
    }

    public void put(String key, Bitmap bitmap) {
        // Existing keys win: a second put with the same key is ignored.
        if(!memoryCache.containsKey(key)) {
            memoryCache.put(key, bitmap);
        }
    }

    public int size() {
        return memoryCache.size();
    }

    public Bitmap get(String id) {
        return memoryCache.get(id);
    }

    private long storageSizeInKb() {
        long usage = 0L;
        for(String key: memoryCache.keySet()) {
            usage += memoryCache.get(key).getByteCount();
        }
        return usage / 1024;
    }

    public void clear() {
        memoryCache.clear();
    }
}
