/*
 * Shows a popover list of users handed over in the launching intent under the key sparseUsers.
 * onCreate reads them back and passes them to the list view, or closes at once when the extra is
 * absent.
 */
package com.welnenix.snapoint.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.holdr.Holdr_ViewSparseUserList;
import com.welnenix.snapoint.model.SparseUser;

import java.util.ArrayList;

public class SparseUserActivity extends AbstractPopoverActivity {
    /**
     * An activity for displaying a list of SparseUsers.
     * Provide this activity with the list of users by passing this result to the intent.
     */
    public static Intent getIntent(Context context, ArrayList<SparseUser> users) {
        Intent i = new Intent(context, SparseUserActivity.class);
        i.putExtra("sparseUsers", users);
        return i;
    }

    private Holdr_ViewSparseUserList mHoldr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No setContentView call appears here; the layout id comes from getContentResource.
        mHoldr = new Holdr_ViewSparseUserList(findViewById(android.R.id.content));

        // The extra is read back with the same key that getIntent writes.
        ArrayList<SparseUser> users = (ArrayList<SparseUser>) getIntent().getSerializableExtra("sparseUsers");
        // With no list supplied, the activity finishes and shows nothing.
        if (users == null) {
            finish();
        }
        else {
            mHoldr.sparseUserView.setUsers(users);
        }
    }

    @Override
    protected int getContentResource() {
        return R.layout.view_sparse_user_list;
    }
}
