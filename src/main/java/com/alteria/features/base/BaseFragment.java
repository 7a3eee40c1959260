/*
 * Base for the app's fragments. It registers on the bus only while the fragment is resumed,
 * releases ButterKnife bindings when the view is destroyed, and forwards toolbar, progress dialog
 * and toast calls to the host activity. Subclasses must store their binding in mUnBinder for the
 * release to happen.
 */
package com.alteria.features.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alteria.R;
import com.alteria.utils.BusProvider;

import butterknife.Unbinder;

public class BaseFragment extends Fragment {

    protected Unbinder mUnBinder;

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, so @Subscribe methods get events while on screen.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onPause() {
        // Unregisters before super.onPause, so no event reaches the fragment once it starts
        // pausing. This pairs with each register call in onResume.
        BusProvider.getInstance().unregister(this);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnBinder != null) {
            mUnBinder.unbind();
            mUnBinder = null;
        }
    }

    /**
     * Uses the child fragment manager, so the new fragment is nested in this one and is removed
     * along with it.
     */
    public void setFragment(int containerId, Fragment fragment) {
        getChildFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }

    /**
     * Makes the activity's toolbar its action bar if it has none yet (so the fragment's menu
     * shows), then sets the title.
     */
    public void initToolbar(String title) {
        // Requires the fragment to be attached to an AppCompatActivity that has either an action
        // bar or a view with the id toolbar.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity.getSupportActionBar() == null)
            activity.setSupportActionBar(getToolbar());
        activity.getSupportActionBar().setTitle(title);
    }

    public Toolbar getToolbar() {
        return getActivity() == null ? null : (Toolbar) getActivity().findViewById(R.id.toolbar);
    }

    public void showProgressDialog(String message) {
        // Does nothing when the host is not a BaseActivity, including when the fragment is
        // detached and getActivity is null.
        if (getActivity() instanceof BaseActivity)
            ((BaseActivity) getActivity()).showProgressDialog(message);
    }

    public void hideProgressDialog() {
        if (getActivity() instanceof BaseActivity)
            ((BaseActivity) getActivity()).hideProgressDialog();
    }

    public void showShortToast(String message) {
        BaseActivity.showShortToast(message);
    }

    public void showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideKeyboard(Activity activity) {
        // Takes the activity as a parameter instead of calling getActivity. It does nothing when
        // no view has focus, because there is then no window token to hide the keyboard from.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
