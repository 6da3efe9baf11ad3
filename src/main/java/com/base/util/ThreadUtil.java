package com.base.util;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtil {
    /**
     * Posts the work to the main looper, so this returns before it runs, even on the main thread.
     */
    public static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
