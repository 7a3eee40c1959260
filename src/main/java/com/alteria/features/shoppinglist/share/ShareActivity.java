/*
 * Shows who a shopping list is shared with, by phone number, and lets the list's creator add a
 * person picked from the device contacts. onStart asks for contacts permission; once it is held,
 * the activity is registered as a ListRepo listener, which onStop removes. Each snapshot passes
 * the owner value, the ownership flag and the shared numbers to SharedUsersAdapter, which looks up
 * a contact name for each row. The add button opens the phone contact picker, and onActivityResult
 * reads the chosen number, checks it with PhoneNoUtils and writes it to the list with a country
 * code.
 */
package com.alteria.features.shoppinglist.share;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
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
import com.alteria.utils.PhoneNoUtils;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import timber.log.Timber;

@Deprecated
public class ShareActivity extends BaseActivity implements ValueEventListener, EasyPermissions.PermissionCallbacks {

    @BindView(R.id.share_listview)
    ListView mListView;

    @BindView(R.id.btn_contact_pick)
    Button mAddUserBtn;

    private SharedUsersAdapter adapter;

    private String listId;
    private String ownerEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_share);
        ButterKnife.bind(this);

        // The list id comes from the KEY_LISTKEY extra and must be set before initAdapter passes it on.
        this.listId = getIntent().getStringExtra(Extras.KEY_LISTKEY);
        initToolbar("Share with", "");
        initAdapter();
    }

    private void initAdapter() {
        // The adapter keeps listId for its remove clicks, so the extra must already be read.
        adapter = new SharedUsersAdapter(this, listId);
        mListView.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        loadSharedUsers();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in loadSharedUsers so that no snapshot is handled while the
        // activity is stopped.
        ListRepo.removeListInfoListener(listId, this);
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        if (dataSnapshot.exists() && adapter != null) {
            ShoppingList shoppingList = dataSnapshot.getValue(ShoppingList.class);
            ownerEmail = shoppingList.getOwnerEmail();
            // The adapter compares each row against this value to find the Admin row.
            adapter.setOwnerPhoneNo(ownerEmail);
            // Set before add, because add triggers the redraw that reads isOwnerOfList.
            adapter.setOwnerOfList(shoppingList.isCreatedByMe());
            adapter.add(shoppingList.getSharedUserList());
            // Only the creator sees the contact pick button.
            mAddUserBtn.setVisibility(shoppingList.isCreatedByMe() ? View.VISIBLE : View.GONE);
        } else {
            Timber.e("Shared user list looking empty!");
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {

    }

    @OnClick(R.id.btn_contact_pick)
    public void onAddUserClick() {
        onClickSelectContact();
        // The event is tracked once the picker is launched, even if the user then backs out of it.
        SLEvents.trackAddUser();
    }

    public void onClickSelectContact() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // setType drops the Contacts URI passed above, so the pick is resolved by the phone
        // content type alone and returns a phone data row that has a NUMBER column.
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        // onActivityResult checks for 1001, so the two values must change together.
        startActivityForResult(intent, 1001);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions call the granted and denied callbacks and rerun
        // loadSharedUsers, the method marked @AfterPermissionGranted(1002), once permission is
        // granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled picks are ignored.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            Timber.d("Response: " + data.toString());
            Uri uri = data.getData();

            String[] projection = new String[]{
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.Contacts.DISPLAY_NAME
            };
            Cursor cursor =
                    getContentResolver().query(uri, projection,
                            null, null, null);
            // Only the first returned row is used, and an empty result is ignored.
            if (!cursor.moveToFirst()) {
                cursor.close();
                return;
            }

            int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            String number = cursor.getString(numberIndex);

            int nameIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            String name = cursor.getString(nameIndex);
            // The cursor is closed before the repository write; the empty-result return above
            // closes it as well.
            cursor.close();

            Timber.d("ZZZ number : " + number + " , name : " + name);

            // A number failing either check is not shared, and only a toast is shown.
            if (PhoneNoUtils.isValidMobile(number) && PhoneNoUtils.hasValidLength(number)) {
                String numberWithCountryCode = PhoneNoUtils.getNumberWithCountryCode(number);
                ListRepo.addNewShare(listId, numberWithCountryCode);
                // The toast names the contact, while the stored value is the number with its
                // country code.
                showShortToast(String.format("Shared with %s", name));
            } else {
                showShortToast("Invalid phone no!");
            }
        }
    }

    @AfterPermissionGranted(1002)
    public void loadSharedUsers() {
        // Without permission the listener is not registered. After a grant, EasyPermissions reruns
        // this method through the 1002 annotation, and the else branch then runs.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.READ_CONTACTS)) {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_contact),
                    1002, Manifest.permission.READ_CONTACTS);
        } else {
            ListRepo.getListInfoById(listId, this);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Both callbacks only log. The reload after a grant comes from @AfterPermissionGranted,
        // and a denial leaves the list unloaded.
        Timber.d("onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Timber.d("onPermissionsDenied:" + requestCode + ":" + perms.size());
    }

}
