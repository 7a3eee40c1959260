/*
 * Collects a phone number, checks it with PhoneNoUtils, and hands a valid number to the host
 * activity through Callback. It also listens on the Otto bus and puts an error on the field when
 * state 3 is posted after Firebase rejects the number. The host must be a LoginActivity3, which is
 * checked in onAttach.
 */
package com.alteria.features.login.phone;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alteria.R;
import com.alteria.events.LoginEvent;
import com.alteria.features.base.BaseFragment;
import com.alteria.utils.PhoneNoUtils;
import com.squareup.otto.Subscribe;

import timber.log.Timber;

public class MobileVerificationFragment extends BaseFragment {

    @BindView(R.id.field_phone_number)
    EditText mMobileNoEt;

    public interface Callback{
        void onMobileVerifyClick(String mobileNo);
    }

    /**
     * Set in onAttach and cleared in onDetach, so it is only usable while attached.
     */
    private Callback callback;

    /**
     * Attaches an empty argument bundle, because the fragment takes no parameters.
     */
    public static Fragment newInstance(){
        MobileVerificationFragment fragment = new MobileVerificationFragment();

        Bundle bundle = new Bundle();

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Casts to LoginActivity3 rather than to Callback, so any other host fails here with a
            // message naming the context.
            callback = (LoginActivity3) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement LoginActivity3");
        }
    }

    @Override
    public void onDetach() {
        callback = null;

        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_mobile_verification,
                container, false);
        // The unbinder is kept in the field inherited from BaseFragment so the bindings can be
        // released later.
        mUnBinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Places the phone icon at the left of the field, with no drawables on the other three
        // sides.
        mMobileNoEt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_phone_android_black_24dp,
         0, 0, 0);
    }

    @Subscribe
    public void onLoginStateChange(LoginEvent event){
        // Only state 3 changes the UI here. States such as 4 and 5 belong to the code-entry screen
        // and are just logged.
        switch (event.getState()){
            case 3:
                mMobileNoEt.setError(getString(R.string.login_invalid_phone_no));
                break;
            default:
                Timber.d("No action defined..");
        }
    }

    @OnClick(R.id.button_start_verification)
    public void onSendCodeClick(){
        // An invalid number leaves an error on the field and makes no callback, so no verification
        // starts.
        if(isInputValid()){
            final String mobileNo = mMobileNoEt.getText().toString();

            callback.onMobileVerifyClick(mobileNo);
        }
    }

    private boolean isInputValid(){
        boolean valid = true;

        // Checking if phone no. is valid..
        final String mobileNo = mMobileNoEt.getText().toString();
        // Empty text fails before PhoneNoUtils is consulted, and every failure gets the same error
        // message.
        if(TextUtils.isEmpty(mobileNo) || !PhoneNoUtils.isValidNumber(mobileNo)){
            mMobileNoEt.setError(getString(R.string.login_invalid_phone_no));
            valid = false;
        }

        return valid;
    }
}
