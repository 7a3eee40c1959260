/*
 * Backs the list of users a shopping list is shared with, where each item is an email stored in
 * key form. add replaces all rows and moves the current user's key to the top. getView turns each
 * key back into an address, marks the current user as Admin and, only when the viewer owns the
 * list, makes the other rows tap-to-remove through ListRepo. A removal tap does not change the
 * rows here; they change when the caller passes a new list to add or calls remove.
 */
package com.alteria.features.shoppinglist.share;

import android.content.Context;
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

public class EmailShareAdapter extends BaseAdapter {

    /**
     * Holds keys, not display addresses, and starts empty so getCount is 0 before the first add.
     */
    private List<String> sharedUsers = new ArrayList<>(0);

    private Context context;
    private String listId = "";
    private String ownerEmail = "";
    private boolean ownerOfList = false;

    public EmailShareAdapter(Context mContext, String listId) {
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder as its tag; only a new row is inflated and
        // bound.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_shared_users, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        String email = getItem(position);
        String emailFromKey = UserUtils.getEmailFromKey(email);
        viewHolder.name.setText(emailFromKey);

        // The stored key, not the shown address, goes in the tag so the click handler passes the
        // exact stored value to removeSharedUser.
        viewHolder.name.setTag(email);
        if (emailFromKey.equalsIgnoreCase(UserUtils.getEmail())) {
            viewHolder.removeButton.setVisibility(View.INVISIBLE);
            // Visibility and listener are reset in every branch because the row view may be
            // recycled from a row that had them set.
            viewHolder.layout.setOnClickListener(null);

            viewHolder.name.setText(String.format("%s (Admin)", emailFromKey));
        } else {
            if (isOwnerOfList()) {

                viewHolder.removeButton.setVisibility(View.VISIBLE);
                viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SLEvents.trackRemoveUser();
                        // The key is read from the tapped row's tag at click time, so the handler
                        // removes whatever entry the row shows when it is tapped.
                        TextView tv = v.findViewById(R.id.tv_shared_user);
                        String email = (String)tv.getTag();
                        ListRepo.removeSharedUser(listId, email);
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
     * Only the first equal entry is removed. Null or empty input removes nothing, but a redraw is
     * still requested.
     */
    public void remove(String no) {
        if (!TextUtils.isEmpty(no)) {
            sharedUsers.remove(no);
        }
        notifyDataSetChanged();
    }

    //endregion

    public void setOwnerEmail(String email) {
        this.ownerEmail = email;
    }

    //region ###[ OWNER RELATED OPERATIONS ]#######################################################
    public boolean isOwnerOfList() {
        return ownerOfList;
    }

    public void setOwnerOfList(boolean ownerOfList) {
        this.ownerOfList = ownerOfList;
    }
    //endregion

    //region ###[ POJO RELATED OPERATIONS ]########################################################
    public void add(List<String> object) {
        // Clearing first means a null list leaves the adapter empty instead of keeping the old
        // rows.
        sharedUsers.clear();
        if (object != null) {
            sharedUsers.addAll(object);

            // Only the first occurrence of the user's key is moved; for example [k1, me, k2]
            // becomes [me, k1, k2].
            String myEmailkey = UserUtils.getEmailAsKey();
            if (sharedUsers.contains(myEmailkey)) {
                sharedUsers.remove(myEmailkey);
                sharedUsers.add(0, myEmailkey);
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
