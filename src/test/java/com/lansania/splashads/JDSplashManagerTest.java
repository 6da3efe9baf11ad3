/*
 * Checks JDSplashManager's flow: init reads "splash_class_data", loads the splash of the named
 * network and keeps it. showSplash hands a kept splash to a launched SplashActivity, whose view
 * reports show, click and dismiss through the listener. A show made while nothing is kept waits
 * for the next load. Load failures pass the ad's code and message on, and configs naming no known
 * network load nothing.
 */
package com.lansania.splashads;

import static com.branelin.TestSupport.config;
import static com.branelin.TestSupport.events;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.branelin.BraneLinSplashAdListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JDSplashManagerTest {
    /**
     * Left open on purpose: each test appends a codeid and the closing brace, or just the brace to
     * leave codeid out.
     */
    private static final String MTG = "{\"network\":\"mtg\",\"custom-event-class-name\":\"com.mopub.splashads.MintegralSplash\","
            + "\"appid\":\"a1\"";

    private Application app;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        JDSplashManager.adListener = new BraneLinSplashAdListener() {
            public void onSplashLoaded() { calls.add("loaded"); }
            public void onSplashFailed(int errorCode, String errorMessage) { calls.add("failed " + errorCode + " " + errorMessage); }
            public void onSplashShow() { calls.add("show"); }
            public void onSplashClicked() { calls.add("clicked"); }
            public void onSplashDismissed() { calls.add("dismissed"); }
        };
    }

    /** Opens the SplashActivity that was launched, turns the screen if asked, and taps the splash. */
    private void openAndTapSplash(boolean turnScreen) {
        // showSplash must have started SplashActivity; its intent is reused to build the activity
        // as the system would.
        Intent launched = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), launched.getComponent().getClassName());
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launched).setup();
        // Recreating mimics a screen rotation, so the splash view is attached a second time.
        SplashActivity activity = (turnScreen ? controller.recreate() : controller).get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The splash view is the first child of the activity's first content child; tapping it
        // must finish the activity.
        View splash = ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        splash.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void initLoadsAndShowSplashShowsItUntilDismissed() {
        config(app).putString("splash_class_data", MTG + ",\"codeid\":\"c2\"}");
        JDSplashManager.init(app);
        assertTrue(JDSplashManager.hasSplash());

        JDSplashManager.showSplash(app);
        // Showing takes the kept splash, so none is left until the next load.
        assertFalse(JDSplashManager.hasSplash());
        openAndTapSplash(true);

        // Shown once more in the recreated activity.
        assertEquals(List.of("loaded", "show", "show", "clicked", "dismissed"), calls);
        assertFalse(JDSplashManager.hasSplash());
        // The placement id joins the appid and the codeid with a space, here "a1 c2".
        assertTrue(events("myhubStartLoadAd").get(0).contains("adPlacementId=a1 c2"));
        assertEquals(1, events("myhubSuccLoadAd").size());
        assertEquals(1, events("myhubClickAd").size());
    }

    @Test
    public void afterDestoryAShowWaitsForTheNextLoad() {
        config(app).putString("splash_class_data", MTG + ",\"codeid\":\"c2\"}");
        JDSplashManager.init(app);
        // Dropping the kept splash makes the following show wait: no activity starts until the
        // second init loads again and launches it.
        JDSplashManager.destory();
        assertFalse(JDSplashManager.hasSplash());
        JDSplashManager.showSplash(app);
        assertNull(shadowOf(app).getNextStartedActivity());
        JDSplashManager.init(app);
        openAndTapSplash(false);
        assertEquals(List.of("loaded", "loaded", "show", "clicked", "dismissed"), calls);
    }

    @Test
    public void aFailedLoadReportsCodeAndMessage() {
        // Without a codeid the ad fails with 1001 and "codeid missing"; the event joins the code
        // and message with "---".
        config(app).putString("splash_class_data", MTG + "}");
        JDSplashManager.init(app);

        assertEquals(List.of("failed 1001 codeid missing"), calls);
        assertTrue(events("myhubFailLoadAd").get(0).contains("reason=1001---codeid missing"));
        assertFalse(JDSplashManager.hasSplash());
    }

    @Test
    public void noKnownNetworkLoadsNothing() {
        // A missing value, an unknown network, an empty object and text that is not JSON must each
        // start no load, make no callback and launch nothing.
        for (String data : new String[] {null, "{\"network\":\"other\"}", "{}", "not json"}) {
            if (data != null) {
                config(app).putString("splash_class_data", data);
            }
            JDSplashManager.init(app);
        }
        assertTrue(events("myhubStartLoadAd").isEmpty());
        assertTrue(calls.isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void splashClassNamesGivesEachNetworksClass() {
        SplashClassNames names = new SplashClassNames();
        assertEquals("com.mopub.splashads.MintegralSplash", names.getSplashName("mtg"));
        assertEquals("com.mopub.splashads.ChuanshanjiaSplash", names.getSplashName("toutiao"));
        assertEquals("com.mopub.splashads.KsSplash", names.getSplashName("ks"));
        assertEquals("com.mopub.splashads.GDTSplash", names.getSplashName("gdt"));
        // An unknown network gives the text "Null", not a null reference.
        assertEquals("Null", names.getSplashName("other"));
    }
}
