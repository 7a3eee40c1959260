/*
 * Drives HomeActivity under Robolectric through four behaviours: sending a signed-out user to
 * sign-in, the four bottom-navigation sections, the app-update prompt with its remind-later
 * window, and registering the device token. Each test resets shared static state before it, and
 * clears the cached config in ConfigHelper after it, so remote config values published in one test
 * are fetched afresh the next time. start() builds home and drains the main looper, so that
 * database replies and completions have arrived before anything is asserted.
 */
package com.alteria.features.home;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.view.Menu;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alteria.R;
import com.alteria.TestSupport;
import com.alteria.features.config.ConfigHelper;
import com.alteria.features.login.LoginActivity2;
import com.alteria.features.login.LoginTest;
import com.alteria.features.promo.TipsFragment;
import com.alteria.features.recipe.RecipeListFragment;
import com.alteria.features.shoppinglist.detail.ListFragment;
import com.alteria.features.todo.TodoFragment;
import com.alteria.features.update.AppUpdateDialog;
import com.alteria.utils.SharedPref;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * One hour in milliseconds; it is used as the tolerance on the stored time and as the unit of
     * the remind-later offsets.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @After
    public void tearDown() throws Exception {
        // TestSupport.reset does not touch ConfigHelper, so without this a config loaded in one
        // test would be used by the next.
        restartApp();
    }

    /** As a new process would, ConfigHelper sets its defaults and fetches again on next use. */
    private static void restartApp() throws Exception {
        // Nulling the static field makes the next use of ConfigHelper set its defaults and fetch
        // again.
        Field config = ConfigHelper.class.getDeclaredField("config");
        config.setAccessible(true);
        config.set(null, null);
    }

    @Test
    public void signedOutOpensSignIn() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(LoginActivity2.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Home finishes itself, so Back cannot return to it while signed out.
        assertTrue(home.isFinishing());
    }

    @Test
    public void signedInShowsFourSections() {
        TestSupport.signIn("me@example.com");
        HomeActivity home = start();
        BottomNavigationView nav = home.findViewById(R.id.bottom_navigation);
        Menu menu = nav.getMenu();
        int[] titles = {R.string.title_lists, R.string.title_todo, R.string.title_recipes, R.string.title_tips};
        Class<?>[] sections = {ListFragment.class, TodoFragment.class, RecipeListFragment.class, TipsFragment.class};
        assertEquals(4, menu.size());
        // Goes from the last item back to the first, so the loop ends on the lists section.
        for (int i = 3; i >= 0; i--) {
            assertEquals(home.getString(titles[i]), menu.getItem(i).getTitle().toString());
            nav.setSelectedItemId(menu.getItem(i).getItemId());
            TestSupport.idle();
            assertEquals(sections[i], home.getSupportFragmentManager()
                    .findFragmentById(R.id.fragment_container).getClass());
            // The list spinner shows only while the lists section (index 0) is selected.
            assertEquals(i == 0, home.findViewById(R.id.spinner_list).getVisibility() == View.VISIBLE);
        }
        // With no newer version published, home shows no update dialog.
        assertNull(update(home));
    }

    @Test
    public void updatePrompt() throws Exception {
        TestSupport.signIn("me@example.com");
        // newVersion already started home once, without the dialog, so this second start is the
        // one that shows the prompt.
        newVersion(false);
        HomeActivity home = start();
        MaterialDialog dialog = (MaterialDialog) update(home).getDialog();
        assertEquals(home.getString(R.string.msg_app_update), dialog.getContentView().getText().toString());
        // The positive button opens the Play Store listing for this package with an ACTION_VIEW
        // intent.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("details?id=com.alteria"));
        // The negative button closes the dialog and records the current time as the moment the
        // user chose "remind later".
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        TestSupport.idle();
        assertFalse(dialog.isShowing());
        long set = SharedPref.getLongPreference("last_remind_later_set_time", 0);
        // The hour of slack covers the time that passes between the click and this read.
        assertTrue(Math.abs(System.currentTimeMillis() - set) < HOUR);
    }

    @Test
    public void remindLaterWindow() throws Exception {
        TestSupport.signIn("me@example.com");
        newVersion(false);
        // 23 hours after a "remind later", the prompt stays hidden.
        SharedPref.addPreference("last_remind_later_set_time", System.currentTimeMillis() - 23 * HOUR);
        assertNull(update(start()));
        // At 25 hours it shows again, so the window ends somewhere between 23 and 25 hours.
        SharedPref.addPreference("last_remind_later_set_time", System.currentTimeMillis() - 25 * HOUR);
        assertTrue(update(start()) != null);
        // A forced update shows within the window, and cannot be put off.
        SharedPref.addPreference("last_remind_later_set_time", System.currentTimeMillis());
        // Reset to "just now", where a normal update would stay hidden.
        newVersion(true);
        HomeActivity home = start();
        MaterialDialog dialog = (MaterialDialog) update(home).getDialog();
        assertEquals(home.getString(R.string.msg_force_app_update), dialog.getContentView().getText().toString());
        assertEquals(View.GONE, dialog.getActionButton(DialogAction.NEGATIVE).getVisibility());
        // Back does not close a forced prompt either.
        dialog.onBackPressed();
        TestSupport.idle();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void deviceToken() {
        TestSupport.signIn("me@example.com");
        start();
        // Home stores the token under the user as true and marks registration done in the
        // preferences.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(Boolean.TRUE, LoginTest.read("users/" + uid + "/tokens/" + token).getValue(Boolean.class));
        assertTrue(SharedPref.getBooleanPreference("is_fcm_reg_completed", false));
    }

    private static HomeActivity start() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.idle();
        return home;
    }

    /**
     * Returns null when no update dialog has been shown.
     */
    private static AppUpdateDialog update(HomeActivity home) {
        return (AppUpdateDialog) home.getSupportFragmentManager().findFragmentByTag("");
    }

    /**
     * A newer version than this one is published; the app's next start fetches it while home
     * shows without it, and it answers from the start of home after that.
     */
    private static void newVersion(boolean force) throws Exception {
        Map<String, Object> values = new HashMap<>();
        // The highest int is newer than any installed version code, so the update check always
        // finds an update.
        values.put("latest_version_code", Integer.MAX_VALUE);
        values.put("force_update", force);
        FirebaseRemoteConfig.getInstance().publish(values);
        restartApp();
        // The first start after the restart shows no dialog, because the published values are
        // still being fetched.
        assertNull(update(start()));
    }
}
