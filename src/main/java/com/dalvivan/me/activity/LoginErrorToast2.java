/*
 * Runnable that shows a short toast on the login callback's activity: the login-failure prefix
 * followed by the error message.
 */
package com.dalvivan.me.activity;

import android.widget.Toast;

class LoginErrorToast2 implements Runnable {
    final LoginCallback callback;

    private final String message;

    LoginErrorToast2 (LoginCallback logincallback, String s)
    {
        callback = logincallback;
        message = s;
    }

    public void run()
    {
        Toast.makeText(callback.activity.getApplicationContext(), (new StringBuilder("登录失败: ")).append(message).toString(), 0).show();
    }
}
