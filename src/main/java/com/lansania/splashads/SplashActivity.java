package com.lansania.splashads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

/**
 * Full-screen host for the splash view. The view is passed through a static weak reference, so
 * something else must hold it strongly until onCreate runs.
 */
public class SplashActivity extends Activity {

    private static WeakReference<View> splashViewRef;
    private static WeakReference<SplashActivity> activityRef;


    /**
     * Launches the Splash Activity.
     * @param context A context.
     * @param adView The ad view that should be shown in the splash activity.
     */
    public static void launch(@NonNull final Context context, View adView) {
        splashViewRef = new WeakReference<>(adView);

        Intent intent = new Intent(context, SplashActivity.class);
        // Needed because launch may receive a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Finishes the running instance if it is still alive, then drops both references. Does nothing
     * when no splash is shown. Not named destroy(): newer platforms give Context an instance
     * destroy() that a static method may not hide.
     */
    public static void destroySplash() {
        if (activityRef != null && activityRef.get() != null) {
            activityRef.get().finish();
            activityRef = null;
        }

        if (splashViewRef != null) {
            splashViewRef = null;
        }
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activityRef = new WeakReference<SplashActivity>(this);

        FrameLayout layout = new FrameLayout(this);

        // If the view was collected or destroy ran first, the activity shows an empty layout. A
        // recreated activity takes the view from the layout of the one before.
        if (splashViewRef != null && splashViewRef.get() != null) {
            if (splashViewRef.get().getParent() instanceof ViewGroup) {
                ((ViewGroup) splashViewRef.get().getParent()).removeView(splashViewRef.get());
            }
            layout.addView(splashViewRef.get());
        }

        setContentView(layout,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Back is ignored, so the splash closes only through finish(), for example from destroySplash.
     */
    @Override
    public void onBackPressed() {
        // You can't go back
    }
}
