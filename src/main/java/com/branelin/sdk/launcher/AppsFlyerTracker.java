/*
 * Starts AppsFlyer attribution once per process from ConfigReader settings and then reports
 * day-based retention events. init reads the dev key, the out-of-store value and the Android ID
 * switch, sets the customer user ID from Puid, and starts tracking. It also registers a conversion
 * listener whose success handler turns the attribution map into string values, stores them in the
 * static conversionData and hands them to the static callback. After a successful start it marks
 * itself initialized, logs an AFInit SDK event carrying the AppsFlyer UID, and runs logRetention,
 * which keeps its dates and done-flags in a preferences file. isDebuggable is a separate check of
 * the application's debuggable flag.
 */
package com.branelin.sdk.launcher;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.base.device.FingerInfo;
import com.base.id.Puid;
import com.base.util.LogUtil;
import com.base.util.StringUtil;
import com.base.util.io.PreferencesUtil;
import com.branelin.core.BranelinSDKEvents;
import com.branelin.core.BranelinSDKModuleInfo;
import com.branelin.sdk.config.ConfigReader;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AppsFlyerTracker {
    public interface ConversionCallback {
        void onConversionDataReady(Map<String, String> map);
    }

    private static boolean initialized = false;

    /**
     * Null until the first successful conversion callback; each later success replaces it with a
     * new map.
     */
    private static Map<String, String> conversionData;

    public static Map<String, String> getConversionData() {
        return conversionData;
    }

    /**
     * Called only on conversion successes that arrive after it is set; there is no replay, so a
     * late caller must read getConversionData instead.
     */
    private static ConversionCallback callback;

    public static void setCallback(ConversionCallback callback) {
        AppsFlyerTracker.callback = callback;
    }

    /**
     * Preferences file and keys used for retention: two yyyyMMdd target dates and two flags that
     * stop each event from being sent twice.
     */
    private static final String PREF_ACTIVE = "active_pre";
    private static final String KEY_NEXT_TWO_DATE = "first_active_next_two_date";
    private static final String KEY_NEXT_SEVEN_DATE = "first_active_next_seven_date";
    private static final String KEY_FINISH_TWO = "finish_two_retention";
    private static final String KEY_FINISH_SEVEN = "finish_seven_retention";

    public static void init(final Context context) {
        // initialized becomes true only after every step up to the AFInit log has succeeded, so an
        // init that threw earlier is retried on the next call. No synchronization guards this
        // check.
        if (initialized) {
            return;
        }

        try {
            LogUtil.i("testLog AppsFlyer init start");

            // When the config lacks a key, the literal default string is what gets passed to
            // AppsFlyer.
            String appsFlyerKey = ConfigReader.getString(ConfigReader.ConfigKey.KEY_APPSFLYER_KEY, context, "YOUR_APPSFLYER_DEV_KEY");
            LogUtil.i("initAppsfyler---AppsFlyerKey:" + appsFlyerKey);
            AppsFlyerProperties.getInstance().set("AppsFlyerKey", appsFlyerKey);

            String userId = Puid.getPuid(context);
            if (userId != null) {
                AppsFlyerLib.getInstance().setCustomerUserId(userId);
            }

            boolean collectAndroid = ConfigReader.getBoolean(ConfigReader.ConfigKey.KEY_AF_COLLECT_ANDROID_ID, false, context);
            // This read only feeds the log line below; the ID is fetched again if collection is
            // enabled.
            String androidId = FingerInfo.getFinger(context).getAndroid_id(context);
            LogUtil.i("initAppsfyler---AF ver:" + AppsFlyerLib.getInstance().getSdkVersion() + "---androidID:" + androidId);
            if (collectAndroid) {
                AppsFlyerLib.getInstance().setCollectAndroidID(true);
                AppsFlyerLib.getInstance().setAndroidIdData(FingerInfo.getFinger(context).getAndroid_id(context));
            }

            AppsFlyerLib.getInstance().setCollectOaid(true);

            // A null config value leaves the library's out-of-store setting as it was.
            String oos = ConfigReader.getString(ConfigReader.ConfigKey.KEY_AF_OUT_OF_STORE, context, null);
            if (oos != null) {
                AppsFlyerLib.getInstance().setOutOfStore(oos);
            }
            AppsFlyerLib.getInstance().setMinTimeBetweenSessions(2);
            AppsFlyerLib.getInstance().startTracking(context.getApplicationContext(), appsFlyerKey);
            // Read once after tracking starts and captured by the listener, which adds it to each
            // conversion map as afuid.
            final String appsFlyerUid = AppsFlyerLib.getInstance().getAppsFlyerUID(context);
            AppsFlyerLib.getInstance().registerConversionListener(context, new AppsFlyerConversionListener() {
                @Override
                public void onConversionDataSuccess(Map<String, Object> conversionDataMap) {
                    // The incoming map is changed before logging, so the afuid entry is also in
                    // what BranelinSDKEvents receives.
                    conversionDataMap.put("afuid", appsFlyerUid);
                    BranelinSDKEvents.logSDKInfo("AFOnConversionDataReceived", conversionDataMap, new BranelinSDKModuleInfo("sdk", "sdkinit"));
                    LogUtil.i("onInstallConversionDataLoaded: " + conversionDataMap);
                    conversionData = new HashMap<>();
                    // String.valueOf turns a null value into the text "null" instead of dropping
                    // the key.
                    for (Map.Entry<String, Object> entry : conversionDataMap.entrySet()) {
                        conversionData.put(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                    if (callback != null) {
                        callback.onConversionDataReady(conversionData);
                    }
                }

                @Override
                public void onConversionDataFail(String s) {
                    LogUtil.e("onConversionDataFail:" + s);
                }

                @Override
                public void onAppOpenAttribution(Map<String, String> map) {
                    LogUtil.i("onAppOpenAttribution: " + map);
                }

                @Override
                public void onAttributionFailure(String s) {
                    LogUtil.i("onAttributionFailure:" + s);
                }
            });
            LogUtil.i("testLog AppsFlyer init finish:" + appsFlyerUid);
            initialized = true;
            BranelinSDKEvents.logSDKInfo("AFInit", new HashMap() {{
                put("afuid", appsFlyerUid);
            }}, new BranelinSDKModuleInfo("sdk", "sdkinit"));

            logRetention(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // On first run stores the day-2 and day-7 dates; later runs track the retention event on those exact dates
    private static void logRetention(Context context) {
        String nextTwoDate = PreferencesUtil.getString(context, PREF_ACTIVE, KEY_NEXT_TWO_DATE, null);
        String nextSevenDate = PreferencesUtil.getString(context, PREF_ACTIVE, KEY_NEXT_SEVEN_DATE, null);

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date(System.currentTimeMillis());
        // Both stored and current dates are yyyyMMdd strings in the default time zone, compared by
        // plain string equality.
        String todayDate = format.format(date);

        // If either stored date is missing, both are rewritten from today and this run sends no
        // event.
        if (StringUtil.isBlank(nextTwoDate) || StringUtil.isBlank(nextSevenDate)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Calendar is lenient by default, so going past the month's end rolls into the next
            // month. The two-day date ends up one day ahead and the seven-day date six days ahead.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
            PreferencesUtil.putString(context, PREF_ACTIVE, KEY_NEXT_TWO_DATE, format.format(calendar.getTime()));

            calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 6);
            PreferencesUtil.putString(context, PREF_ACTIVE, KEY_NEXT_SEVEN_DATE, format.format(calendar.getTime()));
        } else {
            // Example: a first run on day 10 stores day 11 and day 16. A run on day 11 sends
            // sdk_active_retention_2 and sets its flag. If the first later run is on day 12
            // instead, it logs "no next two", and since the date never matches again that event is
            // never sent.
            boolean finishTwo = PreferencesUtil.getBoolean(context, PREF_ACTIVE, KEY_FINISH_TWO, false);
            if (!finishTwo) {
                if (nextTwoDate.equals(todayDate)) {
                    PreferencesUtil.putBoolean(context, PREF_ACTIVE, KEY_FINISH_TWO, true);
                    String eventName = "sdk_active_retention_2";
                    LogUtil.i("logAFEvent---eventName:" + eventName);
                    AppsFlyerLib.getInstance().trackEvent(context, eventName, null);
                } else {
                    LogUtil.i("logAFEvent---no next two");
                }
            } else {
                LogUtil.i("logAFEvent---sdk_active_retention_2 had logged");
            }
            // Checked separately from the two-day branch, with the same match-today-or-skip rule.
            boolean finishSeven = PreferencesUtil.getBoolean(context, PREF_ACTIVE, KEY_FINISH_SEVEN, false);
            if (!finishSeven) {
                if (nextSevenDate.equals(todayDate)) {
                    PreferencesUtil.putBoolean(context, PREF_ACTIVE, KEY_FINISH_SEVEN, true);
                    String eventName = "sdk_active_retention_7";
                    LogUtil.i("logAFEvent---eventName:" + eventName);
                    AppsFlyerLib.getInstance().trackEvent(context, eventName, null);
                } else {
                    LogUtil.i("logAFEvent---no next seven");
                }
            } else {
                LogUtil.i("logAFEvent---sdk_active_retention_7 had logged");
            }
        }
    }

    public static boolean isDebuggable(Context ctx) {
        boolean debuggable = false;
        try {
            // Tests the FLAG_DEBUGGABLE bit; any exception, such as one from a null context,
            // leaves the result false.
            debuggable = (0 != (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
        }
        return debuggable;
    }
}
