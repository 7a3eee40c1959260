// Small replacement for the Toasty library (es.dmoral.toasty): each kind is a plain short Toast
// with the text (no icon or tint); the caller shows it.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public class Toasty {
    public static Toast warning(Context context, CharSequence message) {
        return normal(context, message);
    }

    public static Toast success(Context context, CharSequence message) {
        return normal(context, message);
    }

    public static Toast error(Context context, CharSequence message) {
        return normal(context, message);
    }

    public static Toast info(Context context, CharSequence message) {
        return normal(context, message);
    }

    public static Toast normal(Context context, CharSequence message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }
}
