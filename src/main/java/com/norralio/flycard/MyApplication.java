/*
 * Sets up process-wide state when the app starts: the log and screen-density helpers, the shared
 * Application reference in Commons, one Volley request queue exposed through getHttpQueue, and
 * JPush. restartHandler is an uncaught-exception handler that schedules restartIntent one second
 * ahead and then ends the program.
 */
package com.norralio.flycard;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.androidquery.callback.BitmapAjaxCallback;
import com.norralio.common.Commons;
import com.ellefen.util.LogUtil;
import com.ellefen.util.ViewUtil;

public class MyApplication extends Application {

    /**
     * Static so getHttpQueue can return it without an instance; it is null until onCreate has run.
     */
    static RequestQueue requestQueue;
    PendingIntent restartIntent;

    // 崩溃时定时重启应用的异常处理器
    public Thread.UncaughtExceptionHandler restartHandler = new Thread.UncaughtExceptionHandler() {
        public void uncaughtException(Thread thread, Throwable ex) {
            AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // RTC fires by wall-clock time but does not wake a sleeping device. The alarm is set
            // before the program is finished, so it outlives the closing process.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent); // 1秒钟后重启应用
            ActivityContrl.finishProgram();
        }
    };

    @Override
    public void onCreate() {
        LogUtil.DEBUG=true;
        ViewUtil.getScreenDensity(this);
        // 保存全局Application对象
        Commons.application=this;


        // 获得请求队列
        requestQueue= Volley.newRequestQueue(getApplicationContext());


        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

    }

    @Override
    public void onLowMemory() {
        // Drops AQuery's cached bitmaps when the system reports low memory.
        BitmapAjaxCallback.clearCache();
    }

    /**
     * 获取请求队列
     * @return
     */
    public static RequestQueue getHttpQueue() {
        return requestQueue;
    }
}
