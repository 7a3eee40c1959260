/*
 * Static helpers shared across the app. They show toasts with the application context, do URL and
 * Base64 encoding, check emails, convert between dp and px, tint drawables and set compound
 * drawables with a vector fallback below API 21. There is also lenient number parsing that falls
 * back to a default, and an intent that opens the app's Play Store page.
 */
package com.alteria.utils;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alteria.App;

import java.net.URLEncoder;

import timber.log.Timber;

public class Utils {

    /**
     * Uses the application instance, so no activity is needed, but the call must run on a thread
     * with a Looper, such as the main thread.
     */
    public static void showShortToast(String message) {
        Toast.makeText(App.getInstance(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String message) {
        Toast.makeText(App.getInstance(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Form encoding, so a space becomes "+": "a b" gives "a+b". Any exception, including a null
     * value, yields "".
     */
    public static String encode(String value) {
        String encodedString;
        try {
            encodedString = URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            encodedString = "";
        }
        return encodedString;
    }

    /**
     * NO_WRAP leaves out line breaks. For example, "ab" encodes to "YWI=". The bytes come from the
     * platform default charset.
     */
    public static String encodeBase64(String str) {
        String encodedString = Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);
        Timber.d("encodeBase64: ", encodedString);
        return encodedString;
    }

    /**
     * Input that is not valid Base64 makes Base64.decode throw IllegalArgumentException, and it is
     * not caught here.
     */
    public static String decodeBase64(String encodedBytes) {
        byte[] decodedBytes = Base64.decode(encodedBytes.getBytes(), Base64.NO_WRAP);
        Timber.d("decodeBase64: ", new String(decodedBytes));
        return new String(decodedBytes);
    }

    /**
     * Null or empty input returns false before the pattern runs.
     */
    public static boolean isValidEmail(String value) {
        return !TextUtils.isEmpty(value) && Patterns.EMAIL_ADDRESS.matcher(value).matches();
    }

    /**
     * This method converts device specific pixels to density independent pixels.
     *
     * @param px Pixel value to be converted
     * @return DP value
     */
    public static int pxToDp(int px) {
        // This is the inverse of dpToPx. At density 2, 45 px is 22.5, which rounds to 23 dp.
        return Math.round(px / App.getInstance().getResources().getDisplayMetrics().density);
    }

    /**
     * This method converts dp unit to equivalent pixels, depending on device density.
     *
     * @param dp A value in dp (density independent pixels) unit. Which we need to convert into pixels
     * @return An int value to represent px equivalent to dp depending on device density
     */
    public static int dpToPx(int dp) {
        // Scales by the logical density. At density 2, 10 dp gives 20 px.
        return Math.round(App.getInstance().getResources().getDisplayMetrics().density * dp);
    }

    /**
     * SRC_ATOP keeps the drawable's alpha and paints the color over it. The passed drawable is
     * changed and returned, and null gives null.
     */
    public static Drawable applyThemeToDrawable(Drawable image, @ColorInt int color) {
        if (image != null)
            image.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        return image;
    }

    public static void setDrawableLeft(Button button, @DrawableRes int drawableRes) {
        // Below API 21 the resource is inflated through VectorDrawableCompat and the other three
        // existing drawables are kept. On 21 and up the other slots are set to 0, which clears
        // them.
        if (Build.VERSION.SDK_INT < 21) {
            VectorDrawableCompat compatImage = VectorDrawableCompat.create(button.getResources(), drawableRes, button.getContext().getTheme());
            Drawable[] compoundDrawables = button.getCompoundDrawables();
            button.setCompoundDrawablesWithIntrinsicBounds(compatImage, compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]);
        } else {
            button.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        }
    }

    /**
     * Same rule as the Button overload: the left slot changes, and the other slots are kept only
     * below API 21.
     */
    public static void setDrawableLeft(TextView textView, @DrawableRes int drawableRes) {
        if (Build.VERSION.SDK_INT < 21) {
            VectorDrawableCompat compatImage = VectorDrawableCompat.create(textView.getResources(), drawableRes, textView.getContext().getTheme());
            Drawable[] compoundDrawables = textView.getCompoundDrawables();
            textView.setCompoundDrawablesWithIntrinsicBounds(compatImage, compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        }
    }

    /**
     * Index 2 is the right slot. Below API 21 the left, top and bottom drawables are kept, while
     * on 21 and up they are cleared.
     */
    public static void setDrawableRight(TextView textView, @DrawableRes int drawableRes) {
        if (Build.VERSION.SDK_INT < 21) {
            VectorDrawableCompat compatImage = VectorDrawableCompat.create(textView.getResources(), drawableRes, textView.getContext().getTheme());
            Drawable[] compoundDrawables = textView.getCompoundDrawables();
            textView.setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0], compoundDrawables[1], compatImage, compoundDrawables[3]);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0);
        }
    }

    /**
     * Any failure, including null, returns defaultVal. For example, "12a" and " 5" both give the
     * default, because parseInt does not trim.
     */
    public static int safeParseInt(String count, int defaultVal) {
        int countInt = defaultVal;
        try {
            countInt = Integer.parseInt(count);
        } catch (Exception e) {
        }
        return countInt;
    }

    /**
     * The int default is widened to long, so a default beyond the int range cannot be given.
     */
    public static long safeParseLong(String longStr, int defaultVal) {
        long longValue = defaultVal;
        try {
            longValue = Long.parseLong(longStr);
        } catch (Exception e) {
        }
        return longValue;
    }

    /**
     * parseDouble trims whitespace and accepts exponents, so " 1e3" gives 1000.0. Null falls back
     * to the default.
     */
    public static double safeParseDouble(String doubleStr, int defaultVal) {
        double doubleValue = defaultVal;
        try {
            doubleValue = Double.parseDouble(doubleStr);
        } catch (Exception e) {
        }
        return doubleValue;
    }

    /**
     * Builds the web URL of the store page from this app's package name. ACTION_VIEW lets any app
     * that handles the link open it.
     */
    public static Intent getPlayStoreIntent() {
        String googlePlayStorePath = "https://play.google.com/store/apps/details?id=" + App.getInstance().getPackageName();
        return new Intent(Intent.ACTION_VIEW, Uri.parse(googlePlayStorePath));
    }
}
