/*
 * Runs catalogue queries against the data loaded by TestSupport.reset. A text search must match
 * every word, in any order and case. An id-list lookup returns every listed id that exists, not in
 * the order the ids were given. Category lookups give the category name, or "" for an unknown id,
 * and maps of option lists keyed by their label.
 */
package com.alteria.realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alteria.TestSupport;
import com.alteria.entities.Item;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RealmHelperTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    /**
     * Formats each item as "id name" so a result can be compared as a plain list.
     * RealmBackupRestoreTest uses this helper too.
     */
    static List<String> names(List<Item> items) {
        List<String> names = new ArrayList<>();
        for (Item item : items)
            names.add(item.getId() + " " + item.getProductName());
        return names;
    }

    @Test
    public void productSearchAndsWordsAndIdListOrsIds() {
        // "milk WHOLE" matches "Whole Milk", so word order and case do not matter.
        assertEquals(Arrays.asList("10101 Whole Milk"), names(RealmHelper.getProductList("milk WHOLE")));
        // No product contains both words, so the result is empty rather than a match on either
        // word.
        assertTrue(RealmHelper.getProductList("milk bread").isEmpty());
        assertEquals(Arrays.asList("10104 Eggs", "10401 Basmati Rice"),
                names(RealmHelper.getProductList(Arrays.asList("10401", "10104"))));
    }

    @Test
    public void categoryLookups() {
        assertEquals("Rice & Grains", RealmHelper.getCategoryName(104));
        assertEquals("", RealmHelper.getCategoryName(999));
        assertEquals(Arrays.asList("Vanilla", "Chocolate", "Strawberry"), RealmHelper.getFlavour(105).get("Flavour"));
        assertEquals(Arrays.asList("Long", "Short"), RealmHelper.getAttr1(104).get("Grain"));
        // A category with no attr1 options gives an empty map, not null.
        assertTrue(RealmHelper.getAttr1(105).isEmpty());
    }
}
