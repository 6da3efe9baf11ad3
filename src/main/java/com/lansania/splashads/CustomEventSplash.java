package com.lansania.splashads;

import android.content.Context;
import android.view.View;

import java.util.Map;

/**
 * Base class for a network's splash adapter. CustomEventSplashFactory creates subclasses through a
 * no-argument constructor of any access level, so each subclass needs one. Results reach the SDK
 * only through the listener passed to loadSplash.
 */
public abstract class CustomEventSplash {
    /**
     * This is how a CustomEventSplash communicates major events back to the SDK.
     */
    public interface CustomEventSplashListener {
        /**
         * A Splash custom event should invoke this method when its ad request has
         * been successfully completed.
         */
        void onSplashLoaded(View view);

        /**
         * A Splash custom event should invoke this method when its ad request has
         * failed.
         *
         * @param errorCode An integer representative of the type of failure that occurred.
         */
        void onSplashFailed(int errorCode, String msg);

        /**
         * A Splash custom event should invoke this method when the Splash ad is
         * presented.
         */
        void onSplashShow();

        /**
         * A Splash custom event should invoke this method when the Splash ad is
         * clicked.
         */
        void onSplashClicked();

        /**
         * A Splash custom event should invoke this method when its Splash ad is
         * dismissed, thereby returning control to the app.
         */
        void onSplashDismissed();
    }

    /**
     * A Splash custom event should override this function and use it to load the Splash.
     * <p/>
     *
     * @param context             A Context necessary for executing the creative request.
     * @param localExtras         Any additional local extras to be sent to SDKs
     * @param customEventListener If the ad is loaded, {@link com.lansania.splashads.CustomEventSplash.CustomEventSplashListener#onSplashLoaded(View)} should be called. On an error condition,
     *                            {@link com.lansania.splashads.CustomEventSplash.CustomEventSplashListener#onSplashFailed(int, String)} should be called.
     */
    protected abstract void loadSplash(
            final Context context,
            final Map<String, String> localExtras,
            final CustomEventSplashListener customEventListener
    );

}
