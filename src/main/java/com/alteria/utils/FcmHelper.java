package com.alteria.utils;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;
import java.util.Map;

public class FcmHelper {

    /**
     * This device's token mapped to true, to be merged under the user's tokens.
     */
    public static Map<String, Object> prepareToken() {
        Map<String, Object> map = new HashMap<>();
        map.put(FirebaseInstanceId.getInstance().getToken(), true);
        return map;
    }
}
