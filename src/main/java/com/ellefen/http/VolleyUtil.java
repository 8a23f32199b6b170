/*
 * Sends form-encoded POST requests through Volley and loads network images, reporting each request
 * to a VolleyListener as start, then response or error, then end. The request queue and image
 * loader are static: they are created on first use from the application context and shared by
 * every instance. The url, params and listener fields belong to a single instance, so each
 * instance should carry one request at a time. Images go through an ImageLoader backed by the
 * nested BitmapCache, which checks memory first and then FileUtils.
 */
package com.ellefen.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

/**
 * volley网络请求工具类
 */
public class VolleyUtil {

    private VolleyListener volleyListener;
    private HashMap<String, String> params;
    /**
     * Read by the response and error listeners, so callbacks report the url of the latest request
     * made on this instance.
     */
    private String url;
    // 一个请求队列和一个图片加载器(含内存缓存)供所有请求共用
    private static RequestQueue requestQueue;
    private static ImageLoader mImageLoader;

    public void request(Context context, String url, HashMap<String, String> params) {
        // Defaults to a 60-second timeout and no retries.
        request(context, url, params, 60000, 0);
    }

    /**
     * @param context
     * @param url     地址
     * @param params  参数
     * @param timeOut 超时时间，单位毫秒
     * @param max     请求次数，默认都为0
     */
    public void request(Context context, String url, HashMap<String, String> params, int timeOut, int max) {
        this.url = url;
        this.params = params;
        if (requestQueue == null) {
            // Using the application context keeps the static queue from holding on to an activity.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        StringRequest request = new StringRequest(Request.Method.POST, url, responseListener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Reads the field when Volley builds the body, so the params of this instance's
                // latest request are the ones sent.
                return VolleyUtil.this.params;
            }
        };
        request.setShouldCache(true);
        // With max 0, Volley makes a single attempt. With max 2 it would retry twice, growing the
        // timeout by the default backoff multiplier each time.
        request.setRetryPolicy(new DefaultRetryPolicy(timeOut, max, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
        if (volleyListener != null) {
            // onStart fires after the request is queued. Volley delivers results to the main
            // thread later, so a call made from the main thread sees onStart before the response.
            volleyListener.onStart(url);
        }
        Log.v("zlt", "volley start-----" + url);
    }

    /**
     * 网络请求监听
     *
     * @param volleyListener
     */
    public void setListener(VolleyListener volleyListener) {
        this.volleyListener = volleyListener;
    }

    private Response.Listener<String> responseListener = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            Log.v("zlt", "volley response-----" + response);
            boolean cacheTag = false;
            if (volleyListener != null) {
                // The listener's result becomes the cacheTag for onEnd, so onEnd always follows
                // onResponse or onError.
                cacheTag = volleyListener.onResponse(url, response);
                volleyListener.onEnd(url, cacheTag);
            }
        }
    };

    private Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            Log.v("zlt", "requestQueue-----" + error.toString());
            boolean cacheTag = false;
            if (volleyListener != null) {
                cacheTag = volleyListener.onError(url, error);
                volleyListener.onEnd(url, cacheTag);
            }
        }
    };

    // ==================加载图片==================

    /**
     * 设置加载网络图片的view
     *
     * @param defaultImage
     * @param errorImage
     * @param iv
     * @param iconPath
     */
    public void setImage(Context context, ImageView iv, int defaultImage, int errorImage, String iconPath) {
        ImageLoader mImageLoader = getImageLoader(context);
        // ImageLoader's listener shows defaultImage while loading and errorImage on failure.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(iv, defaultImage, errorImage);
        mImageLoader.get(iconPath, listener);
    }

    /**
     * 设置网络图片加载器
     *
     * @param context
     * @param iv
     * @param errorImage
     * @param iconPath
     */
    public void setImage(Context context, NetworkImageView iv, int errorImage, String iconPath) {
        iv.setErrorImageResId(errorImage);
        iv.setImageUrl(iconPath, getImageLoader(context));
    }

    /**
     * 设置网络图片加载器
     *
     * @param defaultImage
     * @param errorImage
     * @param iv
     * @param iconPath
     */
    public void setImage(Context context, NetworkImageView iv, int defaultImage, int errorImage, String iconPath) {
        iv.setDefaultImageResId(defaultImage);
        iv.setErrorImageResId(errorImage);
        iv.setImageUrl(iconPath, getImageLoader(context));
    }

    public ImageLoader getImageLoader(Context ctx) {
        if (mImageLoader == null) {
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(ctx.getApplicationContext());
            }
            // Inside this class the name BitmapCache refers to the nested class below, built on
            // the application context.
            mImageLoader = new ImageLoader(requestQueue, new BitmapCache(ctx.getApplicationContext()));
        }
        return mImageLoader;
    }

    /**
     * 清除缓存
     */
    public static void clearCache() {
        FileUtils.deleteFile();
    }

    /**
     * 网络请求监听接口
     */
    public interface VolleyListener {
        public void onStart(String url);//开始联网

        /**
         * The returned value is handed unchanged to onEnd as cacheTag.
         */
        public boolean onResponse(String url, String response);//响应内容

        public boolean onError(String url, VolleyError error);//出错

        public void onEnd(String url, boolean cacheTag);//请求结束
    }

    /**
     * Performs the same memory-then-file lookup as the top-level BitmapCache. The memory budget is
     * one eighth of the heap limit, with each bitmap counted as row bytes times height.
     */
    private static class BitmapCache implements ImageLoader.ImageCache {

        private LruCache<String, Bitmap> mCache;
        private FileUtils fileUtils;

        public BitmapCache(Context ctx) {
            fileUtils = new FileUtils(ctx);
            int maxSize = (int) Runtime.getRuntime().maxMemory();
            int mCacheSize = maxSize / 8;
            mCache = new LruCache<String, Bitmap>(mCacheSize) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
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
            // Ignores duplicates and null bitmaps, so the first bitmap stored for a url stays
            // until it is evicted.
            if(mCache.get(url)==null&&bitmap!=null){
                mCache.put(url, bitmap);
            }
        }

        public Bitmap getCacheBitmap(String url){
            Bitmap returnMap = null;
            if(mCache.get(url)!=null){
                returnMap = mCache.get(url);
            }else if(fileUtils.isFileExists(url) && fileUtils.getFileSize(url)!=0){
                // A bitmap from file is stored in memory for the next lookup. When neither memory
                // nor file has the url, null is returned.
                Bitmap bmp = fileUtils.getBitmap(url);
                putBitmap(url, bmp);
                returnMap = bmp;
            }
            return returnMap;
        }
    }
}
