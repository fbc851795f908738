/*
 * Starts phone verification. It sends code 1 to show progress, requests a captcha for the typed
 * phone number, and then starts the countdown timer.
 */
package com.dalvivan.me.activity;

class StartVerifyRunnable implements Runnable{
    final RegisterMeActivity activity;
    StartVerifyRunnable(RegisterMeActivity registermeactivity)
    {
        activity = registermeactivity;
    }

    public void run()
    {
        activity.handler.sendEmptyMessage(1);
        activity.requestPhoneCaptcha(activity.phoneEdit.getText().toString());
        activity.captchaTimer.start();
    }

}
