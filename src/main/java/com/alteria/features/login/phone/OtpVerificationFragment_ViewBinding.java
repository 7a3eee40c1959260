/*
 * Binds an OtpVerificationFragment's code field, timer text, resend button and terms text from a
 * view tree. It routes resend and continue taps to the fragment's handlers. unbind nulls the
 * fields and detaches both listeners, and it runs once only.
 */
package com.alteria.features.login.phone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alteria.R;

public class OtpVerificationFragment_ViewBinding implements Unbinder {
    private OtpVerificationFragment target;

    private View resendButtonView;
    private View continueButtonView;

    @UiThread
    public OtpVerificationFragment_ViewBinding(final OtpVerificationFragment target, View source) {
        this.target = target;

        View view;
        target.mOtpEt = Utils.findRequiredViewAsType(source, R.id.field_otp, "field 'mOtpEt'", EditText.class);
        target.mTimerText = Utils.findRequiredViewAsType(source, R.id.login_timer_txt, "field 'mTimerText'", TextView.class);
        // A single lookup both fills mResendBtn and receives the click listener, so the field and
        // the listener always refer to the same view.
        view = Utils.findRequiredView(source, R.id.login_resend_btn, "field 'mResendBtn' and method 'onResendClick'");
        target.mResendBtn = Utils.castView(view, R.id.login_resend_btn, "field 'mResendBtn'", Button.class);
        resendButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onResendClick();
            }
        });
        target.mTermsAndPrivacyLink = Utils.findRequiredViewAsType(source, R.id.text_terms_link, "field 'mTermsAndPrivacyLink'", TextView.class);
        // The continue button has no field on the fragment, so its view is kept only here for
        // unbind.
        view = Utils.findRequiredView(source, R.id.login_continue_btn, "method 'onVerifyOtpClick'");
        continueButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onVerifyOtpClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OtpVerificationFragment target = this.target;
        // A repeated unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mOtpEt = null;
        target.mTimerText = null;
        target.mResendBtn = null;
        target.mTermsAndPrivacyLink = null;

        // Listeners are removed after the fields are nulled, which works because the binding holds
        // its own view references.
        resendButtonView.setOnClickListener(null);
        resendButtonView = null;
        continueButtonView.setOnClickListener(null);
        continueButtonView = null;
    }
}
