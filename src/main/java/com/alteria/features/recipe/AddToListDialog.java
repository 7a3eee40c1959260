/*
 * onCreateDialog builds a new dialog each time it runs, by parsing the stored JSON map and listing
 * its values in iteration order. The builder captures singleChoiceCallback when the dialog is
 * built, so setCallbackSingleChoice has to be called before the dialog is shown. The index that
 * reaches the callback is a position among those values, not a key.
 */
package com.alteria.features.recipe;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alteria.constants.Pref;
import com.alteria.utils.SharedPref;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * Lets the user pick one shopping list from the preference KEY_LIST_AS_STRING, a JSON map whose
 * values are shown as the choices.
 */
public class AddToListDialog extends DialogFragment {

    MaterialDialog.ListCallbackSingleChoice singleChoiceCallback;
    Map<String, String> shoppingList = new HashMap<>();

    public static AddToListDialog newInstance() {
        AddToListDialog dialogFragment = new AddToListDialog();
        dialogFragment.setArguments(new Bundle());
        return dialogFragment;
    }

    public void setCallbackSingleChoice(MaterialDialog.ListCallbackSingleChoice callbackSingleChoice) {
        this.singleChoiceCallback = callbackSingleChoice;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String shoppingListMapString = SharedPref.getStringPreference(Pref.KEY_LIST_AS_STRING);
        // Gson returns null for a missing or empty JSON string, which leads to the message-only
        // dialog below.
        shoppingList = new Gson().fromJson(shoppingListMapString, new TypeToken<HashMap<String, String>>() {
        }.getType());

        // With no stored map the dialog shows only a message and an OK button, so no selection
        // ever reaches the callback.
        if (shoppingList == null) {
            return new MaterialDialog.Builder(getActivity())
                    .content("No shopping list found! Please try after sometime.")
                    .positiveText("ok")
                    .build();
        } else {
            return new MaterialDialog.Builder(getActivity())
                    .title("Select")
                    .items(shoppingList.values())
                    .itemsCallbackSingleChoice(-1, singleChoiceCallback)
                    .positiveText("Choose")
                    .build();
        }
    }
}
