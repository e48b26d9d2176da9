/*
 * Shows a tappable list of users that callers fill through setUsers, narrowed as a name is typed.
 * Each change to the name field and each setUsers call runs showUsersMatching, which rebuilds
 * mShownUsers from mUsers and sets a fresh adapter over it. The click listener reads that same
 * mShownUsers, so a tapped position always matches the row shown. Every constructor inflates the
 * layout, so the view works from XML and from code alike.
 */
package com.welnenix.snapoint.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.activities.ProfileActivity;
import com.welnenix.snapoint.holdr.Holdr_ListItemSparseUser;
import com.welnenix.snapoint.holdr.Holdr_ViewSparseUsers;
import com.welnenix.snapoint.model.SparseUser;
import com.welnenix.snapoint.model.User;

import java.util.ArrayList;
import java.util.List;

/**
 * List of users by nickname (followers, following, snappers), narrowed by the name typed above
 * it. Tapping a user opens that user's profile.
 */
public class SparseUserView extends FrameLayout {

    private Holdr_ViewSparseUsers mHoldr;
    /**
     * Every user given to setUsers; the filter is always rebuilt from this list.
     */
    private List<SparseUser> mUsers = new ArrayList<SparseUser>();
    /**
     * The users the list shows now, in list order, so a tapped position indexes this list.
     */
    private List<SparseUser> mShownUsers = new ArrayList<SparseUser>();

    /**
     * The position is valid for mShownUsers only because showUsersMatching gives the adapter that
     * very list; the profile opens with just the id and nickname the row carries.
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SparseUser user = mShownUsers.get(position);
            getContext().startActivity(ProfileActivity.getIntent(getContext(),
                    new User(user.getId(), user.getNickname())));
        }
    };

    private TextWatcher mUsernameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every edit, setText included, so the list follows the field keystroke by
            // keystroke.
            showUsersMatching(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public SparseUserView(Context context) {
        super(context);
        init();
    }

    public SparseUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SparseUserView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // attachToRoot is true, so the layout's views become children of this FrameLayout and the
        // holder finds them there.
        mHoldr = new Holdr_ViewSparseUsers(LayoutInflater.from(getContext()).inflate(
                R.layout.view_sparse_users, this, true));
        mHoldr.userList.setOnItemClickListener(mItemClickListener);
        mHoldr.username.addTextChangedListener(mUsernameWatcher);
    }

    /**
     * mUsers keeps the given list object itself; a later change to that list reaches the screen
     * only at the next filter run.
     */
    public void setUsers(List<SparseUser> users) {
        mUsers = users;
        // Text typed before the users arrived still applies.
        showUsersMatching(mHoldr.username.getText().toString());
    }

    /**
     * As in ShowActivity's search: a case-insensitive substring test on the nickname, and blank
     * text shows everyone.
     */
    private void showUsersMatching(String text) {
        // Example: typing "  AnN " gives "ann", which keeps "Joanna" and "ANNA" but drops "Ian";
        // text of only spaces trims to empty and keeps everyone.
        String searchText = text.trim().toLowerCase();
        List<SparseUser> shown = new ArrayList<SparseUser>();
        for (SparseUser user : mUsers) {
            if (searchText.isEmpty() || user.getNickname().toLowerCase().contains(searchText)) {
                shown.add(user);
            }
        }
        // mShownUsers is replaced before the adapter is set, so a tap never indexes a list other
        // than the one the adapter shows.
        mShownUsers = shown;
        mHoldr.userList.setAdapter(new SparseUserAdapter(getContext(), mShownUsers));
    }

    /**
     * One nickname row per user.
     */
    private static class SparseUserAdapter extends ArrayAdapter<SparseUser> {

        SparseUserAdapter(Context context, List<SparseUser> users) {
            super(context, R.layout.list_item_sparse_user, users);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row offered for reuse is kept; the holder is rebuilt each time to bind the
            // nickname view of whichever row is passed in.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(
                        R.layout.list_item_sparse_user, parent, false);
            }
            Holdr_ListItemSparseUser holdr = new Holdr_ListItemSparseUser(convertView);
            holdr.nickname.setText(getItem(position).getNickname());
            return convertView;
        }
    }
}
