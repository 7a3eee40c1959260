/*
 * Shows recipes in an expandable list in which each Recipe1 key of a map is a group labelled by
 * its recipe type, and that key's Recipe2 list supplies the child rows. Positions are resolved by
 * copying the map's key set into a list on every call, so group order follows the map's iteration
 * order and has to stay the same between calls for counts, groups and children to match. Each
 * child row stores the child's id in its name view's tag. A click on that view opens the recipe
 * detail screen with the id and the displayed name.
 */
package com.alteria.features.recipe;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.alteria.R;
import com.alteria.constants.Extras;
import com.alteria.models.recipe.Recipe1;
import com.alteria.models.recipe.Recipe2;
import com.alteria.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecipeListAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

    /**
     * Keyed by group; each value list holds that group's children in display order.
     */
    private Map<Recipe1,List<Recipe2>> childrenByGroup = new HashMap<>(0);
    private Activity activity;

    public RecipeListAdapter(Activity activity,
                             Map<Recipe1, List<Recipe2>> mListChildData) {
        super();
        this.childrenByGroup = mListChildData;
        this.activity = activity;
    }

    public int getGroupCount() {
        return childrenByGroup.keySet().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childrenByGroup.get(getGroup(groupPosition)).size();
    }

    @Override
    public Recipe1 getGroup(int i) {
        List<Recipe1> list = new ArrayList<>();
        list.addAll(childrenByGroup.keySet());
        return list.get(i);
    }

    @Override
    public Recipe2 getChild(int groupPosition, int childPosition) {
        return childrenByGroup.get(getGroup(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup viewGroup) {
        RecipeGroupHolder holder;
        // Only a new row is inflated and has its name view cached in a holder; a recycled row
        // reuses the holder kept in its tag.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout
                    .item_recepi_group, null);
            holder = new RecipeGroupHolder();
            holder.nameView = convertView.findViewById(R.id.text_group_name);
            convertView.setTag(holder);
        } else {
            holder = (RecipeGroupHolder) convertView.getTag();
        }
        if (holder != null) {
            String recipeType = getGroup(groupPosition).getRecipeType();
            holder.nameView.setText(recipeType);
        }
        // Both branches set a color, because a recycled row would otherwise keep the color of the
        // group it showed before: primary_dark when expanded, grey_700 when collapsed.
        if (isExpanded)
            holder.nameView.setTextColor(convertView.getResources().getColor(R
                                    .color.primary_dark));
        else
            holder.nameView.setTextColor(convertView.getResources().getColor(R.color.grey_700));

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {
        RecipeChildHolder holder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout
                    .item_recepi_child, null);
            holder = new RecipeChildHolder();
            holder.nameView = convertView.findViewById(R.id.text_child_name);
            // The click listener and the chevron drawable are set once at inflation, since neither
            // depends on the child bound later.
            holder.nameView.setOnClickListener(this);
            Utils.setDrawableRight(holder.nameView, R.drawable.ic_chevron_right_black_24dp);
            convertView.setTag(holder);
        } else {
            holder = (RecipeChildHolder) convertView.getTag();
        }
        if (holder != null) {
            Recipe2 child = getChild(groupPosition, childPosition);
            holder.nameView.setText(child.getRecipeName());
            // The id is stored as a String because onClick casts the tag back to String for the
            // intent extra.
            holder.nameView.setTag(String.valueOf(child.getId()));

        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    private static class RecipeGroupHolder {
        TextView nameView;
    }

    private static class RecipeChildHolder {
        TextView nameView;
    }

    public void setAdapterData(Map<Recipe1, List<Recipe2>> mListChildData) {
        // A null map keeps the current data and skips the refresh.
        if (mListChildData !=null){
            childrenByGroup.clear();
            childrenByGroup.putAll(mListChildData);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the child name view registers this listener, so its id is the one case handled.
        switch (view.getId()){
            case R.id.text_child_name:
                Intent intent = new Intent(activity, RecipeDetailActivity.class);
                intent.putExtra(Extras.KEY_RECIPE_ID, (String) view.getTag());
                intent.putExtra(Extras.KEY_RECIPE_NAME, (String)((TextView)view).getText());
                activity.startActivity(intent);
            break;
        }
    }


}
