/*
 * Shows an app update prompt whose message and buttons depend on whether the remote config demands
 * a forced update. Update opens the store listing. When the update is optional, Remind Later saves
 * the current time under a preference key and closes the dialog.
 */
package com.alteria.features.update;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alteria.R;
import com.alteria.constants.Pref;
import com.alteria.features.config.ConfigHelper;
import com.alteria.utils.SharedPref;
import com.alteria.utils.Utils;

import java.util.Calendar;

public class AppUpdateDialog extends DialogFragment{

    public static AppUpdateDialog newInstance(){
        AppUpdateDialog appUpdateDialog = new AppUpdateDialog();
        appUpdateDialog.setArguments(new Bundle());
        return appUpdateDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With cancelable, autoDismiss and outside-touch cancel all off, pressing Update opens the
        // store but leaves the dialog up. Only Remind Later dismisses it; the fragment itself is not
        // cancelable either, or it would make its dialog cancelable again on start.
        setCancelable(false);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                .content(ConfigHelper.hasForceUpdate() ? R.string.msg_force_app_update : R.string.msg_app_update)
                .title("New update available!")
                .cancelable(false)
                .autoDismiss(false)
                .canceledOnTouchOutside(false)
                .positiveText("Update")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        startActivity(Utils.getPlayStoreIntent());
                    }
                });

        // With a forced update there is no negative button, so no path in this code closes the
        // dialog and the user can only go to the store.
        if (!ConfigHelper.hasForceUpdate()) {
            builder.negativeText("Remind Later");
            builder.onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    // Stores the tap time in epoch milliseconds under the remind-later key, then
                    // closes the dialog.
                    SharedPref.addPreference(Pref.KEY_LAST_REMIND_LATER_SET_TIME, Calendar.getInstance().getTimeInMillis());
                    dismiss();
                }
            });
        }
        return builder.build();
    }
}
