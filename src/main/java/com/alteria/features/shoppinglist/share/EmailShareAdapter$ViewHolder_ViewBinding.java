/*
 * Fills an EmailShareAdapter.ViewHolder's name, removeButton and layout fields from one inflated
 * row view and clears them again in unbind. Each lookup is required, so a row layout missing any
 * of the three ids fails at bind time with an exception that names the field.
 */
package com.alteria.features.shoppinglist.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alteria.R;

public class EmailShareAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EmailShareAdapter.ViewHolder target;

  @UiThread
  public EmailShareAdapter$ViewHolder_ViewBinding(EmailShareAdapter.ViewHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.tv_shared_user, "field 'name'", TextView.class);
    target.removeButton = Utils.findRequiredViewAsType(source, R.id.iv_share_remove_icon, "field 'removeButton'", ImageView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmailShareAdapter.ViewHolder target = this.target;
    // target is cleared on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.removeButton = null;
    target.layout = null;
  }
}
