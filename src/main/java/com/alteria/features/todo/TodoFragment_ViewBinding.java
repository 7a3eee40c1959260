/*
 * Binds the fragment's input field, empty-list label and list view from its layout, and sends
 * clicks on the add button to onNewTaskAdded. unbind clears those fields, detaches the listener
 * and throws if called twice.
 */
package com.alteria.features.todo;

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

public class TodoFragment_ViewBinding implements Unbinder {
  private TodoFragment target;

  /**
   * Only the add button gets a listener, so it is the only view kept for unbind to detach.
   */
  private View addButtonView;

  @UiThread
  public TodoFragment_ViewBinding(final TodoFragment target, View source) {
    this.target = target;

    View view;
    target.mTaskNameEt = Utils.findRequiredViewAsType(source, R.id.todo_input_et, "field 'mTaskNameEt'", EditText.class);
    target.mEmptyListLabel = Utils.findRequiredViewAsType(source, R.id.todo_empty_label, "field 'mEmptyListLabel'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.todo_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.todo_add_btn, "method 'onNewTaskAdded'");
    addButtonView = view;
    // Rapid repeat taps are dropped, so one tap cannot start two writes of the same task.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewTaskAdded();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TodoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTaskNameEt = null;
    target.mEmptyListLabel = null;
    target.mRecyclerView = null;

    addButtonView.setOnClickListener(null);
    addButtonView = null;
  }
}
