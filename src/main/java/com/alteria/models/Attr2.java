package com.alteria.models;

import io.realm.RealmObject;

/**
 * One option of a category's attribute set 2, e.g. (Size, Large).
 */
public class Attr2 extends RealmObject {
    private long categoryId;
    private String specName;
    private String specValue;

    public String getSpecName() {
        return specName;
    }

    public String getSpecValue() {
        return specValue;
    }
}
