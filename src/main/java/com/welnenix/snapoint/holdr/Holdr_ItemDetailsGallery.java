/*
 * Holds the image and label views of one details-gallery item, looked up once by id under the
 * given root. No listeners are added, so binding data and clicks is up to the caller.
 */
package com.welnenix.snapoint.holdr;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnenix.snapoint.R;

import me.tatarka.holdr.Holdr;

public class Holdr_ItemDetailsGallery extends Holdr {
    public static final int LAYOUT = R.layout.item_details_gallery;
    public ImageView galleryItemImage;
    public TextView photoLabel;
    public Holdr_ItemDetailsGallery(View itemView) {
        super(itemView);
        galleryItemImage = (ImageView) itemView.findViewById(R.id.gallery_item_image);
        photoLabel = (TextView) itemView.findViewById(R.id.photo_label);
    }
}
