/*
 * Caches the image, name, vote and comment-count text views and an overlay view of a profile
 * gallery item, each found once by id under the given root. overlay is kept as a plain View, so a
 * view of any type with that id is accepted. No click handling is wired.
 */
package com.welnenix.snapoint.holdr;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnenix.snapoint.R;

import me.tatarka.holdr.Holdr;

public class Holdr_ItemProfileGallery extends Holdr {
    public static final int LAYOUT = R.layout.item_profile_gallery;
    public ImageView image;
    public TextView snapPointName;
    public TextView votes;
    public TextView numComments;
    public View overlay;
    public Holdr_ItemProfileGallery(View itemView) {
        super(itemView);
        image = (ImageView) itemView.findViewById(R.id.image);
        snapPointName = (TextView) itemView.findViewById(R.id.snap_point_name);
        votes = (TextView) itemView.findViewById(R.id.votes);
        numComments = (TextView) itemView.findViewById(R.id.num_comments);
        overlay = itemView.findViewById(R.id.overlay);
    }
}
