package com.alteria.models.recipe;

import io.realm.RealmObject;

/**
 * A recipe group. Recipe2 entries belong to it when their recipeType is this id.
 */
public class Recipe1 extends RealmObject {
    private int id;
    private String recipeType;

    public int getId() {
        return id;
    }

    public String getRecipeType() {
        return recipeType;
    }
}
