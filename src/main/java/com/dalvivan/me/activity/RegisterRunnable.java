/*
 * Post-registration step: calls requestUserRand with the activity's phone, then logs in with the
 * phone and password. If either call throws, the exception is printed and the rest is skipped.
 */
package com.dalvivan.me.activity;

class RegisterRunnable implements Runnable {
    final RegisterHandler registerHandler;

    RegisterRunnable(RegisterHandler registerhandler) {
        registerHandler = registerhandler;
    }

    @Override
    public void run() {
        try {
            RegisterMeActivity.requestUserRand(registerHandler.activity.phone);
            registerHandler.activity.loginUser(
                    registerHandler.activity.phone,
                    registerHandler.activity.password);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
