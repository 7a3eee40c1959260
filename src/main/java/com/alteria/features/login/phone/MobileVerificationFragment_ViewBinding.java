/*
 * Binds a MobileVerificationFragment's phone-number field and routes taps on the
 * start-verification button to onSendCodeClick. unbind reverses both steps and may be called only
 * once.
 */
package com.alteria.features.login.phone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alteria.R;

public class MobileVerificationFragment_ViewBinding implements Unbinder {
    private MobileVerificationFragment target;

    private View sendCodeButtonView;

    @UiThread
    public MobileVerificationFragment_ViewBinding(final MobileVerificationFragment target, View source) {
        this.target = target;

        View view;
        target.mMobileNoEt = Utils.findRequiredViewAsType(source, R.id.field_phone_number, "field 'mMobileNoEt'", EditText.class);
        // The button has no field on the fragment, so this binding keeps the only reference needed
        // to detach its listener.
        view = Utils.findRequiredView(source, R.id.button_start_verification, "method 'onSendCodeClick'");
        sendCodeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSendCodeClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MobileVerificationFragment target = this.target;
        // Calling unbind twice throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMobileNoEt = null;

        sendCodeButtonView.setOnClickListener(null);
        sendCodeButtonView = null;
    }
}
