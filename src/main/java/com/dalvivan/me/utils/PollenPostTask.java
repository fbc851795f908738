/*
 * Sends the pollen query as a signed POST to the base URL's Yang endpoint on a worker thread and
 * reports the reply to a ResponseListener. It follows the same steps as HttpPostTask: a key hashed
 * from the stored user key and millisecond time, an encrypted or Base64 payload, a mac over key,
 * user id and payload, and decryption of any reply without a flag field. Its log tag differs, and
 * it does not log the user id.
 */
package com.dalvivan.me.utils;

import android.util.Base64;

import com.dalvivan.config.AppConfig;
import com.dalvivan.net.HttpRequest;
import com.dalvivan.net.ResponseListener;
import com.dalvivan.log.Logger;
import com.dalvivan.me.utils.impl.AesCipher;

import java.net.ConnectException;
import java.net.URL;

class PollenPostTask implements Runnable {

    private final Boolean encrypt;
    private final String payload;
    private final ResponseListener callback;
    private final int requestCode;

    PollenPostTask(Boolean encrypt, String payload, ResponseListener callback,
                   int requestCode) {
        this.encrypt = encrypt;
        this.payload = payload;
        this.callback = callback;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        try {
            String userId = PrefUtils.getString("userid");
            String userKey = PrefUtils.getString("user_key");
            String keyFinal = null;
            Crypto crypto = new AesCipher();

            URL url = new URL(AppConfig.baseUrl + "Yang");
            String macPassword = System.currentTimeMillis() + "";

            // keyFinal changes with every request because macPassword is the current time.
            keyFinal = HashUtil.hash(userKey + macPassword);
            HttpRequest s = null;
            try {
                s = new HttpRequest(url);
                // The preference is read again here, while the mac below uses the userId read at
                // the start of run.
                s.addParam("userId", PrefUtils.getString("userid"));
                s.addParam("encrpt", "enAes");
                s.addParam("inv", AppConfig.invCode);
                s.addParam("randeCode", macPassword);
                s.addParam("isencrpt", encrypt.toString());

                String params = null;
                if (encrypt) {
                    params = crypto.encrypt(payload, keyFinal);
                }
                else {
                    byte[] hint2 = Base64.encode(payload.getBytes(), Base64.NO_WRAP);
                    params = new String(hint2);
                }
                String searchParams = params;

                s.addParam("params", searchParams);
                // The mac input order keyFinal + userId + params matches HttpPostTask.
                s.addParam("mac", HashUtil.hash(keyFinal + userId + searchParams));
            } catch (Exception e) {
                e.printStackTrace();
                callback.onError(requestCode, e);
                return;
            }

            try {
                String responseData = s.execute();
                String decryptOrginData = responseData;

                // Replies containing the literal "flag" key skip decryption and are passed on as
                // they are.
                if (!responseData.contains("\"flag\"")) {
                    decryptOrginData = crypto.decrypt(responseData, keyFinal);
                }

                callback.onResponse(requestCode, decryptOrginData);
            } catch (ConnectException e) {
                AppUtils.showToast("与服务器断开连接");
                callback.onError(requestCode, e);
                e.printStackTrace();
            } catch (Exception e) {
                AppUtils.showToast("连接超时");
                Logger.log(PollenHttpUtils.TAG, "Exception e:" + e.getMessage());
                callback.onError(requestCode, e);
                e.printStackTrace();
            }
        } catch (Exception e1) {

        }
    }
}
