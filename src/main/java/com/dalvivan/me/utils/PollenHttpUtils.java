/*
 * Builds the JSON request for a pollen query from a user id and posts it asynchronously through
 * PollenPostTask, which signs and encrypts it.
 */
package com.dalvivan.me.utils;

import com.dalvivan.net.ResponseListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class PollenHttpUtils {
    static String TAG = "HttpPostEnsurePollen";


    /**
     * Private, so queryPollen is its only caller; each call creates a new cached thread pool for
     * one task.
     */
    private static void postAsync(String params, Boolean isencrpt, ResponseListener l, int ecode) {
        // 在缓存线程池中执行请求
        ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
        cachedThreadPool.execute(new PollenPostTask(isencrpt, params, l, ecode));
    }


    // 以用户ID构造请求参数（funid 223）并异步提交
    public static void queryPollen(String userId, Boolean isEncrpt, ResponseListener HttpResponseListener, int RequestCode) {
        JSONObject param = new JSONObject();
        try {
            param.put("funid", "223");
            param.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // For user "42" the payload is the text of a JSON object holding funid "223" and userId
        // "42".
        postAsync(param.toString(), isEncrpt, HttpResponseListener, RequestCode);
    }

}
