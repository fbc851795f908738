/*
 * Runs a runnable on a view about one frame later, using the call that the platform level
 * supports.
 */
package com.dalvivan.me.customview;

import android.os.Build;
import android.view.View;

/**
 * API 16 及以上交给下一动画帧执行，否则延迟 16ms 执行
 */
public class ViewPostCompat {

    public static void postOnNextFrame(View view, Runnable runnable) {
        if (Build.VERSION.SDK_INT >= 16) {
            view.postOnAnimation(runnable);
        } else {
            // 16 ms is about one frame at 60 frames per second.
            view.postDelayed(runnable, 16);
        }
    }

}
