/*
 * Starts the app's launch activity, then follows each activity it starts through to the last one,
 * and prints the class, the title and the visible text of that final screen. An activity that
 * hands off to another at start, such as home sending a signed-out user to sign-in, is therefore
 * passed through rather than printed.
 */
package com.alteria;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Starts the app as the launcher would and prints the screen that shows. Not a test:
 * run with {@code mvn -q test -Dtest=Start}.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry for this package.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = null;
        // The loop stops as soon as the latest activity started nothing, so activity ends as the
        // last screen built.
        while (intent != null && intent.getComponent() != null) {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() runs create, start, post-create, resume and the visibility step, so the
            // window has views to print.
            activity = Robolectric.buildActivity(type, intent).setup().get();
            // getNextStartedActivity removes the intent from the queue, giving null when nothing
            // was started.
            intent = Shadows.shadowOf(activity).getNextStartedActivity();
        }
        System.out.println("Screen: " + activity.getClass().getName());
        System.out.println("Title: " + activity.getTitle());
        print(activity.getWindow().getDecorView());
    }

    /**
     * Prints depth first in child order: each TextView's text, or its hint in brackets when it has
     * no text.
     */
    private static void print(View view) {
        // A hidden view is skipped together with all its children.
        if (!view.isShown()) {
            return;
        }
        // Buttons and edit fields are TextViews, so their labels and input print here too.
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (!TextUtils.isEmpty(text.getText())) {
                System.out.println("  " + text.getText());
            } else if (!TextUtils.isEmpty(text.getHint())) {
                System.out.println("  [" + text.getHint() + "]");
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
