/*
 * Provides two separate helpers. Instances built by of() attach a tagged, UI-less ResultFragment
 * to an Activity, reusing one already added under the same tag, and both start overloads hand the
 * Intent and the caller's ResultCallback to that fragment's startForResult. The static
 * registerLifecycleCallbacks installs one application-wide listener. That listener picks the first
 * Activity created as the main one and stores it in the LansaNia and plugin static fields. It then
 * forwards the create, start, resume, pause, stop and destroy events of Activities with that class
 * name to the BranelinSDKCore singleton.
 */
package com.branelin.sdk.launcher;

import android.app.Activity;
import android.app.Application;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.base.util.LogUtil;
import com.lansania.common.LansaNia;
import com.mopub.MopubCocosPlugin;
import com.mopub.MopubUnityPlugin;
import com.branelin.core.BranelinSDKCore;

public class ActivityLauncher {

    /**
     * Tag under which the fragment is added and later looked up, so several ActivityLauncher
     * instances for one Activity share a single fragment.
     */
    private static final String FRAGMENT_TAG = "ActivityLauncher";

    public static ActivityLauncher of(Activity activity) {
        return new ActivityLauncher(activity);
    }

    public interface ResultCallback {
        void onResult(int resultCode, Intent data);
    }

    /**
     * Holds the Activity passed to of(); it is used only to build explicit Intents in start(Class,
     * ResultCallback).
     */
    private Context context;

    private ResultFragment fragment;

    private ActivityLauncher(Activity activity) {
        this.context = activity;
        this.fragment = getOrAddFragment(activity);
    }

    /**
     * Returns the fragment already registered under FRAGMENT_TAG, or adds a new one.
     * commitAllowingStateLoss lets the add go through even after the Activity has saved its state.
     * executePendingTransactions runs the add at once, so a second of() on the same Activity finds
     * the fragment instead of adding a duplicate.
     */
    private ResultFragment getOrAddFragment(Activity activity) {
        ResultFragment resultFragment = findFragment(activity);
        if (resultFragment == null) {
            resultFragment = ResultFragment.create();
            FragmentManager fragmentManager = activity.getFragmentManager();
            fragmentManager.beginTransaction().add(resultFragment, FRAGMENT_TAG).commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        return resultFragment;
    }

    private ResultFragment findFragment(Activity activity) {
        // The cast assumes anything under this tag is a ResultFragment; a different fragment type
        // added with the same tag would throw ClassCastException here.
        return (ResultFragment) activity.getFragmentManager().findFragmentByTag(FRAGMENT_TAG);
    }

    /**
     * Builds an explicit Intent for targetClass from the stored Activity and delegates to the
     * Intent overload.
     */
    public void start(Class<?> targetClass, ResultCallback callback) {
        start(new Intent(context, targetClass), callback);
    }

    public void start(Intent intent, ResultCallback callback) {
        fragment.startForResult(intent, callback);
    }


    /**
     * Static state shared by every callback object registered below: firstActivity turns false on
     * the first onActivityCreated, and mainActivityName then keeps that Activity's local class
     * name for all later comparisons.
     */
    private static boolean firstActivity = true;
    private static String mainActivityName = "";

    /**
     * Forwards lifecycle events of the first Activity created after this call to BranelinSDKCore.
     * Must run before that Activity is created, or a later Activity becomes the "main" one.
     */
    public static void registerLifecycleCallbacks() {
        LogUtil.i("BranelinInit---Auto modify MainActivity");
        try {
            // The Application is obtained through the hidden ActivityThread via reflection
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            // currentActivityThread is static, hence the null receiver; a failure here or in
            // getApplication goes to the catch below and nothing is registered.
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Application application = (Application) activityThreadClass.getMethod("getApplication").invoke(activityThread);
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                    LogUtil.d("BranelinSDKInitProvider---onActivityCreated:" + activity.getLocalClassName());
                    if (firstActivity) {
                        LogUtil.d("BranelinSDKInitProvider---mainActivity:" + activity.getLocalClassName());
                        mainActivityName = activity.getLocalClassName();
                        LansaNia.mContext = activity;

                        // Each engine check only tests whether the class can be loaded; a
                        // ClassNotFoundException is logged and leaves that plugin's activity field
                        // unchanged.
                        try {
                            Class.forName("com.unity3d.player.UnityPlayer");
                            MopubUnityPlugin.mActivity = activity;
                        } catch (ClassNotFoundException e) {
                            LogUtil.i("UnityPlayer：" + e.toString());
                        }

                        try {
                            Class.forName("org.cocos2dx.lib.Cocos2dxActivity");
                            MopubCocosPlugin.mActivity = activity;
                        } catch (ClassNotFoundException e) {
                            LogUtil.i("Cocos2dxActivity：" + e.toString());
                        }

                        // Cleared before the possible early return, so the main Activity is chosen
                        // only once even when the callbacks unregister themselves.
                        firstActivity = false;

                        // With neither plugin activity set there is nothing to forward, so the
                        // callbacks remove themselves and even the first Activity is never passed
                        // to BranelinSDKCore.
                        if (MopubUnityPlugin.mActivity == null && MopubCocosPlugin.mActivity == null) {
                            application.unregisterActivityLifecycleCallbacks(this);
                            return;
                        }
                        LogUtil.i("BranelinSDKInitProvider---first init plugin activity");
                    }

                    // For the first Activity this falls through from the block above, so its own
                    // create event is forwarded in the same call. Later Activities are forwarded
                    // only when their local class name equals the stored one, which includes new
                    // instances of the same class.
                    if (activity.getLocalClassName().equals(mainActivityName)) {
                        BranelinSDKCore.getInstance().onActivityCreate(activity, bundle);
                    }
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    LogUtil.d("BranelinSDKInitProvider---onActivityStarted:" + activity.getLocalClassName());
                    if (activity.getLocalClassName().equals(mainActivityName)) {
                        BranelinSDKCore.getInstance().onActivityStart(activity);
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    LogUtil.d("BranelinSDKInitProvider---onActivityResumed:" + activity.getLocalClassName());
                    if (activity.getLocalClassName().equals(mainActivityName)) {
                        BranelinSDKCore.getInstance().onActivityResume(activity);
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    LogUtil.d("BranelinSDKInitProvider---onActivityPaused:" + activity.getLocalClassName());
                    if (activity.getLocalClassName().equals(mainActivityName)) {
                        BranelinSDKCore.getInstance().onActivityPause(activity);
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    LogUtil.d("BranelinSDKInitProvider---onActivityStopped:" + activity.getLocalClassName());
                    if (activity.getLocalClassName().equals(mainActivityName)) {
                        BranelinSDKCore.getInstance().onActivityStop(activity);
                    }
                }

                // Save-state events are not forwarded to BranelinSDKCore.
                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    LogUtil.d("BranelinSDKInitProvider---onActivityDestroyed:" + activity.getLocalClassName());
                    if (activity.getLocalClassName().equals(mainActivityName)) {
                        BranelinSDKCore.getInstance().onActivityDestroy(activity);
                    }
                }
            });
        } catch (Exception e) {
            // Errors are only logged and the method returns normally, so a caller cannot tell
            // whether registration succeeded.
            e.printStackTrace();
            LogUtil.e("getPluginActivity---error:" + e.toString());
        }
    }
}
