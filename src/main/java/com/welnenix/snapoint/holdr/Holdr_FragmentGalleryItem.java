/*
 * Finds the views of a gallery item under the given root and stores them in public fields. These
 * are the photo, the top and bottom bars, the taken-by and device text, the score text and the
 * upvote and downvote buttons. The vote buttons get no click handlers here, so the code using this
 * holder must attach them. The holder keeps no listener and no state beyond these references.
 */
package com.welnenix.snapoint.holdr;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnenix.snapoint.R;

import me.tatarka.holdr.Holdr;

public class Holdr_FragmentGalleryItem extends Holdr {
    public static final int LAYOUT = R.layout.fragment_gallery_item;
    public ImageView photo;
    public LinearLayout topContainer;
    public TextView takenBy;
    public TextView deviceInfo;
    public LinearLayout bottomContainer;
    public Button upvoteButton;
    public TextView pictureScore;
    public Button downvoteButton;
    public Holdr_FragmentGalleryItem(View itemView) {
        super(itemView);
        photo = (ImageView) itemView.findViewById(R.id.photo);
        topContainer = (LinearLayout) itemView.findViewById(R.id.top_container);
        takenBy = (TextView) itemView.findViewById(R.id.taken_by);
        deviceInfo = (TextView) itemView.findViewById(R.id.device_info);
        bottomContainer = (LinearLayout) itemView.findViewById(R.id.bottom_container);
        upvoteButton = (Button) itemView.findViewById(R.id.upvote_button);
        pictureScore = (TextView) itemView.findViewById(R.id.picture_score);
        downvoteButton = (Button) itemView.findViewById(R.id.downvote_button);
    }
}
