/*
 * Shows one recipe as a table with a checkbox per ingredient, and adds the checked products to a
 * shopping list the user picks. onCreate reads the recipe id and name from the intent, loads the
 * recipe from Realm, and builds the table through init. Each checkbox carries its product id as a
 * tag, which getCheckedItems collects. onAddToListClick opens AddToListDialog, and the chosen list
 * index is mapped back to a list key before ListRepo.addNewItems receives the products.
 */
package com.alteria.features.recipe;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alteria.R;
import com.alteria.analytics.RecipeEvents;
import com.alteria.constants.Extras;
import com.alteria.constants.Pref;
import com.alteria.entities.Item;
import com.alteria.features.base.BaseActivity;
import com.alteria.models.recipe.Recipe2;
import com.alteria.models.recipe.Recipe3;
import com.alteria.realm.RealmHelper;
import com.alteria.repo.ListRepo;
import com.alteria.utils.SharedPref;
import com.alteria.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecipeDetailActivity extends BaseActivity {

    @BindView(R.id.text_recipe_link)
    TextView mRecipeLinkTv;

    @BindView(R.id.table_main)
    TableLayout mTable;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    String recipeId;
    String recipeName = "";
    List<Recipe3> recipeItems = new ArrayList<>();
    private Recipe2 recipe = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipe_detail);
        ButterKnife.bind(this);

        // Both extras must be read before initToolbar and init, which use recipeName and recipeId.
        recipeId = getIntent().getStringExtra(Extras.KEY_RECIPE_ID);
        recipeName = getIntent().getStringExtra(Extras.KEY_RECIPE_NAME);

        // A recipe that cannot be found stays null, which turns openRecipeLink into a no-op.
        recipe = RealmHelper.getRecipe2FromId(recipeId);

        initToolbar();
        init();

        RecipeEvents.trackRecipeViewed(recipeName);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_recipe_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_open_recipe_url:
                openRecipeLink();
                break;
            default:
                break;
        }
        // Every menu item, handled or not, still goes on to the base class.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initToolbar() {
        super.initToolbar(recipeName, "");
    }

    @OnClick(R.id.text_recipe_link)
    public void openRecipeLink() {
        if (recipe != null) {
            String recipeLink = recipe.getRecipeLink();
            if (!recipeLink.startsWith("http://") && !recipeLink.startsWith("https://"))
                recipeLink = "http://" + recipeLink;

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(recipeLink));
            startActivity(intent);

            RecipeEvents.trackRecipeLinkOpen(recipeName);
        }
    }

    /**
     * The button's tag holds the next action. On the first tap the tag is null and becomes true,
     * so every box is checked, the tag flips to false and the label reads CLEAR ALL. The next tap
     * unchecks every box and the label reads SELECT ALL again.
     */
    @OnClick(R.id.button_select_all)
    public void onSelectAllClick(TextView cb) {
        if (cb.getTag() == null) {
            cb.setTag(true);
        }
        boolean checkAll = ((boolean) (cb.getTag()));
        for (int i = 0; i < mTable.getChildCount(); i++) {
            View nextChild = mTable.getChildAt(i);
            if (nextChild instanceof TableRow) {
                View checkBox;
                TableRow row = (TableRow) nextChild;
                // Only the first child of each row is treated as the checkbox, which matches the
                // rows init builds.
                checkBox = row.getChildAt(0);
                if (checkBox instanceof CheckBox) {
                    ((CheckBox) checkBox).setChecked(checkAll);
                }
            }
        }
        cb.setTag(!checkAll);
        cb.setText(checkAll ? "CLEAR ALL" : "SELECT ALL");
    }


    @OnClick(R.id.button_add_to_list)
    public void onAddToListClick() {
        // getCheckedItems never returns null, so the empty-list test is what shows the No items
        // selected toast.
        final List<String> checkedItems = getCheckedItems();
        if (checkedItems == null || checkedItems.size() == 0) {
            showShortToast("No items selected", 2);
        } else {
            AddToListDialog dialogFragment = AddToListDialog.newInstance();

            dialogFragment.setCallbackSingleChoice(new MaterialDialog.ListCallbackSingleChoice() {
                @Override
                public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                    // Choose with no list selected gives -1, and nothing is added.
                    if (which < 0)
                        return false;

                    // The map is parsed again from the same preference the dialog used, and which
                    // is taken as a position in this map's key set to find the chosen list's key.
                    String shoppingListMapString = SharedPref.getStringPreference(Pref.KEY_LIST_AS_STRING);
                    Map<String, String> mappedList = new Gson().fromJson(shoppingListMapString, new TypeToken<HashMap<String, String>>() {
                    }.getType());
                    List<String> keys = new ArrayList<>();
                    keys.addAll(mappedList.keySet());

                    // The checked product ids are looked up in Realm to get the Item objects to
                    // add.
                    List<Item> selectedItem = RealmHelper.getProductList(checkedItems);
                    if (selectedItem == null || selectedItem.size() == 0) {
                        showShortToast("No items found", 2);
                    } else {
                        for (int i = 0; i < selectedItem.size(); i++) {
                            // Each item added gets quantity 1 and is flagged as updated before it
                            // is handed to ListRepo.
                            selectedItem.get(i).setQty(1L);
                            selectedItem.get(i).setHasUpdate(true);
                        }

                        ListRepo.addNewItems(keys.get(which), selectedItem);

                        String toastText = String.format("Added %s items", selectedItem.size());
                        showShortToast(toastText, 1);

                        RecipeEvents.trackAddingRecipeToList();
                    }

                    return false;
                }
            });
            // The dialog is shown with an empty fragment tag.
            dialogFragment.show(getSupportFragmentManager(), "");
        }

    }


    /**
     * Gives the recipe link its chevron, then adds one table row per recipe line. A null or empty
     * detail list leaves the table empty.
     */
    public void init() {
        Utils.setDrawableRight(mRecipeLinkTv, R.drawable.ic_chevron_right_black_24dp);

        recipeItems = RealmHelper.getRecipeDetail(recipeId);

        if (recipeItems == null) {
            return;
        }

        if (recipeItems.size() == 0)
            return;


        mTable.setStretchAllColumns(true);

        for (int i = 0; i < recipeItems.size(); i++) {
            Recipe3 recipe3 = recipeItems.get(i);
            TableRow row = new TableRow(this);
            TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT);
            row.setLayoutParams(layoutParams);
            String itemName = recipe3.getItem();
            // A quantity is shown only when it is present, joined with its unit of measure; for
            // example, quantity 2 and unit cups become 2 cups.
            String qty = TextUtils.isEmpty(recipe3.getQty()) ? "" : String.format("%s %s", recipe3.getQty(), recipe3.getUom());
            String desc = recipe3.getDesc1();
            String notes = recipe3.getNotes();
            List<String> descList = new ArrayList<>();
            if (!TextUtils.isEmpty(qty))
                descList.add(qty);
            if (!TextUtils.isEmpty(desc))
                descList.add(desc);
            if (!TextUtils.isEmpty(notes))
                descList.add(notes);
            String joined = TextUtils.join(", ", descList);

            // The item name is shown in bold, and the joined details follow on a new line in small
            // text. For example, Flour with details 2 cups and sifted becomes
            // "<b>Flour</b><br/><small> 2 cups, sifted</small>". With no details, only the bold
            // name is shown.
            String text = String.format("<b>%s</b>", itemName) + (TextUtils.isEmpty(joined) ? "" : "<br/><small> " + joined + "</small>");

            AppCompatCheckBox cb = createCheckBox(text, recipe3.getProductId());
            row.addView(cb);
            // Inserting at index i puts the recipe rows ahead of any children the layout already
            // has, in recipe order.
            mTable.addView(row, i);
        }
    }

    /**
     * Inflates a checkbox from item_recipe_detail and renders the given HTML text in it. The tag
     * holds the product id, which getCheckedItems reads back later.
     */
    private AppCompatCheckBox createCheckBox(String text, String tag) {
        AppCompatCheckBox checkBox = (AppCompatCheckBox)
                getLayoutInflater().inflate(R.layout.item_recipe_detail, null);
        checkBox.setText(Html.fromHtml(text));
        checkBox.setTag(tag);

        return checkBox;
    }

    public List<String> getCheckedItems() {
        List<String> checkedItems = new ArrayList<>();
        for (int i = 0; i < mTable.getChildCount(); i++) {
            View nextChild = mTable.getChildAt(i);
            if (nextChild instanceof TableRow) {
                View checkBox;
                TableRow row = (TableRow) nextChild;
                checkBox = row.getChildAt(0);
                if (checkBox instanceof AppCompatCheckBox) {
                    if (((AppCompatCheckBox) checkBox).isChecked()) {
                        String productId = (String) checkBox.getTag();
                        // Checked boxes whose product id is null or has three characters or fewer
                        // are left out.
                        if (productId != null && productId.length() > 3)
                            checkedItems.add(productId);
                    }
                }
            }
        }
        return checkedItems;
    }
}
