/*
 * Shows photo challenges as rows with a title and a center-cropped cover image. Clicking a row's
 * image overlay reports that row's challenge to the OnItemClickListener given at construction. The
 * list is kept by reference and the adapter has no setter for it.
 */
package com.welnenix.snapoint.adapters.challenges;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.welnenix.snapoint.R;
import com.welnenix.snapoint.holdr.Holdr_ListItemPhotoChallenge;
import com.welnenix.snapoint.model.challenges.PhotoChallenge;

import java.util.List;

public class PhotoChallengesRecyclerAdapter extends RecyclerView.Adapter<Holdr_ListItemPhotoChallenge> {

    private Context mContext;
    private List<PhotoChallenge> mChallenges;
    private OnItemClickListener mListener;

    public PhotoChallengesRecyclerAdapter(Context context, List<PhotoChallenge> challenges, OnItemClickListener listener) {
        mChallenges = challenges;
        mContext = context;
        mListener = listener;
    }

    @Override
    public Holdr_ListItemPhotoChallenge onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new Holdr_ListItemPhotoChallenge(LayoutInflater.from(mContext).inflate(R.layout.list_item_photo_challenge, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(Holdr_ListItemPhotoChallenge holdr_listItemPhotoChallenge, int position) {
        final PhotoChallenge challenge = mChallenges.get(position);
        holdr_listItemPhotoChallenge.title.setText(challenge.getTitle());
        Glide.with(mContext).load(challenge.getCoverPhotoUrl()).centerCrop().into(holdr_listItemPhotoChallenge.coverPhoto);

        // The listener is replaced on every bind so that a recycled holder reports the challenge
        // it now shows, not one from an earlier binding.
        holdr_listItemPhotoChallenge.setListener(new Holdr_ListItemPhotoChallenge.Listener() {
            @Override
            public void onImageOverlayClick(View imageOverlay) {
                // A null listener turns clicks into no-ops instead of failing.
                if (mListener != null) {
                    mListener.onItemClick(challenge);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mChallenges.size();
    }

    /**
     * Callback that receives the challenge of the clicked row.
     */
    public interface OnItemClickListener {
        public void onItemClick(PhotoChallenge challenge);
    }
}
