/*
 * Runnable that shows a short toast with the chat login error text, reaching the context through
 * the callback's owning QqLoginListener.
 */
package com.dalvivan.me.utils;

import android.widget.Toast;

class LoginFailToast implements Runnable {
    final HuanXinLoginCallback owner;
    private final String errorMessage;

    LoginFailToast(HuanXinLoginCallback huanXinLoginCallback, String message) {
        owner = huanXinLoginCallback;
        errorMessage = message;
    }

    @Override
    public void run() {
        Toast.makeText(owner.owner.context, "登录失败: " + errorMessage, Toast.LENGTH_SHORT).show();
    }
}
