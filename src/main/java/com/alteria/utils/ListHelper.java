package com.alteria.utils;

import android.support.v4.content.ContextCompat;

import com.alteria.App;
import com.alteria.R;

public class ListHelper {

    private static final int[] GROUP_COLORS = {R.color.primary, R.color.accent, R.color.btn_go_active, R.color.grey_700};

    /**
     * A palette colour by group position, or wheat (cart / checked) when highlighted. The group
     * title is drawn in it on a white row, beside a strip of the same colour.
     */
    public static int getGroupColor(int groupPosition, boolean highlighted) {
        if (highlighted)
            return ContextCompat.getColor(App.getInstance(), R.color.wheat);
        return ContextCompat.getColor(App.getInstance(), GROUP_COLORS[groupPosition % GROUP_COLORS.length]);
    }
}
