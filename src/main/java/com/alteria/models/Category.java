package com.alteria.models;

import io.realm.RealmObject;

/**
 * A catalogue category: its id and the heading shown over its items.
 */
public class Category extends RealmObject {
    private long categoryId;
    private String categoryHead;

    public String getCategoryHead() {
        return categoryHead;
    }
}
