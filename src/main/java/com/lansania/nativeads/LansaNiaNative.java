package com.lansania.nativeads;

import android.content.Context;

import com.branelin.BraneLinNativeAdListener;
import com.lansania.common.LansaNia;
import com.lansania.common.logging.LansaNiaLog;
import com.lansania.common.util.Json;
import com.lansania.common.util.Reflection;

import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads native ads for one ad unit. The unit's config (the meta-data under its id, a JSON object)
 * names the network's BaseNativeAd in "custom-event-class-name", the way the splash's config does.
 */
public class LansaNiaNative {
    public interface LansaNiaNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    /**
     * The game's listener for every native ad's impression, click and dismissal.
     */
    public static BraneLinNativeAdListener adListener;

    private final Context mContext;
    private final String mAdUnitId;
    private final LansaNiaNativeNetworkListener mNetworkListener;
    private String mCurrentTryToShowGameEntry;
    private Map<String, String> mAdResponse;

    public LansaNiaNative(Context context, String adUnitId, LansaNiaNativeNetworkListener networkListener) {
        mContext = context;
        mAdUnitId = adUnitId;
        mNetworkListener = networkListener;
    }

    /**
     * No config, a class that can't be made or the network's failure reach onNativeFail. Invalid
     * JSON becomes an empty config, which names no class.
     */
    public void makeRequest() {
        String config = LansaNia.getStringConfig(mAdUnitId, mContext);
        if (config == null) {
            mNetworkListener.onNativeFail(NativeErrorCode.EMPTY_AD_RESPONSE);
            return;
        }
        Map<String, String> adResponse;
        try {
            adResponse = Json.jsonStringToMap(config);
        } catch (JSONException e) {
            adResponse = new HashMap<String, String>();
        }
        mAdResponse = adResponse;

        final String className = adResponse.get("custom-event-class-name");
        final BaseNativeAd baseNativeAd;
        try {
            baseNativeAd = Reflection.instantiateClassWithEmptyConstructor(className, BaseNativeAd.class);
        } catch (Exception e) {
            LansaNiaLog.log(LansaNiaLog.AdapterLogEvent.CUSTOM_WITH_THROWABLE, "Unable to find class " + className, e);
            mNetworkListener.onNativeFail(NativeErrorCode.NATIVE_ADAPTER_NOT_FOUND);
            return;
        }

        final Map<String, String> loadedResponse = adResponse;
        baseNativeAd.loadNativeAd(mContext, adResponse, new BaseNativeAd.NativeAdLoadListener() {
            @Override
            public void onNativeAdLoaded() {
                mNetworkListener.onNativeLoad(new NativeAd(baseNativeAd, loadedResponse));
            }

            @Override
            public void onNativeAdFailed(NativeErrorCode errorCode) {
                mNetworkListener.onNativeFail(errorCode);
            }
        });
    }

    public String getCurrentTryToShowGameEntry() {
        return mCurrentTryToShowGameEntry;
    }

    public void setCurrentTryToShowGameEntry(String gameEntry) {
        mCurrentTryToShowGameEntry = gameEntry;
    }

    /**
     * The config of the last request.
     */
    public Map<String, String> getAdResponse() {
        return mAdResponse;
    }
}
