/*
 * Handles the QQ SDK result messages that QqLoginListener posts on its handler's thread. Message 0
 * reads the profile JSON into the owner's fields and reports the login, message 1 dismisses the
 * progress dialog, and message 2 shows a cancel toast.
 */
package com.dalvivan.me.utils;

import android.os.Handler;
import android.os.Message;

import com.tencent.tauth.UiError;
import com.dalvivan.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class QqResultHandler extends Handler {
    final QqLoginListener owner;

    QqResultHandler(QqLoginListener qq) {
        owner = qq;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                JSONObject response = (JSONObject) msg.obj;
                // Set before parsing, so it is true even when the profile fields below are
                // missing.
                PrefUtils.putBoolean("loginqqsuccess", true);

                Logger.log("ON_COMPLETE_response= " + response);
                try {
                    owner.nick = response.optString("nickname");
                    // Gender maps to "1" only for 男 and to "0" for anything else, including a
                    // missing value.
                    if (response.optString("gender").equals("男")) {
                        owner.gender = "1";
                    } else {
                        owner.gender = "0";
                    }
                    Logger.log("昵称 =" + owner.nick);
                    Logger.log("性别 =" + owner.gender);
                    // getString throws when figureurl_qq_2 is absent, so the login is not
                    // reported; nickname falls back to an empty string.
                    owner.avatarUrl = response.getString("figureurl_qq_2");
                    Logger.log("头像地址 =" + owner.avatarUrl);

                    Logger.log("mContext =" + owner.context);

                    owner.reportQqLogin(owner.nick, owner.gender, owner.avatarUrl);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

            case 1:
                UiError uiError = (UiError) msg.obj;
                AppUtils.dismissProgressDialog();

                break;

            case 2:

                // 取消登录
                AppUtils.showToast("取消QQ登录");
                break;

            default:
                break;
        }
    }
}
