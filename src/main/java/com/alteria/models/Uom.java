package com.alteria.models;

import io.realm.RealmObject;

/**
 * The default unit of measure of a category.
 */
public class Uom extends RealmObject {
    private long categoryId;
    private String uom;

    public String getUom() {
        return uom;
    }
}
