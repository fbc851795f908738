/*
 * Starts a login request off the calling thread: each call creates a cached thread pool and runs
 * one LoginTask on it, which later reports through the listener.
 */
package com.dalvivan.me.utils;

import com.dalvivan.net.ResponseListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpLoginUtils {
    static String TAG = "HttpLoginUtils";

    public static void login(String params, Boolean isencrpt, ResponseListener l, int ecode) {
        // 在缓存线程池中执行登录请求
        ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
        cachedThreadPool.execute(new LoginTask(isencrpt, params, l, ecode));
    }

}
