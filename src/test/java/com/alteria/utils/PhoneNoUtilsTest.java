/*
 * Shows what counts as a valid number: a leading "+" followed by 8 to 15 digits, with spaces
 * allowed between them. "+1234567" (7 digits) and a 16-digit number fail. So do a number without
 * the "+" and one that contains letters.
 */
package com.alteria.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PhoneNoUtilsTest {

    @Test
    public void isValidNumber() {
        assertTrue(PhoneNoUtils.isValidNumber("+91 98765 43210"));
        assertTrue(PhoneNoUtils.isValidNumber("+12345678"));
        assertTrue(PhoneNoUtils.isValidNumber("+123456789012345"));
        assertFalse(PhoneNoUtils.isValidNumber("+1234567"));
        assertFalse(PhoneNoUtils.isValidNumber("+1234567890123456"));
        assertFalse(PhoneNoUtils.isValidNumber("919876543210"));
        assertFalse(PhoneNoUtils.isValidNumber("+91 98765 abcde"));
    }
}
