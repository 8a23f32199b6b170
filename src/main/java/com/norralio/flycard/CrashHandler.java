/*
 * Implements the uncaught-exception callback with an empty body, so an exception routed here
 * produces no action.
 */
package com.norralio.flycard;

/**
 * 应用程序崩溃管理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
    }



}
