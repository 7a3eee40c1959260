/*
 * Tests shopping lists end to end on HomeActivity and ListDetailActivity, with Firebase paths read
 * back through read(). The helpers find the nested ListDetailFragment, render the visible rows of
 * the expandable list as text, and reach the toolbar menu, the list spinner and the TapTargetView
 * tips in the decor view. The tests cover a new user's lists and the grouping of items with the
 * cart last, item and list actions, and one-time tips shown in turn. They also check which spinner
 * position is restored from the "recent_list_position" preference.
 */
package com.alteria.features.shoppinglist.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alteria.R;
import com.alteria.TestSupport;
import com.alteria.entities.Item;
import com.alteria.entities.ShoppingList;
import com.alteria.features.home.HomeActivity;
import com.alteria.repo.ListRepo;
import com.alteria.utils.SharedPref;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.signIn("me@example.com");
    }

    /**
     * Returns the controller, not the activity, so a test can drive the lifecycle itself, as
     * oneTimeTipsInTurn does with pause and resume.
     */
    private static ActivityController<HomeActivity> home() {
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        TestSupport.idle();
        return c;
    }

    private static HomeActivity start() {
        return home().get();
    }

    /**
     * Every item built here has quantity 1 and hasUpdate set, and is given the id and name passed
     * in.
     */
    static Item item(String id, String name, String category, boolean checked) {
        Item item = new Item(id, name);
        item.setCategory(category);
        item.setChecked(checked);
        item.setQty(1);
        item.setHasUpdate(true);
        return item;
    }

    /** The list's rows as shown: group titles and item names, a checked item marked "+". */
    private static String shown(Activity a) {
        ViewGroup list = a.findViewById(R.id.expandableListView);
        StringBuilder b = new StringBuilder();
        // Only views currently laid out are read, so the string covers the visible rows; a row
        // with an item checkbox is an item row, any other row is a group header.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            CheckBox box = row.findViewById(R.id.item_checkbox);
            TextView name = row.findViewById(box != null ? R.id.item_name : R.id.list_group_item_tv);
            b.append(name.getText()).append(box != null && box.isChecked() ? "+," : ",");
        }
        return b.toString();
    }

    /** The name of the list whose detail shows. */
    private static String opened(HomeActivity a) {
        Fragment lists = a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The list detail sits in the lists fragment's child manager, under the same container id
        // as the outer fragment.
        return ((ListDetailFragment) lists.getChildFragmentManager().findFragmentById(R.id.fragment_container)).listName;
    }

    private static View row(Activity a, String text) {
        ViewGroup list = a.findViewById(R.id.expandableListView);
        // The loop has no bound, so the caller must ask only for a name that is on screen.
        for (int i = 0; ; i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.item_name);
            if (name != null && name.getText().toString().equals(text)) return list.getChildAt(i);
        }
    }

    private static Menu menu(Activity a) {
        return ((android.support.v7.widget.Toolbar) a.findViewById(R.id.toolbar)).getMenu();
    }

    private static void select(Activity a, int position) {
        ((Spinner) a.findViewById(R.id.spinner_list)).setSelection(position);
        TestSupport.idle();
    }

    private static Object read(String path) {
        // The one-element array lets the anonymous listener hand its value out; after idle it
        // holds the data at the path, or null when nothing is stored there.
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReferenceFromUrl("https://x/" + path)
                .addValueEventListener(new ValueEventListener() {
                    @Override public void onDataChange(DataSnapshot snapshot) {
                        value[0] = snapshot.getValue(Object.class);
                    }

                    @Override public void onCancelled(DatabaseError error) {
                    }
                });
        TestSupport.idle();
        return value[0];
    }

    @Test
    public void listsOfNewUserAndItemsGroupedWithCartLast() {
        HomeActivity a = start();
        Spinner spinner = a.findViewById(R.id.spinner_list);
        // A new user gets one list, "default list", followed by the "Create New List" entry in the
        // spinner.
        assertEquals(2, spinner.getCount());
        assertEquals("default list", ((ShoppingList) spinner.getItemAtPosition(0)).getListName());
        assertEquals("Create New List", ((ShoppingList) spinner.getItemAtPosition(1)).getListName());

        String key = ((ShoppingList) spinner.getSelectedItem()).getKey();
        // The detail's view is made again without onCreate, as a pager does, and still listens.
        Fragment lists = a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Fragment detail = lists.getChildFragmentManager().findFragmentById(R.id.fragment_container);
        lists.getChildFragmentManager().beginTransaction().detach(detail).commitNow();
        lists.getChildFragmentManager().beginTransaction().attach(detail).commitNow();
        // Soap has an empty category, Eggs is checked and Milk is in Dairy.
        ListRepo.addNewItems(key, Arrays.asList(item("1", "Soap", "", false),
                item("2", "Eggs", "Dairy", true), item("3", "Milk", "Dairy", false)));
        TestSupport.idle();
        // Empty categories show under "Others", and the checked Eggs sits under "YOUR CART", which
        // comes after the other groups.
        assertEquals("Others,Soap,Dairy,Milk,YOUR CART,Eggs+,", shown(a));

        // Choosing the create entry at position 1 opens a name dialog instead of switching lists.
        select(a, 1);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("Party");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.idle();
        // The new list goes in before the create entry, gets selected and opens in the detail.
        assertEquals(3, spinner.getCount());
        assertEquals("Party", ((ShoppingList) spinner.getSelectedItem()).getListName());
        assertEquals("Party", opened(a));

        ListDetailActivity d = Robolectric.buildActivity(ListDetailActivity.class).setup().get();
        TestSupport.idle();
        spinner = d.findViewById(R.id.spinner_list);
        assertEquals(3, spinner.getCount());
        assertEquals("Party", ((ShoppingList) spinner.getSelectedItem()).getListName());
        // A separate ListDetailActivity selects Party too, and shows the empty label because Party
        // holds no items.
        assertEquals(View.VISIBLE, d.findViewById(R.id.label_empty_list).getVisibility());
    }

    @Test
    public void itemActionsOnAList() {
        TestSupport.signIn("you@example.com");
        // The share is stored with a comma where the dot of the address would be, the same form
        // used in EmailShareTest.
        ListRepo.addNewShare(ListRepo.createNewList("Theirs", null).getKey(), "me@example,com");
        TestSupport.signIn("me@example.com");
        HomeActivity a = start();
        // At start the delete action is hidden; it shows only after the user's own list "Mine" is
        // chosen at position 1.
        assertFalse(menu(a).findItem(R.id.action_delete_list).isVisible());

        String key = ListRepo.createNewList("Mine", null).getKey();
        TestSupport.idle();
        select(a, 1);
        assertTrue(menu(a).findItem(R.id.action_delete_list).isVisible());
        ListRepo.addNewItems(key, Arrays.asList(item("1", "Eggs", "", false), item("2", "Milk", "", false)));
        TestSupport.idle();

        row(a, "Milk").findViewById(R.id.item_checkbox).performClick();
        TestSupport.idle();
        // Checking Milk moves it into the cart group.
        assertEquals("Others,Eggs,YOUR CART,Milk+,", shown(a));

        menu(a).performIdentifierAction(R.id.action_share_list, 0);
        // The share action starts a chooser, and the text sits in the intent wrapped inside it;
        // only unchecked items are listed, so Milk is left out.
        Intent text = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(" - Eggs\n\n Created using Alteria App", text.getStringExtra(Intent.EXTRA_TEXT));
        menu(a).performIdentifierAction(R.id.action_share_via_whatsapp, 0);
        Intent whatsApp = shadowOf(a).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsApp.getPackage());
        // The WhatsApp action targets the com.whatsapp package with the same text.
        assertEquals(text.getStringExtra(Intent.EXTRA_TEXT), whatsApp.getStringExtra(Intent.EXTRA_TEXT));

        ViewGroup list = a.findViewById(R.id.expandableListView);
        // Child 2 is the YOUR CART header, after Others and Eggs, and its delete-all button
        // removes the carted Milk.
        list.getChildAt(2).findViewById(R.id.tv_delete_all_btn).performClick();
        TestSupport.idle();
        assertEquals("Others,Eggs,", shown(a));
        menu(a).performIdentifierAction(R.id.action_check_all, 0);
        TestSupport.idle();
        // Check all moves every item to the cart and uncheck all moves it back.
        assertEquals("YOUR CART,Eggs+,", shown(a));
        menu(a).performIdentifierAction(R.id.action_uncheck_all, 0);
        TestSupport.idle();
        assertEquals("Others,Eggs,", shown(a));

        menu(a).performIdentifierAction(R.id.action_delete_list, 0);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.idle();
        // After deleting the list and confirming, both the list entry and its items are gone from
        // Firebase.
        assertNull(read("lists/" + key));
        assertNull(read("list_details/" + key));
    }

    private static View tip(Activity a) {
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        // A tip is expected as the newest child of the decor view, so any other last child means
        // no tip is showing.
        View last = decor.getChildAt(decor.getChildCount() - 1);
        return last instanceof TapTargetView ? last : null;
    }

    /** Checks the tip shown has this title and taps the middle of its target. */
    private static void tapTip(Activity a, int title, View target) {
        View tip = tip(a);
        assertEquals(a.getString(title), tip.getContentDescription());
        int[] at = new int[2];
        target.getLocationInWindow(at);
        // An ACTION_UP at the centre of the target in window coordinates counts as a tap on the
        // target.
        tip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                at[0] + target.getWidth() / 2f, at[1] + target.getHeight() / 2f, 0));
        assertNull(tip(a));
    }

    @Test
    public void oneTimeTipsInTurn() {
        ActivityController<HomeActivity> c = home();
        HomeActivity a = c.get();
        // The first tip points at the add button.
        tapTip(a, R.string.tip_shopping_list_add_btn, a.findViewById(R.id.fab));

        a.findViewById(R.id.fab).performClick();
        Intent data = new Intent().putParcelableArrayListExtra("result",
                new ArrayList<>(Arrays.asList(item("1", "Milk", "", false))));
        // The result is delivered between pause and resume, as happens when the user returns from
        // the search screen.
        c.pause();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
        c.resume();
        TestSupport.idle();
        // Once an item has been added, the next tip points at the share action.
        tapTip(a, R.string.tip_shopping_list_share_btn, a.findViewById(R.id.action_add_friend));

        // A fresh activity shows the third tip, on the spinner, and a fourth start shows none, so
        // each tip appears once and is remembered across activities.
        a = start();
        tapTip(a, R.string.tip_shopping_list_switch_btn, a.findViewById(R.id.spinner_list));
        assertNull(tip(start()));
    }

    @Test
    public void spinnerRestoresSavedListButNeverTheCreateEntry() {
        ListRepo.createNewList("A", null);
        ListRepo.createNewList("B", null);
        // With lists A and B at positions 0 and 1, position 2 is the create entry.
        SharedPref.addPreference("recent_list_position", 2);
        HomeActivity a = start();
        // A saved position on the create entry falls back to the first list, opens no dialog and
        // leaves the preference at 2.
        assertEquals("A", opened(a));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(2, SharedPref.getIntPreference("recent_list_position", -1));

        SharedPref.addPreference("recent_list_position", 1);
        a = start();
        assertEquals("B", opened(a));
        select(a, 0);
        // Selecting a list saves its position.
        assertEquals(0, SharedPref.getIntPreference("recent_list_position", -1));
    }
}
