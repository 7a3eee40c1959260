/*
 * Logs recipe analytics events: viewing a recipe and opening its link send the recipe name under
 * recipe_name, while adding to a list sends nothing.
 */
package com.alteria.analytics;

public class RecipeEvents {

    public static void trackRecipeViewed(String recipeName) {
        Analytics.log("recipe_viewed", "recipe_name", recipeName);
    }

    public static void trackRecipeLinkOpen(String recipeName) {
        Analytics.log("recipe_link_open", "recipe_name", recipeName);
    }

    public static void trackAddingRecipeToList() {
        Analytics.log("recipe_add_to_list");
    }
}
