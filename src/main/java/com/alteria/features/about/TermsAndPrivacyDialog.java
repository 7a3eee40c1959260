/*
 * Builds a dialog with one OK button, choosing its title and text from the type argument given at
 * creation.
 */
package com.alteria.features.about;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alteria.R;

/**
 * Shows the terms of use (type 0) or the privacy policy (type 1).
 */
public class TermsAndPrivacyDialog extends DialogFragment {

    private static final String KEY_TYPE = "type";

    /**
     * The type goes into the arguments bundle, not a field, so it is still there when the system
     * recreates the fragment.
     */
    public static TermsAndPrivacyDialog newInstance(int type) {
        TermsAndPrivacyDialog dialog = new TermsAndPrivacyDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, type);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Any type other than 0, not only 1, shows the privacy policy.
        boolean terms = getArguments().getInt(KEY_TYPE) == 0;
        return new MaterialDialog.Builder(getActivity())
                .title(terms ? R.string.terms_of_use_title : R.string.privacy_policy_title)
                .content(terms ? R.string.terms_of_use_text : R.string.privacy_policy_text)
                .positiveText(R.string.action_ok)
                .build();
    }
}
