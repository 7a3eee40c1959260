/*
 * Hands plain text to other apps through ACTION_SEND intents, either through the system chooser or
 * straight to WhatsApp.
 */
package com.alteria.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

public class IntentUtils {

    /**
     * The list name goes in as the subject, for apps that use one, such as email.
     */
    public static void shareListAsText(Activity activity, String text, String listName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, listName);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, "Share list via"));
    }

    /**
     * Shares the text with WhatsApp without showing a chooser.
     */
    public static void shareInWhatsApp(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Pinning the package makes startActivity throw when that app is absent, rather than
        // offering other apps.
        intent.setPackage("com.whatsapp");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Utils.showShortToast("WhatsApp is not installed");
        }
    }
}
