package com.alteria.models.recipe;

import io.realm.RealmObject;

/**
 * A recipe: its name, its link and the id of its group (Recipe1) as text.
 */
public class Recipe2 extends RealmObject {
    private int id;
    private String recipeName;
    private String recipeType;
    private String recipeLink;

    public int getId() {
        return id;
    }

    public String getRecipeName() {
        return recipeName;
    }

    public String getRecipeType() {
        return recipeType;
    }

    public String getRecipeLink() {
        return recipeLink;
    }
}
