/*
 * Checks the lookups of DBHandler against the database data shipped with the app, after a reset
 * that clears the DBHandler singleton.
 */
package com.alteria.db;

import static org.junit.Assert.assertEquals;

import com.alteria.TestSupport;
import com.alteria.entities.Item;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBHandlerTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void prebuiltDatabaseAnswersLookups() {
        DBHandler db = DBHandler.getInstance();
        // createDataBase must come before any lookup on a fresh instance.
        db.createDataBase();

        // Matching ignores case and word order: "milk WHOLE" finds only Whole Milk, while "milk"
        // alone finds two products.
        List<Item> found = db.getProductList("milk WHOLE");
        assertEquals(1, found.size());
        assertEquals("10101", found.get(0).getId());
        assertEquals("Whole Milk", found.get(0).getProductName());
        assertEquals(2, db.getProductList("milk").size());
        assertEquals("Rice & Grains", db.getCategoryName(104));
        assertEquals("pack", db.getUom(105));
        // Flavour and attribute lookups return a map from the attribute's label to its values, in
        // the order the database holds them.
        assertEquals(Arrays.asList("Vanilla", "Chocolate", "Strawberry"), db.getFlavour(105).get("Flavour"));
        assertEquals(Arrays.asList("Long", "Short"), db.getAttr1(104).get("Grain"));
    }
}
