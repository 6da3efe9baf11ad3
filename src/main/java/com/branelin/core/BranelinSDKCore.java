/*
 * A single shared instance takes the main activity's lifecycle: creation logs the activity's name
 * and starts tracking, and each later step only logs a line under the SDK's tag.
 */
package com.branelin.core;

import android.app.Activity;
import android.os.Bundle;

import com.base.util.LogUtil;
import com.branelin.sdk.launcher.AppsFlyerTracker;

/**
 * Receives the game's main-activity lifecycle from ActivityLauncher.registerLifecycleCallbacks.
 */
public class BranelinSDKCore {
    /**
     * Made when the class loads, so getInstance never returns null and needs no lock.
     */
    private static final BranelinSDKCore INSTANCE = new BranelinSDKCore();

    public static BranelinSDKCore getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the SDK's tracking with the main activity; AppsFlyerTracker.init runs once per process.
     */
    public void onActivityCreate(Activity activity, Bundle savedInstanceState) {
        // getLocalClassName drops the app package when the class lies inside it; tests match these
        // lines by that text.
        LogUtil.i("BranelinSDKCore---onActivityCreate:" + activity.getLocalClassName());
        // Logged before init, so the create line appears even if starting tracking throws.
        AppsFlyerTracker.init(activity);
    }

    public void onActivityStart(Activity activity) {
        LogUtil.i("BranelinSDKCore---onActivityStart:" + activity.getLocalClassName());
    }

    public void onActivityResume(Activity activity) {
        LogUtil.i("BranelinSDKCore---onActivityResume:" + activity.getLocalClassName());
    }

    public void onActivityPause(Activity activity) {
        LogUtil.i("BranelinSDKCore---onActivityPause:" + activity.getLocalClassName());
    }

    public void onActivityStop(Activity activity) {
        LogUtil.i("BranelinSDKCore---onActivityStop:" + activity.getLocalClassName());
    }

    public void onActivityDestroy(Activity activity) {
        LogUtil.i("BranelinSDKCore---onActivityDestroy:" + activity.getLocalClassName());
    }
}
