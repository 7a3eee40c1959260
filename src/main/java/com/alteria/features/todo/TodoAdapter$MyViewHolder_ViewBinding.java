package com.alteria.features.todo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alteria.R;

public class TodoAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private TodoAdapter.MyViewHolder target;

  /**
   * Kept so that unbind can detach the click listener from the same view it was set on.
   */
  private View removeTaskImageView;

  @UiThread
  public TodoAdapter$MyViewHolder_ViewBinding(final TodoAdapter.MyViewHolder target, View source) {
    this.target = target;

    View view;
    target.mTodoTask = Utils.findRequiredViewAsType(source, R.id.todo_textView, "field 'mTodoTask'", TextView.class);
    view = Utils.findRequiredView(source, R.id.todo_remove_task_image, "field 'mRemoveTaskImage' and method 'onRemoveTaskClick'");
    target.mRemoveTaskImage = Utils.castView(view, R.id.todo_remove_task_image, "field 'mRemoveTaskImage'", ImageView.class);
    removeTaskImageView = view;
    // The debouncing listener skips rapid repeat taps, so one tap opens one confirmation dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoveTaskClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TodoAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTodoTask = null;
    target.mRemoveTaskImage = null;

    removeTaskImageView.setOnClickListener(null);
    removeTaskImageView = null;
  }
}
