/*
 * Opens the home screen on its to-do tab and walks through adding and removing a task. A task
 * created while another user is signed in must not show up. Clicking add on a blank field is
 * ignored. Adding "Buy milk" clears the input, shows one row and hides the empty label. Confirming
 * removal in the dialog empties the list and shows the empty label again.
 */
package com.alteria.features.todo;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alteria.R;
import com.alteria.TestSupport;
import com.alteria.features.home.HomeActivity;
import com.alteria.repo.ToDoRepo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TodoTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.signIn("me@example.com");
    }

    @Test
    public void addSeeAndRemoveTask() {
        TestSupport.signIn("other@example.com");
        ToDoRepo.createNewTask("Not mine", null);
        TestSupport.signIn("me@example.com");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_todo);
        TestSupport.idle();
        EditText input = home.findViewById(R.id.todo_input_et);
        View add = home.findViewById(R.id.todo_add_btn);
        RecyclerView tasks = home.findViewById(R.id.todo_recycler_view);

        // The later count of exactly one row shows that this click on an empty field added
        // nothing.
        add.performClick();                     // blank: ignored
        TestSupport.idle();
        input.setText("Buy milk");
        add.performClick();
        TestSupport.idle();
        assertEquals("", input.getText().toString());
        assertEquals(1, tasks.getChildCount());
        View row = tasks.getChildAt(0);
        assertEquals("Buy milk", ((TextView) row.findViewById(R.id.todo_textView)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.todo_empty_label).getVisibility());

        row.findViewById(R.id.todo_remove_task_image).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.idle();
        // This checks the adapter's data rather than the laid-out row views.
        assertEquals(0, tasks.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.todo_empty_label).getVisibility());
    }
}
