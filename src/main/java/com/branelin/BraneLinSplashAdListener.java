package com.branelin;

/**
 * The game's callbacks for the splash ad, set on JDSplashManager.adListener.
 */
public interface BraneLinSplashAdListener {
    void onSplashLoaded();

    void onSplashFailed(int errorCode, String errorMessage);

    void onSplashShow();

    void onSplashClicked();

    void onSplashDismissed();
}
