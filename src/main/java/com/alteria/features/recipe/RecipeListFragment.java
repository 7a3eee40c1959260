/*
 * Shows the recipe groups from the local Realm catalogue in an expandable list, filled from
 * RealmHelper.getRecipes() once the view exists.
 */
package com.alteria.features.recipe;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import com.alteria.R;
import com.alteria.features.base.BaseFragment;
import com.alteria.realm.RealmHelper;

/**
 * Recipe groups from the catalogue, each expanding to its recipes.
 */
public class RecipeListFragment extends BaseFragment {

    ExpandableListView mExpandableListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recipe_list, container, false);
        // Stored in mUnBinder so that BaseFragment unbinds the views in onDestroyView.
        mUnBinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs here because the bound list view exists only after onCreateView returns, and a new
        // adapter is built each time the view is recreated.
        mExpandableListView.setAdapter(new RecipeListAdapter(getActivity(), RealmHelper.getRecipes()));
    }
}
