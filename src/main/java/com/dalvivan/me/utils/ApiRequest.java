/*
 * Builds signed request parameters for the API and parses its JSON replies into shared static
 * fields. buildParams derives a per-request key from the stored user key and the current time,
 * encodes the payload with that key and signs the result. parseResponse overwrites msg, flag,
 * pageInfo and data, which callers read after it returns.
 */
package com.dalvivan.me.utils;

import android.util.Base64;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dalvivan.config.AppConfig;
import com.dalvivan.me.utils.impl.AesCipher;

public class ApiRequest {
	
	/**
	 * Every caller shares these four values, and each parseResponse call replaces all of them, so
	 * read them before the next response is parsed.
	 */
	public static String msg="";
	public static String flag="";
	public static String pageInfo="";
	public static JSONArray data=null;


    public static HashMap buildParams(String strParam, Boolean isEnc) {
        HashMap params = new HashMap();

        String userId = PrefUtils.getString("userid");
        String userKey = PrefUtils.getString("user_key");
        String paramSign = null;
        String macSign = "";

        Crypto crypto = new AesCipher();

        // 当前时间戳作为随机码
        String randeCode = System.currentTimeMillis() + "";

        // The per-request key is the hash of user_key followed by the millisecond timestamp, so it
        // changes on every call; the timestamp itself goes out as randeCode.
        String requestKeyTmp = userKey + randeCode;

        String requestKey = HashUtil.hash(requestKeyTmp);

        params.put("userId", PrefUtils.getString("userid"));
        params.put("encrpt", "enAes");
        params.put("inv", AppConfig.inv);
        params.put("randeCode", randeCode);
        params.put("isencrpt", isEnc.toString());
        String macTmp = "";

        if (isEnc) {
            try {
                // If encrypt throws, paramSign stays null, so params holds null and the mac is
                // computed over the text "null".
                paramSign = crypto.encrypt(strParam, requestKey);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Unencrypted payloads are only Base64-encoded, without line breaks, from the bytes of
            // the platform default charset.
            byte[] bs = Base64.encode(strParam.getBytes(), Base64.NO_WRAP);
            paramSign = new String(bs);
        }
        params.put("params", paramSign);


        // The mac covers requestKey, userId and the encoded params in that order, and changing any
        // of them or their order changes the signature.
        macTmp = requestKey + userId + paramSign;

        macSign = HashUtil.hash(macTmp);

        params.put("mac", macSign);
        return params;
    }
    
    /**
     * On malformed JSON all static fields are reset to empty strings and null data; missing keys
     * reset them to empty strings or null data.
     */
    public static void parseResponse(String res) {
        JSONObject obj = null;
        try {
            obj = new JSONObject(res);
            msg = obj.optString("msg", "");
            flag = obj.optString("flag", "");
            pageInfo = obj.optString("pi", "");
            data = obj.optJSONArray("data");
        } catch (JSONException e) {
            e.printStackTrace();
            msg = "";
            flag = "";
            pageInfo = "";
            data = null;
        }

    }


    
}
