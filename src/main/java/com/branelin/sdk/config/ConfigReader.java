package com.branelin.sdk.config;

import android.content.Context;

import com.lansania.common.LansaNia;

/**
 * Reads the SDK's settings from the app's config, the manifest meta-data that
 * LansaNia.getStringConfig reads. A missing entry gives the default.
 */
public class ConfigReader {
    public enum ConfigKey {
        KEY_APPSFLYER_KEY("appsflyer_dev_key"),
        KEY_AF_COLLECT_ANDROID_ID("af_collect_android_id"),
        KEY_AF_OUT_OF_STORE("af_out_of_store");

        public final String mKey;

        ConfigKey(String key) {
            mKey = key;
        }
    }

    public static String getString(ConfigKey key, Context context, String defValue) {
        String value = LansaNia.getStringConfig(key.mKey, context);
        return value == null ? defValue : value;
    }

    public static boolean getBoolean(ConfigKey key, boolean defValue, Context context) {
        String value = LansaNia.getStringConfig(key.mKey, context);
        return value == null ? defValue : Boolean.parseBoolean(value);
    }
}
