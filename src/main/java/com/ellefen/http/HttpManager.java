/*
 * Wraps VolleyUtil for callers: each request gets a new VolleyUtil wired to one shared
 * VolleyListener. That listener parses the response body with Gson into the configured type and
 * forwards start, response, error and end events to whichever optional listeners are set. The
 * boolean returned by the response or error listener reaches the end listener as cacheTag. When
 * imageRes is nonzero, a LoadingDialog is shown on start and closed on end.
 */
package com.ellefen.http;

import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyError;

import java.lang.reflect.Type;
import java.util.HashMap;

public class HttpManager {
    private OnStartListener onStartListener;
    private OnResponseListener onResponseListener;
    private OnErrorListener onErrorListener;
    private OnEndListener onEndListener;

    private LoadingDialog loadingDialog;
    /**
     * Echoed back to OnResponseListener. It keeps its last value, starting at 0, because the
     * two-argument request does not reset it.
     */
    private int dataState = 0;
    private Type type;// gson解析类型
    private Context context;// loadingDialog加载进度条用的
    private int imageRes = 0; // 0默认不设置

    private boolean outside = false;//点击外面是否可取消

    private VolleyUtil.VolleyListener volleyListener = new VolleyUtil.VolleyListener() {

        @Override
        public void onStart(String url) {
            if(imageRes!=0){
                startAnim();
            }
            if (onStartListener != null) {
                onStartListener.start(url);
            }
        }

        @Override
        public boolean onResponse(String url, String response) {
            boolean cacheTag = false;
            if(onResponseListener==null){
                cacheTag = false;
            }else{
                // Parsing runs only when a response listener is set. The result is typed Object,
                // so the listener must cast it to the type given in the constructor.
                Object responseObj = GsonUtil.getModel(response, type);
                cacheTag = onResponseListener.onResponse(url, responseObj, dataState);
            }
            return cacheTag;
        }

        @Override
        public boolean onError(String url, VolleyError error) {
            boolean cacheTag = false;
            // With no error listener the error is only logged, and cacheTag is false.
            if (onErrorListener == null) {
                Log.v("httpandgson", "网络错误！"+error.getMessage());
                cacheTag = false;
            } else {
                cacheTag = onErrorListener.onError(url, error);
            }
            return cacheTag;
        }

        @Override
        public void onEnd(String url, boolean cacheTag) {
            // Runs after the response or error callback, so a dialog opened in onStart is closed
            // once per request.
            if(loadingDialog!=null){
                loadingDialog.closeDialog();
            }
            if (onEndListener != null) {
                onEndListener.onEnd(url, cacheTag);
            }
        }
    };

    /**
     * Leaves imageRes at 0 and outside false, so no loading dialog is ever shown.
     */
    public HttpManager(Context context, Type type) {
        this.context = context;
        this.type = type;
    }

    /**
     * 参数配置
     * @param context 上下文
     * @param type gson解析类型
     * @param imageRes 是否需要启动loadingDialog
     */
    public HttpManager(Context context, Type type, int imageRes, boolean outside) {
        this.context = context;
        this.type = type;
        this.imageRes = imageRes;
        this.outside = outside;
    }

    public void request(String url, HashMap<String, String> params, int dataState){
        this.dataState = dataState;
        request(url, params);
    }


    public void request(String url, HashMap<String, String> params){
        VolleyUtil volley = new VolleyUtil();
        volley.setListener(volleyListener);
        volley.request(context, url, params);
    }

    private void startAnim() {
        // The dialog is created once from the stored context and reused for later requests.
        if (loadingDialog == null && context != null) {
            loadingDialog = new LoadingDialog(context);
        }
        if (loadingDialog != null && imageRes!=0) {
            // outside decides whether a tap outside the dialog cancels it.
            loadingDialog.showRoundProcessDialog(imageRes, outside);
        }
    }

    public void setOnStartListener(OnStartListener onStartListener) {
        this.onStartListener = onStartListener;
    }

    public void setOnResponseListener(OnResponseListener onResponseListener) {
        this.onResponseListener = onResponseListener;
    }

    public void setOnErrorListener(OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    public void setOnEndListener(OnEndListener onEndListener) {
        this.onEndListener = onEndListener;
    }

    public interface OnStartListener{
        public void start(String url);
    }

    public interface OnResponseListener{
        public boolean onResponse(String url, Object response, int dataState);
    }

    public interface OnErrorListener{
        public boolean onError(String url, VolleyError error);
    }

    public interface OnEndListener{
        public void onEnd(String url, boolean cacheTag);
    }
}
