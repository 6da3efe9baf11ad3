package com.lansania.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class LansaNia {
    /**
     * The game's main activity, set by ActivityLauncher's lifecycle callbacks.
     */
    public static Context mContext;

    /**
     * The app's config is its manifest's meta-data. Returns the entry as text, or null when it is
     * absent.
     */
    public static String getStringConfig(String key, Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
