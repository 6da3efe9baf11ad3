package com.mopub;

import android.app.Activity;

/**
 * Holds the Unity game's main activity, set when the engine is found.
 */
public class MopubUnityPlugin {
    public static Activity mActivity;
}
