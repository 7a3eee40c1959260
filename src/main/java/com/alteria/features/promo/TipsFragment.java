/*
 * Screen that lists tips and lets the user submit a link as a new tip. newInstance puts an
 * optional shared link into the arguments, and onCreate copies it into tipsLink. onViewCreated
 * sets up the list, asks TipsRepo for tips with this fragment as the callback, and pre-fills the
 * input with any shared link. onDataChange turns each child of the returned snapshot into a Tips
 * object for the adapter, and onDestroyView detaches the fragment from TipsRepo.
 */
package com.alteria.features.promo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alteria.R;
import com.alteria.analytics.TipsEvents;
import com.alteria.constants.Extras;
import com.alteria.entities.Tips;
import com.alteria.features.base.BaseFragment;
import com.alteria.repo.TipsRepo;
import com.alteria.utils.Strings;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import timber.log.Timber;

public class TipsFragment extends BaseFragment implements ValueEventListener {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.label_empty_list)
    TextView mEmptyListLabel;

    @BindView(R.id.tips_input_et)
    EditText mTipsInputEt;


    private TipsAdapter tipsAdapter;
    /**
     * An empty value means no link was shared, so nothing is pre-filled in onViewCreated.
     */
    private String tipsLink = "";

    public TipsFragment() {
    }

    public static TipsFragment newInstance(String tipsLink) {
        TipsFragment fragment = new TipsFragment();
        Bundle args = new Bundle();
        args.putString(Extras.KEY_LINK, tipsLink);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        if (getArguments() != null) {
            // The empty default keeps tipsLink non-null when the argument is missing.
            tipsLink = getArguments().getString(Extras.KEY_LINK, "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tips, container, false);
        mUnBinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tipsAdapter = new TipsAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(tipsAdapter);

        // The current time in milliseconds is passed as the timestamp for the query.
        loadTips(Calendar.getInstance().getTimeInMillis());

        if (Strings.isNotEmpty(tipsLink)) {
            mTipsInputEt.setText(tipsLink);
            mTipsInputEt.setFocusable(true);
            showKeyboard(mTipsInputEt);
            // Clearing both the field and the argument means the link is applied once. A view
            // created later, for example after a configuration change, does not pre-fill it or
            // track the share again.
            tipsLink = "";
            getArguments().remove(Extras.KEY_LINK);

            TipsEvents.trackTipIntentShare();
        }
    }

    @Override
    public void onDestroyView() {
        // Detaches the listener registered through loadTips before the view and its bindings go
        // away.
        TipsRepo.removeTipsListener(this);
        super.onDestroyView();
    }

    @OnClick(R.id.tip_send_button_img)
    public void onSendClick() {
        // Text that is missing or empty is treated as invalid input, and the field is flagged with
        // an error instead.
        String link = mTipsInputEt.getText() != null ? mTipsInputEt.getText().toString() : "";

        if (Strings.isNotEmpty(link)) {
            hideKeyboard(getActivity());
            TipsRepo.sendTipsLink(link);
            mTipsInputEt.setText("");
            showShortToast("Your tip will appear here shortly.");

            TipsEvents.trackSendTip();
        } else {
            mTipsInputEt.setError("Invalid input");
        }
    }

    void loadTips(long timeStamp) {
        // This fragment is the callback, so results arrive in onDataChange and failures in
        // onCancelled.
        TipsRepo.getTips(timeStamp, 10, this);
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // A snapshot that does not exist leaves the adapter and the empty-list label as they were.
        if (dataSnapshot.exists()) {
            List<Tips> tipsList = new ArrayList<>();
            for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                Tips tips = snapshot.getValue(Tips.class);
                tipsList.add(tips);
            }

            tipsAdapter.setTips(tipsList);

            // The label is only ever hidden here; an empty result never shows it again. The null
            // check covers the case where the view bindings have already been cleared.
            if (tipsList.size() > 0) {
                if (mEmptyListLabel != null) {
                    mEmptyListLabel.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        // A failed query is only logged, and the list keeps its current contents.
        Timber.e(databaseError.toException());
    }

}
