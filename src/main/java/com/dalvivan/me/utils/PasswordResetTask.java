/*
 * Sends a password-reset request for a phone number on a worker thread and returns the reply to a
 * ResponseListener. Instead of a stored user key, the key is hashed from the verification code
 * plus the current millisecond time, so the request needs no logged-in user. The content is
 * encrypted or Base64-encoded, signed with a mac and tagged with flag "forget"; replies lacking a
 * flag field are decrypted with the same key.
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

class PasswordResetTask implements Runnable {

    private final Boolean encrypt;
    private final String phone;
    private final String content;
    private final String captcha;
    private final ResponseListener callback;
    private final int requestCode;

    /**
     * Parameters run captcha, encrypt, content, phone; PasswordResetUtils reorders its own
     * arguments to match.
     */
    PasswordResetTask(String captcha, Boolean encrypt, String content, String phone, ResponseListener callback,
                      int requestCode) {
        this.captcha = captcha;
        this.encrypt = encrypt;
        this.content = content;
        this.phone = phone;
        this.callback = callback;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        try {
            String keyFinal = null;
            Crypto crypto = new AesCipher();

            URL url = new URL(AppConfig.baseUrl + "resetPwd");
            String randCode = System.currentTimeMillis() + "";

            // 以验证码和时间戳生成密钥
            keyFinal = HashUtil.hash(captcha + randCode);
            HttpRequest s = null;
            try {
                s = new HttpRequest(url);

                s.addParam("encrpt", "enAes");
                s.addParam("inv", AppConfig.invCode);
                s.addParam("randeCode", randCode);
                // A null encrypt flag throws inside this try and goes to onError.
                s.addParam("isencrpt", encrypt.toString());

                String params = null;
                if (encrypt) {
                    params = crypto.encrypt(content, keyFinal);
                }
                else {
                    byte[] hint2 = Base64.encode(content.getBytes(), Base64.NO_WRAP);
                    params = new String(hint2);
                }
                String searchParams = params;

                s.addParam("params", searchParams);
                // Here the mac concatenates randCode + captcha + params, a different order from
                // the other tasks; e.g. time "9", code "1234" and params "P" hash the string
                // "91234P".
                String mac = HashUtil.hash(randCode + captcha + searchParams);
                s.addParam("mac", mac);
                s.addParam("flag", "forget");
                s.addParam("phone", phone);
                // The verification code itself is not sent, only its hash salted with randCode.
                s.addParam("captCha", HashUtil.hash(randCode + captcha));
                Logger.log("params:" + searchParams);
                Logger.log("mac:" + mac);
                Logger.log("phone:" + phone);
                Logger.log("randCode:" + randCode);

            } catch (Exception e) {
                e.printStackTrace();
                callback.onError(requestCode, e);
                return;
            }

            try {
                String responseData = s.execute();
                String decryptOrginData = responseData;

                // Decryption reuses the captcha-derived keyFinal built above.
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
                Logger.log(PasswordResetUtils.TAG, "Exception e:" + e.getMessage());
                callback.onError(requestCode, e);
                e.printStackTrace();
            }
        } catch (Exception e1) {
        }
    }
}
