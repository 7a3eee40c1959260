package com.alteria.models.recipe;

import io.realm.RealmObject;

/**
 * An ingredient of the recipe whose Recipe2 id is recipeId (as text), naming a catalogue product.
 */
public class Recipe3 extends RealmObject {
    private String recipeId;
    private String item;
    private String qty;
    private String uom;
    private String desc1;
    private String notes;
    private String productId;

    public String getItem() {
        return item;
    }

    public String getQty() {
        return qty;
    }

    public String getUom() {
        return uom;
    }

    public String getDesc1() {
        return desc1;
    }

    public String getNotes() {
        return notes;
    }

    public String getProductId() {
        return productId;
    }
}
