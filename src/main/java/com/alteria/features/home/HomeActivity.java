/*
 * Entry activity. A signed-out user is sent to LoginActivity2 and this activity finishes. A
 * signed-in user gets the bottom navigation, and each selection replaces the fragment in the
 * container. Start-up may also show the update dialog, and it sends the messaging token until a
 * preference records that this is done.
 */
package com.alteria.features.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;

import com.alteria.R;
import com.alteria.constants.Pref;
import com.alteria.features.base.BaseActivity;
import com.alteria.features.config.ConfigHelper;
import com.alteria.features.login.LoginActivity2;
import com.alteria.features.promo.TipsFragment;
import com.alteria.features.recipe.RecipeListFragment;
import com.alteria.features.shoppinglist.detail.ListFragment;
import com.alteria.features.todo.TodoFragment;
import com.alteria.features.update.AppUpdateDialog;
import com.alteria.repo.UserRepo;
import com.alteria.utils.SharedPref;
import com.alteria.utils.UserUtils;

import java.util.Calendar;

/**
 * Launcher. Sends a signed-out user to sign-in; otherwise hosts the four sections chosen from the
 * bottom navigation. Text shared into the app opens Tips with that text prefilled.
 */
public class HomeActivity extends BaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long REMIND_LATER_INTERVAL = 24 * 60 * 60 * 1000L;

    private View spinner;
    /**
     * Holds text shared into the app, and an empty value means there is nothing to prefill.
     */
    private String tipsLink = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!UserUtils.isUserLoggedIn()) {
            startActivity(new Intent(this, LoginActivity2.class));
            finish();
            // Returns before setContentView, so none of the setup below runs for an activity that
            // is finishing.
            return;
        }

        setContentView(R.layout.activity_home);
        initToolbar();
        spinner = findViewById(R.id.spinner_list);

        BottomNavigationView navigation = findViewById(R.id.bottom_navigation);
        navigation.setOnNavigationItemSelectedListener(this);

        Intent intent = getIntent();
        if (Intent.ACTION_SEND.equals(intent.getAction()) && "text/plain".equals(intent.getType())) {
            String text = intent.getStringExtra(Intent.EXTRA_TEXT);
            // A missing extra becomes empty text, so the Tips fragment never receives null.
            tipsLink = text == null ? "" : text;
            // The listener was set above, so this call fires onNavigationItemSelected and loads
            // the first fragment.
            navigation.setSelectedItemId(R.id.nav_tips);
        } else {
            navigation.setSelectedItemId(R.id.nav_lists);
        }

        checkForUpdate();

        if (!SharedPref.getBooleanPreference(Pref.IS_FCM_REG_COMPLETED, false)) {
            UserRepo.updateFcmToken();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Fragment fragment;
        switch (item.getItemId()) {
            case R.id.nav_todo:
                fragment = TodoFragment.newInstance();
                break;
            case R.id.nav_recipes:
                fragment = new RecipeListFragment();
                break;
            case R.id.nav_tips:
                fragment = TipsFragment.newInstance(tipsLink);
                // The shared text is prefilled once only.
                tipsLink = "";
                break;
            default:
                fragment = ListFragment.newInstance();
        }
        // In the lists section, the toolbar shows a spinner instead of the title.
        boolean lists = item.getItemId() == R.id.nav_lists;
        spinner.setVisibility(lists ? View.VISIBLE : View.GONE);
        getSupportActionBar().setDisplayShowTitleEnabled(!lists);
        getSupportActionBar().setTitle(item.getTitle());
        setFragment(R.id.fragment_container, fragment);
        return true;
    }

    private void checkForUpdate() {
        // Reads 0 when no remind-later time was saved, so the one-day interval counts as already
        // passed.
        long remindLaterTime = SharedPref.getLongPreference(Pref.KEY_LAST_REMIND_LATER_SET_TIME, 0);
        boolean remindLaterExpired = Calendar.getInstance().getTimeInMillis() - remindLaterTime
                > REMIND_LATER_INTERVAL;

        // The dialog shows only when a newer version is published and either the update is forced
        // or a day has passed since remind-later was chosen. For example, remind-later chosen 2
        // hours ago hides a non-forced update.
        if (ConfigHelper.isUpdateAvailable() && (ConfigHelper.hasForceUpdate() || remindLaterExpired)) {
            AppUpdateDialog.newInstance().show(getSupportFragmentManager(), "");
        }
    }
}
