/*
 * Drives JDNativeManager with two configured ad units, "unit_bottom" and "unit_top", that load
 * MintegralNative ads, recording each listener callback in order. LoadNative creates the ad and
 * its FrameLayout container. showTargetAdUnit adds that container to the window with gravity and
 * margins taken from its position and offset. closeTargetAdUnit removes it by game entry. The
 * manager's static maps and window manager are reset before each test because they outlive single
 * tests. Show and close are checked only after the main looper has been idled.
 */
package com.lansania.nativeads;

import static com.branelin.TestSupport.config;
import static com.branelin.TestSupport.events;
import static com.branelin.TestSupport.getStatic;
import static com.branelin.TestSupport.logs;
import static com.branelin.TestSupport.setStatic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.branelin.BraneLinNativeAdListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class JDNativeManagerTest {
    private Activity activity;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // These maps are static, so they are replaced with empty ones to keep loaded ads and
        // containers from an earlier test out of this one.
        for (String map : new String[] {"lansaNiaNatives", "nativeAdViews", "adContainers"}) {
            setStatic(JDNativeManager.class, map, new HashMap<>());
        }
        // Cleared with the maps so no window manager tied to an earlier test's activity stays in
        // use.
        setStatic(JDNativeManager.class, "windowManager", null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (String unit : new String[] {"unit_bottom", "unit_top"}) {
            // Each unit's config names the Mintegral native class and uses the unit id as its
            // codeid, so loading succeeds.
            config(activity).putString(unit, "{\"network\":\"mtg\",\"custom-event-class-name\":"
                    + "\"com.mopub.nativeads.MintegralNative\",\"codeid\":\"" + unit + "\"}");
        }
        LansaNiaNative.adListener = new BraneLinNativeAdListener() {
            public void onNativeAdDidShown(String gameEntry) { calls.add("shown " + gameEntry); }
            public void onNativeAdClicked(String gameEntry) { calls.add("clicked " + gameEntry); }
            public void onNativeAdDismissed(String gameEntry) { calls.add("dismissed " + gameEntry); }
        };
    }

    /**
     * Runs all tasks queued on the main looper; container changes are checked only after this.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the manager's private map of containers, keyed by ad unit id, to inspect what was
     * added to the window.
     */
    private static FrameLayout container(String adUnitId) throws Exception {
        return ((Map<String, FrameLayout>) getStatic(JDNativeManager.class, "adContainers")).get(adUnitId);
    }

    @Test
    public void loadedAdsShowAtTheBottomOrTopAndClose() throws Exception {
        JDNativeManager.LoadNative("unit_bottom", activity);
        JDNativeManager.LoadNative("unit_top", activity);
        assertEquals(2, events("myhubSuccLoadAd").size());
        // Ten dp in pixels is the side margin expected on both the left and the right of a shown
        // ad.
        int side = JDNativeManager.dp2px(activity, 10);

        // Position 0 places the ad at the bottom; an offset of 12.7 becomes a bottom margin of 12,
        // so the fraction is dropped rather than rounded.
        JDNativeManager.showTargetAdUnit("level_end", "unit_bottom", 0, 12.7f);
        idle();
        FrameLayout bottom = container("unit_bottom");
        assertTrue(bottom.isAttachedToWindow());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((WindowManager.LayoutParams) bottom.getLayoutParams()).gravity);
        ViewGroup.MarginLayoutParams ad = (ViewGroup.MarginLayoutParams) bottom.getChildAt(0).getLayoutParams();
        assertEquals(12, ad.bottomMargin);
        assertEquals(side, ad.leftMargin);
        assertEquals(side, ad.rightMargin);
        // Showing a unit whose container is already attached only logs "The container is attached"
        // and adds no second shown callback.
        JDNativeManager.showTargetAdUnit("level_end", "unit_bottom", 0, 12.7f);
        idle();
        assertEquals(1, logs("LManager", "JDNativeManager---gameEntry:level_end---adUnitID:unit_bottom---The container is attached").size());
        // A unit never loaded shows nothing and adds no callback.
        JDNativeManager.showTargetAdUnit("level_end", "unit_none", 0, 0f);

        bottom.getChildAt(0).performClick();
        // Closing with false reports dismissed and sends one myhubCloseAd event with the game
        // entry; closing "menu" with true later leaves no dismissed callback and no second event,
        // as the final checks show.
        JDNativeManager.closeTargetAdUnit("level_end", false);
        idle();
        assertFalse(bottom.isAttachedToWindow());
        assertTrue(events("myhubCloseAd").get(0).contains("gameEntry=level_end"));

        // Position 1 places the ad at the top, and an offset of 8 becomes a top margin of 8.
        JDNativeManager.showTargetAdUnit("menu", "unit_top", 1, 8f);
        idle();
        FrameLayout top = container("unit_top");
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((WindowManager.LayoutParams) top.getLayoutParams()).gravity);
        assertEquals(8, ((ViewGroup.MarginLayoutParams) top.getChildAt(0).getLayoutParams()).topMargin);
        JDNativeManager.closeTargetAdUnit("menu", true);
        idle();
        assertFalse(top.isAttachedToWindow());

        assertEquals(List.of("shown level_end", "clicked level_end", "dismissed level_end", "shown menu"), calls);
        assertEquals(1, events("myhubCloseAd").size());
    }

    @Test
    public void theAdsOwnCloseControlClosesItLikeTheGame() throws Exception {
        JDNativeManager.LoadNative("unit_bottom", activity);
        JDNativeManager.LoadNative("unit_top", activity);
        JDNativeManager.showTargetAdUnit("shop", "unit_bottom", 0, 0f);
        JDNativeManager.showTargetAdUnit("menu", "unit_top", 1, 0f);
        idle();
        ViewGroup ad = (ViewGroup) container("unit_bottom").getChildAt(0);
        // Child 1 of the ad view is its Close button; tapping it closes only the "shop" ad, while
        // the top ad stays attached.
        ad.getChildAt(1).performClick();
        idle();

        assertFalse(container("unit_bottom").isAttachedToWindow());
        assertTrue(container("unit_top").isAttachedToWindow());
        assertEquals(List.of("shown shop", "shown menu", "dismissed shop"), calls);
        assertEquals(1, events("myhubCloseAd").size());
    }

    @Test
    public void aLoadFromANewActivityShowsTheAdInThatActivitysWindow() throws Exception {
        // Loading the same unit again after the first activity is destroyed must rebuild the
        // container for the new activity, so it uses that activity as its context and its window
        // token.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        JDNativeManager.LoadNative("unit_bottom", first.get());
        first.destroy();
        JDNativeManager.LoadNative("unit_bottom", activity);
        JDNativeManager.showTargetAdUnit("shop", "unit_bottom", 0, 0f);
        idle();

        FrameLayout container = container("unit_bottom");
        assertTrue(container.isAttachedToWindow());
        assertSame(activity, container.getContext());
        assertSame(activity.getWindow().getAttributes().token, ((WindowManager.LayoutParams) container.getLayoutParams()).token);
    }

    @Test
    public void showingNothingLoadedAndUnitsWithoutAdsFail() {
        // An unconfigured unit fails to load with EMPTY_AD_RESPONSE, and showing it then logs "No
        // cache".
        JDNativeManager.LoadNative("unit_none", activity);
        JDNativeManager.showTargetAdUnit("shop", "unit_none", 0, 0f);
        idle();
        assertTrue(events("myhubFailLoadAd").get(0).contains("reason=EMPTY_AD_RESPONSE"));
        assertEquals(1, logs("LManager", "JDNativeManager---gameEntry:shop---adUnitID:unit_none---Fail to showNativeAdFixed---No cache").size());

        config(activity).putString("unit_bad_class", "{\"custom-event-class-name\":\"com.example.Missing\"}");
        config(activity).putString("unit_no_code", "{\"custom-event-class-name\":\"com.mopub.nativeads.MintegralNative\"}");
        // A class name that cannot be found fails with NATIVE_ADAPTER_NOT_FOUND; a config without
        // codeid reaches the ad, which fails with NETWORK_INVALID_REQUEST; no listener call is
        // made for either.
        JDNativeManager.LoadNative("unit_bad_class", activity);
        JDNativeManager.LoadNative("unit_no_code", activity);
        assertTrue(events("myhubFailLoadAd").get(1).contains("reason=NATIVE_ADAPTER_NOT_FOUND"));
        assertTrue(events("myhubFailLoadAd").get(2).contains("reason=NETWORK_INVALID_REQUEST"));
        assertTrue(calls.isEmpty());
    }

    @Test
    public void dp2pxRoundsToTheNearestPixel() {
        // At density 2.75, 10 dp is 27.5 px and rounds up to 28; 1 dp is 2.75 px and rounds to 3.
        activity.getResources().getDisplayMetrics().density = 2.75f;
        assertEquals(28, JDNativeManager.dp2px(activity, 10));
        assertEquals(3, JDNativeManager.dp2px(activity, 1));
    }
}
