/*
 * Caches the header and sub-header text views of a list header row. It extends
 * RecyclerView.ViewHolder rather than Holdr, so a RecyclerView adapter can return it from
 * onCreateViewHolder directly. It attaches no listeners.
 */
package com.welnenix.snapoint.holdr;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.views.textviews.IdealSansBookItalicTextView;
import com.welnenix.snapoint.views.textviews.TungstenBookTextView;

public class Holdr_ListHeaderFfFbFriends extends RecyclerView.ViewHolder {
    public static final int LAYOUT = R.layout.list_header_ff_fb_friends;
    public TungstenBookTextView header;
    public IdealSansBookItalicTextView subHeader;
    public Holdr_ListHeaderFfFbFriends(View itemView) {
        super(itemView);
        header = (TungstenBookTextView) itemView.findViewById(R.id.header);
        subHeader = (IdealSansBookItalicTextView) itemView.findViewById(R.id.sub_header);
    }
}
