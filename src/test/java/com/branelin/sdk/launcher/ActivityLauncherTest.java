/*
 * Checks ActivityLauncher on Robolectric activities: a result reaches its start callback once, and
 * after registerLifecycleCallbacks the first activity becomes the main one, gets its create and
 * resume passed to BranelinSDKCore and starts tracking, while a second activity adds no log line
 * or event.
 */
package com.branelin.sdk.launcher;

import static com.branelin.TestSupport.events;
import static com.branelin.TestSupport.logs;
import static com.branelin.TestSupport.setStatic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.appsflyer.AppsFlyerLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityLauncherTest {
    public static class GameActivity extends Activity {
    }

    public static class OtherActivity extends Activity {
    }

    @Test
    public void startDeliversTheResultToItsCallbackOnce() {
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        final List<Intent> results = new ArrayList<>();
        ActivityLauncher.of(activity).start(OtherActivity.class, new ActivityLauncher.ResultCallback() {
            @Override
            public void onResult(int resultCode, Intent data) {
                assertEquals(Activity.RESULT_OK, resultCode);
                results.add(data);
            }
        });
        // A second of() on the same activity must reuse the headless fragment, as the count below
        // checks.
        ActivityLauncher.of(activity);
        assertEquals(1, activity.getFragmentManager().getFragments().size());

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(OtherActivity.class.getName(), started.getComponent().getClassName());
        Intent data = new Intent().putExtra("score", 7);
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, data);
        ResultFragment fragment = (ResultFragment) activity.getFragmentManager().findFragmentByTag("ActivityLauncher");
        // Code 1 is the first request code ResultFragment hands out; whichever of receiveResult
        // and this call reaches the fragment first runs the callback and removes it, so the list
        // ends with one entry.
        fragment.onActivityResult(1, Activity.RESULT_OK, data);

        assertEquals(1, results.size());
        assertSame(data, results.get(0));
    }

    @Test
    public void theFirstActivityBecomesTheMainOneAndStartsTracking() throws Exception {
        AppsFlyerLib.getInstance().setHost("", "localhost");
        // The SDK's static state outlives a test inside one sandbox, so AppsFlyerTracker's flag is
        // cleared here to let this test's main activity log its own AFInit event.
        setStatic(AppsFlyerTracker.class, "initialized", false);
        ActivityLauncher.registerLifecycleCallbacks();

        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Built after the first activity; the counts below expect only the first to reach
        // BranelinSDKCore and AppsFlyer.
        Robolectric.buildActivity(OtherActivity.class).setup();

        assertNotNull(com.mopub.MopubUnityPlugin.mActivity);
        assertEquals(1, logs("BranelinSDK", "BranelinSDKCore---onActivityCreate").size());
        assertEquals(1, logs("BranelinSDK", "BranelinSDKCore---onActivityResume:" + game.getLocalClassName()).size());
        assertEquals(1, events("AFInit").size());
    }
}
