package com.alteria.features.todo;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alteria.R;
import com.alteria.analytics.TodoEvents;
import com.alteria.entities.Todo;
import com.alteria.repo.ToDoRepo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Adapter for ToDo list.
 */
public class TodoAdapter extends RecyclerView.Adapter<TodoAdapter.MyViewHolder> {

    private List<String> taskKeys = new ArrayList<>();
    private List<Todo> todos = new ArrayList<>();

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.todo_textView) TextView mTodoTask;
        @BindView(R.id.todo_remove_task_image) ImageView mRemoveTaskImage;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * The view is the remove icon, so its tag is the key set in onBindViewHolder; it is final
         * so the dialog callback can read it.
         */
        @OnClick(R.id.todo_remove_task_image) public void onRemoveTaskClick(final View view){
            // Confirmation dialog before removing a task.
            new MaterialDialog.Builder(view.getContext())
                    .content(R.string.content_delete_list)
                    .positiveText(R.string.action_ok)
                    .negativeText(R.string.action_cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            ToDoRepo.removeTask((String)view.getTag());
                            TodoEvents.trackTaskRemoved();
                        }
                    }).show();

        }
    }

    @Override
    public TodoAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_todo_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Todo todo = todos.get(position);
        holder.mTodoTask.setText(todo.getTaskName());
        // The key travels on the icon's tag so the click handler can tell which task to remove
        // without tracking positions.
        holder.mRemoveTaskImage.setTag(taskKeys.get(position));
    }

    @Override
    public int getItemCount() {
        return todos.size();
    }

    /**
     * @param todoList = new list to be set into adapter.
     */
    public void add(Map<String, Todo> todoList) {
        if (todoList != null) {
            this.todos.clear();
            this.todos.addAll(todoList.values());
            this.taskKeys.clear();
            this.taskKeys.addAll(todoList.keySet());
        }else {
            this.todos.clear();
            this.taskKeys.clear();
        }
        this.notifyDataSetChanged();
    }
}
