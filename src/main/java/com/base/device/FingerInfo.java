/*
 * Hands out one shared instance whose getAndroid_id reads the ANDROID_ID secure setting; getFinger
 * ignores its context, so any context will do.
 */
package com.base.device;

import android.content.Context;
import android.provider.Settings;

/**
 * The device's identifiers.
 */
public class FingerInfo {
    private static final FingerInfo INSTANCE = new FingerInfo();

    public static FingerInfo getFinger(Context context) {
        return INSTANCE;
    }

    public String getAndroid_id(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
