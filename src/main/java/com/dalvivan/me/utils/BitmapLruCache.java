/*
 * LruCache that counts each entry by its bitmap's pixel bytes, so the maxSize passed in is a byte
 * budget.
 */
package com.dalvivan.me.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache{

    final BitmapCache owner;
    BitmapLruCache(BitmapCache bitmapCache, int maxSize) {
        super(maxSize);
        owner = bitmapCache;
    }
    @Override
    protected int sizeOf(Object key, Object value) {
        return sizeOfBitmap((String) key, (Bitmap) value);
    }
    
    protected int sizeOfBitmap(String key, Bitmap value){
        // For example, a 100x100 ARGB_8888 bitmap has 400 row bytes, which gives 40,000.
        return value.getRowBytes() * value.getHeight();
    }
    
}
