/*
 * Wraps the activity's register call in a Runnable. Any exception is printed and swallowed, so run
 * never throws.
 */
package com.dalvivan.me.activity;

class DeferredInitRunnable implements Runnable {
    final RegisterMeActivity activity;

    DeferredInitRunnable(RegisterMeActivity registermeactivity) {
        activity = registermeactivity;
    }

    @Override
    public void run() {
        try {
            activity.register();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
