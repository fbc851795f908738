/*
 * Runs a general signed POST off the calling thread by creating a cached thread pool per call and
 * handing it one HttpPostTask; results arrive through the listener.
 */
package com.dalvivan.me.utils;

import com.dalvivan.net.ResponseListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpPostUtils {
    static String TAG = "HttpPostUtils";

    public static void postAsync(String params, Boolean isencrpt, ResponseListener l, int ecode) {
        // 在缓存线程池中执行请求
        ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
        cachedThreadPool.execute(new HttpPostTask(isencrpt, params, l, ecode));
    }
}
