package com.branelin;

/**
 * The game's callbacks for native ads, set on LansaNiaNative.adListener. Each names the game entry
 * that showed the ad.
 */
public interface BraneLinNativeAdListener {
    void onNativeAdDidShown(String gameEntry);

    void onNativeAdClicked(String gameEntry);

    void onNativeAdDismissed(String gameEntry);
}
