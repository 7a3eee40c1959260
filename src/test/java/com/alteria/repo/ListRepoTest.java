/*
 * Checks how addNewItems merges a second batch into a list that is already stored. The result is
 * then read back through getSelectedListDetail.
 */
package com.alteria.repo;

import static org.junit.Assert.assertEquals;

import com.alteria.TestSupport;
import com.alteria.entities.Item;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class ListRepoTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.signIn("me@example.com");
    }

    private static Item item(String id, long qty, boolean hasUpdate) {
        Item item = new Item(id, "P" + id);
        item.setQty(qty);
        item.setHasUpdate(hasUpdate);
        return item;
    }

    @Test
    public void addNewItemsWritesUpdatedRemovesEmptyKeepsUnchanged() {
        ListRepo.addNewItems("L", Arrays.asList(item("1", 1, true), item("2", 1, true), item("3", 1, true)));
        // Trace of the second batch. Item 1 (qty 0) is removed. Item 2 (hasUpdate false) keeps its
        // stored qty 1, not 5. Item 3 (qty 0, hasUpdate false) is removed, so a qty of 0 removes
        // an item whatever its flag. Item 4 (hasUpdate true) is added with qty 2.
        ListRepo.addNewItems("L", Arrays.asList(item("1", 0, true), item("2", 5, false), item("3", 0, false),
                item("4", 2, true)));
        // A TreeMap sorts the keys, so toString gives a fixed "{2=1, 4=2}".
        final Map<String, Long> qty = new TreeMap<>();
        ListRepo.getSelectedListDetail(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot snapshot) {
                for (DataSnapshot child : snapshot.getChildren())
                    qty.put(child.getKey(), child.getValue(Item.class).getQty());
            }

            @Override public void onCancelled(DatabaseError error) {
            }
        }, "L");
        // The listener only fires once pending work has run, so without idle the map would still
        // be empty.
        TestSupport.idle();
        assertEquals("{2=1, 4=2}", qty.toString());
    }
}
