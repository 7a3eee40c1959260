/*
 * Orders two longs by value.
 */
package com.alteria.utils;

public class Longs {

    public static int compare(long a, long b) {
        // Returns a negative, zero or positive int, and never overflows the way subtracting would.
        return Long.compare(a, b);
    }
}
