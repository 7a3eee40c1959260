/*
 * Serialises a map to JSON text with Gson.
 */
package com.alteria.utils;

import com.google.gson.Gson;

import java.util.Map;

public class JsonUtils {

    public static String toJsonObject(Map<?, ?> map) {
        // A new Gson is built on each call.
        return new Gson().toJson(map);
    }
}
