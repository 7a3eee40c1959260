/*
 * Shows three one-time onboarding highlights in a fixed order: the add-item button, then the share
 * icon in the toolbar, then the list dropdown. Each show method first checks its SharedPref flag.
 * A flag defaults to true, so a tip is pending until its target is tapped, and the listener then
 * stores false. The eligibility checks chain on the earlier flags, so the share tip waits for the
 * add tip and for at least one added item, and the dropdown tip waits for both earlier tips.
 */
package com.alteria.utils;

import android.app.Activity;
import android.support.annotation.IdRes;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.alteria.R;
import com.alteria.constants.Pref;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;

import timber.log.Timber;

public class ToolTipHelper {

    /**
     * Shared styling for view targets. With cancelable(false) an outside tap does not dismiss the
     * tip, so tapping the target is the way that its flag gets cleared.
     */
    private static TapTarget createViewTapTarget(View view, String title) {
        return TapTarget.forView(view, title)
                .outerCircleColor(R.color.accent)
                .outerCircleAlpha(0.96f)
                .targetCircleColor(R.color.white)
                .titleTextSize(22)
                .titleTextColor(R.color.white)
                .drawShadow(true)
                .cancelable(false)
                .tintTarget(false)
                .transparentTarget(true)
                .targetRadius(44);
    }

    /**
     * Toolbar variant: the toolbar must hold a menu item with this id. The same id is set on the
     * target so it can be told apart from other targets.
     */
    private static TapTarget createToolbarTapTarget(Toolbar toolbar, @IdRes int menuItemId, String title) {
        return TapTarget.forToolbarMenuItem(toolbar, menuItemId, title)
                .outerCircleColor(R.color.accent)
                .cancelable(false)//prevent clicking on outer-background
                .targetCircleColor(android.R.color.white)
                .transparentTarget(true)
                .textColor(android.R.color.white)
                .id(menuItemId);
    }

    /**
     * Defaults to true, so a fresh install shows the tip until its flag is stored as false.
     */
    private static boolean shouldShowAddItemTip() {
        return SharedPref.getBooleanPreference(Pref.KEY_TIP_ADD_ITEM_BTN, true);
    }

    /**
     * Each input is logged first. The result needs the add tip finished, an item added and the
     * share flag still true.
     */
    private static boolean shouldShowShareIconTip() {
        Timber.d("canShowAddItemTip(): " + shouldShowAddItemTip());
        Timber.d("hasAddedItems(): " + hasAddedItems());
        Timber.d("KEY_TIP_SHARE_ICON: " + SharedPref.getBooleanPreference(Pref.KEY_TIP_SHARE_ICON, true));
        return !shouldShowAddItemTip() && hasAddedItems() && SharedPref.getBooleanPreference(Pref.KEY_TIP_SHARE_ICON, true);
    }

    private static boolean shouldShowListDropdownTip() {
        // Waits until both earlier tips are done, so at most one tip is pending at a time.
        return !shouldShowAddItemTip() && !SharedPref.getBooleanPreference(Pref.KEY_TIP_SHARE_ICON, true) && SharedPref.getBooleanPreference(Pref.KEY_TIP_LIST_DROPDOWN, true);
    }

    /**
     * Defaults to false, so the share tip stays blocked until this key is stored as true.
     */
    private static boolean hasAddedItems() {
        return SharedPref.getBooleanPreference(Pref.KEY_IS_ANY_ITEM_ADDED, false);
    }

    /**
     * Until the target is tapped, every call shows the tip again because the flag is still true.
     */
    public static void showAddItemTip(final Activity context, final View fabView) {
        if (shouldShowAddItemTip()) {
            TapTargetView.showFor(context, createViewTapTarget(fabView,
                    context.getString(R.string.tip_shopping_list_add_btn)), new TapTargetView.Listener() {
                        @Override
                        public void onTargetClick(TapTargetView view) {
                            // The base listener handles the tap, and then the flag is stored so
                            // later calls skip this tip.
                            super.onTargetClick(view);
                            // Once this is false, the share tip can show as soon as an item has
                            // been added.
                            SharedPref.addPreference(Pref.KEY_TIP_ADD_ITEM_BTN, false);
                        }
                    });
        }
    }

    /**
     * Targets the action_add_friend menu item.
     */
    public static void showShareIconTip(final Activity context, final Toolbar toolbar) {
        if (shouldShowShareIconTip()) {
            TapTargetView.showFor(context, createToolbarTapTarget(toolbar, R.id.action_add_friend,
                    context.getString(R.string.tip_shopping_list_share_btn)), new TapTargetView.Listener() {
                        @Override
                        public void onTargetClick(TapTargetView view) {
                            super.onTargetClick(view);
                            // Clearing this flag is what makes the dropdown tip eligible.
                            SharedPref.addPreference(Pref.KEY_TIP_SHARE_ICON, false);
                        }
                    });
        }
    }

    /**
     * Last tip in the chain. After its flag is false, none of the three checks can pass.
     */
    public static void showListDropdownTip(final Activity context, final View listTitlesDropdownView) {
        if (shouldShowListDropdownTip()) {
            TapTargetView.showFor(context, createViewTapTarget(listTitlesDropdownView,
                    context.getString(R.string.tip_shopping_list_switch_btn)), new TapTargetView.Listener() {
                        @Override
                        public void onTargetClick(TapTargetView view) {
                            super.onTargetClick(view);
                            SharedPref.addPreference(Pref.KEY_TIP_LIST_DROPDOWN, false);
                        }
                    });
        }
    }
}
