/*
 * Checks sign-in state and the signed-in email. With no sign-in, the user counts as logged out and
 * the email is "NA". A uid already stored in preferences counts as logged in. The email is
 * lower-cased, and its key form replaces each dot with a comma.
 */
package com.alteria.utils;

import com.alteria.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserUtilsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void signedInUser() {
        assertFalse(UserUtils.isUserLoggedIn());
        assertEquals("NA", UserUtils.getEmail());
        // A uid stored at an earlier sign-in counts.
        SharedPref.addPreference("user_uid", "u1");
        assertTrue(UserUtils.isUserLoggedIn());

        Locale locale = Locale.getDefault();
        // Under Turkish rules, lower-casing "I" gives a dotless i. Expecting "ada.li" shows the
        // email is lower-cased without regard to the default locale.
        Locale.setDefault(new Locale("tr"));
        try {
            TestSupport.signIn("Ada.LI@Example.COM");
            assertEquals("ada.li@example.com", UserUtils.getEmail());
            assertEquals("ada,li@example,com", UserUtils.getEmailAsKey());
        } finally {
            // The default locale is restored even if an assertion fails, so later tests in the
            // same JVM are not affected.
            Locale.setDefault(locale);
        }
    }
}
