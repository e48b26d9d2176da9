/*
 * Lists users as checkable rows and tracks which ones are selected in a set owned by the adapter.
 * Binding reads the set to restore each row's check mark, and each click flips both the set and
 * the mark, so the two stay in step. Membership depends on SparseUser's equals and hashCode.
 * setItems replaces the list but keeps the selection.
 */
package com.welnenix.snapoint.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.holdr.Holdr_ListItemShowUser;
import com.welnenix.snapoint.model.SparseUser;
import com.welnenix.snapoint.views.textviews.IdealSansBookItalicCheckedTextView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ShowUsersRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<SparseUser> mUsers;
    /**
     * Survives setItems, so it can still hold users who are no longer in the list.
     */
    private Set<SparseUser> mSelectedUsers;

    public ShowUsersRecyclerViewAdapter(Context context, List<SparseUser> users) {
        mContext = context;
        mUsers = users;
        mSelectedUsers = new HashSet<>();
    }

    @Override
    public int getItemCount() {
        return mUsers.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new Holdr_ListItemShowUser(LayoutInflater.from(mContext).inflate(R.layout.list_item_show_user, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final SparseUser user = mUsers.get(position);
        Holdr_ListItemShowUser holdr = (Holdr_ListItemShowUser)viewHolder;
        holdr.user.setText(user.getNickname());
        // A recycled view still carries the previous user's check state, so it is reset from the
        // set on every bind.
        holdr.user.setChecked(mSelectedUsers.contains(user));
        // A new listener is made on each bind so that it captures this position's user and
        // replaces the one from the holder's earlier binding.
        holdr.setListener(new Holdr_ListItemShowUser.Listener() {
            @Override
            public void onUserClick(IdealSansBookItalicCheckedTextView userView) {
                // The view's checked state decides the toggle; it matches the set because binding
                // sets it from the set.
                if (userView.isChecked()) {
                    mSelectedUsers.remove(user);
                    userView.setChecked(false);
                } else {
                    mSelectedUsers.add(user);
                    userView.setChecked(true);
                }
            }
        });
    }

    /**
     * Returns the adapter's own set, so changes made by the caller change the selection shown at
     * the next bind.
     */
    public Set<SparseUser> getSelectedUsers() {
        return mSelectedUsers;
    }

    public void setItems(List<SparseUser> users) {
        mUsers = users;
        notifyDataSetChanged();
    }
}
