// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin.GoogleSignIn). The account
// is the one named by AccountManager.KEY_ACCOUNT_NAME in the account picker's result; with none
// the task fails with an ApiException (CANCELED).
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignIn {
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (TextUtils.isEmpty(email))
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED)));
        return Tasks.forResult(new GoogleSignInAccount(email));
    }
}
