/*
 * Code-entry screen for phone sign-in. It starts a 60-second countdown when its view is created
 * and shows the resend button only after the countdown ends. It checks that a typed code is six
 * characters long before passing it to the host activity through Callback. It reacts to bus
 * events: state 4 fills in an auto-read code and stops the countdown, and state 5 marks the code
 * as rejected. It also builds the tappable terms-of-use and privacy text.
 */
package com.alteria.features.login.phone;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alteria.R;
import com.alteria.events.LoginEvent;
import com.alteria.features.about.TermsAndPrivacyDialog;
import com.alteria.features.base.BaseFragment;
import com.squareup.otto.Subscribe;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class OtpVerificationFragment extends BaseFragment {

    @BindView(R.id.field_otp)
    EditText mOtpEt;

    @BindView(R.id.login_timer_txt)
    TextView mTimerText;

    @BindView(R.id.login_resend_btn)
    Button mResendBtn;

    @BindView(R.id.text_terms_link)
    public TextView mTermsAndPrivacyLink;

    /**
     * Created in onViewCreated and cancelled on detach or when a code is auto-filled.
     */
    CountDownTimer resendTimer;

    public interface Callback{
        void onOtpVerifyClick(String otp);
        void onResendClick();
    }

    private Callback callback;

    public static Fragment newInstance(){
        OtpVerificationFragment fragment = new OtpVerificationFragment();

        Bundle bundle = new Bundle();

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Like the number screen, this requires a LoginActivity3 host and throws for any other
            // context.
            callback = (LoginActivity3) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement LoginActivity3");
        }
    }

    @Override
    public void onDetach() {
        callback = null;

        // Cancels the countdown so it stops ticking after the fragment leaves. onTick and onFinish
        // also guard against views that are already unbound.
        if(resendTimer != null){
            resendTimer.cancel();
        }

        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_otp_verification,
                container, false);
        mUnBinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        showKeyboard(mOtpEt);

        // The resend button stays hidden until the countdown's onFinish shows it.
        mResendBtn.setVisibility(View.GONE);

        setupTermsLink(mTermsAndPrivacyLink);

        // Counts down 60000 ms in 1000 ms ticks, matching the 60-second timeout of the
        // verification request.
        resendTimer = new ResendCountDownTimer(60000L, 1000L);
        resendTimer.start();
    }

    @OnClick(R.id.login_resend_btn)
    public void onResendClick(){
        callback.onResendClick();
    }

    @OnClick(R.id.login_continue_btn)
    public void onVerifyOtpClick(){
        if(isOtpValid()){
            String otp = mOtpEt.getText().toString();

            callback.onOtpVerifyClick(otp);
        }
    }

    @Subscribe
    public void onLoginStateChange(LoginEvent event){
        switch (event.getState()){
            case 4:
                if(!TextUtils.isEmpty(event.getSmsCode())) {
                    mOtpEt.setText(event.getSmsCode());

                    // An auto-read code needs no resend, so the countdown is stopped and the
                    // resend button stays hidden.
                    resendTimer.cancel();
                }
                break;
            case 5:
                mOtpEt.setError(getString(R.string.login_invalid_code));
                break;
            default:
                Timber.d("No action defined..");
        }
    }

    private boolean isOtpValid(){
        boolean valid = true;

        // Checking if otp is valid..
        String otp = mOtpEt.getText().toString();
        // The code must be exactly six characters long. Its characters are not checked to be
        // digits, so a value like "12a456" passes here.
        if(TextUtils.isEmpty(otp) || otp.length() != 6){
            mOtpEt.setError(getString(R.string.login_invalid_code));
            valid = false;
        }

        return valid;
    }

    public class ResendCountDownTimer extends CountDownTimer{

        public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Views become null once the fragment is unbound, so ticks that arrive late do
            // nothing.
            if(mTimerText != null) {
                // Splits the remaining time into minutes and leftover seconds. For example, 59500
                // ms gives 0 minutes and 59 seconds, which shows as "00:59".
                long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
                long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60;

                mTimerText.setText(String.format("%02d:%02d", minutes, seconds));
                mTimerText.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFinish() {
            if(mTimerText != null) {
                mTimerText.setVisibility(View.GONE);

                mResendBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Each span's start is taken from the text length after its append. The lead-in "By
     * continuing, you accept the\n" is 30 characters, so "Terms of Use" spans 30 to 42.
     */
    private void setupTermsLink(TextView view){
        SpannableStringBuilder ss =  new SpannableStringBuilder("By continuing, you accept the\n");

        ss.append("Terms of Use");
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Both links open TermsAndPrivacyDialog, with 0 for the terms link and 1 for the
                // privacy link.
                TermsAndPrivacyDialog.newInstance(0).show(getFragmentManager(), "");
            }
        }, ss.length() - "Terms of Use".length(), ss.length(), 0);

        ss.append(" and ");
        // Colours the connecting " and " black so it stands apart from the two links.
        ss.setSpan(new ForegroundColorSpan(Color.BLACK), ss.length() - " and ".length(), ss.length(), 0);

        ss.append("Privacy Policy.");
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                TermsAndPrivacyDialog.newInstance(1).show(getFragmentManager(), "");
            }
        }, ss.length() - "Privacy Policy.".length(), ss.length(), 0);

        // Without LinkMovementMethod the TextView ignores taps on the ClickableSpans.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setText(ss, TextView.BufferType.SPANNABLE);
    }
}
