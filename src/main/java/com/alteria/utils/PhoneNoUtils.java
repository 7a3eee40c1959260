package com.alteria.utils;

import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;

import com.alteria.App;

import java.util.Locale;

public class PhoneNoUtils {

    /**
     * The sign-in number goes to verification as typed, so it must be '+', the country code and
     * the number (spaces and dashes allowed).
     */
    public static boolean isValidNumber(String number) {
        String compact = number == null ? "" : number.replace(" ", "");
        return compact.startsWith("+") && PhoneNumberUtils.isGlobalPhoneNumber(compact) && hasValidLength(compact);
    }

    public static boolean isValidMobile(String number) {
        return PhoneNumberUtils.isGlobalPhoneNumber(strip(number));
    }

    /**
     * 8 to 15 digits, not counting separators or a leading '+'.
     */
    public static boolean hasValidLength(String number) {
        int digits = strip(number).replace("+", "").length();
        return digits >= 8 && digits <= 15;
    }

    /**
     * The number in E.164 form (e.g. +919876543210), the form of the signed-in user's number. A
     * number without a country code gets the device's; one the device's country can't place is
     * returned without separators only.
     */
    public static String getNumberWithCountryCode(String number) {
        String stripped = strip(number);
        if (stripped.startsWith("+"))
            return stripped;
        String e164 = PhoneNumberUtils.formatNumberToE164(stripped, getCountryIso());
        return e164 != null ? e164 : stripped;
    }

    private static String strip(String number) {
        return number == null ? "" : PhoneNumberUtils.stripSeparators(number);
    }

    private static String getCountryIso() {
        TelephonyManager tm = (TelephonyManager) App.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        String iso = tm != null ? tm.getSimCountryIso() : null;
        if (Strings.isEmpty(iso) && tm != null)
            iso = tm.getNetworkCountryIso();
        if (Strings.isEmpty(iso))
            iso = Locale.getDefault().getCountry();
        return iso.toUpperCase(Locale.US);
    }
}
