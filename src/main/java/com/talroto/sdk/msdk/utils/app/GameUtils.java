/*
 * Turns a string map into JSON object text, e.g. {a=1} becomes {"a":"1"}.
 */
package com.talroto.sdk.msdk.utils.app;

import org.json.JSONObject;

import java.util.HashMap;

public class GameUtils {

    public static String mapToJson(HashMap<String, String> map) {
        return new JSONObject(map).toString();
    }
}
