/*
 * Returns the app's label as the package manager resolves it, and needs App to be created already.
 */
package com.alteria.utils;

import com.alteria.App;

public class AppVersionUtils {

    public static String getApplicationName() {
        App app = App.getInstance();
        return app.getApplicationInfo().loadLabel(app.getPackageManager()).toString();
    }
}
