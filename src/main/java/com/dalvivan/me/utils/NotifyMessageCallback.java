/*
 * Turns the chat send result into toasts: progress and error always show one, and the success
 * toast appears only when showToast is false.
 */
package com.dalvivan.me.utils;

import com.easemob.EMCallBack;

class NotifyMessageCallback implements EMCallBack {

    private final boolean showToast;

    NotifyMessageCallback(boolean isShowToast) {
        this.showToast = isShowToast;
    }

    @Override
    public void onSuccess() {
        if (!showToast) AppUtils.showToast("通知对方成功!");
    }

    @Override
    public void onProgress(int i, String s) {
        AppUtils.showToast("正在通知对方!");
    }

    @Override
    public void onError(int i, String s) {
        AppUtils.showToast("通知对方失败!");
    }
}
