package com.base.log;

import android.util.Log;

import java.util.Map;

/**
 * The SDK's event report. Its analytics server is not part of this project, so each event is
 * written to the Android log under the tag "JMData" as its name and its params.
 */
public class JMData {
    private static final String TAG = "JMData";

    public static void onEvent(String eventName, Map<String, Object> params) {
        Log.i(TAG, eventName + " " + params);
    }
}
