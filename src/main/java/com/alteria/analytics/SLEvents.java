/*
 * Logs shopping list analytics events through Analytics, with one static method for each user
 * action on lists, items, the cart, sharing and list members. Only onItemAdded sends parameters,
 * and every other method logs its fixed event name with none.
 */
package com.alteria.analytics;

import android.os.Bundle;

import com.alteria.entities.Item;

import java.util.List;

/**
 * Shopping list events.
 */
public class SLEvents {

    /**
     * Sends one event for the whole batch instead of one per item, with the list key and the item
     * count. The items list must not be null, and an empty list logs item_count 0. For example,
     * three items added at once log sl_items_added with item_count 3.
     */
    public static void onItemAdded(String listKey, List<Item> items) {
        Bundle params = new Bundle();
        params.putString("list_key", listKey);
        params.putInt("item_count", items.size());
        Analytics.log("sl_items_added", params);
    }

    public static void trackCreateNewList() {
        Analytics.log("sl_create_new_list");
    }

    public static void trackAddButtonClick() {
        Analytics.log("sl_add_button_click");
    }

    public static void trackShareBtnClick() {
        Analytics.log("sl_share_button_click");
    }

    public static void trackMenuShareAsTxt() {
        Analytics.log("sl_menu_share_as_text");
    }

    public static void trackMenuShareListInWhatsapp() {
        Analytics.log("sl_menu_share_whatsapp");
    }

    public static void trackMenuCheckAll() {
        Analytics.log("sl_menu_check_all");
    }

    public static void trackMenuUnCheckAll() {
        Analytics.log("sl_menu_uncheck_all");
    }

    public static void trackMenuDeleteList() {
        Analytics.log("sl_menu_delete_list");
    }

    /**
     * Removing all items from the cart and deleting all of them are logged as two separate events,
     * so the two actions can be told apart.
     */
    public static void trackCartRemoveAll() {
        Analytics.log("sl_cart_remove_all");
    }

    public static void trackCartDeleteAll() {
        Analytics.log("sl_cart_delete_all");
    }

    public static void trackItemAddedToCart() {
        Analytics.log("sl_item_added_to_cart");
    }

    public static void trackItemRemovedFromCart() {
        Analytics.log("sl_item_removed_from_cart");
    }

    public static void trackItemEditClick() {
        Analytics.log("sl_item_edit_click");
    }

    public static void trackNotesUpdate() {
        Analytics.log("sl_item_notes_update");
    }

    public static void trackItemQtyUpdate() {
        Analytics.log("sl_item_qty_update");
    }

    public static void trackUomUpdate() {
        Analytics.log("sl_item_uom_update");
    }

    public static void trackAddUser() {
        Analytics.log("sl_share_add_user");
    }

    public static void trackRemoveUser() {
        Analytics.log("sl_share_remove_user");
    }
}
