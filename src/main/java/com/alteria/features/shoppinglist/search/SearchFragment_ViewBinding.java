/*
 * Attaches and clears the ListView field of a SearchFragment. The constructor finds
 * listView_search under the given root and throws if it is absent or not a ListView; unbind()
 * nulls the field and throws if run a second time.
 */
package com.alteria.features.shoppinglist.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alteria.R;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  @UiThread
  public SearchFragment_ViewBinding(SearchFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView_search, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
