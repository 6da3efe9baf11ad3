package com.lansania.common.logging;

import android.util.Log;

public class LansaNiaLog {
    private static final String TAG = "LansaNia";

    public enum AdapterLogEvent {
        CUSTOM_WITH_THROWABLE
    }

    /**
     * Logs the event with its message; a Throwable among the args is logged with its stack trace.
     */
    public static void log(AdapterLogEvent event, Object... args) {
        StringBuilder message = new StringBuilder(event.name());
        Throwable throwable = null;
        for (Object arg : args) {
            if (arg instanceof Throwable) {
                throwable = (Throwable) arg;
            } else {
                message.append(": ").append(arg);
            }
        }
        Log.i(TAG, message.toString(), throwable);
    }
}
