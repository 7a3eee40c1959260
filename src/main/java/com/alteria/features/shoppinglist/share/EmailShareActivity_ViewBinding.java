/*
 * Connects EmailShareActivity's annotated fields to views in its layout, sends add-button clicks
 * to onAddUserClick, and reverses all of it in unbind. The one-argument constructor searches the
 * activity's window decor view, so it has to run after setContentView. unbind can run once only; a
 * second call throws.
 */
package com.alteria.features.shoppinglist.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alteria.R;

public class EmailShareActivity_ViewBinding implements Unbinder {
  private EmailShareActivity target;

  private View addUserView;

  @UiThread
  public EmailShareActivity_ViewBinding(EmailShareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EmailShareActivity_ViewBinding(final EmailShareActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.share_listview, "field 'mListView'", ListView.class);
    // A single lookup fills mAddUserBtn and also carries the click listener. It is kept in
    // addUserView so unbind can detach the listener later.
    View view = Utils.findRequiredView(source, R.id.btn_add_user, "field 'mAddUserBtn' and method 'onAddUserClick'");
    target.mAddUserBtn = Utils.castView(view, R.id.btn_add_user, "field 'mAddUserBtn'", Button.class);
    addUserView = view;
    // DebouncingOnClickListener debounces repeated taps, so a fast double tap does not call
    // onAddUserClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddUserClick();
      }
    });

    target.mEmailInputLayout = Utils.findRequiredViewAsType(source, R.id.share_email_input_layout, "field 'mEmailInputLayout'", LinearLayout.class);
    target.mEmailInput = Utils.findRequiredViewAsType(source, R.id.email_input_et, "field 'mEmailInput'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmailShareActivity target = this.target;
    // Clearing target first makes any later unbind fail fast here instead of nulling the fields a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mAddUserBtn = null;
    target.mEmailInputLayout = null;
    target.mEmailInput = null;

    addUserView.setOnClickListener(null);
    addUserView = null;
  }
}
