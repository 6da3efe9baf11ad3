package com.mopub;

import android.app.Activity;

/**
 * Holds the Cocos game's main activity, set when the engine is found.
 */
public class MopubCocosPlugin {
    public static Activity mActivity;
}
