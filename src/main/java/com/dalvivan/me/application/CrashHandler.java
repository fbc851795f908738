/*
 * Once installed as the default uncaught-exception handler, it shows a restart toast and schedules
 * HomePageActivity to start half a second later through AlarmManager. It then finishes the tracked
 * activities and kills the process.
 */
package com.dalvivan.me.application;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dalvivan.me.activity.HomePageActivity;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public final String tag = "CatchExcep";
    private Thread.UncaughtExceptionHandler defaultHandler;
    ShareApplication application;

    public CrashHandler(ShareApplication handler) {
        // Captures the handler that was installed before this one. This must be read before
        // setDefaultUncaughtExceptionHandler replaces it, or it would point back at this object.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        application = handler;
    }

    public void uncaughtException(Thread thread, Throwable ex) {
        // showRestartToast returns true for any non-null throwable. The previous handler is
        // therefore reached only when ex is null and a previous handler exists.
        if ((this.showRestartToast(ex)) || (this.defaultHandler == null)) {
            try {
                // The one-second pause runs while the toast thread shows its message, before the
                // restart is scheduled and the process is ended.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Log.e(tag, "error : ", e);
            }
            Intent intent = new Intent(application.getApplicationContext(), HomePageActivity.class);
            PendingIntent restartIntent = PendingIntent.getActivity(application.getApplicationContext(), 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
            AlarmManager mgr = (AlarmManager) (application.getSystemService(Context.ALARM_SERVICE));
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 500, restartIntent); // 0.5秒钟后重启应用
            // 退出程序
            AppExitManager.getInstance().finishAll();
            // exitApp kills the process, so nothing after this call runs.
            application.exitApp();
        } else {
            this.defaultHandler.uncaughtException(thread, ex);
        }
    }

    private boolean showRestartToast(Throwable exception) {
        if (exception == null) {} else {
            new CrashToastThread(this).start();
            return true;
        }
        return false;
    }
}
