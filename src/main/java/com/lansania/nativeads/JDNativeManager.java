package com.lansania.nativeads;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.base.util.ThreadUtil;
import com.lansania.common.util.ReflectionTarget;
import com.jlog.LManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one LansaNiaNative, one loaded ad view and one FrameLayout container per ad unit id. All
 * maps are static, so this state outlives any single activity. Each shown container is added as
 * its own window through the shared WindowManager.
 */
public class JDNativeManager {
    private static Map<String, LansaNiaNative> lansaNiaNatives = new HashMap<String,LansaNiaNative>();

    private static Map<String, View>        nativeAdViews = new HashMap<String, View>();
    private static Map<String, FrameLayout> adContainers  = new HashMap<String, FrameLayout>();

    private static WindowManager windowManager = null;
    private static WindowManager.LayoutParams windowLayoutParams;

    /**
     * Set by each showTargetAdUnit call that adds the ad's window. The game's closeTargetAdUnit
     * always acts on this unit, whatever gameEntry it is given.
     */
    private static String currentAdUnitId;
    public static String TAG = "LManager";

    @ReflectionTarget
    public static void LoadNative(
            final String adUnitId,
            final Activity activity) {
        // The WindowManager and its layout params are built again for each new activity passed
        // in. Later calls from it reuse them, and showTargetAdUnit only changes their gravity.
        WindowManager activityWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != activityWindowManager) {
            windowManager = activityWindowManager;

            windowLayoutParams = new WindowManager.LayoutParams();
            windowLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            windowLayoutParams.format = PixelFormat.RGBA_8888;
            windowLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                windowLayoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
                windowLayoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            }
            windowLayoutParams.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
            // Full width and the ad's own height. Vertical placement comes only from the gravity
            // set when showing.
            windowLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            windowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }

        // Created with the activity that loads this unit, and reused while it is that activity's or
        // still in a window.
        FrameLayout container = adContainers.get(adUnitId);
        if (container == null || (container.getContext() != activity && !ViewCompat.isAttachedToWindow(container))) {
            adContainers.put(adUnitId, new FrameLayout(activity));
        }

        if (lansaNiaNatives == null) {
            lansaNiaNatives = new HashMap<String, LansaNiaNative>();
        }

        LansaNiaNative niad;
        // One LansaNiaNative per unit. Repeat calls reuse it and its listener and only issue a new
        // request.
        if (lansaNiaNatives.containsKey(adUnitId)) {
            niad = lansaNiaNatives.get(adUnitId);
        }else {
            niad = new LansaNiaNative(activity, adUnitId, new LansaNiaNative.LansaNiaNativeNetworkListener() {
                @Override
                public void onNativeLoad(NativeAd ad) {
                    final View view = ad.getBaseNativeAd().getNativeAdView();
                    if (view == null) {
                        LManager.elog("JDNativeManager---Fail to loadNativeAd---NativeAdView is not cached");
                        return;
                    }
                    // A later successful load replaces the cached view for this unit.
                    nativeAdViews.put(adUnitId, view);

                    LManager.LansaniaSuccLoadAd("native", adUnitId, ad.getAdResponse());

                    ad.setLansaNiaNativeEventListener(new NativeAd.LansaNiaNativeEventListener() {
                        @Override
                        public void onImpression(View view) {
                            // Read from the map when the event fires. With no entry, the event is
                            // not forwarded.
                            LansaNiaNative niad = lansaNiaNatives.get(adUnitId);
                            if (LansaNiaNative.adListener != null && niad != null) {
                                LansaNiaNative.adListener.onNativeAdDidShown(niad.getCurrentTryToShowGameEntry());
                            }
                        }

                        @Override
                        public void onClick(View view) {
                            LansaNiaNative niad = lansaNiaNatives.get(adUnitId);
                            if (LansaNiaNative.adListener != null && niad != null) {
                                LansaNiaNative.adListener.onNativeAdClicked(niad.getCurrentTryToShowGameEntry());
                            }
                        }

                        @Override
                        public void onClose(View view) {
                            // A close from the ad itself goes through closeTargetAdUnit for this
                            // unit with silent=false, so the close is logged and
                            // onNativeAdDismissed fires.
                            LansaNiaNative niad = lansaNiaNatives.get(adUnitId);
                            if (niad != null) {
                                closeTargetAdUnit(niad.getCurrentTryToShowGameEntry(), false, adUnitId);
                            }
                        }
                    });
                }

                @Override
                public void onNativeFail(NativeErrorCode errorCode) {
                    LManager.LansaniaFailLoadAd("native", adUnitId,errorCode,1);
                }
            });
            lansaNiaNatives.put(adUnitId, niad);
        }

        // Runs on every call, whether the LansaNiaNative was just created or taken from the map.
        niad.makeRequest();

        LManager.ilog("JDNativeManager---LoadNative");
    }

    /**
     * @param position 0: bottom, otherwise top
     * @param margin margin from the anchored edge
     */
	public static void showTargetAdUnit(final String gameEntry, final String adUnitId, final int position, final float margin) {
        // The work is posted to the main thread, so this returns before the ad is shown. It stops
        // when no view is loaded, no container exists, or the container is already in a window. A
        // second show for the same unit therefore does nothing.
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                View v = nativeAdViews.get(adUnitId);
                if (v == null) {
                    LManager.elog("JDNativeManager---gameEntry:" + gameEntry + "---adUnitID:" + adUnitId + "---Fail to showNativeAdFixed---No cache");
                    return;
                }

                FrameLayout container = adContainers.get(adUnitId);
                if (container == null) {
                    LManager.elog("JDNativeManager---gameEntry:" + gameEntry + "---adUnitID:" + adUnitId + "---The container is not cached");
                    return;
                }

                if(ViewCompat.isAttachedToWindow(container)){
                    LManager.elog("JDNativeManager---gameEntry:" + gameEntry + "---adUnitID:" + adUnitId + "---The container is attached to window");
                    return;
                }

                LansaNiaNative niad = lansaNiaNatives.get(adUnitId);
                if (niad != null) {
                    niad.setCurrentTryToShowGameEntry(gameEntry);
                }

                // Reuses the view's own params when it has some. The cast requires them to be
                // FrameLayout params.
                FrameLayout.LayoutParams layoutParams = null;
                if (v.getLayoutParams() != null) {
                    layoutParams = (FrameLayout.LayoutParams) v.getLayoutParams();
                } else {
                    layoutParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                }
                try {
                    // The gravity goes into the shared windowLayoutParams. The margin applies to
                    // the anchored edge only: position 0 sets bottomMargin and any other value
                    // sets topMargin, and clears the other. The float is truncated in pixels, so
                    // 12.7 becomes 12, while the side margins are converted from dp.
                    if (position == 0) {
                        windowLayoutParams.gravity = Gravity.BOTTOM  | Gravity.CENTER_HORIZONTAL;
                        layoutParams.bottomMargin = (int)margin;
                        layoutParams.topMargin = 0;
                    } else {
                        windowLayoutParams.gravity = Gravity.TOP  | Gravity.CENTER_HORIZONTAL;
                        layoutParams.topMargin = (int)margin;
                        layoutParams.bottomMargin = 0;
                    }
                    layoutParams.leftMargin = dp2px(container.getContext(), 10);
                    layoutParams.rightMargin = dp2px(container.getContext(), 10);

                    // The container is cleared first. addView throws if v still has a parent, and
                    // the catch below then only logs it.
                    container.removeAllViews();
                    container.addView(v, layoutParams);
                    windowManager.addView(container, windowLayoutParams);
                    currentAdUnitId = adUnitId;

                    LManager.ilog("JDNativeManager---gameEntry:" + gameEntry + "---adUnitID:" + adUnitId + "---showNativeAdFixed---ad window added");
                } catch (Exception e) {
                    LManager.elog("JDNativeManager---gameEntry:" + gameEntry + "---adUnitID:" + adUnitId + "---showException:" + e.toString());
                }
            }
        });
    }

    /**
     * silent=true removes the window without the close log or the onNativeAdDismissed callback.
     */
    public static void closeTargetAdUnit(final String gameEntry, final boolean silent){
        closeTargetAdUnit(gameEntry, silent, null);
    }

    /**
     * Acts on adUnitId, or on the unit shown last when it is null.
     */
    private static void closeTargetAdUnit(final String gameEntry, final boolean silent, final String adUnitId){
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                String currentAdUnitId = adUnitId != null ? adUnitId : JDNativeManager.currentAdUnitId;
                FrameLayout container = adContainers.get(currentAdUnitId);
                if (container == null) {
                    LManager.elog("JDNativeManager---gameEntry:" + gameEntry + "---adUnitID:" + currentAdUnitId + "---The " + currentAdUnitId + " Container is cached");
                    return;
                }

                // Nothing to remove when the container is not in a window, for example on a second
                // close.
                if(!ViewCompat.isAttachedToWindow(container)){
                    LManager.elog("JDNativeManager---gameEntry:" + gameEntry + "---adUnitID:" + currentAdUnitId + "---The container is not attached to window");
                    return;
                }

                try {
                    // If removeView throws, neither the close log nor the dismissed callback runs.
                    windowManager.removeView(container);

                    LansaNiaNative niad = lansaNiaNatives.get(currentAdUnitId);
                    if (!silent && niad != null) {
                        LManager.closePlayAd("native",currentAdUnitId, niad.getCurrentTryToShowGameEntry(),niad.getAdResponse());

                        if (LansaNiaNative.adListener != null) {
                            LansaNiaNative.adListener.onNativeAdDismissed(niad.getCurrentTryToShowGameEntry());
                        }
                    }
                    LManager.ilog("JDNativeManager---gameEntry:" + gameEntry + "---adUnitID:" + currentAdUnitId + "---ad window removed");
                } catch (Exception e) {
                    LManager.elog("JDNativeManager---gameEntry:" + gameEntry + "---adUnitID:" + currentAdUnitId + "---closeException:" + e.toString());
                }
            }
        });
    }

    /**
     * Rounds to the nearest pixel. For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0,
     * which is 28 px.
     */
    @ReflectionTarget
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int)(dpValue * scale + 0.5F);
    }
}
