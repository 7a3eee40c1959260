/*
 * Tests EmailShareActivity, which lists the users of the "Party" list created in setUp and lets
 * them be added and removed. The helpers open the screen with the list key, build fresh rows from
 * the adapter and type emails into the add field. One test shares from the home menu, checks email
 * validation and removal, and then signs in as the friend. As the friend it checks that
 * ListRepo.getListsByEmail finds the shared list. The other test checks row order, the Admin label
 * and which rows can be removed, both for the owner and for a user the list is shared with.
 */
package com.alteria.features.shoppinglist.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alteria.R;
import com.alteria.TestSupport;
import com.alteria.features.home.HomeActivity;
import com.alteria.repo.ListRepo;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmailShareTest {

    private String listKey;
    private DataSnapshot seen;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.signIn("me@example.com");
        listKey = ListRepo.createNewList("Party", null).getKey();
        TestSupport.idle();
    }

    private ListView open() {
        return open(new Intent(RuntimeEnvironment.getApplication(), EmailShareActivity.class).putExtra("KEY", listKey));
    }

    private static ListView open(Intent intent) {
        ListView users = Robolectric.buildActivity(EmailShareActivity.class, intent).setup().get().findViewById(R.id.share_listview);
        TestSupport.idle();
        return users;
    }

    private static View row(ListView users, int position) {
        // Each call builds a new row view with no view to recycle, so the row reflects the
        // adapter's current data.
        return users.getAdapter().getView(position, null, users);
    }

    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.tv_shared_user)).getText().toString();
    }

    private void add(View screen, String email) {
        ((EditText) screen.findViewById(R.id.email_input_et)).setText(email);
        screen.findViewById(R.id.btn_add_user).performClick();
        TestSupport.idle();
    }

    @Test
    public void ownerSharesListWithFriend() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.idle();
        shadowOf(home).clickMenuItem(R.id.action_add_friend);
        // The home menu's add-friend item opens this screen for the selected list, which the final
        // assertion shows to be Party.
        ListView users = open(shadowOf(home).getNextStartedActivity());
        View screen = users.getRootView();
        add(screen, "friend@example");
        // An address without a dot in the domain is rejected with an error on the field.
        assertEquals("Enter valid email", ((EditText) screen.findViewById(R.id.email_input_et)).getError().toString());
        add(screen, "Friend_1@Example.com");
        add(screen, "zoe@example.com");
        // Three rows: the owner plus the two accepted addresses.
        assertEquals(3, users.getCount());
        row(users, 2).performClick();                     // owner removes zoe
        TestSupport.idle();
        assertEquals(2, users.getCount());
        // The mixed-case address is stored and shown in lower case.
        assertEquals("friend_1@example.com", text(row(users, 1)));

        TestSupport.signIn("friend_1@example.com");
        ListRepo.getListsByEmail(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot snapshot) { seen = snapshot; }

            @Override public void onCancelled(DatabaseError error) { }
        });
        TestSupport.idle();
        // Signed in as the friend, exactly one list is found, and it is Party.
        assertEquals(listKey, seen.getChildren().iterator().next().getKey());
        assertEquals(1, seen.getChildrenCount());
    }

    /** Own row first and labelled Admin, without remove; others removable only by the owner. */
    @Test
    public void ownRowFirstAsAdmin() {
        // The shared user's address uses a comma in place of the dot, in the form the share data
        // uses.
        ListRepo.addNewShare(listKey, "amy@example,com");
        ListView users = open();
        View me = row(users, 0);
        // Row 0 is the signed-in user, labelled Admin, and has no remove icon and no click
        // listener.
        assertEquals("me@example.com (Admin)", text(me));
        assertEquals(View.INVISIBLE, me.findViewById(R.id.iv_share_remove_icon).getVisibility());
        assertFalse(me.hasOnClickListeners());
        // The owner sees a remove icon on other users' rows.
        assertEquals(View.VISIBLE, row(users, 1).findViewById(R.id.iv_share_remove_icon).getVisibility());

        TestSupport.signIn("amy@example.com");
        users = open();
        // For amy too, row 0 is her own row labelled Admin, and the owner follows without the
        // label.
        assertEquals("amy@example.com (Admin)", text(row(users, 0)));
        View owner = row(users, 1);
        assertEquals("me@example.com", text(owner));
        assertEquals(View.INVISIBLE, owner.findViewById(R.id.iv_share_remove_icon).getVisibility());
        assertFalse(owner.hasOnClickListeners());
        // A user who is not the owner cannot remove the owner and has no field for adding
        // addresses.
        assertEquals(View.GONE, users.getRootView().findViewById(R.id.share_email_input_layout).getVisibility());
    }
}
