/*
 * Holds the nickname view of the simple sparse user list item, found by id once when the holder is
 * built; it attaches no click handling.
 */
package com.welnenix.snapoint.holdr;

import android.view.View;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.views.textviews.IdealSansBookItalicTextView;

import me.tatarka.holdr.Holdr;

public class Holdr_ListItemSparseUserSimple extends Holdr {
    public static final int LAYOUT = R.layout.list_item_sparse_user_simple;

    public IdealSansBookItalicTextView nickname;

    public Holdr_ListItemSparseUserSimple(View root) {
        super(root);

        nickname = (IdealSansBookItalicTextView) root.findViewById(R.id.nickname);
    }
}
