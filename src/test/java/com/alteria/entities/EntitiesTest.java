/*
 * Checks that Item and ShoppingList survive a Parcel round trip, and checks the maps they build
 * for the database. Some map values come from the signed-in user rather than from the object, so
 * each test starts from a reset with a fixed user signed in.
 */
package com.alteria.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;
import android.os.Parcelable;

import com.alteria.TestSupport;
import com.google.firebase.database.ServerValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EntitiesTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // The mixed case shows that ShoppingList.toMap stores the owner email lowercased.
        TestSupport.signIn("Me@Example.com");
    }

    private static <T> T roundTrip(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // The parcel must be rewound after writing; otherwise createFromParcel would start reading
        // at the end of the data.
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test
    public void itemParcelAndMap() {
        Item item = new Item("", "Milk");
        item.setCategory("Dairy");
        item.setSubcategory("Fresh");
        // An empty note is left out of the map, while a non-empty one is put in, as the end of
        // this test shows.
        item.setNote("");
        item.setUom("L");
        item.setFlavour("Plain");
        item.setAttr1("Full");
        item.setAttr2("Glass");
        item.setChecked(true);
        item.setQty(3);
        item.setLastUpdate(42);
        item.setUnitPrice("1.5");
        item.setKey("k");
        item.setHasUpdate(true);
        // The round trip is checked through toString and hashCode of the copy.
        assertEquals(item.toString(), roundTrip(item, Item.CREATOR).toString());
        assertEquals(item.hashCode(), roundTrip(item, Item.CREATOR).hashCode());

        Map<String, Object> map = new HashMap<>();
        // With an empty id, the map's id is the product name's String.hashCode() as text.
        map.put("id", String.valueOf("Milk".hashCode()));
        map.put("productName", "Milk");
        map.put("category", "Dairy");
        map.put("uom", "L");
        map.put("flavour", "Plain");
        map.put("attr1", "Full");
        map.put("attr2", "Glass");
        map.put("checked", true);
        map.put("qty", 3L);
        map.put("others", true);
        // lastUpdate is written as the server timestamp placeholder, not the local 42.
        // Subcategory, key and hasUpdate do not appear in the map at all.
        map.put("lastUpdate", ServerValue.TIMESTAMP);
        map.put("unitPrice", "1.5");
        assertEquals(map, item.getMap());
        item.setNote("fresh");
        assertEquals("fresh", item.getMap().get("note"));
    }

    @Test
    public void shoppingListParcelMapAndSharedUsers() {
        // The owner email passed here is not the one the map stores.
        ShoppingList list = new ShoppingList("you@example.com", "Party");
        list.setKey("k");
        list.setCreatedOn(1);
        list.setLastUpdateAt(2);
        list.setItemCount(3);
        list.setCheckedItems(4);
        Map<String, Boolean> shared = new HashMap<>();
        shared.put("a", true);
        shared.put("b", false);
        // The null entry is carried through the parcel unchanged.
        shared.put("c", null);
        list.setSharedWith(shared);
        ShoppingList copy = roundTrip(list, ShoppingList.CREATOR);
        assertEquals(Arrays.asList("k", "Party", "you@example.com", 1L, 2L, 3, 4, shared),
                Arrays.asList(copy.getKey(), copy.getListName(), copy.getOwnerEmail(), copy.getCreatedOn(),
                        copy.getLastUpdateAt(), copy.getItemCount(), copy.getCheckedItems(), copy.getSharedWith()));

        Map<String, Object> map = new HashMap<>();
        map.put("listName", "Party");
        map.put("createdOn", ServerValue.TIMESTAMP);
        map.put("lastUpdateTime", ServerValue.TIMESTAMP);
        // The owner email and the sharedWith entry come from the signed-in user, not from the
        // list's own fields. Its email is lowercased, and in the key its dots are replaced by
        // commas.
        map.put("ownerEmail", "me@example.com");
        map.put("sharedWith", Collections.singletonMap("me@example,com", true));
        assertEquals(map, list.toMap());

        // The null entry is removed before getSharedUserList is called.
        shared.remove("c");
        // Only keys mapped to true are listed, so "b" (false) is left out.
        assertEquals(Collections.singletonList("a"), list.getSharedUserList());
        // A null sharedWith gives an empty list rather than null.
        list.setSharedWith(null);
        assertEquals(0, list.getSharedUserList().size());
    }
}
