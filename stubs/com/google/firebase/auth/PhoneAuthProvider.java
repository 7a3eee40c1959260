// Stand-in for Firebase Auth's phone provider. No SMS goes out: verifyPhoneNumber makes a 6-digit
// code and a verification id, "sends" the code by writing it to the log (tag FirebaseAuth) and
// reports onCodeSent on the main thread; a number that is not "+" and 8 to 15 digits goes to
// onVerificationFailed. Sent codes are kept for the process, for FirebaseAuth to check.
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {
    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();
    // verification id -> {phone number, code}
    private static final Map<String, String[]> sent = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        return new PhoneAuthCredential(verificationId, code);
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit,
                                  Activity activity, OnVerificationStateChangedCallbacks callbacks) {
        verifyPhoneNumber(phoneNumber, timeout, unit, activity, callbacks, null);
    }

    /** A resend makes a new code and id, as a first request does. */
    public void verifyPhoneNumber(final String phoneNumber, long timeout, TimeUnit unit,
                                  Activity activity,
                                  final OnVerificationStateChangedCallbacks callbacks,
                                  ForceResendingToken token) {
        Handler main = new Handler(Looper.getMainLooper());
        if (phoneNumber == null || !phoneNumber.matches("\\+\\d{8,15}")) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callbacks.onVerificationFailed(new FirebaseAuthInvalidCredentialsException(
                            "Invalid phone number: " + phoneNumber));
                }
            });
            return;
        }
        final String id = UUID.randomUUID().toString();
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        synchronized (sent) {
            sent.put(id, new String[]{phoneNumber, code});
        }
        Log.i("FirebaseAuth", "Verification code for " + phoneNumber + ": " + code);
        final ForceResendingToken resendToken = token != null ? token : new ForceResendingToken();
        main.post(new Runnable() {
            @Override
            public void run() {
                callbacks.onCodeSent(id, resendToken);
            }
        });
    }

    /** The number the credential's code was sent to, or null if the code is not that one. */
    static String numberFor(PhoneAuthCredential credential) {
        String[] entry;
        synchronized (sent) {
            entry = sent.get(credential.token);
        }
        return entry != null && entry[1].equals(credential.getSmsCode()) ? entry[0] : null;
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }

    /** Parcelable, as the real token is, so that an activity can keep it across recreation. */
    public static class ForceResendingToken implements Parcelable {
        public static final Creator<ForceResendingToken> CREATOR = new Creator<ForceResendingToken>() {
            @Override
            public ForceResendingToken createFromParcel(Parcel in) {
                return new ForceResendingToken();
            }

            @Override
            public ForceResendingToken[] newArray(int size) {
                return new ForceResendingToken[size];
            }
        };

        ForceResendingToken() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
        }
    }
}
