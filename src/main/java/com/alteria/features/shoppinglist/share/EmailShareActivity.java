/*
 * Shows who a shopping list is shared with and lets the list's creator share it with a new email
 * address. onStart registers the activity as a value listener on the list through ListRepo, and
 * onStop removes it, so snapshots are handled only while the screen is started. Each onDataChange
 * snapshot replaces the adapter's rows and shows the email input only when the list was created by
 * this user. The add button validates the typed address and writes it to the list in key form; the
 * activity never adds it to the adapter itself, so rows change only through a later snapshot.
 */
package com.alteria.features.shoppinglist.share;

import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alteria.R;
import com.alteria.analytics.SLEvents;
import com.alteria.constants.Extras;
import com.alteria.entities.ShoppingList;
import com.alteria.features.base.BaseActivity;
import com.alteria.repo.ListRepo;
import com.alteria.utils.UserUtils;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.Locale;

import timber.log.Timber;

public class EmailShareActivity extends BaseActivity implements ValueEventListener {

    @BindView(R.id.share_listview)
    ListView mListView;
    @BindView(R.id.btn_add_user)
    Button mAddUserBtn;

    @BindView(R.id.share_email_input_layout)
    LinearLayout mEmailInputLayout;
    @BindView(R.id.email_input_et)
    EditText mEmailInput;

    private String listId;

    private String ownerEmail;

    private EmailShareAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_share);
        ButterKnife.bind(this);

        // The list id comes from the KEY_LISTKEY extra. It must be set before initAdapter, which hands
        // it to the adapter.
        this.listId = getIntent().getStringExtra(Extras.KEY_LISTKEY);
        initToolbar("Share with", "");
        initAdapter();
    }

    private void initAdapter() {
        // The adapter keeps this listId for its remove clicks, so onCreate must read the extra
        // before calling this.
        adapter = new EmailShareAdapter(this, listId);
        mListView.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here pairs with the removal in onStop, so each start and stop cycle adds and
        // then removes this one listener.
        loadSharedUsers();
    }

    @Override
    public void onStop() {
        super.onStop();
        ListRepo.removeListInfoListener(listId, this);
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // A missing list, or a snapshot that arrives with no adapter, only logs an error and
        // leaves the current rows as they are.
        if (dataSnapshot.exists() && adapter != null) {
            ShoppingList shoppingList = dataSnapshot.getValue(ShoppingList.class);
            ownerEmail = shoppingList.getOwnerEmail();
            // Ownership is set before add because add calls notifyDataSetChanged, and the redrawn
            // rows read isOwnerOfList to decide whether to offer removal.
            adapter.setOwnerOfList(shoppingList.isCreatedByMe());
            adapter.add(shoppingList.getSharedUserList());
            // Only the creator sees the input row; other members can view the list but not add to
            // it.
            mEmailInputLayout.setVisibility(shoppingList.isCreatedByMe() ? View.VISIBLE : View.GONE);
        } else {
            Timber.e("Shared user list looking empty!");
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {

    }

    @OnClick(R.id.btn_add_user)
    public void onAddUserClick() {
        SLEvents.trackAddUser();
        String email = mEmailInput.getText().toString();
        // Null or non-matching text shows an inline error and keeps the typed text so it can be
        // corrected.
        if(isValidEmail(email)){
            // The email is stored in key form, lowercased as the friend's own key is. The adapter
            // turns it back with getEmailFromKey for display.
            ListRepo.addNewShare(listId, UserUtils.getEmailAsKey(email.toLowerCase(Locale.ENGLISH)));
            mEmailInput.setText("");
            // The toast shows the address as typed, not the lowercased key that was stored.
            showShortToast(String.format("Shared with %s", email));
        }else{
            mEmailInput.setError("Enter valid email");
        }

    }

    public final static boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    public void loadSharedUsers() {
        // This activity is the listener, so each snapshot lands in onDataChange until onStop
        // removes it.
        ListRepo.getListInfoById(listId, this);
    }
}
