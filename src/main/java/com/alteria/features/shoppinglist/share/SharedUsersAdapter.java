/*
 * Backs the phone-number list of users a shopping list is shared with. add replaces the rows and
 * moves the current user's number first. getView queries the device contacts on each bind to show
 * a name above the number, marks the row equal to the owner value as Admin and, when the viewer
 * owns the list, makes the other rows tap-to-remove through ListRepo. Rows change only through add
 * or remove, not through the removal tap itself.
 */
package com.alteria.features.shoppinglist.share;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alteria.R;
import com.alteria.analytics.SLEvents;
import com.alteria.repo.ListRepo;
import com.alteria.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class SharedUsersAdapter extends BaseAdapter {

    private List<String> sharedUsers = new ArrayList<>(0);

    private Context context;
    private String listId = "";
    /**
     * getOwnerPhoneNo maps null to an empty string, so equalsIgnoreCase in getView always gets a
     * non-null argument.
     */
    private String ownerPhoneNo = "";
    private boolean ownerOfList = false;

    public SharedUsersAdapter(Context mContext, String listId) {
        this.context = mContext;
        this.listId = listId;
    }

    //region ###[ ADAPTER IMPLEMENTATIONS ]########################################################

    @Override
    public int getCount() {
        return sharedUsers == null ? 0 : sharedUsers.size();
    }

    @Override
    public String getItem(int position) {
        return sharedUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row already holds its ViewHolder as its tag; only a new row is inflated and
        // bound.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_shared_users, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        String phoneNo = getItem(position);
        // This contacts query runs on every bind, on the calling thread, and needs contacts read
        // permission. A number with no contact gives null, and the bare number is shown.
        String contactName = getContactName(viewHolder.name.getContext(), phoneNo);

        if (!TextUtils.isEmpty(contactName)) {
            // A known contact shows as two lines: the name, then the number.
            viewHolder.name.setText(contactName + "\n" + phoneNo);
        } else {
            viewHolder.name.setText(phoneNo);
        }

        // The raw number goes in the tag so the click handler removes exactly the stored value.
        viewHolder.name.setTag(phoneNo);
        // The match ignores case but not format, so "+15551234" and "5551234" are treated as
        // different numbers.
        if (phoneNo.equalsIgnoreCase(getOwnerPhoneNo())) {

            viewHolder.removeButton.setVisibility(View.INVISIBLE);
            // Reset in every branch because a recycled row may still carry a listener or a visible
            // icon from another row.
            viewHolder.layout.setOnClickListener(null);

            if (!TextUtils.isEmpty(contactName)) {
                viewHolder.name.setText(String.format("%s (Admin)\n%s", contactName, phoneNo));
            } else {
                viewHolder.name.setText(String.format("%s (Admin)", phoneNo));
            }
        } else {
            if (isOwnerOfList()) {
                viewHolder.removeButton.setVisibility(View.VISIBLE);
                viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SLEvents.trackRemoveUser();
                        TextView tv = v.findViewById(R.id.tv_shared_user);
                        // Read from the tapped row's tag at click time, so the number removed is
                        // the one the row currently shows.
                        String phoneNo = (String)tv.getTag();
                        ListRepo.removeSharedUser(listId, phoneNo);
                    }
                });
            } else {
                viewHolder.removeButton.setVisibility(View.INVISIBLE);
                viewHolder.layout.setOnClickListener(null);
            }
        }

        return convertView;
    }

    /**
     * Removes only the first equal entry. Null or empty input removes nothing, but a redraw is
     * still requested.
     */
    public void remove(String no) {
        if (!TextUtils.isEmpty(no)) {
            sharedUsers.remove(no);
        }
        notifyDataSetChanged();
    }
    //endregion

    public String getOwnerPhoneNo() {
        return TextUtils.isEmpty(ownerPhoneNo) ? "" : ownerPhoneNo;
    }

    public void setOwnerPhoneNo(String phoneNo) {
        this.ownerPhoneNo = phoneNo;
    }

    //region ###[ OWNER RELATED OPERATIONS ]#######################################################
    public boolean isOwnerOfList() {
        return ownerOfList;
    }

    public void setOwnerOfList(boolean ownerOfList) {
        this.ownerOfList = ownerOfList;
    }
    //endregion

    //region ###[ CONTACT NAME OPERATIONS ]########################################################
    public static String getContactName(Context context, String phoneNumber) {
        String contactName = null;
        Cursor cursor = context.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(phoneNumber)),
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME},
                null,
                null,
                null);
        if (cursor == null) {
            return null;
        } else {
            if (cursor.moveToFirst()) {
                contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
            }
            // The cursor is closed on both the found and the not-found paths.
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return contactName;
    }
    //endregion

    //region ###[ POJO RELATED OPERATIONS ]########################################################
    public void add(List<String> object) {
        // Clearing first means a null list leaves the adapter empty instead of keeping old rows.
        sharedUsers.clear();
        if (object != null) {
            sharedUsers.addAll(object);

            // The current user's number moves to index 0 if present; for example [a, me, b]
            // becomes [me, a, b]. This match is exact, unlike the case-insensitive Admin check.
            String myPhoneNo = UserUtils.getPhoneNo();
            if (sharedUsers.contains(myPhoneNo)) {
                sharedUsers.remove(myPhoneNo);
                sharedUsers.add(0, myPhoneNo);
            }
        }
        notifyDataSetChanged();
    }
    //endregion


    static class ViewHolder {
        @BindView(R.id.iv_share_remove_icon)
        public ImageView removeButton;
        @BindView(R.id.tv_shared_user)
        public TextView name;
        @BindView(R.id.layout)
        public RelativeLayout layout;

        /**
         * Binds the three row views once at inflation, and getView reuses the holder through the
         * row's tag.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
