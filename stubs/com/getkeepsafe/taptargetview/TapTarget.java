// Small replacement for TapTargetView's target (com.getkeepsafe.taptargetview.TapTarget): the view
// or toolbar menu item to point at, its title, and the colours (resource ids) and sizes that
// TapTargetView draws with. drawShadow, tintTarget and id are accepted and not used.
package com.getkeepsafe.taptargetview;

import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.v7.widget.Toolbar;
import android.view.View;

public class TapTarget {
    final View view;
    final Toolbar toolbar;
    final int menuItemId;
    final String title;
    int outerCircleColor = android.R.color.black;
    float outerCircleAlpha = 0.96f;
    int targetCircleColor = android.R.color.white;
    int titleTextColor = android.R.color.white;
    int titleTextSize = 20;
    int targetRadius = 44;
    boolean cancelable = true;
    boolean transparentTarget;

    private TapTarget(View view, Toolbar toolbar, int menuItemId, String title) {
        this.view = view;
        this.toolbar = toolbar;
        this.menuItemId = menuItemId;
        this.title = title;
    }

    public static TapTarget forView(View view, String title) {
        return new TapTarget(view, null, 0, title);
    }

    /** The item's view is looked up in the toolbar when the tip is shown. */
    public static TapTarget forToolbarMenuItem(Toolbar toolbar, @IdRes int menuItemId,
                                               String title) {
        return new TapTarget(null, toolbar, menuItemId, title);
    }

    public TapTarget outerCircleColor(@ColorRes int color) {
        outerCircleColor = color;
        return this;
    }

    public TapTarget outerCircleAlpha(float alpha) {
        outerCircleAlpha = alpha;
        return this;
    }

    public TapTarget targetCircleColor(@ColorRes int color) {
        targetCircleColor = color;
        return this;
    }

    public TapTarget titleTextColor(@ColorRes int color) {
        titleTextColor = color;
        return this;
    }

    /** Sets the title's colour (there is no description). */
    public TapTarget textColor(@ColorRes int color) {
        return titleTextColor(color);
    }

    /** In sp. */
    public TapTarget titleTextSize(int size) {
        titleTextSize = size;
        return this;
    }

    /** In dp. */
    public TapTarget targetRadius(int radius) {
        targetRadius = radius;
        return this;
    }

    public TapTarget cancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /** True: the target circle is a hole showing the target; false: it is filled. */
    public TapTarget transparentTarget(boolean transparent) {
        transparentTarget = transparent;
        return this;
    }

    public TapTarget drawShadow(boolean draw) {
        return this;
    }

    public TapTarget tintTarget(boolean tint) {
        return this;
    }

    public TapTarget id(int id) {
        return this;
    }
}
