package com.alteria.repo;

import com.alteria.entities.Todo;
import com.alteria.utils.UserUtils;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

public class ToDoRepo extends BaseRepo {
    public static void createNewTask(String taskName, DatabaseReference.CompletionListener listener) {
        Todo todo = new Todo(taskName);
        // Add todo task to Firebase database as a new key
        getTodoRef().push().setValue(todo.toMap(), listener);
    }

    public static void getTodoByUid(ValueEventListener listener) {
        // Filtering is done by the query on the uid child, so tasks of other users are not
        // delivered to the listener.
        getTodoRef()
                .orderByChild(Todo.KEY_UID)
                .equalTo(UserUtils.getUid())
                .addValueEventListener(listener);
    }

    public static void removeTodoReadListener(ValueEventListener listener) {
        // Rebuilds the same ordered, filtered query so the listener is removed from the query it
        // was attached to.
        getTodoRef().orderByChild(Todo.KEY_UID)
                .equalTo(UserUtils.getUid())
                .removeEventListener(listener);
    }

    public static void removeTask(String key) {
        getTodoRef().child(key).removeValue();
    }
}
