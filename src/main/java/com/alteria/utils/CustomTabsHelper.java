/*
 * Opens a URL in a Chrome Custom Tab built with the builder's default settings.
 */
package com.alteria.utils;

import android.content.Context;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;

public class CustomTabsHelper {

    public static void launch(Context context, String url) {
        // Uri.parse does not validate, so a malformed URL only fails when the tab tries to load
        // it.
        new CustomTabsIntent.Builder().build().launchUrl(context, Uri.parse(url));
    }
}
