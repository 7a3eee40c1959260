/*
 * Binds the tips screen's list, empty-list label and input field into the fragment's fields, and
 * routes clicks on the send button to onSendClick. The button view is kept so that unbind can
 * detach its listener. Calling unbind a second time throws.
 */
package com.alteria.features.promo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alteria.R;

public class TipsFragment_ViewBinding implements Unbinder {
  private TipsFragment target;

  private View sendButtonView;

  @UiThread
  public TipsFragment_ViewBinding(final TipsFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyListLabel = Utils.findRequiredViewAsType(source, R.id.label_empty_list, "field 'mEmptyListLabel'", TextView.class);
    target.mTipsInputEt = Utils.findRequiredViewAsType(source, R.id.tips_input_et, "field 'mTipsInputEt'", EditText.class);
    // The send button gets no field on the fragment, so its view is stored here for unbind.
    view = Utils.findRequiredView(source, R.id.tip_send_button_img, "method 'onSendClick'");
    sendButtonView = view;
    // The debouncing listener passes a click on to onSendClick, which helps keep rapid taps from
    // sending the same tip twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TipsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEmptyListLabel = null;
    target.mTipsInputEt = null;

    // Removing the listener stops later clicks from reaching a fragment whose bound views have
    // been nulled.
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
  }
}
