/*
 * Reads catalogue and recipe data from the Realm held by App, with static methods that each build
 * one query and shape the result for callers. Products are found either by words of their name or
 * by a list of id fragments and turned into Item objects. Category id lookups return a heading, a
 * unit, or a name-to-values map, and the recipe methods group or fetch Recipe1, Recipe2 and
 * Recipe3 rows. Realm objects and RealmResults returned directly stay managed by that Realm
 * instance.
 */
package com.alteria.realm;

import android.text.TextUtils;

import com.alteria.App;
import com.alteria.entities.Item;
import com.alteria.models.Attr1;
import com.alteria.models.Attr2;
import com.alteria.models.Category;
import com.alteria.models.Flavour;
import com.alteria.models.Product;
import com.alteria.models.Uom;
import com.alteria.models.recipe.Recipe1;
import com.alteria.models.recipe.Recipe2;
import com.alteria.models.recipe.Recipe3;
import com.alteria.utils.Utils;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class RealmHelper {

    // public api for dealing with database

    //region Product Operation...

    public static List<Item> getProductList(String searchKeyWord) {

        Timber.i("getProductList()");

        // A null or empty keyword returns null, not an empty list, so callers must check for null.
        if (!TextUtils.isEmpty(searchKeyWord)) {
            Realm realm = App.getInstance().getRealm();
            String keyword = searchKeyWord.trim();
            // Each word adds its own case-insensitive contains clause, and chained clauses are
            // ANDed: "green tea" matches "Tea Green Leaf" but not "Green Apple".
            String[] parts = keyword.split(" ");

            RealmQuery<Product> query = realm.where(Product.class);
            for (int i = 0; parts != null && i < parts.length; i++) {
                query = query.contains("productName", parts[i], Case.INSENSITIVE);
            }
            List<Item> items = new ArrayList<>();
            RealmResults<Product> filteredProductList = query.findAll();
            Timber.d("Query: %s Result size: %s", keyword, filteredProductList.size());
            for (Product product : filteredProductList) {
                Timber.d(product.getProductName());
                // The size check runs after each add, so up to 51 items are returned.
                items.add(new Item(product.getProductId(), product.getProductName()));
                // limiting the number of returned products
                if (items.size() > 50)
                    break;
            }
            return items;
        }
        return null;
    }

    public static String getCategoryName(long categoryId) {
        String categoryHead = "";
        try {
            Realm realm = App.getInstance().getRealm();
            // Returns the heading of the first matching category, or an empty string when none
            // matches or the query throws.
            Category category = realm.where(Category.class).equalTo("categoryId", categoryId).findFirst();
            if (category != null)
                categoryHead = category.getCategoryHead();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return categoryHead;
    }

    public static String getUom(long categoryId) {
        Realm realm = App.getInstance().getRealm();
        // An unknown category gives an empty string rather than null.
        Uom uom = realm.where(Uom.class).equalTo("categoryId", categoryId).findFirst();
        if (uom != null)
            return uom.getUom();

        return "";
    }

    public static Map<String, List<String>> getFlavour(long categoryId) {

        Map<String, List<String>> flavourMap = new HashMap<>();
        List<String> flavourValue = new ArrayList<>();
        String key = "";

        Realm realm = App.getInstance().getRealm();
        RealmResults<Flavour> flavourAll = realm.where(Flavour.class).equalTo("categoryId", categoryId).findAll();

        // All rows for the category go into one list stored under the name of the last row read:
        // rows (Color, Red) and (Size, L) give {Size=[Red, L]}. No rows gives an empty map.
        for (Flavour flavour : flavourAll) {
            key = flavour.getFlavourName();
            flavourValue.add(flavour.getFlavourValue());
        }
        if (flavourValue.size() > 0)
            flavourMap.put(key, flavourValue);

        return flavourMap;
    }

    public static Map<String, List<String>> getAttr1(long categoryId) {

        Map<String, List<String>> attr1Map = new HashMap<>();
        List<String> attr1Values = new ArrayList<>();
        String key = "";

        Realm realm = App.getInstance().getRealm();
        RealmResults<Attr1> attr1All = realm.where(Attr1.class).equalTo("categoryId", categoryId).findAll();

        // Same shape as getFlavour: one entry keyed by the last row's spec name, holding every
        // spec value.
        for (Attr1 attr : attr1All) {
            key = attr.getSpecName();
            attr1Values.add(attr.getSpecValue());
        }
        if (attr1Values.size() > 0)
            attr1Map.put(key, attr1Values);

        return attr1Map;
    }

    public static Map<String, List<String>> getAttr2(long categoryId) {

        Map<String, List<String>> attr2Map = new HashMap<>();
        List<String> attr2Values = new ArrayList<>();
        String key = "";

        Realm realm = App.getInstance().getRealm();
        RealmResults<Attr2> attr2All = realm.where(Attr2.class).equalTo("categoryId", categoryId).findAll();

        // As in getAttr1, but over Attr2 rows.
        for (Attr2 attr : attr2All) {
            key = attr.getSpecName();
            attr2Values.add(attr.getSpecValue());
        }
        if (attr2Values.size() > 0)
            attr2Map.put(key, attr2Values);

        return attr2Map;
    }
    //endregion Product Operation...


    //region recipes

    /**
     * Groups each Recipe1 with the Recipe2 entries whose recipe type matches its id.
     */
    public static Map<Recipe1, List<Recipe2>> getRecipes() {

        Realm realm = App.getInstance().getRealm();

        Map<Recipe1, List<Recipe2>> recipeMap = new HashMap<>();
        RealmResults<Recipe1> recipe1All = realm.where(Recipe1.class).findAll();
        RealmResults<Recipe2> recipe2All = realm.where(Recipe2.class).findAll();

        // Compares every Recipe1 with every Recipe2, so cost grows with the product of their
        // counts; each Recipe1 gets an entry, empty if nothing matches.
        for (Recipe1 recipe1 : recipe1All) {
            List<Recipe2> recipe2List = new ArrayList<>();
            for (Recipe2 recipe2 : recipe2All) {
                // A recipe type that is not a number parses to 0, so such rows join the Recipe1
                // whose id is 0, if there is one.
                if (recipe1.getId() == Utils.safeParseInt(recipe2.getRecipeType(), 0))
                    recipe2List.add(recipe2);
            }
            recipeMap.put(recipe1, recipe2List);
        }

        return recipeMap;
    }

    public static Recipe2 getRecipe2FromId(String id) {

        Realm realm = App.getInstance().getRealm();
        // A non-numeric id is looked up as 0; findFirst returns null when no row matches.
        return realm.where(Recipe2.class).equalTo("id",
                Utils.safeParseInt(id, 0)).findFirst();

    }

    public static List<Recipe3> getRecipeDetail(String id) {

        Realm realm = App.getInstance().getRealm();
        // recipeId is matched against the given string without parsing; no match gives an empty
        // result.
        return realm.where(Recipe3.class).equalTo("recipeId", id).findAll();
    }

    //endregion recipes


    public static List<Item> getProductList(List<String> productList) {
        List<Item> itemList = new ArrayList<>();
        // Null or empty input returns an empty list, unlike the keyword overload, which returns
        // null.
        if (productList != null && productList.size() != 0) {
            Realm realm = App.getInstance().getRealm();


            // Builds (productId contains id1 OR contains id2 ...), with or() placed only between
            // clauses: ["A1","B2"] gives contains A1 OR contains B2. Contains also matches ids
            // that merely include the text, so "12" matches "123".
            RealmQuery<Product> productRealmQuery = realm.where(Product.class).beginGroup();
            for (int i = 0; i < productList.size(); i++) {
                productRealmQuery = productRealmQuery.contains("productId", productList.get(i), Case.INSENSITIVE);
                if (i < productList.size() - 1)
                    productRealmQuery.or();
            }
            RealmResults<Product> filteredProductList = productRealmQuery.endGroup().findAll();

            // Every match is returned; there is no cap here, unlike the keyword search.
            for (Product product : filteredProductList) {
                Timber.d(product.getProductName());
                itemList.add(new Item(product.getProductId(), product.getProductName()));
            }
            Timber.d("itemList size: " + itemList.size());
        }
        return itemList;
    }

}
