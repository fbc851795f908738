/*
 * Runs the registration screen's UI steps by message code. Code 0 reports success and starts a
 * login thread, 1 and 2 show and close the captcha progress, 3 logs into chat and 4 shows a
 * login-success toast.
 */
package com.dalvivan.me.activity;

import android.os.Handler;
import android.os.Message;

import com.dalvivan.me.utils.AppUtils;

class RegisterHandler extends Handler {
    final RegisterMeActivity activity;

    RegisterHandler(RegisterMeActivity registermeactivity) {
        super();
        activity = registermeactivity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                AppUtils.showToast("注册成功！");
                AppUtils.dismissProgressDialog();
                // 开一个线程登录
                new Thread(
                        new RegisterRunnable(this)).start();
                break;
            case 1:
                AppUtils.showProgressDialog(activity.context, "验证码发送中...");
                break;
            case 2:
                AppUtils.dismissProgressDialog();
                AppUtils.showToast("验证码已发送，短信获取中...");
                break;
            case 3:
                activity.loginChat();
                break;
            case 4:
                AppUtils.showToast("登录成功");
                break;
        }
    }
}
