/*
 * Holds the single image view of an image-gallery item, found once by id under the given root. A
 * missing id leaves the field null.
 */
package com.welnenix.snapoint.holdr;

import android.view.View;
import android.widget.ImageView;

import com.welnenix.snapoint.R;

import me.tatarka.holdr.Holdr;

public class Holdr_ItemImageGallery extends Holdr {
    public static final int LAYOUT = R.layout.item_image_gallery;
    public ImageView galleryItemImage;
    public Holdr_ItemImageGallery(View itemView) {
        super(itemView);
        galleryItemImage = (ImageView) itemView.findViewById(R.id.gallery_item_image);
    }
}
