/*
 * Walks the phone sign-in screen from start to finish: the local number check, a number refused by
 * verification, sending a code and reading it from the FirebaseAuth log, keeping state across
 * recreation, the OTP length and wrong-code checks, the terms link and, last, a successful
 * sign-in. submit() reads a field's error right after the tap, before idling, so a null result
 * means the local check passed and any later error came from asynchronous work.
 */
package com.alteria.features.login.phone;

import android.widget.EditText;
import android.widget.TextView;

import com.alteria.R;
import com.alteria.TestSupport;
import com.alteria.features.home.HomeActivity;
import com.alteria.features.login.LoginTest;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    /**
     * Reassigned after recreate, so that submit and error look up views on the current instance.
     */
    private LoginActivity3 activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void phoneSignIn() {
        ActivityController<LoginActivity3> controller = Robolectric.buildActivity(LoginActivity3.class).setup();
        activity = controller.get();
        // Lets anything the screen posts during start-up run before the first input.
        TestSupport.idle();
        String badNo = activity.getString(R.string.login_invalid_phone_no);
        // Refused here: no country code.
        assertEquals(badNo, submit(R.id.field_phone_number, "5550100000", R.id.button_start_verification));
        // Passes the local check, refused by verification (state 3).
        assertNull(submit(R.id.field_phone_number, "+1 5550100000", R.id.button_start_verification));
        // Delivers the failed verification, which sets the same error on the field.
        TestSupport.idle();
        assertEquals(badNo, error(R.id.field_phone_number));

        submit(R.id.field_phone_number, "+15550100000", R.id.button_start_verification);
        TestSupport.idle();
        // The sent code is taken from the last six characters of the latest FirebaseAuth log
        // message.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseAuth");
        String sent = logs.get(logs.size() - 1).msg;
        String code = sent.substring(sent.length() - 6);
        // Turning the device keeps the code screen and the request.
        activity = controller.recreate().get();

        // The OTP length check refuses 5 and 7 digits before any sign-in; a wrong code is refused
        // by sign-in (state 5).
        String badCode = activity.getString(R.string.login_invalid_code);
        // Both 5 digits and 7 digits (the real code plus one more) are refused with an error set
        // at once.
        assertEquals(badCode, submit(R.id.field_otp, "12345", R.id.login_continue_btn));
        assertEquals(badCode, submit(R.id.field_otp, code + "1", R.id.login_continue_btn));
        // This picks a six-digit code that is known to differ from the real one.
        assertNull(submit(R.id.field_otp, code.equals("000000") ? "000001" : "000000", R.id.login_continue_btn));
        TestSupport.idle();
        assertEquals(badCode, error(R.id.field_otp));
        // A wrong code leaves nobody signed in.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        // This screen carries the same terms and privacy spans as the sign-in screen.
        LoginTest.assertTermsLink(activity, (TextView) activity.findViewById(R.id.text_terms_link));

        submit(R.id.field_otp, code, R.id.login_continue_btn);
        TestSupport.idle();
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // The number is stored in compact form with its country code.
        assertEquals("+15550100000", LoginTest.read("users/" + uid + "/phoneNo").getValue(String.class));
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** Types text into the field, taps the button and returns the field's error right after. */
    private String submit(int field, String text, int button) {
        EditText view = activity.findViewById(field);
        // Clearing the error first means a stale error from an earlier step is never reported.
        view.setError(null);
        view.setText(text);
        activity.findViewById(button).performClick();
        // Read before idling, so only an error set synchronously by the click is returned.
        String error = error(field);
        // Then lets posted work run, so the next step sees its results.
        TestSupport.idle();
        return error;
    }

    private String error(int field) {
        CharSequence error = ((EditText) activity.findViewById(field)).getError();
        // Returns null when the field shows no error.
        return error == null ? null : error.toString();
    }
}
