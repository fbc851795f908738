/*
 * A background thread that shows CrashHandler's short restart toast.
 */
package com.dalvivan.me.application;

import android.os.Looper;
import android.widget.Toast;

class CrashToastThread extends Thread {
    final CrashHandler crashHandler;

    CrashToastThread(CrashHandler crashhandler) {
        super();
        crashHandler = crashhandler;
    }

    public void run() {
        // Toast needs a Looper on its thread. loop() then blocks this thread until the process is
        // killed.
        Looper.prepare();
        Toast.makeText(crashHandler.application.getApplicationContext(), "很抱歉,程序将重启.", 0).show();
        Looper.loop();
    }
}
