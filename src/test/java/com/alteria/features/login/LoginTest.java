/*
 * Covers the sign-in screen: the Google and Facebook buttons, each answered through the system
 * account picker, and the terms link. It also exports two helpers that other tests reuse: the
 * terms-link check and a database read. Each sign-in path is checked by the user node written
 * under the new uid, by the start of HomeActivity and by the sign-in activity finishing.
 */
package com.alteria.features.login;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alteria.R;
import com.alteria.TestSupport;
import com.alteria.features.home.HomeActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void googleSignIn() {
        LoginActivity2 activity = Robolectric.buildActivity(LoginActivity2.class).setup().get();
        // Picker closed without an account: an error, still signed out.
        pick(activity, R.id.button_google, null);
        assertEquals(activity.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // The email is kept as typed; the same casing is asserted in the stored node.
        pick(activity, R.id.button_google, "Me@Example.com");
        assertSignedIn(activity, "Me@Example.com");
    }

    @Test
    public void facebookSignIn() {
        LoginActivity2 activity = Robolectric.buildActivity(LoginActivity2.class).setup().get();
        // The Facebook button also goes through the account picker, which pick() checks.
        pick(activity, R.id.button_facebook, "fb@example.com");
        assertSignedIn(activity, "fb@example.com");
    }

    @Test
    public void termsLink() {
        LoginActivity2 activity = Robolectric.buildActivity(LoginActivity2.class).setup().get();
        assertTermsLink(activity, (TextView) activity.findViewById(R.id.text_terms_link));
    }

    /** Clicks the terms and privacy spans of view and checks the dialog each one opens. */
    public static void assertTermsLink(FragmentActivity activity, TextView view) {
        // The spans are taken in text order: the first must open the terms of use and the second
        // the privacy policy.
        ClickableSpan[] spans = ((Spanned) view.getText()).getSpans(0, view.length(), ClickableSpan.class);
        int[] titles = {R.string.terms_of_use_title, R.string.privacy_policy_title};
        assertEquals(2, spans.length);
        for (int i = 0; i < 2; i++) {
            spans[i].onClick(view);
            // Idling runs anything the click posted, so the dialog exists before it is looked up.
            TestSupport.idle();
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(activity.getString(titles[i]), dialog.getTitleView().getText().toString());
            // Dismissing it means the next getLatestDialog returns the dialog the next span opens.
            dialog.dismiss();
        }
    }

    /** Taps the button and answers the account picker it starts with this account (none: cancelled). */
    private static void pick(Activity activity, int button, String account) {
        activity.findViewById(button).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        // The started intent must target the same component as the picker intent AccountManager
        // builds, not just any activity.
        assertEquals(AccountManager.newChooseAccountIntent(null, null, null, null, null, null, null)
                .getComponent(), picker.getComponent());
        // A null account is delivered as RESULT_CANCELED; the account-name extra is still
        // attached, holding null.
        shadow.receiveResult(picker, account == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account));
        // Lets the sign-in and the database writes that follow it complete before the caller
        // asserts.
        TestSupport.idle();
    }

    private static void assertSignedIn(Activity activity, String email) {
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // The signed-in user's node must hold both the email and its own uid.
        assertEquals(email, read("users/" + uid + "/email").getValue(String.class));
        assertEquals(uid, read("users/" + uid + "/uid").getValue(String.class));
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** The database node at path, as a listener gets it. */
    public static DataSnapshot read(String path) {
        // A one-element array lets the anonymous listener hand the snapshot back out.
        final DataSnapshot[] out = new DataSnapshot[1];
        // The listener is attached to the node found from a URL made of a fixed base plus the
        // path.
        FirebaseDatabase.getInstance().getReferenceFromUrl("https://x/" + path)
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        out[0] = snapshot;
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        // Delivery is posted to the main looper, so idling makes it arrive; if nothing is
        // delivered the result is null.
        TestSupport.idle();
        return out[0];
    }
}
