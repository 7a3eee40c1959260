// Stand-in for Firebase Auth (com.google.firebase.auth.FirebaseAuth). signInWithCredential
// accepts a phone credential only with the code PhoneAuthProvider sent for its id, and reads the
// email from a Google or Facebook token (made by those stand-ins as "<kind>-token:<email>"). The
// user it signs in stays current for the process.
package com.google.firebase.auth;

import android.text.TextUtils;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        FirebaseUser user = null;
        if (credential instanceof PhoneAuthCredential) {
            String number = PhoneAuthProvider.numberFor((PhoneAuthCredential) credential);
            if (number != null)
                user = new FirebaseUser(uid(number), "phone", null, number, null);
        } else if (credential != null && credential.token != null) {
            String email = credential.token.substring(credential.token.indexOf(':') + 1);
            if (credential.token.contains(":") && !TextUtils.isEmpty(email))
                user = new FirebaseUser(uid(email), credential.provider, email, null,
                        email.replaceAll("@.*", ""));
        }
        if (user == null)
            return Tasks.forException(
                    new FirebaseAuthInvalidCredentialsException("The credential is not valid"));
        currentUser = user;
        return Tasks.forResult(new AuthResult(user));
    }

    private static String uid(String key) {
        return UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString()
                .replace("-", "");
    }
}
