/*
 * Gives the app one place to close every registered activity at once. The crash path calls
 * finishAll just before the process is killed.
 */
package com.dalvivan.me.application;

import android.app.Activity;

import com.dalvivan.log.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Eager singleton. The static list keeps weak references to activities passed to addActivity, and
 * finishAll removes them.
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
        // Cleared references are pruned on each add, so dead entries do not pile up. Adding the
        // same activity twice still stores two references.
        Iterator<WeakReference<Activity>> iterator = activities.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().get() == null) {
                iterator.remove();
            }
        }
        activities.add(new WeakReference<Activity>(activity));
    }

    public void finishAll() {
        Iterator<WeakReference<Activity>> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next().get();
            // Each entry is removed before it is finished, so the list is empty afterwards and a
            // second call does nothing.
            iterator.remove();
            // Skips entries whose activity has been collected or is already finishing.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
            // This log line runs once per entry, not once per call.
            Logger.log("ExitApplication", "程序已完全退出");
        }
        // This only asks the VM to collect; a collection is not guaranteed.
        System.gc();
    }
}
