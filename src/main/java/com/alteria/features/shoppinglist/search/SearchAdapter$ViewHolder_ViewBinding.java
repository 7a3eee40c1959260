/*
 * Wires a SearchAdapter.ViewHolder's five views to their layout ids and clears them again. The
 * constructor finds each view under the given root and assigns it to the holder's package-visible
 * field; Utils.findRequiredViewAsType throws an exception naming the field if an id is absent or
 * has another view type. unbind() nulls every field and may run only once per instance.
 */
package com.alteria.features.shoppinglist.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alteria.R;

public class SearchAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchAdapter.ViewHolder target;

  @UiThread
  public SearchAdapter$ViewHolder_ViewBinding(SearchAdapter.ViewHolder target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.text_ck_box, "field 'textView'", TextView.class);
    target.textItemQty = Utils.findRequiredViewAsType(source, R.id.text_item_qty, "field 'textItemQty'", TextView.class);
    target.addButtonImage = Utils.findRequiredViewAsType(source, R.id.image_add, "field 'addButtonImage'", ImageView.class);
    target.minusOneItemImage = Utils.findRequiredViewAsType(source, R.id.image_minus_one, "field 'minusOneItemImage'", ImageView.class);
    target.plusOneItemImage = Utils.findRequiredViewAsType(source, R.id.image_plus_one, "field 'plusOneItemImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchAdapter.ViewHolder target = this.target;
    // A second unbind() call finds target already null and throws, so each instance must be
    // unbound at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.textItemQty = null;
    target.addButtonImage = null;
    target.minusOneItemImage = null;
    target.plusOneItemImage = null;
  }
}
