/*
 * Process-wide bitmap cache keyed by string. Its budget is one eighth of the maximum heap, and
 * BitmapLruCache counts each entry by its pixel bytes, so that budget is in bytes.
 */
package com.dalvivan.me.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class BitmapCache {
    private static BitmapCache instance = null;
    private LruCache cache = null;
    private BitmapCache(){
        // use an eighth of the maximum heap
        cache = new BitmapLruCache(this, (int) (Runtime.getRuntime().maxMemory() / 8L));
    }
    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized BitmapCache getInstance(){
        if(instance == null){
            instance = new BitmapCache();            
        }
        return instance;
    }
    public Bitmap put(String key,Bitmap value){
        // Returns the bitmap previously stored under the key, or null if there was none.
        return (Bitmap) cache.put(key, value);
    }
    public Bitmap get(String key) {
        return (Bitmap) cache.get(key);
    }
}
