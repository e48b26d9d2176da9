/*
 * Looks up the nickname text view of a sparse user list item once, in the constructor, and keeps
 * it in a public field for callers to fill in.
 */
package com.welnenix.snapoint.holdr;

import android.view.View;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.views.textviews.IdealSansBookItalicTextView;

import me.tatarka.holdr.Holdr;

public class Holdr_ListItemSparseUser extends Holdr {
    public static final int LAYOUT = R.layout.list_item_sparse_user;

    public IdealSansBookItalicTextView nickname;

    public Holdr_ListItemSparseUser(View root) {
        super(root);

        nickname = (IdealSansBookItalicTextView) root.findViewById(R.id.nickname);
    }
}
