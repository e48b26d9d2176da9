/*
 * Shows a list of pictures in a two-column, vertically scrolling staggered grid. The caller must
 * hand in the list with setPictures before the host activity is created, because onActivityCreated
 * builds the adapter once from whatever list is set at that moment. With no list, the grid has no
 * adapter. The fragment is the grid's card listener and ignores card clicks.
 */
package com.welnenix.snapoint.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.adapters.grids.NormalGridRecyclerViewAdapter;
import com.welnenix.snapoint.holdr.Holdr_ListItemSnapPointGrid;
import com.welnenix.snapoint.model.Picture;

import java.util.List;

public class PhotoChallengeRecyclerViewFragment extends Fragment implements Holdr_ListItemSnapPointGrid.Listener {
    private List<Picture> mPictures;
    private RecyclerView mRecyclerView;

    public PhotoChallengeRecyclerViewFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout's root is cast straight to RecyclerView, so that layout must be a
        // bare RecyclerView.
        mRecyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_photo_challenge_recycler_view, container, false);
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        return mRecyclerView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A null list skips adapter creation entirely rather than showing an empty adapter.
        if (mPictures != null) {
            NormalGridRecyclerViewAdapter adapter = new NormalGridRecyclerViewAdapter(getContext(), this, mPictures, null);
            mRecyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onCardClick(CardView card) {
    }

    /**
     * Only stores the reference; calling this after onActivityCreated does not refresh a grid that
     * is already shown.
     */
    public void setPictures(List<Picture> pictures) {
        mPictures = pictures;
    }
}
