package com.alteria.models;

import io.realm.RealmObject;

/**
 * One flavour option of a category, e.g. (Flavour, Vanilla).
 */
public class Flavour extends RealmObject {
    private long categoryId;
    private String flavourName;
    private String flavourValue;

    public String getFlavourName() {
        return flavourName;
    }

    public String getFlavourValue() {
        return flavourValue;
    }
}
