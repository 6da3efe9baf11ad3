package com.base.id;

import android.content.Context;

import com.base.util.io.PreferencesUtil;

import java.util.UUID;

/**
 * This install's user id: a random UUID made on the first call and kept in preferences.
 */
public class Puid {
    private static final String PREF_FILE = "puid_pre";
    private static final String KEY_PUID = "puid";

    public static synchronized String getPuid(Context context) {
        String puid = PreferencesUtil.getString(context, PREF_FILE, KEY_PUID, null);
        if (puid == null) {
            puid = UUID.randomUUID().toString();
            PreferencesUtil.putString(context, PREF_FILE, KEY_PUID, puid);
        }
        return puid;
    }
}
