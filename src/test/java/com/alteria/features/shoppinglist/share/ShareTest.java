/*
 * Checks that the share screen adds a contact picked from the phone's contacts to a list's
 * sharers. A fake contacts provider stands in for the platform's contacts data, and the SIM
 * country is set so that a local number can be turned into its international form. The screen
 * first asks for READ_CONTACTS and shows no entries. Once the permission is granted it shows one
 * entry and the pick button. The contact-picker result naming data row 7 then adds Ann, shown
 * first with her number in +91 form.
 */
package com.alteria.features.shoppinglist.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alteria.R;
import com.alteria.TestSupport;
import com.alteria.repo.ListRepo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /** The contacts app's data: contact 7, Ann, with one number; found by that number in its country form. */
    public static class Contacts extends ContentProvider {
        /**
         * Ignores the selection, arguments and sort order, and matches only on the last path
         * segment: "7" for the data row the picker returns, or "+919876543210" for Ann's number in
         * international form. Any other URI gives an empty cursor that still has the requested
         * columns.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getLastPathSegment().matches("7|\\+919876543210")) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < row.length; i++)
                    row[i] = projection[i].equals(ContactsContract.Contacts.DISPLAY_NAME) ? "Ann" : "098765 43210";
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }

        @Override public String getType(Uri uri) { return null; }

        @Override public Uri insert(Uri uri, ContentValues values) { return null; }

        @Override public int delete(Uri uri, String s, String[] a) { return 0; }

        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.signIn("me@example.com");
    }

    @Test
    public void sharesWithPickedContactsNumber() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // The asserted "+919876543210" depends on this country. The local "098765 43210" only
        // becomes the +91 form when the SIM country is "in".
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimCountryIso("in");
        String listKey = ListRepo.createNewList("Party", null).getKey();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("KEY", listKey);
        ShareActivity screen = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        TestSupport.idle();
        ListView users = screen.findViewById(R.id.share_listview);
        View pick = screen.findViewById(R.id.btn_contact_pick);
        ShadowActivity shadow = shadowOf(screen);
        assertEquals(Manifest.permission.READ_CONTACTS, shadow.getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(0, users.getCount());

        // The permission is granted on the shadow before the callback, so any check the screen
        // makes inside onRequestPermissionsResult sees it as granted. The result 0 equals
        // PackageManager.PERMISSION_GRANTED.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        screen.onRequestPermissionsResult(shadow.getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_CONTACTS}, new int[]{0});
        TestSupport.idle();
        assertEquals(1, users.getCount());
        assertEquals(View.VISIBLE, pick.getVisibility());

        pick.performClick();
        TestSupport.idle();
        // Robolectric does not run the contact picker, so the picker's result is handed back by
        // hand. Its data URI ends in 7, which the fake answers with Ann's row.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/data/7")));
        TestSupport.idle();
        // The count rises from 1 to 2, and the picked contact is placed at position 0, ahead of
        // the earlier entry.
        assertEquals(2, users.getCount());
        View row = users.getAdapter().getView(0, null, users);
        assertEquals("Ann\n+919876543210", ((TextView) row.findViewById(R.id.tv_shared_user)).getText().toString());
    }
}
