/*
 * Binds a LoginActivity2's terms-and-privacy text and its two sign-in buttons from a view tree,
 * and wires each button's clicks to the matching activity handler. The constructor fills the
 * activity's fields and listeners. unbind later clears those fields and detaches the listeners,
 * and it may run only once per binding.
 */
package com.alteria.features.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alteria.R;

public class LoginActivity2_ViewBinding implements Unbinder {
    private LoginActivity2 target;

    private View facebookButtonView;
    private View googleButtonView;

    @UiThread
    public LoginActivity2_ViewBinding(LoginActivity2 target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must
        // already be set, or the required-view lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity2_ViewBinding(final LoginActivity2 target, View source) {
        this.target = target;

        View view;
        target.mTermsAndPrivacyLink = Utils.findRequiredViewAsType(source, R.id.text_terms_link, "field 'mTermsAndPrivacyLink'", TextView.class);
        view = Utils.findRequiredView(source, R.id.button_facebook, "field 'mFacebookButton' and method 'onFacebookButtonClick'");
        target.mFacebookButton = Utils.castView(view, R.id.button_facebook, "field 'mFacebookButton'", Button.class);
        // Keeps its own reference to the button so unbind can still detach the listener after the
        // activity's field is nulled.
        facebookButtonView = view;
        // The debouncing listener filters rapid repeat taps, so a double tap does not start two
        // sign-ins.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFacebookButtonClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_google, "field 'mGoogleButton' and method 'onGoogleButtonClick'");
        target.mGoogleButton = Utils.castView(view, R.id.button_google, "field 'mGoogleButton'", Button.class);
        googleButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGoogleButtonClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity2 target = this.target;
        // A second unbind finds target already null and throws instead of touching released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clears the target before releasing views, so the binding is marked spent even if a later
        // step fails.
        this.target = null;

        target.mTermsAndPrivacyLink = null;
        target.mFacebookButton = null;
        target.mGoogleButton = null;

        facebookButtonView.setOnClickListener(null);
        facebookButtonView = null;
        googleButtonView.setOnClickListener(null);
        googleButtonView = null;
    }
}
