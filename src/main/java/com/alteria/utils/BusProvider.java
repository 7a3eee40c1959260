package com.alteria.utils;

import com.squareup.otto.Bus;

/**
 * The app's one Otto bus (main thread only).
 */
public class BusProvider {

    private static final Bus BUS = new Bus();

    public static Bus getInstance() {
        return BUS;
    }
}
