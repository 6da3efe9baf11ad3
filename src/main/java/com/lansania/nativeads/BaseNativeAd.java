package com.lansania.nativeads;

import android.content.Context;
import android.view.View;

import java.util.Map;

/**
 * A network's native ad. LansaNiaNative makes subclasses through a no-argument constructor and
 * loads them with the ad unit's config; the subclass reports the result to the load listener, then
 * its view's impression, click and close through the notify methods.
 */
public abstract class BaseNativeAd {
    public interface NativeAdLoadListener {
        void onNativeAdLoaded();

        void onNativeAdFailed(NativeErrorCode errorCode);
    }

    private NativeAd.LansaNiaNativeEventListener mEventListener;

    protected abstract void loadNativeAd(Context context, Map<String, String> extras, NativeAdLoadListener listener);

    /**
     * The loaded ad's view, ready to be shown.
     */
    public abstract View getNativeAdView();

    void setEventListener(NativeAd.LansaNiaNativeEventListener listener) {
        mEventListener = listener;
    }

    protected final void notifyAdImpressed(View view) {
        if (mEventListener != null) {
            mEventListener.onImpression(view);
        }
    }

    protected final void notifyAdClicked(View view) {
        if (mEventListener != null) {
            mEventListener.onClick(view);
        }
    }

    protected final void notifyAdClosed(View view) {
        if (mEventListener != null) {
            mEventListener.onClose(view);
        }
    }
}
