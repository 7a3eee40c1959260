/*
 * Each safeParse method returns the given default instead of throwing. This covers text that is
 * not a number of that type, a value that does not fit, and null.
 */
package com.alteria.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilsTest {

    @Test
    public void safeParseFallsBackToTheDefault() {
        assertEquals(42, Utils.safeParseInt("42", 0));
        assertEquals(7, Utils.safeParseInt("4.2", 7));
        // 99999999999 is larger than Integer.MAX_VALUE (2147483647), so the int parse falls back
        // to 7 while the long parse succeeds.
        assertEquals(7, Utils.safeParseInt("99999999999", 7));
        assertEquals(99999999999L, Utils.safeParseLong("99999999999", 0));
        assertEquals(3L, Utils.safeParseLong(null, 3));
        assertEquals(2.5, Utils.safeParseDouble("2.5", 0), 0);
        assertEquals(4.0, Utils.safeParseDouble("abc", 4), 0);
        assertEquals(1.0, Utils.safeParseDouble(null, 1), 0);
    }
}
