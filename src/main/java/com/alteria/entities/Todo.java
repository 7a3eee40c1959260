/*
 * Models one to-do task and turns it into the map written to the Firebase database under the KEY_
 * child names. The one-argument constructor prepares a new task for the signed-in user. toMap lets
 * the server stamp the creation time on the first write.
 */
package com.alteria.entities;

import com.alteria.utils.UserUtils;
import com.google.firebase.database.ServerValue;

import java.util.HashMap;
import java.util.Map;

public class Todo {

    public static final String KEY_TASK = "taskName";
    public static final String KEY_DUE_DATE = "dueDate";
    public static final String KEY_REMINDER_DATE = "reminderDate";
    public static final String KEY_IS_DONE = "isDone";
    public static final String KEY_CREATED_ON = "createdOn";
    public static final String KEY_UID = "uid";
    private String taskName;
    private long dueDate;
    private long reminderDate;
    private boolean isDone;
    private String uid;
    private long createdOn;

    public Todo() {
    }

    /**
     * uid is taken from UserUtils at construction time; the dates and createdOn start at 0.
     */
    public Todo(String task) {
        this.taskName = task;
        this.dueDate = 0L;
        this.reminderDate = 0L;
        this.isDone = false;
        this.uid = UserUtils.getUid();
        this.createdOn = 0L;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put(KEY_TASK, getTaskName());
        map.put(KEY_DUE_DATE, getDueDate());
        map.put(KEY_REMINDER_DATE, getReminderDate());
        // When createdOn is 0, ServerValue.TIMESTAMP makes the server fill in its own time. A
        // non-zero value is written as-is, so a task loaded with its createdOn keeps it when
        // rewritten.
        map.put(KEY_CREATED_ON, getCreatedOn() == 0 ? ServerValue.TIMESTAMP : getCreatedOn());
        map.put(KEY_IS_DONE, isDone());
        map.put(KEY_UID, getUid());
        return map;
    }

    public long getDueDate() {
        return dueDate;
    }

    public void setDueDate(long dueDate) {
        this.dueDate = dueDate;
    }

    public boolean isDone() {
        return isDone;
    }

    public void setDone(boolean done) {
        isDone = done;
    }

    public long getReminderDate() {
        return reminderDate;
    }

    public void setReminderDate(long reminderDate) {
        this.reminderDate = reminderDate;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(long createdOn) {
        this.createdOn = createdOn;
    }
}
