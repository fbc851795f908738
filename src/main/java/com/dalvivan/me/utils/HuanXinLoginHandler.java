/*
 * Handler that runs QqLoginListener.loginHuanXin on its looper thread when it receives message 0,
 * which onResponse sends after a successful server login; other codes are ignored.
 */
package com.dalvivan.me.utils;

import android.os.Handler;
import android.os.Message;

class HuanXinLoginHandler extends Handler {
    final QqLoginListener owner;

    HuanXinLoginHandler(QqLoginListener owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                owner.loginHuanXin();
                break;

            default:
                break;
        }
    }
}
