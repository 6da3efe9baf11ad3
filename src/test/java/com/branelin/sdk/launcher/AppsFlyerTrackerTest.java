/*
 * Exercises AppsFlyerTracker under Robolectric: init must copy the dev key, the Android-ID flag
 * and the Puid user id from the config into the AppsFlyer properties and log one AFInit event
 * carrying the AppsFlyer UID. Conversion data sent through the listener the SDK holds must be kept
 * as a string map with that UID added and handed to the registered callback. Retention dates go in
 * the "active_pre" preferences, and each retention event is logged only on its day. The static
 * "initialized" flag is cleared before each init so repeated calls act like separate launches.
 */
package com.branelin.sdk.launcher;

import static com.branelin.TestSupport.config;
import static com.branelin.TestSupport.events;
import static com.branelin.TestSupport.logs;
import static com.branelin.TestSupport.setStatic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.base.id.Puid;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppsFlyerTrackerTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Points the AppsFlyer SDK's requests at localhost so initializing it in tests sends
        // nothing to the real service.
        AppsFlyerLib.getInstance().setHost("", "localhost");
        // The flag is static, so a value left by an earlier test in the same JVM would otherwise
        // carry into this one.
        setStatic(AppsFlyerTracker.class, "initialized", false);
    }

    /**
     * Clearing the flag first lets one test call init several times and have each call run as a
     * fresh app start, as the retention test needs.
     */
    private void init() throws Exception {
        setStatic(AppsFlyerTracker.class, "initialized", false);
        AppsFlyerTracker.init(app);
    }

    /**
     * Gives the date a number of days from now as yyyyMMdd in the default time zone; day(0) is
     * today, day(1) tomorrow, and day(6) is the seventh day if today counts as the first.
     */
    private static String day(int daysOn) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, daysOn);
        return new SimpleDateFormat("yyyyMMdd").format(calendar.getTime());
    }

    @Test
    public void initStartsTrackingFromTheConfig() throws Exception {
        config(app).putString("appsflyer_dev_key", "devKey42");
        config(app).putBoolean("af_collect_android_id", true);
        AppsFlyerTracker.init(app);

        assertEquals("devKey42", AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.AF_KEY));
        assertTrue(AppsFlyerProperties.getInstance().getBoolean(AppsFlyerProperties.COLLECT_ANDROID_ID, false));
        assertEquals(Puid.getPuid(app), AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.APP_USER_ID));
        String afuid = AppsFlyerLib.getInstance().getAppsFlyerUID(app);
        assertEquals(1, events("AFInit").size());
        assertTrue(events("AFInit").get(0).contains("afuid=" + afuid));
    }

    @Test
    public void conversionDataIsKeptAsStringsWithAfuid() throws Exception {
        AppsFlyerTracker.init(app);
        // An array so the anonymous callback can store the map it receives while the local
        // variable stays effectively final.
        final Map<String, String>[] received = new Map[1];
        AppsFlyerTracker.setCallback(new AppsFlyerTracker.ConversionCallback() {
            @Override
            public void onConversionDataReady(Map<String, String> map) {
                received[0] = map;
            }
        });
        AppsFlyerConversionListener listener = null;
        // Looks the conversion listener up by its type among the SDK class's fields; get(null)
        // works only because the field is static, and the last matching field wins.
        for (Field field : AppsFlyerLib.getInstance().getClass().getDeclaredFields()) {
            if (field.getType() == AppsFlyerConversionListener.class) {
                field.setAccessible(true);
                listener = (AppsFlyerConversionListener) field.get(null);
            }
        }
        Map<String, Object> data = new HashMap<>();
        data.put("media_source", "ads");
        // A null value must come through as the text "null" rather than be dropped, as checked
        // below.
        data.put("campaign", null);
        listener.onConversionDataSuccess(data);

        Map<String, String> kept = AppsFlyerTracker.getConversionData();
        assertSame(kept, received[0]);
        assertEquals("ads", kept.get("media_source"));
        assertEquals("null", kept.get("campaign"));
        String afuid = AppsFlyerLib.getInstance().getAppsFlyerUID(app);
        assertEquals(afuid, kept.get("afuid"));
        // The kept map holds only the received keys plus "afuid"; no "module" key is added.
        assertFalse(kept.containsKey("module"));
        assertTrue(events("AFOnConversionDataReceived").get(0).contains("afuid=" + afuid));
    }

    @Test
    public void retentionDatesAreStoredThenEachEventIsSentOnceOnItsDay() throws Exception {
        SharedPreferences prefs = app.getSharedPreferences("active_pre", Context.MODE_PRIVATE);
        init();
        // The first init stores tomorrow as the day-2 date and six days on as the day-7 date.
        assertEquals(day(1), prefs.getString("first_active_next_two_date", null));
        assertEquals(day(6), prefs.getString("first_active_next_seven_date", null));

        // Moving the day-2 date to today makes the next init log sdk_active_retention_2 and set
        // finish_two_retention; the second init finds the flag set and logs "had logged" instead,
        // so the event goes out once.
        prefs.edit().putString("first_active_next_two_date", day(0)).apply();
        init();
        init();
        assertTrue(prefs.getBoolean("finish_two_retention", false));
        assertFalse(prefs.getBoolean("finish_seven_retention", false));
        assertEquals(1, logs("BranelinSDK", "logAFEvent---eventName:sdk_active_retention_2").size());
        assertEquals(1, logs("BranelinSDK", "logAFEvent---sdk_active_retention_2 had logged").size());

        // A date in the past and a blank value are both treated as unusable, so the next init
        // writes fresh dates counted from today.
        prefs.edit().putString("first_active_next_two_date", "20000101").putString("first_active_next_seven_date", " ").apply();
        init();
        assertEquals(day(1), prefs.getString("first_active_next_two_date", null));
        assertEquals(day(6), prefs.getString("first_active_next_seven_date", null));
    }

    @Test
    public void isDebuggableFollowsTheFlag() {
        // Sets and then clears only the FLAG_DEBUGGABLE bit, leaving the other flags as they were.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertTrue(AppsFlyerTracker.isDebuggable(app));
        app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        assertFalse(AppsFlyerTracker.isDebuggable(app));
    }
}
