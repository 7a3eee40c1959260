/*
 * Reads and writes shared shopping lists in the Firebase database. List metadata lives under the
 * lists path keyed by list id, and each list's items live under list_details/<listKey> keyed by
 * item key. Readers attach ValueEventListener objects that keep firing on every change until the
 * matching remove method is called on the same path. Writes are fire-and-forget except
 * createNewList, which reports completion through its listener.
 */
package com.alteria.repo;

import com.alteria.analytics.SLEvents;
import com.alteria.entities.Item;
import com.alteria.entities.ShoppingList;
import com.alteria.features.base.BaseActivity;
import com.alteria.utils.Strings;
import com.alteria.utils.UserUtils;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class ListRepo extends BaseRepo {
    // Add new list with unique key
    public static DatabaseReference createNewList(String listName, DatabaseReference.CompletionListener listener) {
        Timber.d("createNewList(): %s", listName);
        DatabaseReference ref = null;
        try {
            ShoppingList newShoppingList = new ShoppingList(UserUtils.getEmailAsKey(), listName);
            // push creates a unique, time-ordered key on the device, so the returned reference
            // carries the new list id before the write reaches the server; any exception gives
            // null instead.
            ref = getListRef().push();
            ref.setValue(newShoppingList.toMap(), listener);
        } catch (Exception e) {
            e.printStackTrace();
            ref = null;
        }
        return ref;
    }

    public static void removeListener(ValueEventListener listener) {
        getListRef().removeEventListener(listener);
    }

    public static void getListsByEmail(ValueEventListener listener) {
        Timber.d("getListsByEmail()");
        // Matches lists whose sharedWith map has this user's email key set to true.
        getListRef()
                .orderByChild(ShoppingList.KEY_SHARE_WITH + "/" + UserUtils.getEmailAsKey())
                .equalTo(true)
                .addValueEventListener(listener);
    }

    @Deprecated
    public static void getListsByPhoneNo(ValueEventListener listener) {
        Timber.d("getListsByPhoneNo()");
        getListRef().orderByChild(ShoppingList.KEY_SHARE_WITH + "/" + UserUtils.getPhoneNo())
                .equalTo(true).addValueEventListener(listener);

    }

    public static void getListInfoById(String listId, ValueEventListener listener) {
        Timber.d("getListInfoById()");
        getListRef().child(listId).addValueEventListener(listener);
    }


    public static void removeListInfoListener(String listId, ValueEventListener listener) {
        Timber.d("removeListInfoListener()");
        getListRef().child(listId).removeEventListener(listener);
    }

    // Delete the list
    public static void deleteList(String listKey) {
        getListRef().child(listKey).removeValue();
    }

    // Add new share in list, only be saved to sharedWith
    public static void addNewShare(String listKey, String phoneNo) {
        // Create new share
        Map<String, Object> shareMap = new HashMap<>();
        // updateChildren merges into sharedWith, so other shares stay, and adding the same key
        // again just sets it to true.
        shareMap.put(phoneNo, true);

        // Update the map to the share node
        getListRef().child(listKey).child(ShoppingList.KEY_SHARE_WITH).updateChildren(shareMap);
    }

    public static void removeSharedUser(String listKey, String userId) {
        getListRef().child(listKey).child(ShoppingList.KEY_SHARE_WITH).child(userId).removeValue();
    }

    // Update list information
    public static void updateListInfo(String listKey, int count) {
        Map<String, Object> updatedListMap = new HashMap<>();
        // ServerValue.TIMESTAMP is replaced by the server's clock when written, so the value does
        // not depend on the device time.
        updatedListMap.put(ShoppingList.KEY_LAST_UPDATE_AT, ServerValue.TIMESTAMP);
        updatedListMap.put(ShoppingList.KEY_LAST_UPDATE_FROM_USER_ID, UserUtils.getUid());
        updatedListMap.put(ShoppingList.KEY_LAST_UPDATE_FROM, UserUtils.getEmail());
        updatedListMap.put(ShoppingList.KEY_LAST_UPDATE_FROM_USER_NAME, UserUtils.getName());
        updatedListMap.put(ShoppingList.KEY_ITEM_COUNT, count);
        // Only these five fields change; the rest of the list node is kept.
        getListRef().child(listKey).updateChildren(updatedListMap);
    }

    // Add new items to the list
    public static void addNewItems(String listKey, List<Item> itemEntities) {
        // Null or empty input logs an error and writes nothing, including the analytics event.
        if (itemEntities == null || itemEntities.size() == 0) {
            Timber.e("ItemList is empty..");
            return;
        }

        Map<String, Object> newItem = new HashMap<>(0);
        for (Item item : itemEntities) {
            // A missing key is only reported by toast; the loop still goes on with that item.
            if (Strings.isEmpty(item.getKey()))
                BaseActivity.showShortToast(item.getProductName() + " not having key");
            final String key = String.valueOf(item.getKey());
            // Items with quantity above 0 and pending changes are collected into one batch; items
            // with quantity below 1 are removed one by one straight away; items with quantity
            // above 0 and no change are skipped. Example: qty 2 with an update goes in the batch,
            // qty 0 is deleted, qty 3 unchanged is left alone.
            if (item.hasUpdate() && item.getQty() > 0)
                newItem.put(key, item.getMap());
             else if (item.getQty() < 1)
                getListDetailRef().child(listKey).child(key).removeValue();
        }
        // One updateChildren call writes every collected item together, merging with items already
        // in the list.
        getListDetailRef().child(listKey).updateChildren(newItem);

        // The event receives the whole input list, including skipped and removed items.
        SLEvents.onItemAdded(listKey, itemEntities);
    }

    public static void updateListItem(String listKey, String key, Item item) {
        getListDetailRef().child(listKey).child(key).updateChildren(item.getMap());
    }

    // Delete list item
    public static void deleteListItem(String listKey, String key) {
        getListDetailRef().child(listKey).child(key).removeValue();
    }

    public static void getSelectedListDetail(ValueEventListener listener, String listKey) {
        getListDetailRef().child(listKey).addValueEventListener(listener);
    }

    public static void removeSelectedListDetailListener(ValueEventListener listener, String listKey) {
        getListDetailRef().child(listKey).removeEventListener(listener);
    }

    public static void updateSelectedListDetailItem(String listKey, String key, boolean status) {
        // child accepts a slash-separated path, so this sets the item's checked field.
        getListDetailRef().child(listKey).child(key).child("/checked/").setValue(status);
    }

    public static void getCompleteList(ValueEventListener listener) {
        getListRef().addValueEventListener(listener);
    }

    public static void getSelectedList(ValueEventListener listener, String listKey) {
        getListRef().child(listKey).addValueEventListener(listener);
    }



}
