/*
 * Signs the user in to FirebaseAuth with a Google or Facebook credential, or opens the phone
 * sign-in screen. Both providers return through onActivityResult: the Google result is read here
 * by its request code, and every other result goes to the Facebook callback manager. On success
 * the user is recorded through UserRepo, home is started and this screen finishes; on failure a
 * toast is shown. The screen also builds the terms and privacy line with two tappable links.
 */
package com.alteria.features.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alteria.R;
import com.alteria.features.about.TermsAndPrivacyDialog;
import com.alteria.features.base.BaseActivity;
import com.alteria.features.home.HomeActivity;
import com.alteria.features.login.phone.LoginActivity3;
import com.alteria.repo.UserRepo;
import com.alteria.utils.UserUtils;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import java.util.Arrays;

import timber.log.Timber;

/**
 * Sign-in with Google or Facebook through FirebaseAuth, or on to phone sign-in.
 */
public class LoginActivity2 extends BaseActivity {

    /**
     * Request code that tells the Google sign-in result apart from Facebook's in onActivityResult.
     */
    private static final int RC_GOOGLE_SIGN_IN = 9001;
    // OAuth client id of the backend that checks the Google id token.
    private static final String SERVER_CLIENT_ID = "alteria-server-client";

    TextView mTermsAndPrivacyLink;
    Button mFacebookButton;
    Button mGoogleButton;

    /**
     * Receives Facebook login results. It has to be fed from onActivityResult, or the registered
     * callback is never called.
     */
    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        findViewById(R.id.button_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the phone screen on top of this one. This screen stays, and onStart
                // finishes it once the user is signed in.
                startActivity(new Intent(LoginActivity2.this, LoginActivity3.class));
            }
        });

        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Exchanges the Facebook access token for a Firebase credential, which then
                // follows the same sign-in path as Google.
                signInWithCredential(FacebookAuthProvider.getCredential(loginResult.getAccessToken().getToken()));
            }

            @Override
            public void onCancel() {
                Timber.d("Facebook login cancelled");
            }

            @Override
            public void onError(FacebookException e) {
                Timber.w(e, "Facebook login failed");
                showShortToast(getString(R.string.login_failed));
            }
        });

        setupTermsLink();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Signed in on the phone screen: home is open, so this screen is not needed any more.
        if (UserUtils.isUserLoggedIn()) finish();
    }

    void onFacebookButtonClick() {
        // Asks for email and public profile read permissions. The outcome comes back through
        // onActivityResult to the callback registered in onCreate.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
    }

    void onGoogleButtonClick() {
        // Requests an id token for the server client id, together with the email, so the returned
        // account carries a token Firebase can accept.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(SERVER_CLIENT_ID)
                .requestEmail()
                .build();
        startActivityForResult(GoogleSignIn.getClient(this, options).getSignInIntent(), RC_GOOGLE_SIGN_IN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != RC_GOOGLE_SIGN_IN) {
            // Any request code other than Google's goes to Facebook's manager, and handling stops
            // there.
            callbackManager.onActivityResult(requestCode, resultCode, data);
            return;
        }
        try {
            // getResult throws ApiException when sign-in did not succeed, including when the user
            // cancels the account picker, so the catch shows the failure toast.
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            signInWithCredential(GoogleAuthProvider.getCredential(account.getIdToken(), null));
        } catch (ApiException e) {
            Timber.w(e, "Google sign in failed");
            showShortToast(getString(R.string.login_failed));
        }
    }

    private void signInWithCredential(AuthCredential credential) {
        // The listener hides this dialog first thing, whether sign-in succeeded or failed.
        showProgressDialog("Signing in..");

        FirebaseAuth.getInstance().signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        hideProgressDialog();

                        if (task.isSuccessful()) {
                            UserRepo.addNewUserByEmail(task.getResult().getUser(), null);
                            Intent intent = new Intent(LoginActivity2.this, HomeActivity.class);
                            // SINGLE_TOP reuses a HomeActivity already on top instead of stacking
                            // another one.
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            finish();
                        } else {
                            Timber.w(task.getException(), "signInWithCredential:failure");
                            showShortToast(getString(R.string.login_failed));
                        }
                    }
                });
    }

    private void setupTermsLink() {
        // Starts from the terms_link string, then appends the two link texts joined by " and ".
        SpannableStringBuilder ss = new SpannableStringBuilder(getString(R.string.terms_link));
        appendLink(ss, "Terms of Use", 0);
        ss.append(" and ");
        appendLink(ss, "Privacy Policy.", 1);

        // Without LinkMovementMethod, the ClickableSpans would not respond to taps.
        mTermsAndPrivacyLink.setMovementMethod(LinkMovementMethod.getInstance());
        mTermsAndPrivacyLink.setText(ss, TextView.BufferType.SPANNABLE);
    }

    // 0 opens the terms of use and 1 the privacy policy, as on the OTP screen.
    private void appendLink(SpannableStringBuilder ss, String text, final int type) {
        // The span covers exactly the text just appended, from the new length minus the text's
        // length up to the new length. For example, 30 characters followed by 12 appended gives a
        // span from 30 to 42.
        ss.append(text);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                TermsAndPrivacyDialog.newInstance(type).show(getSupportFragmentManager(), "");
            }
        }, ss.length() - text.length(), ss.length(), 0);
    }
}
