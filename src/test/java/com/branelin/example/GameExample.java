/*
 * Plays one session as a Robolectric test: it writes the tracking key, a splash config and two
 * native unit configs into the manifest meta-data, registers lifecycle callbacks, then drives the
 * splash, two native ads, a unit with no config and an activity result in turn. Each step prints
 * its listener callbacks and the JMData events of its kind logged so far. Listeners are static
 * fields, so they are set before the calls whose callbacks they receive.
 */
package com.branelin.example;

import static com.branelin.TestSupport.config;
import static com.branelin.TestSupport.events;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.appsflyer.AppsFlyerLib;
import com.branelin.BraneLinNativeAdListener;
import com.branelin.BraneLinSplashAdListener;
import com.branelin.sdk.launcher.ActivityLauncher;
import com.branelin.sdk.launcher.AppsFlyerTracker;
import com.lansania.nativeads.JDNativeManager;
import com.lansania.nativeads.LansaNiaNative;
import com.lansania.splashads.JDSplashManager;
import com.lansania.splashads.SplashActivity;
import com.lansania.splashads.SplashClassNames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A short game that makes every call the SDK offers and prints what each gave. Robolectric is its
 * Android host; the README's example command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    public static class GameActivity extends Activity {
    }

    public static class ShopActivity extends Activity {
    }

    private static void say(String line) {
        System.out.println("[game] " + line);
    }

    private static void sayEvents(String name) {
        for (String event : events(name)) {
            say("  event " + event);
        }
    }

    /**
     * Runs everything queued on the main looper, such as work posted by
     * ThreadUtil.runOnMainThread.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void play() {
        Application app = RuntimeEnvironment.getApplication();
        // Entries here become the config LansaNia.getStringConfig reads; this key is
        // ConfigReader's KEY_APPSFLYER_KEY.
        config(app).putString("appsflyer_dev_key", "exampleDevKey");
        config(app).putString("splash_class_data", "{\"network\":\"mtg\",\"custom-event-class-name\":"
                + "\"com.mopub.splashads.MintegralSplash\",\"appid\":\"app1\",\"codeid\":\"splash1\"}");
        // Each native unit's config sits under its unit id, the key LansaNiaNative.makeRequest
        // looks up; its network becomes the adSource of that unit's events.
        for (String unit : new String[] {"native_bottom", "native_top"}) {
            config(app).putString(unit, "{\"network\":\"mtg\",\"custom-event-class-name\":"
                    + "\"com.mopub.nativeads.MintegralNative\",\"codeid\":\"" + unit + "\"}");
        }
        // Sends AppsFlyer's requests to localhost rather than its public host.
        AppsFlyerLib.getInstance().setHost("", "localhost");

        say("registerLifecycleCallbacks, then the main activity is created");
        // Registered before the activity is built, since lifecycle callbacks only see steps that
        // happen after registration, and creation is what starts tracking.
        ActivityLauncher.registerLifecycleCallbacks();
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        say("tracking started with AppsFlyer uid " + AppsFlyerLib.getInstance().getAppsFlyerUID(app));
        sayEvents("AFInit");

        JDSplashManager.adListener = new BraneLinSplashAdListener() {
            public void onSplashLoaded() { say("splash loaded"); }
            public void onSplashFailed(int errorCode, String errorMessage) { say("splash failed " + errorCode + " " + errorMessage); }
            public void onSplashShow() { say("splash shown"); }
            public void onSplashClicked() { say("splash clicked"); }
            public void onSplashDismissed() { say("splash dismissed"); }
        };
        say("JDSplashManager.init");
        JDSplashManager.init(app);
        say("hasSplash: " + JDSplashManager.hasSplash());
        JDSplashManager.showSplash(app);
        // Robolectric records the started intent but launches nothing, so the splash activity is
        // built from that intent by hand.
        Intent launched = shadowOf(app).getNextStartedActivity();
        say("showSplash launched " + launched.getComponent().getShortClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launched).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
        say("after the tap: splash activity finishing " + splash.isFinishing() + ", hasSplash " + JDSplashManager.hasSplash());
        sayEvents("myhubClickAd");

        LansaNiaNative.adListener = new BraneLinNativeAdListener() {
            public void onNativeAdDidShown(String gameEntry) { say("native ad shown for " + gameEntry); }
            public void onNativeAdClicked(String gameEntry) { say("native ad clicked for " + gameEntry); }
            public void onNativeAdDismissed(String gameEntry) { say("native ad dismissed for " + gameEntry); }
        };
        JDNativeManager.LoadNative("native_bottom", game);
        JDNativeManager.LoadNative("native_top", game);
        sayEvents("myhubSuccLoadAd");
        say("native_bottom shown at the bottom, then closed");
        // The game entry, here level_end, is what the native listener reports and what closing
        // looks up; 0 puts this ad at the bottom and 1 below puts the other at the top, as the
        // printed lines say.
        JDNativeManager.showTargetAdUnit("level_end", "native_bottom", 0, 20f);
        idle();
        JDNativeManager.closeTargetAdUnit("level_end", false);
        idle();
        say("native_top shown at the top, then closed");
        JDNativeManager.showTargetAdUnit("main_menu", "native_top", 1, 20f);
        idle();
        JDNativeManager.closeTargetAdUnit("main_menu", false);
        idle();
        sayEvents("myhubCloseAd");

        say("a native ad unit with no config:");
        // This unit has no meta-data entry, so makeRequest reports EMPTY_AD_RESPONSE; LManager's
        // fail event carries that reason and a tryTimes count.
        JDNativeManager.LoadNative("native_missing", game);
        sayEvents("myhubFailLoadAd");

        ActivityLauncher.of(game).start(ShopActivity.class, new ActivityLauncher.ResultCallback() {
            @Override
            public void onResult(int resultCode, Intent data) {
                say("shop result " + resultCode + " bought " + data.getStringExtra("item"));
            }
        });
        // Answers the intent that start launched with RESULT_OK and an item extra, which the
        // callback prints.
        shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("item", "gems"));

        say("splash class for mtg: " + new SplashClassNames().getSplashName("mtg"));
        say("10 dp in px: " + JDNativeManager.dp2px(game, 10));
        say("debuggable: " + AppsFlyerTracker.isDebuggable(game));
    }
}
