/*
 * Exercises the recipe feature through HomeActivity's recipes tab and RecipeDetailActivity, plus
 * the grouping that RealmHelper returns. The main test walks from the expandable list of recipe
 * types into Tomato Rice. It checks the ingredient table, the select-all and add-to-list buttons,
 * and the recipe-link menu item. It then follows the ingredients into the Firebase list_details of
 * the list that SharedPref names. The other tests cover which checked rows count as product ids,
 * and how recipes group by type.
 */
package com.alteria.features.recipe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alteria.R;
import com.alteria.TestSupport;
import com.alteria.entities.Item;
import com.alteria.features.home.HomeActivity;
import com.alteria.models.recipe.Recipe1;
import com.alteria.models.recipe.Recipe2;
import com.alteria.realm.RealmHelper;
import com.alteria.utils.SharedPref;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class RecipeTest {

    /**
     * Written by the anonymous listener, which cannot assign a local variable; it holds the latest
     * list_details snapshot.
     */
    private DataSnapshot seen;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.signIn("me@example.com");
    }

    private static RecipeDetailActivity open(Intent intent) {
        return Robolectric.buildActivity(RecipeDetailActivity.class, intent).setup().get();
    }

    /**
     * Every click in these tests calls TestSupport.idle() afterwards, so the assertions that
     * follow see the result of the click.
     */
    private static void click(RecipeDetailActivity screen, int id) {
        screen.findViewById(id).performClick();
        TestSupport.idle();
    }

    @Test
    public void addsCheckedIngredientsToChosenList() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.idle();                        // the lists screen makes "default list"
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_recipes);
        TestSupport.idle();
        ExpandableListView groups = home.findViewById(R.id.expandableListView);
        ExpandableListAdapter adapter = groups.getExpandableListAdapter();
        // Group order is not assumed: if group 0 is Dinner then dinner is 0, otherwise 1, which
        // relies on there being exactly the two groups that recipesGroupedByType checks.
        int dinner = ((Recipe1) adapter.getGroup(0)).getRecipeType().equals("Dinner") ? 0 : 1;
        // Breakfast opens first; Dinner's rows then reuse its child rows.
        groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1 - dinner)), 0);
        TestSupport.idle();
        // The first child of Dinner sits one flat position below its header, and Tomato Rice is
        // Dinner's first recipe.
        int tomatoRice = groups.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(dinner)) + 1;
        // Clicking the Dinner header, one position above, expands the group.
        groups.performItemClick(null, tomatoRice - 1, 0);
        TestSupport.idle();
        // getChildAt counts only views on screen, so the flat position is shifted by the first
        // visible position to find the row.
        groups.getChildAt(tomatoRice - groups.getFirstVisiblePosition()).findViewById(R.id.text_child_name).performClick();
        // The detail screen is built from the intent that the child click started.
        RecipeDetailActivity screen = open(shadowOf(home).getNextStartedActivity());
        TableLayout table = screen.findViewById(R.id.table_main);
        assertEquals(4, table.getChildCount());
        // Each table row holds one checkbox whose text is the ingredient name, a newline, then its
        // amount.
        CheckBox first = (CheckBox) ((TableRow) table.getChildAt(0)).getChildAt(0);
        assertEquals("Basmati rice\n1 cup, rinsed", first.getText().toString());

        click(screen, R.id.button_add_to_list);
        // With nothing checked, add-to-list only shows a toast.
        assertEquals("No items selected", ShadowToast.getTextOfLatestToast());
        click(screen, R.id.button_select_all);
        assertEquals(true, first.isChecked());

        shadowOf(screen).clickMenuItem(R.id.action_open_recipe_url);
        Intent link = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The menu item opens the recipe's web page with ACTION_VIEW.
        assertEquals("https://recipes.example/tomato-rice", link.getDataString());

        click(screen, R.id.button_add_to_list);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        click(screen, R.id.button_add_to_list);   // Choose with no list selected added nothing
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The chooser lists the user's lists; "default list" comes from the lists screen opened at
        // the start.
        assertEquals("default list", dialog.getItems().get(0).toString());
        dialog.setSelectedIndex(0);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The "shopping_list" preference is a JSON object, and its first key is taken as the
        // list's key.
        String listKey = new JSONObject(SharedPref.getStringPreference("shopping_list")).keys().next();
        FirebaseDatabase.getInstance().getReferenceFromUrl("https://x/list_details/" + listKey)
                .addValueEventListener(new ValueEventListener() {
                    @Override public void onDataChange(DataSnapshot snapshot) { seen = snapshot; }

                    @Override public void onCancelled(DatabaseError error) { }
                });
        TestSupport.idle();
        // All four checked ingredients arrive as items, and the first child in the snapshot's
        // order is Tomatoes with quantity 1.
        assertEquals(4, seen.getChildrenCount());
        Item tomatoes = seen.getChildren().iterator().next().getValue(Item.class);
        assertEquals("Tomatoes", tomatoes.getProductName());
        assertEquals(1L, tomatoes.getQty());
    }

    /** Checked rows count, by product id; tags of three characters or fewer are not product ids. */
    @Test
    public void checkedItemsSkipShortTags() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecipeDetailActivity.class)
                .putExtra("key_recipe_id", "3").putExtra("key_recipe_name", "Tomato Rice");
        // The recipe id and name extras are given directly, so no list screen is involved.
        RecipeDetailActivity screen = open(intent);
        TableLayout table = screen.findViewById(R.id.table_main);
        TableRow row = new TableRow(screen);
        // The extra row reuses the ingredient row layout but carries the three-character tag
        // "123".
        CheckBox water = (CheckBox) screen.getLayoutInflater().inflate(R.layout.item_recipe_detail, row, false);
        water.setTag("123");
        row.addView(water);
        table.addView(row);
        click(screen, R.id.button_select_all);
        ((TableRow) table.getChildAt(1)).getChildAt(0).performClick();
        // Of the four checked boxes, only the three ingredient ids come back, because "123" is too
        // short to count.
        assertEquals("[10401, 10302, 10602]", screen.getCheckedItems().toString());
    }

    /** Each group holds the recipes whose recipeType is the group's id. */
    @Test
    public void recipesGroupedByType() {
        // A TreeMap sorts the types, so the expected string does not depend on the order of the
        // returned map; each inner list keeps the order in which the recipes were returned.
        Map<String, List<String>> names = new TreeMap<>();
        for (Map.Entry<Recipe1, List<Recipe2>> group : RealmHelper.getRecipes().entrySet()) {
            List<String> recipes = new ArrayList<>();
            for (Recipe2 recipe : group.getValue()) recipes.add(recipe.getRecipeName());
            names.put(group.getKey().getRecipeType(), recipes);
        }
        assertEquals("{Breakfast=[Banana Porridge, French Toast], Dinner=[Tomato Rice, Onion Soup]}", names.toString());
    }
}
