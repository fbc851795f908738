package com.dalvivan.me.application;

import android.app.Activity;

import com.dalvivan.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Eager singleton. The static list keeps every activity passed to addActivity, and finishAll does
 * not remove any of them.
 */
public class AppExitManager {
    private static List activities = new ArrayList();
    private static AppExitManager instance = new AppExitManager();

    private AppExitManager() {
    }

    public static AppExitManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void finishAll() {
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            // Activities already finishing are skipped. The log line runs once per entry.
            if (!activity.isFinishing()) {
                activity.finish();
            }
            Logger.log("ExitApplication", "程序已完全退出");
        }
        System.gc();
    }
}
