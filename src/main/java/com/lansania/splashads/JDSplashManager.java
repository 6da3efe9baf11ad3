/*
 * Loads one splash ad from the splash_class_data config and shows it in SplashActivity. init
 * checks the process, parses the config and initializes the network adapter. When that finishes,
 * or throws, init calls tryShowSplash, which starts loadSplash because no view is cached yet.
 * onSplashLoaded stores the view in splashView. showSplash launches SplashActivity with that view
 * at once, or sets pendingShow so that onSplashLoaded launches it. splashLaunched blocks a second
 * launch until onSplashDismissed clears it and the view together.
 */
package com.lansania.splashads;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.base.log.JMData;
import com.lansania.common.AdapterConfiguration;
import com.lansania.common.DefaultAdapterClasses;
import com.lansania.common.LansaNia;
import com.lansania.common.OnNetworkInitializationFinishedListener;
import com.lansania.common.logging.LansaNiaLog;
import com.lansania.common.util.Json;
import com.lansania.common.util.Reflection;
import com.lansania.mobileads.LansaNiaErrorCode;
import com.jlog.LManager;
import com.branelin.BraneLinSplashAdListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class JDSplashManager {
    //--------public state------
    /**
     * 广告监听器
     */
    public static BraneLinSplashAdListener adListener;

    //--------private state------
    private static View splashView;

    /**
     * True from the launch of SplashActivity until onSplashDismissed. While it is set,
     * tryShowSplash does nothing and hasSplash returns false.
     */
    private static boolean splashLaunched;
    /**
     * Set by showSplash when no view is ready yet; onSplashLoaded clears it and launches as soon
     * as the view arrives.
     */
    private static boolean pendingShow;

    /**
     * The parsed splash_class_data, passed whole to the adapter and to the custom event, and read
     * for event parameters. init sets it before any load can start, so loadSplash always finds it
     * set.
     */
    private static Map<String, String> splashConfig;

    /**
     * 获取当前运行的进程名称
     */

    private static String getProcessName(Context cxt, String defaultName) {
        // Finds this pid among the running processes. A null list, no match or any exception
        // yields defaultName.
        try {
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo>  runningApps = am.getRunningAppProcesses();
            if (runningApps == null) {
                return defaultName;
            }
            for (ActivityManager.RunningAppProcessInfo procInfo :runningApps) {
                if (procInfo.pid == pid) {
                    return procInfo.processName;
                }
            }
            return defaultName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultName;
    }

    public static void init(final Context context) {
        LManager.ilog("start init splash");
        String processName = getProcessName(context, "unknown");
        // Only the process named like the package, which is the app's main process by default,
        // goes on; other processes stop here, and so does a failed lookup that returned "unknown".
        if (!processName.equals(context.getPackageName())) {
            LManager.ilog("Application is no game launch");
            return;
        }

        String splashData = LansaNia.getStringConfig("splash_class_data", context);
        // Without this config nothing is ever loaded, and showSplash calls only set pendingShow.
        if (splashData == null) {
            Log.i("LManager", "Skip splash");
            return;
        }

        try {
            splashConfig = Json.jsonStringToMap(splashData);
        } catch (JSONException e) {
            // Malformed JSON leaves an empty map, so the lookups below find nothing.
            splashConfig = new HashMap<String, String>();
        }

        String adapterNetwork = splashConfig.get("network");
        // Only logged; init still goes on.
        if (TextUtils.isEmpty(adapterNetwork)) {
            LManager.elog("Init splash---:splash_class_data not contain network");
        }

        String adapterClassName = "";
        if (adapterNetwork != null) {
            // Maps the network key to an adapter class; any other value, or none, keeps the class
            // name set above.
            switch (adapterNetwork) {
                case "mtg":
                    adapterClassName = DefaultAdapterClasses.MTG_ADAPTER_CONFIGURATION.mClassName;
                    break;
                case "ks":
                    adapterClassName = DefaultAdapterClasses.KS_ADAPTER_CONFIGURATION.mClassName;
                    break;
                case "gdt":
                    adapterClassName = DefaultAdapterClasses.GDT_ADAPTER_CONFIGURATION.mClassName;
                    break;
                case "toutiao":
                    adapterClassName = DefaultAdapterClasses.BYTECODE_ADAPTER_CONFIGURATION.mClassName;
                    break;

            }
        }

        final AdapterConfiguration adapter;
        try {
            // If the adapter can't be instantiated, init ends here and no splash loads in this
            // run.
            adapter = Reflection.instantiateClassWithEmptyConstructor(adapterClassName, AdapterConfiguration.class);
        } catch (Exception e) {
            LManager.ilog("Init splash---:Unable to find class:" + adapterClassName);
            LansaNiaLog.log(LansaNiaLog.AdapterLogEvent.CUSTOM_WITH_THROWABLE, "Unable to find class " + adapterClassName, e);
            return;
        }

        try {
            // tryShowSplash runs from the finish callback whatever error code it reports, and also
            // when initializeNetwork throws, so loading starts either way.
            adapter.initializeNetwork(context, splashConfig, new OnNetworkInitializationFinishedListener() {
                @Override
                public void onNetworkInitializationFinished(@NonNull Class<? extends AdapterConfiguration> adapterClass, @NonNull LansaNiaErrorCode errorCode) {
                    tryShowSplash(context);
                }
            });
        } catch (Exception e) {
            tryShowSplash(context);
        }
    }

    public static void showSplash(final Context context) {
        Log.d("LManager","showing");
        // A cached, unlaunched view is shown at once. Otherwise the request waits in pendingShow,
        // and this method never starts a load itself.
        if (hasSplash()) {
            tryShowSplash(context);
        } else {
            pendingShow = true;
        }
    }

    public static boolean hasSplash() {
        // True only while a view is cached and not yet launched.
        return !splashLaunched && splashView != null;
    }


    private static void tryShowSplash(Context context) {
        Log.d("LManager","mayShowAd---" + splashView);
        if (!splashLaunched) {
            // With no view cached, the call starts a load instead of a launch. The loaded view is
            // then shown only if pendingShow was set.
            if (splashView == null) {
                Log.d("LManager", "Can not show ad.");
                loadSplash(context);
                return;
            }

            Log.d("LManager", "Will show ad.");
            // Set before the launch, so a repeated call can't start a second SplashActivity.
            splashLaunched = true;

            SplashActivity.launch(context, splashView);
        }
    }

    public static void destory() {
        // Acts only while a view is cached. splashLaunched keeps its value here; onSplashDismissed
        // is what clears it.
        if (splashView != null) {
            SplashActivity.destroySplash();
            splashView = null;
        }
    }

    private static void loadSplash(final Context context) {
        // Reported before the custom event is created, so a start event is logged even when
        // creation fails.
        JMData.onEvent(DefaultAdapterClasses.RHub("myhubStartLoadAd"),buildEventParams(splashConfig));

        CustomEventSplash customSplash;
        // Names the CustomEventSplash subclass to run. If create throws, the catch at the end only
        // logs it, and no other path calls loadSplash again.
        final String customEventClassName = splashConfig.get("custom-event-class-name");
        Log.d("LManager","run:" + customEventClassName);


        try {
            customSplash = CustomEventSplashFactory.create(customEventClassName);
            customSplash.loadSplash(context, splashConfig, new CustomEventSplash.CustomEventSplashListener() {
                @Override
                public void onSplashLoaded(View view) {
                    // Stored first, so that the tryShowSplash below finds the view. Without a
                    // pending show, the view waits for showSplash.
                    splashView = view;

                    Log.d("LManager","onSplashLoaded");
                    if (pendingShow) {
                        pendingShow = false;
                        tryShowSplash(context);
                    }

                    JMData.onEvent(DefaultAdapterClasses.RHub("myhubSuccLoadAd"),buildEventParams(splashConfig));

                    if (adListener != null) {
                        adListener.onSplashLoaded();
                    }
                }

                @Override
                public void onSplashFailed(final int errorCode, final String errorMessage) {
                    Log.e("LManager","onSplashFailed");

                    Map<String,Object> eventParams = buildEventParams(splashConfig);
                    LansaNiaErrorCode lansaNiaErrorCode = LansaNiaErrorCode.valueOf(errorCode + "---" + errorMessage);
                    eventParams.put( "reason", lansaNiaErrorCode);
                    JMData.onEvent(DefaultAdapterClasses.RHub("myhubFailLoadAd"),eventParams);

                    if (adListener != null) {
                        adListener.onSplashFailed(errorCode, errorMessage);
                    }
                }

                @Override
                public void onSplashShow() {
                    Log.e("LManager","onSplashShow");

                    if (adListener != null) {
                        adListener.onSplashShow();
                    }
                }

                @Override
                public void onSplashClicked() {
                    Log.e("LManager","onSplashClicked");
                    JMData.onEvent(DefaultAdapterClasses.RHub("myhubClickAd"),buildEventParams(splashConfig));

                    if (adListener != null) {
                        adListener.onSplashClicked();
                    }
                }

                @Override
                public void onSplashDismissed() {
                    Log.d("LManager","onSplashDismissed");

                    // Resets the state to before the load: hasSplash turns false, and a new load
                    // starts only through another init.
                    splashLaunched = false;
                    splashView = null;
                    SplashActivity.destroySplash();

                    if (adListener != null) {
                        adListener.onSplashDismissed();
                    }
                }
            });
        } catch (Exception e) {
            Log.e("LManager","load Splash fail:" + e);
        }
    }

    /**
     * Builds the shared event fields from the config. A missing network key is replaced with a
     * fixed placeholder.
     */
    private static Map<String,Object> buildEventParams(final Map<String, String> splashConfig) {
        String adNetwork = splashConfig.get("network");
        if (adNetwork == null) {
            adNetwork = "unknow";
        }
        // Joins the two ids with a space; a missing key turns into the text "null". For example,
        // appid "a1" with no codeid gives "a1 null".
        String adNetworkAdUnitId = splashConfig.get("appid") + " " + splashConfig.get("codeid");

        Map<String,Object> eventParams = new HashMap<String, Object>();
        eventParams.put("SdkVersion", "2.5.12");
        eventParams.put("os", "ANDROID");
        eventParams.put("adSource", adNetwork);
        eventParams.put("adType", "splash");
        eventParams.put("adPlacementId", adNetworkAdUnitId);

        return eventParams;
    }
}
