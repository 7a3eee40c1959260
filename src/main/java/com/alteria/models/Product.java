package com.alteria.models;

import io.realm.RealmObject;

/**
 * A catalogue product. Its id starts with the 3-digit id of its category.
 */
public class Product extends RealmObject {
    private String productId;
    private String productName;

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }
}
