/*
 * Connects ShareActivity's list view and contact-pick button to their layout views, sends button
 * clicks to onAddUserClick, and undoes both in unbind. The one-argument constructor searches the
 * activity's decor view, so the layout must be set first.
 */
package com.alteria.features.shoppinglist.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alteria.R;

public class ShareActivity_ViewBinding implements Unbinder {
  private ShareActivity target;

  private View addUserView;

  @UiThread
  public ShareActivity_ViewBinding(ShareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareActivity_ViewBinding(final ShareActivity target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.share_listview, "field 'mListView'", ListView.class);
    // One lookup serves both the field and the click method; addUserView keeps it so unbind can
    // clear the listener.
    view = Utils.findRequiredView(source, R.id.btn_contact_pick, "field 'mAddUserBtn' and method 'onAddUserClick'");
    target.mAddUserBtn = Utils.castView(view, R.id.btn_contact_pick, "field 'mAddUserBtn'", Button.class);
    addUserView = view;
    // Taps are debounced so a fast double tap does not open the contact picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddUserClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareActivity target = this.target;
    // target is cleared on the first call, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mAddUserBtn = null;

    addUserView.setOnClickListener(null);
    addUserView = null;
  }
}
