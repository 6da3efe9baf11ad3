/*
 * Turns a JSON object's text into a flat string map, the form of an ad unit's config.
 */
package com.lansania.common.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Json {
    /**
     * A JSON object's members, each value as a string.
     */
    public static Map<String, String> jsonStringToMap(String jsonString) throws JSONException {
        // Text that is not a JSON object throws JSONException to the caller.
        JSONObject json = new JSONObject(jsonString);
        Map<String, String> map = new HashMap<String, String>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // getString gives numbers, booleans and nested values as text.
            map.put(key, json.getString(key));
        }
        return map;
    }
}
