/*
 * Inflates the profile gallery item layout into this FrameLayout and keeps a generated holder over
 * it. The image, snap point name, comment count, votes and overlay views are exposed so that a
 * list adapter can fill them in without looking the views up itself.
 */
package com.welnenix.snapoint.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.holdr.Holdr_ItemProfileGallery;

public class ProfileGalleryItem extends FrameLayout {

	private Holdr_ItemProfileGallery mHoldr;
	
	public ProfileGalleryItem(Context context) {
		super(context);
		init();
	}

	public ProfileGalleryItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ProfileGalleryItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
		// Because the layout is attached to this view, inflate returns this view as the root, and
		// the holder finds its children inside it.
		mHoldr = new Holdr_ItemProfileGallery(LayoutInflater.from(getContext()).inflate(R.layout.item_profile_gallery, this, true));
	}

	public ImageView getImage() {
		return mHoldr.image;
	}
	
	public TextView getSnapPointName() {
		return mHoldr.snapPointName;
	}
	
	public TextView getNumComments() {
		return mHoldr.numComments;
	}
	
	public TextView getVotes() {
		return mHoldr.votes;
	}
	
	public View getItemOverlay() {
		return mHoldr.overlay;
	}
}
