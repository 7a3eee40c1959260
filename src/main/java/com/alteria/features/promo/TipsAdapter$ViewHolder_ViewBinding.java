/*
 * Binds one tip row's child views into the fields of a TipsAdapter.ViewHolder and later releases
 * them. The constructor looks up each child of the row by its id, casts it to the expected widget
 * type and stores it on the holder. unbind nulls the same fields, so it must come after
 * construction and may run only once.
 */
package com.alteria.features.promo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alteria.R;

public class TipsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TipsAdapter.ViewHolder target;

  @UiThread
  public TipsAdapter$ViewHolder_ViewBinding(TipsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.tip_image, "field 'imageView'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tip_title, "field 'title'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.tip_desc, "field 'desc'", TextView.class);
    target.host = Utils.findRequiredViewAsType(source, R.id.tip_host, "field 'host'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.parent, "field 'layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TipsAdapter.ViewHolder target = this.target;
    // The cleared target marks the binding as spent, so a second unbind throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.title = null;
    target.desc = null;
    target.host = null;
    target.layout = null;
  }
}
