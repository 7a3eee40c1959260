/*
 * Connects a fragment's expandable list field to the view with id expandableListView inside the
 * given root view, and clears that field again on unbind.
 */
package com.alteria.features.recipe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alteria.R;

public class RecipeListFragment_ViewBinding implements Unbinder {
  private RecipeListFragment target;

  @UiThread
  public RecipeListFragment_ViewBinding(RecipeListFragment target, View source) {
    this.target = target;

    // Throws if no such view exists or if it is not an ExpandableListView.
    target.mExpandableListView = Utils.findRequiredViewAsType(source, R.id.expandableListView, "field 'mExpandableListView'", ExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecipeListFragment target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mExpandableListView = null;
  }
}
