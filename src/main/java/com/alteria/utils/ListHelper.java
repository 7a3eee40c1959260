package com.alteria.utils;

import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;

import com.alteria.App;
import com.alteria.R;

public class ListHelper {

    private static final int[] GROUP_COLORS = {R.color.primary, R.color.accent, R.color.btn_go_active, R.color.grey_700};

    /**
     * A half-transparent palette colour by group position, or wheat (cart / checked) when
     * highlighted. Rows keep their dark text on these; a group title drawn in its own colour
     * over the same tint comes out darker than the tint.
     */
    public static int getGroupColor(int groupPosition, boolean highlighted) {
        if (highlighted)
            return ContextCompat.getColor(App.getInstance(), R.color.wheat);
        int color = ContextCompat.getColor(App.getInstance(), GROUP_COLORS[groupPosition % GROUP_COLORS.length]);
        return ColorUtils.setAlphaComponent(color, 0x80);
    }
}
