/*
 * Base for the app's activities, with helpers to swap the fragment in a container, install the
 * layout's toolbar as the action bar, show one indeterminate progress dialog at a time and show
 * toasts.
 */
package com.alteria.features.base;

import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alteria.R;
import com.alteria.utils.Utils;

import es.dmoral.toasty.Toasty;

public class BaseActivity extends AppCompatActivity {

    private MaterialDialog progressDialog;

    /**
     * Replaces whatever fragment the container holds. The commit is asynchronous, so the new
     * fragment is not attached yet when this returns.
     */
    public void setFragment(int containerId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }

    public void initToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
    }

    public void initToolbar(String title, String subtitle) {
        // Not through initToolbar(): RecipeDetailActivity overrides it to call this method.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setSubtitle(subtitle);
        }
    }

    public void showProgressDialog(String message) {
        // Dismisses any dialog still showing before creating the new one, so repeated calls never
        // leave an earlier dialog on screen with its reference lost.
        hideProgressDialog();
        progressDialog = new MaterialDialog.Builder(this).content(message).progress(true, 0).show();
    }

    /**
     * Does nothing when no dialog was ever created or the last one is already gone.
     */
    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Static, so fragments can show a toast without an activity reference. It passes the message
     * straight to Utils.
     */
    public static void showShortToast(String message) {
        Utils.showShortToast(message);
    }

    /**
     * type 1 shows a success toast, 2 an error toast, anything else a plain one.
     */
    public void showShortToast(String message, int type) {
        if (type == 1)
            Toasty.success(this, message).show();
        else if (type == 2)
            Toasty.error(this, message).show();
        else
            Toasty.normal(this, message).show();
    }
}
