package com.jlog;

import android.util.Log;

import com.base.log.JMData;
import com.lansania.common.DefaultAdapterClasses;
import com.lansania.nativeads.NativeErrorCode;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad code's log lines under the tag "LManager", and its ad events, reported through JMData
 * with names in the style of the splash's events.
 */
public class LManager {
    private static final String TAG = "LManager";

    public static void ilog(String msg) {
        Log.i(TAG, msg);
    }

    public static void elog(String msg) {
        Log.e(TAG, msg);
    }

    public static void LansaniaSuccLoadAd(String adType, String adUnitId, Map<String, String> adResponse) {
        JMData.onEvent(DefaultAdapterClasses.RHub("myhubSuccLoadAd"), buildEventParams(adType, adUnitId, adResponse));
    }

    public static void LansaniaFailLoadAd(String adType, String adUnitId, NativeErrorCode errorCode, int tryTimes) {
        Map<String, Object> eventParams = buildEventParams(adType, adUnitId, null);
        eventParams.put("reason", errorCode);
        eventParams.put("tryTimes", tryTimes);
        JMData.onEvent(DefaultAdapterClasses.RHub("myhubFailLoadAd"), eventParams);
    }

    public static void closePlayAd(String adType, String adUnitId, String gameEntry, Map<String, String> adResponse) {
        Map<String, Object> eventParams = buildEventParams(adType, adUnitId, adResponse);
        eventParams.put("gameEntry", gameEntry);
        JMData.onEvent(DefaultAdapterClasses.RHub("myhubCloseAd"), eventParams);
    }

    /**
     * The network comes from the ad's config; without one it is "unknow", as in the splash's events.
     */
    private static Map<String, Object> buildEventParams(String adType, String adUnitId, Map<String, String> adResponse) {
        String adNetwork = adResponse == null ? null : adResponse.get("network");
        Map<String, Object> eventParams = new HashMap<String, Object>();
        eventParams.put("adSource", adNetwork == null ? "unknow" : adNetwork);
        eventParams.put("adType", adType);
        eventParams.put("adUnitId", adUnitId);
        return eventParams;
    }
}
