/*
 * Logs the three phone sign-in steps, number check, code resend and code check, as analytics
 * events with no parameters.
 */
package com.alteria.analytics;

public class AuthEvents {

    public static void trackMobileNoVerify() {
        Analytics.log("auth_mobile_no_verify");
    }

    public static void trackOtpResendRequest() {
        Analytics.log("auth_otp_resend_request");
    }

    public static void trackOtpVerify() {
        Analytics.log("auth_otp_verify");
    }
}
