/*
 * Runs phone-number sign-in with Firebase Auth across two fragments. The number-entry fragment's
 * callback starts verification. Firebase's verification callbacks then either swap in the
 * code-entry fragment, sign in directly with an auto-verified credential, or report errors. Those
 * results reach the fragments as LoginEvents on the Otto bus: 3 for a rejected number, 4 for an
 * auto-read code and 5 for a rejected code. verificationId, resendToken and mobileNo are shared
 * between the callbacks and the click handlers, and they survive recreation through the
 * saved-instance bundle. A successful sign-in opens HomeActivity and finishes this activity.
 */
package com.alteria.features.login.phone;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;

import com.alteria.R;
import com.alteria.analytics.AuthEvents;
import com.alteria.events.LoginEvent;
import com.alteria.features.base.BaseActivity;
import com.alteria.features.home.HomeActivity;
import com.alteria.repo.UserRepo;
import com.alteria.utils.BusProvider;
import com.alteria.utils.UserUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class LoginActivity3 extends BaseActivity implements MobileVerificationFragment.Callback,
        OtpVerificationFragment.Callback{

    /**
     * Set true when a verification request starts and false when Firebase completes or fails it.
     */
    private boolean isVerifying = false;

    private FirebaseAuth firebaseAuth;

    /**
     * Filled by onCodeSent or from saved state, and null before either happens. signInWithCode
     * needs it to build a credential from the typed code.
     */
    private String verificationId;
    /**
     * Starts empty and holds the last number submitted, so a resend and a recreated activity reuse
     * it.
     */
    private String mobileNo = "";

    private PhoneAuthProvider.OnVerificationStateChangedCallbacks verificationCallbacks;
    private PhoneAuthProvider.ForceResendingToken resendToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_phone);

        // Initialize Firebase Auth
        firebaseAuth = FirebaseAuth.getInstance();

        // Built once per activity instance and shared by both the first request and any resend, so
        // results from either go through the same handlers.
        verificationCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
                Timber.d("onVerificationCompleted:" + credential);
                hideProgressDialog();

                // An instantly verified credential can carry no SMS code, so event 4 is posted
                // only when there is a code for the code-entry screen to fill in.
                if(credential != null && !TextUtils.isEmpty(credential.getSmsCode())){
                    BusProvider.getInstance().post(new LoginEvent(4,
                            credential.getSmsCode()));
                }

                isVerifying = false;

                // Signs in whether or not a code was posted, because the credential alone is
                // enough.
                signInWithCredential(credential);
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                Timber.w("onVerificationFailed", e);
                hideProgressDialog();
                isVerifying = false;

                // Only these two failure types give the user feedback. Any other exception is just
                // logged and the progress dialog hidden.
                if (e instanceof FirebaseAuthInvalidCredentialsException) {
                    // Invalid request
                    BusProvider.getInstance().post(new LoginEvent(3));
                } else if (e instanceof FirebaseTooManyRequestsException) {
                    // The SMS quota for the project has been exceeded
                    Snackbar.make(findViewById(android.R.id.content), "Quota exceeded.",
                            Snackbar.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCodeSent(String verificationInput, PhoneAuthProvider.ForceResendingToken
                    token) {
                Timber.d("onCodeSent:" + verificationInput);
                hideProgressDialog();

                // Both values are kept: the id turns a typed code into a credential, and the token
                // lets onResendClick force a new SMS.
                verificationId = verificationInput;
                resendToken = token;

                // Replaces the number-entry screen. On a resend this runs again and puts in a
                // fresh code-entry fragment, which restarts its countdown.
                setFragment(R.id.fragment_container, OtpVerificationFragment.newInstance());
            }
        };

        // A recreated activity keeps the screen its fragment manager restores, and the request's
        // state saved in onSaveInstanceState.
        if (savedInstanceState == null) {
            setFragment(R.id.fragment_container, MobileVerificationFragment.newInstance());
        } else {
            // The keys must match those written in onSaveInstanceState.
            verificationId = savedInstanceState.getString("verification_id");
            mobileNo = savedInstanceState.getString("mobile_no");
            resendToken = savedInstanceState.getParcelable("resend_token");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("verification_id", verificationId);
        outState.putString("mobile_no", mobileNo);
        outState.putParcelable("resend_token", resendToken);
    }

    private void startVerification(String mobileNo) {
        // Times out after 60 seconds, which matches the code-entry fragment's 60000 ms resend
        // countdown. Passing the activity ties the callbacks to its lifecycle.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                mobileNo,
                60L,
                TimeUnit.SECONDS,
                this,
                verificationCallbacks);

        isVerifying = true;
    }

    private void signInWithCode(String verificationId, String code) {
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, code);
        signInWithCredential(credential);
    }

    private void resendVerificationCode(String mobileNo,
                                        PhoneAuthProvider.ForceResendingToken token) {
        // Passing the token from the last onCodeSent asks Firebase to send a new SMS for the same
        // number. A null token is passed through if no code was ever sent.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                mobileNo,
                60L,
                TimeUnit.SECONDS,
                this,
                verificationCallbacks,
                token);
    }

    private void signInWithCredential(PhoneAuthCredential credential) {
        showProgressDialog("Signing in..");

        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        hideProgressDialog();

                        if (task.isSuccessful()) {
                            Timber.d("signInWithCredential:success");

                            navigateToHome();

                        } else {
                            Timber.w("signInWithCredential:failure", task.getException());

                            // Only a rejected code posts event 5, which shows an error on the code
                            // field. Other failures are only logged.
                            if (task.getException()
                                    instanceof FirebaseAuthInvalidCredentialsException) {
                                BusProvider.getInstance().post(new LoginEvent(5));
                            }
                        }
                    }
                });
    }

    @Override
    public void onMobileVerifyClick(String mobileNo) {
        Timber.d("Verifying mobile no: %s", mobileNo);

        showProgressDialog("Verifying mobile no.");

        // Stored before the request so resend and saved state see the same number.
        this.mobileNo = mobileNo;

        startVerification(mobileNo);

        AuthEvents.trackMobileNoVerify();
    }

    @Override
    public void onResendClick() {
        resendVerificationCode(this.mobileNo, resendToken);

        // The dialog opened here is hidden by onCodeSent or onVerificationFailed when Firebase
        // answers.
        showProgressDialog("Requesting OTP code.");

        AuthEvents.trackOtpResendRequest();
    }

    @Override
    public void onOtpVerifyClick(String otp) {
        // Uses the id from the latest onCodeSent, or the restored one after recreation.
        signInWithCode(verificationId, otp);

        AuthEvents.trackOtpVerify();
    }

    private void navigateToHome() {
        UserRepo.addNewUser(null);

        Timber.d("Signed in as " + UserUtils.getPhoneNo());
        showShortToast("Signed in as " + UserUtils.getPhoneNo());

        Intent intent = new Intent(this, HomeActivity.class);
        // SINGLE_TOP reuses a HomeActivity already on top instead of stacking another. finish then
        // removes this login screen from the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
