/*
 * Logs tip analytics events: opening a tip sends its link under the link parameter, while sending
 * and sharing a tip send nothing.
 */
package com.alteria.analytics;

public class TipsEvents {

    public static void trackTipOpen(String link) {
        Analytics.log("tip_open", "link", link);
    }

    public static void trackSendTip() {
        Analytics.log("tip_send");
    }

    public static void trackTipIntentShare() {
        Analytics.log("tip_intent_share");
    }
}
