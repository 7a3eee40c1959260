package com.alteria.features.todo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alteria.R;
import com.alteria.analytics.TodoEvents;
import com.alteria.entities.Todo;
import com.alteria.features.base.BaseFragment;
import com.alteria.repo.ToDoRepo;
import com.alteria.utils.DividerItemDecoration;
import com.alteria.utils.Utils;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.LinkedHashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * Fragment to maintain/display user's TodoList.
 *
 * @see TodoAdapter
 */

public class TodoFragment extends BaseFragment implements ValueEventListener {

    /**
     * Arguments start as an empty Bundle; nothing in this class reads them.
     */
    public static TodoFragment newInstance() {
        TodoFragment fragment = new TodoFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @BindView(R.id.todo_input_et) EditText mTaskNameEt;
    @BindView(R.id.todo_empty_label) TextView mEmptyListLabel;
    @BindView(R.id.todo_recycler_view) RecyclerView mRecyclerView;
    /**
     * Reused for every snapshot and cleared before each rebuild. It keeps the snapshot's order.
     */
    Map<String, Todo> todosByKey = new LinkedHashMap<>();

    private TodoAdapter adapter = null;

    /**
     * Blank input is ignored. The field is cleared only when the write's completion callback
     * reports success; a failed write keeps the input.
     */
    @OnClick(R.id.todo_add_btn) public void onNewTaskAdded() {
        if (!TextUtils.isEmpty(mTaskNameEt.getText())) {
            ToDoRepo.createNewTask(mTaskNameEt.getText().toString(),
                    new DatabaseReference.CompletionListener() {
                        @Override
                        public void onComplete(DatabaseError firebaseError, DatabaseReference firebase) {
                            if (firebaseError != null) {
                                Utils.showShortToast("Task not created.");
                                return;
                            }
                            Utils.showShortToast("New task created.");
                            mTaskNameEt.setText("");
                            TodoEvents.trackTaskAdd();
                        }
                    });
        }
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_todo, container, false);
        // The binding is kept in the inherited mUnBinder so the bound views can be released later.
        mUnBinder = ButterKnife.bind(this, view);
        // Must come after bind, since setupRecyclerView uses mRecyclerView.
        setupRecyclerView();
        return view;
    }

    @Override public void onResume() {
        super.onResume();
        // Listener to register changes in TodoList.
        ToDoRepo.getTodoByUid(this);
    }

    @Override public void onPause() {
        super.onPause();
        ToDoRepo.removeTodoReadListener(this);
    }

    @Override public void onDestroyView() {
        // With the adapter nulled, onDataChange drops any snapshot that arrives after the views
        // are gone.
        adapter = null;
        super.onDestroyView();
    }

    private void setupRecyclerView() {
        adapter = new TodoAdapter();

        LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(recyclerViewLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                LinearLayoutManager.VERTICAL));
        mRecyclerView.setAdapter(adapter);
    }


    @Override public void onDataChange(DataSnapshot snapshot) {
        // Covers the time after onDestroyView, when there is no adapter to fill.
        if (adapter == null) {
            Timber.d("Todo Adapter is null..");
            return;
        }

        // The map is cleared first so that removed tasks disappear. A missing or empty snapshot
        // leaves it empty, which shows the empty label and clears the adapter.
        todosByKey.clear();
        if (snapshot.exists()) {
            for (DataSnapshot data : snapshot.getChildren()) {
                // Children are added in snapshot order and keyed by their database key, which
                // becomes the remove tag in each row.
                Todo model = data.getValue(Todo.class);
                String key = data.getKey();
                todosByKey.put(key, model);
            }
        }
        if (mEmptyListLabel != null) mEmptyListLabel.setVisibility(todosByKey.size() > 0 ? View.GONE : View.VISIBLE);
        // The adapter copies the entries into its own lists, so clearing the map on the next
        // snapshot does not change what is shown.
        adapter.add(todosByKey);
    }

    @Override public void onCancelled(DatabaseError databaseError) {
        // Errors are only logged, and the list keeps its last contents.
        Timber.e(databaseError.toException());
    }
}
