package com.lansania.nativeads;

import android.view.View;

import java.util.Map;

/**
 * A loaded native ad: the network's BaseNativeAd and the config it was loaded with.
 */
public class NativeAd {
    public interface LansaNiaNativeEventListener {
        void onImpression(View view);

        void onClick(View view);

        void onClose(View view);
    }

    private final BaseNativeAd mBaseNativeAd;
    private final Map<String, String> mAdResponse;

    public NativeAd(BaseNativeAd baseNativeAd, Map<String, String> adResponse) {
        mBaseNativeAd = baseNativeAd;
        mAdResponse = adResponse;
    }

    public BaseNativeAd getBaseNativeAd() {
        return mBaseNativeAd;
    }

    public Map<String, String> getAdResponse() {
        return mAdResponse;
    }

    /**
     * The BaseNativeAd's impression, click and close are passed on to this listener.
     */
    public void setLansaNiaNativeEventListener(LansaNiaNativeEventListener listener) {
        mBaseNativeAd.setEventListener(listener);
    }
}
