// Stand-in for Facebook Login. logInWithReadPermissions starts the platform's account picker for
// accounts of type com.facebook.auth.login; its result, passed to CallbackManager.onActivityResult,
// goes to the registered callback: onSuccess with a token carrying the chosen account's email, or
// onCancel when none was chosen. The permissions are not asked for.
package com.facebook.login;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    private static final int REQUEST_CODE = 0xface;
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager,
                                 final FacebookCallback<LoginResult> callback) {
        callbackManager.setHandler(new CallbackManager.Handler() {
            @Override
            public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                if (requestCode != REQUEST_CODE)
                    return false;
                String email = data == null ? null
                        : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                if (resultCode != Activity.RESULT_OK || TextUtils.isEmpty(email))
                    callback.onCancel();
                else
                    callback.onSuccess(new LoginResult(new AccessToken("facebook-token:" + email)));
                return true;
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(AccountManager.newChooseAccountIntent(null, null,
                new String[]{"com.facebook.auth.login"}, null, null, null, null), REQUEST_CODE);
    }
}
