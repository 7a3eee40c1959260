/*
 * Connects ListDetailFragment's annotated fields to views in the inflated layout and routes fab
 * clicks to onFabClick. The constructor fails if any of the three views is missing. unbind nulls
 * the fields and the click listener, which is why the fragment checks mEmptyListLabel for null
 * before using it.
 */
package com.alteria.features.shoppinglist.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alteria.R;

public class ListDetailFragment_ViewBinding implements Unbinder {
  private ListDetailFragment target;

  private View fabView;

  @UiThread
  public ListDetailFragment_ViewBinding(final ListDetailFragment target, View source) {
    this.target = target;

    View view;
    target.expandableList = Utils.findRequiredViewAsType(source, R.id.expandableListView, "field 'expandableList'", ExpandableListView.class);
    target.mEmptyListLabel = Utils.findRequiredViewAsType(source, R.id.label_empty_list, "field 'mEmptyListLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fab, "field 'mFab' and method 'onFabClick'");
    target.mFab = Utils.castView(view, R.id.fab, "field 'mFab'", FloatingActionButton.class);
    fabView = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a double tap does
    // not start SearchActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ListDetailFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expandableList = null;
    target.mEmptyListLabel = null;
    target.mFab = null;

    // The listener is detached so the view no longer holds the fragment through it.
    fabView.setOnClickListener(null);
    fabView = null;
  }
}
