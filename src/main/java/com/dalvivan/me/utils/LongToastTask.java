/*
 * Runnable that shows the given message as a long toast on the application context; any exception
 * from creating or showing it is only printed.
 */
package com.dalvivan.me.utils;

import android.widget.Toast;

import com.dalvivan.me.application.ShareApplication;

class LongToastTask implements Runnable {

    private final String message;

    LongToastTask(String message) {
        this.message = message;
    }

    @Override
    public void run() {
        try {
            Toast.makeText(ShareApplication.instance, message, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
