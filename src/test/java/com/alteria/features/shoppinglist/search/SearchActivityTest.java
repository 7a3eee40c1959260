/*
 * Tests SearchActivity, which ListDetailFragment's add button starts for a result. The first test
 * types queries, adds a typed entry and a matched product twice, and feeds the result back. It
 * then checks how the detail groups the items, their shown quantities, and the history in UserDB.
 * The second test starts the search with an existing item and drives plus, minus and row clicks
 * across several searches. It checks that quantities survive a new query and come back in the
 * "result" extra.
 */
package com.alteria.features.shoppinglist.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alteria.R;
import com.alteria.TestSupport;
import com.alteria.db.UserDB;
import com.alteria.entities.Item;
import com.alteria.features.shoppinglist.detail.ListDetailActivity;
import com.alteria.features.shoppinglist.detail.ListDetailFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.signIn("me@example.com");
    }

    @Test
    public void searchedItemsLandInTheList() {
        ListDetailActivity screen = Robolectric.buildActivity(ListDetailActivity.class).setup().get();
        TestSupport.idle();
        ListDetailFragment detail = (ListDetailFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container).getChildFragmentManager()
                .findFragmentById(R.id.fragment_container);
        // The add button in the detail starts the search for a result, which the detail receives
        // below.
        detail.getView().findViewById(R.id.fab).performClick();
        IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started.intent).setup().get();
        EditText input = search.findViewById(R.id.toolbar_input_et);
        ListView results = search.findViewById(R.id.listView_search);
        input.setText("milk");
        // Row 0 of the results is the typed text itself, so clicking it adds a product named
        // "milk".
        results.getAdapter().getView(0, null, results).performClick();
        input.setText("whole milk");
        View row = results.getAdapter().getView(1, null, results);
        // Two plus clicks give this product quantity 2, which shows as "Whole Milk (2)".
        row.findViewById(R.id.image_plus_one).performClick();
        row.findViewById(R.id.image_plus_one).performClick();
        // Back sets the activity's result, which is handed to the detail by hand because the two
        // activities are built separately.
        search.onBackPressed();
        shadowOf(screen).receiveResult(started.intent, shadowOf(search).getResultCode(),
                shadowOf(search).getResultIntent());
        TestSupport.idle();

        ExpandableListView list = detail.getView().findViewById(R.id.expandableListView);
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        // The matched product groups under Dairy and the free-typed "milk" under Others.
        assertEquals("Dairy", groups.getGroup(0));
        assertEquals("Others", groups.getGroup(1));
        View child = groups.getChildView(0, 0, false, null, list);
        assertEquals("Whole Milk (2)", ((TextView) child.findViewById(R.id.item_name)).getText().toString());
        assertEquals("milk", ((Item) groups.getChild(1, 0)).getProductName());
        // Both added items are recorded in history.
        assertEquals(2, UserDB.getInstance().getAllHistory().size());
    }

    @Test
    public void quantitiesFollowPlusMinusAndOutliveANewSearch() {
        // Whole Milk arrives as an existing item with quantity 1 through the "LIST_EXISTING_ITEMS"
        // extra.
        Item milk = new Item("10101", "Whole Milk");
        milk.setQty(1);
        Intent intent = new Intent().putParcelableArrayListExtra("LIST_EXISTING_ITEMS",
                new ArrayList<>(Collections.singletonList(milk)));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup()
                .pause().stop().restart().start().resume().get();
        EditText input = search.findViewById(R.id.toolbar_input_et);
        ListView results = search.findViewById(R.id.listView_search);
        input.setText("milk");
        // "milk" gives three rows, and row 0 is the typed text.
        assertEquals(3, results.getCount());
        assertEquals("milk", ((Item) results.getItemAtPosition(0)).getProductName());

        View row = results.getAdapter().getView(1, null, results);
        TextView qty = row.findViewById(R.id.text_item_qty);
        View minus = row.findViewById(R.id.image_minus_one);
        assertEquals("1", qty.getText().toString());
        // Row 1 starts at quantity 1, so its minus button shows.
        assertEquals(View.VISIBLE, minus.getVisibility());
        minus.performClick();
        // Minus from 1 takes the quantity to 0, which hides both the minus button and the count,
        // and also empties the input.
        assertEquals(View.GONE, minus.getVisibility());
        assertEquals(View.GONE, qty.getVisibility());
        assertEquals("", input.getText().toString());

        row = results.getAdapter().getView(2, null, results);
        row.performClick();
        // Clicking the row adds 1 and plus adds another, for quantity 2.
        row.findViewById(R.id.image_plus_one).performClick();
        input.setText("rice");
        input.setText("skimmed");
        row = results.getAdapter().getView(1, null, results);
        // Under "skimmed", row 1 is the product picked at row 2 under "milk", and it keeps its
        // quantity of 2 through the "rice" search in between.
        assertEquals("2", ((TextView) row.findViewById(R.id.text_item_qty)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.image_minus_one).getVisibility());

        search.onBackPressed();
        List<Item> back = shadowOf(search).getResultIntent().getParcelableArrayListExtra("result");
        assertEquals(2, back.size());
        for (Item item : back) {
            // Both touched items come back: Whole Milk at 0 after the minus, the other at 2.
            assertEquals(item.getId().equals("10101") ? 0 : 2, item.getQty());
        }
    }
}
