/*
 * Serves Volley ImageLoader lookups from a memory LRU cache of bitmaps keyed by url, falling back
 * to FileUtils for the same url. A bitmap read from file is put into memory, so the next lookup
 * for that url is a memory hit.
 */
package com.ellefen.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Bitmap缓存处理，内存一份，磁盘一份
 */
public class BitmapCache implements ImageLoader.ImageCache {

	private LruCache<String, Bitmap> mCache;
	private FileUtils fileUtils;

	public BitmapCache(Context ctx) {
		fileUtils = new FileUtils(ctx);
		int maxSize = (int) Runtime.getRuntime().maxMemory();
		// The budget is one eighth of the heap limit in bytes, so a 256 MB limit gives a 32 MB
		// cache.
		int mCacheSize = maxSize / 8;
		mCache = new LruCache<String, Bitmap>(mCacheSize) {
            //必须重写此方法，来测量Bitmap的大小
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Counts each entry in bytes to match the budget. A 100x100 ARGB_8888 bitmap has
                // 400 row bytes, giving 400 × 100 = 40,000 bytes.
                return value.getRowBytes() * value.getHeight();
            }
        };
	}

	@Override
	public Bitmap getBitmap(String url) {
        return getCacheBitmap(url);
		
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
        // Keeps the first bitmap stored for a url and ignores null, so a failed file read is never
        // cached.
        if(mCache.get(url)==null&&bitmap!=null){
            mCache.put(url, bitmap);
        }
	}
	/**
	 * 获取图片
	 * @param url
	 * @return
	 */
    private Bitmap getCacheBitmap(String url){
        if(mCache.get(url)!=null){
            return mCache.get(url);
        }else if(fileUtils.isFileExists(url) && fileUtils.getFileSize(url)!=0){
            Bitmap bmp = fileUtils.getBitmap(url);
            putBitmap(url, bmp);
            return bmp;
        }else{
            return null;
        }
    }
}
