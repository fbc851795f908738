/*
 * Starts a password-reset request on a newly created cached thread pool, reordering the caller's
 * arguments into PasswordResetTask's constructor order. TAG holds the same text as
 * HttpPostUtils.TAG.
 */
package com.dalvivan.me.utils;

import com.dalvivan.net.ResponseListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PasswordResetUtils {
    static String TAG = "HttpPostUtils";

    public static void resetPassword(String params, Boolean isencrpt, ResponseListener l, int ecode, String phone, String captCha) {
        ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
        cachedThreadPool.execute(new PasswordResetTask(captCha, isencrpt, params, phone, l, ecode));
    }
}
