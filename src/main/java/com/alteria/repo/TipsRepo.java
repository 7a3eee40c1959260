/*
 * Loads tips from the tips data path ordered by timestamp, and stores links that users submit
 * under the tips input path.
 */
package com.alteria.repo;

import com.alteria.features.config.ConfigHelper;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.Map;

public class TipsRepo extends BaseRepo {
    public static void getTips(long startFrom, int count, ValueEventListener listener) {
        // limitToLast keeps the newest entries by timestamp, as many as ConfigHelper's page size;
        // the listener fires again on every change.
        getTipsDataRef()
                .orderByChild("timestamp")
                .limitToLast(ConfigHelper.getTipsPageSize())
                .addValueEventListener(listener);
    }

    public static void removeTipsListener(ValueEventListener listener) {
        getTipsDataRef().removeEventListener(listener);
    }

    public static void initTipsSync() {
        getTipsDataRef().orderByChild("timestamp")
                .limitToLast(3);
    }

    public static void sendTipsLink(String link) {
        Map<String, String> payload = new HashMap<>();
        payload.put("link", link);
        // push gives each submitted link its own unique key, so earlier submissions are kept.
        getTipsInputRef().push().setValue(payload);
    }
}
