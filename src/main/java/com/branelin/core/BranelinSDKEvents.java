package com.branelin.core;

import com.base.log.JMData;

import java.util.HashMap;
import java.util.Map;

public class BranelinSDKEvents {
    /**
     * Reports the event with the module's fields added to a copy of params; the caller's map is
     * left as it was.
     */
    public static void logSDKInfo(String eventName, Map<String, Object> params, BranelinSDKModuleInfo moduleInfo) {
        Map<String, Object> eventParams = new HashMap<String, Object>(params);
        eventParams.put("module", moduleInfo.module);
        eventParams.put("subModule", moduleInfo.subModule);
        JMData.onEvent(eventName, eventParams);
    }
}
