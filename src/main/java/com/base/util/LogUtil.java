package com.base.util;

import android.util.Log;

/**
 * The SDK's log lines, all under one tag.
 */
public class LogUtil {
    private static final String TAG = "BranelinSDK";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
