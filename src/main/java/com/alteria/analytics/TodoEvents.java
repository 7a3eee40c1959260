/*
 * Logs adding and removing to-do tasks as analytics events with no parameters.
 */
package com.alteria.analytics;

public class TodoEvents {

    public static void trackTaskAdd() {
        Analytics.log("todo_task_add");
    }

    public static void trackTaskRemoved() {
        Analytics.log("todo_task_removed");
    }
}
