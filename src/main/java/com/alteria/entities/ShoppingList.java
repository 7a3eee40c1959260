/*
 * Models a shared shopping list for the Firebase database and for Android Parcels. toMap builds
 * the record for creating a list, taking owner and sharing from the signed-in user through
 * UserUtils rather than from this object's fields. The KEY_ constants name the database children.
 * sharedWith maps a user key to a flag, and getSharedUserList keeps only the entries whose flag is
 * not false.
 */
package com.alteria.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.alteria.utils.UserUtils;
import com.google.firebase.database.Exclude;
import com.google.firebase.database.ServerValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShoppingList implements Parcelable {

    /**
     * toMap writes listName, createdOn, lastUpdateTime, ownerEmail and sharedWith under these
     * names.
     */
    public static final String KEY_ITEM_COUNT = "itemCount";
    public static final String KEY_CHECKED_ITEMS = "checkedItems";
    public static final String KEY_LAST_UPDATE_FROM = "lastUpdateFrom";
    public static final String KEY_LAST_UPDATE_FROM_USER_NAME = "lastUpdateFromName";
    public static final String KEY_LAST_UPDATE_FROM_USER_ID = "lastUpdateFromId";
    public static final String KEY_LIST_NAME = "listName";
    public static final String KEY_SHARE_WITH = "sharedWith";
    public static final String KEY_CREATED_ON = "createdOn";
    public static final String KEY_LAST_UPDATE_AT = "lastUpdateTime";
    public static final String KEY_OWNER_EMAIL = "ownerEmail";
    public static final String KEY_OWNER_PHONE_NO = "ownerPhoneNo";
    public static final Creator<ShoppingList> CREATOR = new Creator<ShoppingList>() {
        @Override
        public ShoppingList createFromParcel(Parcel in) {
            return new ShoppingList(in);
        }

        @Override
        public ShoppingList[] newArray(int size) {
            return new ShoppingList[size];
        }
    };
    String listName;
    long createdOn;
    long lastUpdateAt;
    String ownerEmail;
    int itemCount;
    int checkedItems;
    /**
     * Starts as an empty map, so a freshly built list can be parcelled; writeToParcel needs it
     * non-null.
     */
    private Map<String, Boolean> sharedWith = new HashMap<>();
    @Exclude
    String key;

    public ShoppingList() {
    }

    /**
     * Mirrors writeToParcel field by field. sharedWith arrives as a count followed by that many
     * key and Boolean pairs, which fill a HashMap sized to the count.
     */
    protected ShoppingList(Parcel in) {
        key = in.readString();
        listName = in.readString();
        ownerEmail = in.readString();
        createdOn = in.readLong();
        lastUpdateAt = in.readLong();
        itemCount = in.readInt();
        checkedItems = in.readInt();
        int shareWithCount = in.readInt();
        sharedWith = new HashMap<>(shareWithCount);
        for (int i = 0; i < shareWithCount; i++) {
            String sharedUser = in.readString();
            Boolean approved = (Boolean) in.readValue(Boolean.class.getClassLoader());
            sharedWith.put(sharedUser, approved);
        }
    }

    public ShoppingList(String ownerEmail, String listName) {
        this.ownerEmail = ownerEmail;
        this.listName = listName;
    }

    public ShoppingList(String key, String ownerUid, String listName) {
        this.key = key;
        this.listName = listName;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getListName() {
        return listName;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }

    public long getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(long createdOn) {
        this.createdOn = createdOn;
    }

    public long getLastUpdateAt() {
        return lastUpdateAt;
    }

    public void setLastUpdateAt(long lastUpdateAt) {
        this.lastUpdateAt = lastUpdateAt;
    }

    public String getOwnerEmail() {
        return ownerEmail;
    }

    public void setOwnerEmail(String ownerId) {
        this.ownerEmail = ownerId;
    }

    public Map<String, Boolean> getSharedWith() {
        return sharedWith;
    }

    public void setSharedWith(Map<String, Boolean> sharedWith) {
        this.sharedWith = sharedWith;
    }

    public int getCheckedItems() {
        return checkedItems;
    }

    public void setCheckedItems(int checkedItems) {
        this.checkedItems = checkedItems;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    /**
     * Returns a raw Map for a new list. Both timestamps are ServerValue.TIMESTAMP placeholders
     * filled in by the Firebase server. itemCount and checkedItems are not included.
     */
    public Map toMap() {
        Map map = new HashMap();
        map.put(KEY_LIST_NAME, getListName());
        map.put(KEY_CREATED_ON, ServerValue.TIMESTAMP);
        map.put(KEY_LAST_UPDATE_AT, ServerValue.TIMESTAMP);
        map.put(KEY_OWNER_EMAIL, UserUtils.getEmail());

        // Records the creator as the only sharer, keyed by UserUtils.getEmailAsKey and marked
        // true.
        Map<String, Boolean> emailMap = new HashMap<>();
        emailMap.put(UserUtils.getEmailAsKey(), true);
        map.put(KEY_SHARE_WITH, emailMap);
        return map;
    }

    /**
     * Compares case-insensitively with the signed-in user's email; ownerEmail must be non-null.
     */
    public boolean isCreatedByMe() {
        return getOwnerEmail().equalsIgnoreCase(UserUtils.getEmail());
    }

    /**
     * Copies every key, then removes those mapped to false; for example, {a=true, b=false} yields
     * [a]. Removal works on the copied list while iterating the map, so the map is never changed.
     * A null or empty map gives an empty list.
     */
    public List<String> getSharedUserList() {
        List<String> list = new ArrayList<>(0);
        Map<String, Boolean> map = getSharedWith();
        if (map != null && map.size() > 0) {
            list.addAll(map.keySet());
            if (map.containsValue(false)) {
                for (String s : map.keySet()) {
                    if (map.get(s).equals(false)) {
                        list.remove(s);
                    }
                }
            }
        }
        return list;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Order must match the Parcel constructor. sharedWith goes as its size followed by each
        // entry, and writeValue lets the Boolean round-trip through readValue.
        parcel.writeString(key);
        parcel.writeString(listName);
        parcel.writeString(ownerEmail);
        parcel.writeLong(createdOn);
        parcel.writeLong(lastUpdateAt);
        parcel.writeInt(itemCount);
        parcel.writeInt(checkedItems);
        parcel.writeInt(sharedWith.size());
        for (Map.Entry<String, Boolean> entry : sharedWith.entrySet()) {
            parcel.writeString(entry.getKey());
            parcel.writeValue(entry.getValue());
        }
    }

    @Override
    public String toString() {
        return "ShoppingList{" +
                "key='" + key + '\'' +
                ", listName='" + listName + '\'' +
                '}';
    }
}
