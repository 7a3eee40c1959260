/*
 * Models one shopping item in three forms: the in-memory object, the Firebase database map built
 * by getMap, and an Android Parcel written by writeToParcel and read back by the protected
 * constructor. getId is not a plain getter. When id is empty, it returns a hash of the product
 * name and marks the item as others. Both getKey and getMap go through getId. Equality and hashing
 * use only productName and id, so two items that differ only in quantity or note still compare
 * equal.
 */
package com.alteria.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alteria.utils.Strings;
import com.google.firebase.database.Exclude;
import com.google.firebase.database.ServerValue;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class Item implements Parcelable {

    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel in) {
            return new Item(in);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };
    /**
     * Most strings start empty rather than null, so getters such as getNote and getUom return
     * non-null unless a setter passes null. unitPrice, flavour, attr1, attr2 and key start null.
     */
    private long qty = 0L;
    private String id = "";
    private String category = "";
    private String subcategory = "";
    private String productName = "";
    private String note = "";
    private String uom = "";
    /**
     * Kept out of the database mapping but still written to Parcels.
     */
    @Exclude
    private boolean hasUpdate = false;
    private boolean checked;
    private boolean others;
    private long lastUpdate;
    private String unitPrice;
    private String flavour;
    private String attr1;
    private String attr2;
    @Exclude
    private String key;

    public Item() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. If either method changes alone,
     * every later field is read from the wrong position.
     */
    protected Item(Parcel in) {
        checked = in.readByte() != 0;
        others = in.readByte() != 0;
        qty = in.readLong();
        lastUpdate = in.readLong();
        id = in.readString();
        category = in.readString();
        subcategory = in.readString();
        productName = in.readString();
        note = in.readString();
        unitPrice = in.readString();
        uom = in.readString();
        flavour = in.readString();
        attr1 = in.readString();
        attr2 = in.readString();
        key = in.readString();
        hasUpdate = in.readByte() != 0;
    }

    public Item(String id, String productName) {
        this.id = id;
        this.productName = productName;
    }

    /**
     * Falls back to getId when Strings.isEmpty(key) holds, so calling this can also set others as
     * a side effect.
     */
    public String getKey() {
        return Strings.isEmpty(key) ? getId() : key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean hasUpdate() {
        return hasUpdate;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty.
     */
    public boolean hasNote() {
        return !TextUtils.isEmpty(getNote());
    }

    public boolean hasUom() {
        return !TextUtils.isEmpty(getUom());
    }

    public void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    /**
     * Gives the product name's String.hashCode in decimal; for example, "a" gives "97".
     * productName must be non-null, and different names can share a hash.
     */
    public String getNameHash() {
        return String.valueOf(getProductName().hashCode());
    }

    @Exclude
    public Map<String, Object> getMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", getId());
        map.put("productName", getProductName());
        map.put("category", getCategory());
        map.put("uom", getUom());
        map.put("flavour", getFlavour());
        map.put("attr1", getAttr1());
        map.put("attr2", getAttr2());
        map.put("checked", isChecked());
        map.put("qty", getQty());
        map.put("others", isOthers());
        // ServerValue.TIMESTAMP is a placeholder the Firebase server replaces with its own time,
        // so the local lastUpdate is never sent.
        map.put("lastUpdate", ServerValue.TIMESTAMP);
        // Optional fields are omitted entirely unless Strings.isNotEmpty holds for them.
        if (Strings.isNotEmpty(getUnitPrice())) {
            map.put("unitPrice", getUnitPrice());
        }
        if (Strings.isNotEmpty(getNote())) {
            map.put("note", getNote());
        }
        return map;
    }

    public long getCategoryId() {
        // Only ids longer than four characters count, and their first three characters are parsed.
        // For example, "12345" gives 123, while "1234" or an empty id gives 0. A non-numeric
        // prefix makes Integer.valueOf throw NumberFormatException.
        return !TextUtils.isEmpty(id) && id.length() > 4 ? Integer.valueOf(id.substring(0, 3)) : 0L;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getId() {
        // The id field itself stays empty, so every call repeats the flagging and hashing.
        if (TextUtils.isEmpty(id)) {
            others = true;
            return getNameHash();
        } else {
            return id;
        }
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String product) {
        this.productName = product;
    }

    public String getSubcategory() {
        return subcategory;
    }

    public void setSubcategory(String subcategory) {
        this.subcategory = subcategory;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void toggleChecked() {
        checked = !checked;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public long getQty() {
        return qty;
    }

    public void setQty(long qty) {
        this.qty = qty;
    }

    public String getUom() {
        return uom;
    }

    public void setUom(String uom) {
        this.uom = uom;
    }

    public String getAttr1() {
        return attr1;
    }

    public void setAttr1(String attr1) {
        this.attr1 = attr1;
    }

    public String getAttr2() {
        return attr2;
    }

    public void setAttr2(String attr2) {
        this.attr2 = attr2;
    }

    public String getFlavour() {
        return flavour;
    }

    public void setFlavour(String flavour) {
        this.flavour = flavour;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public boolean isOthers() {
        return others;
    }

    public void setOthers(boolean others) {
        this.others = others;
    }

    @Override
    public boolean equals(Object o) {
        // Comparing getClass means a subclass never equals an Item. productName is dereferenced
        // directly and must be non-null, while id goes through the null-safe TextUtils.equals.
        if (o == null || getClass() != o.getClass())
            return false;
        Item item = (Item) o;
        return this.productName.equals(item.productName) && TextUtils.equals(this.id, item.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(productName, id);
    }

    @Override
    public String toString() {
        return "Item{" +
                "attr1='" + attr1 + '\'' +
                ", checked=" + checked +
                ", others=" + others +
                ", qty=" + qty +
                ", lastUpdate=" + lastUpdate +
                ", id='" + id + '\'' +
                ", category='" + category + '\'' +
                ", subCategory='" + subcategory + '\'' +
                ", productName='" + productName + '\'' +
                ", note='" + note + '\'' +
                ", unitPrice='" + unitPrice + '\'' +
                ", uom='" + uom + '\'' +
                ", flavour='" + flavour + '\'' +
                ", attr2='" + attr2 + '\'' +
                ", key='" + key + '\'' +
                ", hasUpdate=" + hasUpdate +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Booleans go as single bytes, 1 or 0, matching the constructor's readByte() != 0.
        parcel.writeByte((byte) (this.checked ? 1 : 0));
        parcel.writeByte((byte) (this.others ? 1 : 0));
        parcel.writeLong(this.qty);
        parcel.writeLong(this.lastUpdate);
        parcel.writeString(this.id);
        parcel.writeString(this.category);
        parcel.writeString(this.subcategory);
        parcel.writeString(this.productName);
        parcel.writeString(this.note);
        parcel.writeString(this.unitPrice);
        parcel.writeString(this.uom);
        parcel.writeString(this.flavour);
        parcel.writeString(this.attr1);
        parcel.writeString(this.attr2);
        parcel.writeString(this.key);
        parcel.writeByte((byte) (this.hasUpdate ? 1 : 0));
    }
}
