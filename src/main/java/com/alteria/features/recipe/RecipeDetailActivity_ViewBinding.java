/*
 * Binds the recipe detail screen's table, link text and toolbar into the activity's fields, and
 * wires three buttons. The link text opens the recipe link, the select-all button toggles every
 * checkbox, and the add button starts adding checked items to a list. Each clickable view is kept
 * so that unbind can detach its listener. Calling unbind a second time throws.
 */
package com.alteria.features.recipe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alteria.R;

public class RecipeDetailActivity_ViewBinding implements Unbinder {
  private RecipeDetailActivity target;

  private View recipeLinkView;

  private View selectAllView;

  private View addToListView;

  @UiThread
  public RecipeDetailActivity_ViewBinding(RecipeDetailActivity target) {
    // The one-argument form searches the window's decor view, so the content view must already be
    // set, as onCreate does before it binds.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecipeDetailActivity_ViewBinding(final RecipeDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mTable = Utils.findRequiredViewAsType(source, R.id.table_main, "field 'mTable'", TableLayout.class);
    // The link view is looked up once and serves both as the mRecipeLinkTv field and as the click
    // target for openRecipeLink.
    view = Utils.findRequiredView(source, R.id.text_recipe_link, "field 'mRecipeLinkTv' and method 'openRecipeLink'");
    target.mRecipeLinkTv = Utils.castView(view, R.id.text_recipe_link, "field 'mRecipeLinkTv'", TextView.class);
    recipeLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openRecipeLink();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.button_select_all, "method 'onSelectAllClick'");
    selectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on cast to TextView, so the select-all button can keep its
        // toggle state in its own tag.
        target.onSelectAllClick(Utils.castParam(v, "doClick", 0, "onSelectAllClick", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.button_add_to_list, "method 'onAddToListClick'");
    addToListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddToListClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecipeDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTable = null;
    target.mRecipeLinkTv = null;
    target.toolbar = null;

    // Each stored button loses its listener, so a click after unbind cannot call into the activity
    // through fields that are now null.
    recipeLinkView.setOnClickListener(null);
    recipeLinkView = null;
    selectAllView.setOnClickListener(null);
    selectAllView = null;
    addToListView.setOnClickListener(null);
    addToListView = null;
  }
}
