/*
 * Checks that the search history of UserDB holds one row per product, with the most recently added
 * first.
 */
package com.alteria.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alteria.TestSupport;
import com.alteria.entities.Item;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserDBTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void historyKeepsOneRowPerProductNewestFirst() throws Exception {
        UserDB db = UserDB.getInstance();
        // After the reset clears the singleton, a fresh database has no history.
        assertFalse(db.hasSearchHistory());
        db.addToHistory(new Item("10101", "Whole Milk"));
        // The sleeps give each add a distinct timestamp, so the newest-first order does not depend
        // on two adds landing in the same millisecond.
        Thread.sleep(5);
        // An item with an empty id is still kept and read back by its name.
        db.addToHistory(new Item("", "paper towels"));
        Thread.sleep(5);
        // Adding 10101 again replaces its row rather than adding one, and moves it ahead of paper
        // towels: four adds, three rows.
        db.addToHistory(new Item("10101", "Whole Milk"));
        Thread.sleep(5);
        db.addToHistory(new Item("0123", "Oat Milk"));

        List<Item> history = db.getAllHistory();
        assertEquals(3, history.size());
        assertEquals("0123", history.get(0).getId());
        assertEquals("10101", history.get(1).getId());
        assertEquals("Whole Milk", history.get(1).getProductName());
        assertEquals("paper towels", history.get(2).getProductName());
        assertTrue(db.hasSearchHistory());
    }
}
