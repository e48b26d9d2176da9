/*
 * Loads the voters of one picture and lists them in a bottom pop-up. loadVotersForPicture shows
 * the pop-up with only its spinner visible and asks the Api for the voters. On success, mVoters
 * and the adapter are replaced together and the base pop-up reveals the list. On failure, a toast
 * appears and the pop-up animates out. The fade, list and spinner views reach the base class
 * through its three getters, and both the backdrop and the close button close the pop-up.
 */
package com.welnenix.snapoint.views;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.activities.ProfileActivity;
import com.welnenix.snapoint.api.Api;
import com.welnenix.snapoint.app.SnapPointApp;
import com.welnenix.snapoint.holdr.Holdr_ListItemSparseUserSimple;
import com.welnenix.snapoint.holdr.Holdr_ViewVoters;
import com.welnenix.snapoint.model.Picture;
import com.welnenix.snapoint.model.ResultsResponse;
import com.welnenix.snapoint.model.User;
import com.welnenix.snapoint.model.Voter;

import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Bottom pop-up of the gallery listing who voted on a picture. Tapping a voter opens that user's
 * profile.
 */
public class VotersView extends AbstractPopUpListView implements Holdr_ViewVoters.Listener {

    private Holdr_ViewVoters mHoldr;
    /**
     * Filled by the app's injection in init; it stays null in the layout editor, where injection
     * is skipped.
     */
    @Inject
    Api mApi;
    /**
     * The voters the list shows, so a tapped position indexes this list.
     */
    private List<Voter> mVoters;

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions index mVoters because the adapter was built over that same list; after the
            // profile starts, slide_up replaces the default transition.
            Voter voter = mVoters.get(position);
            getContext().startActivity(ProfileActivity.getIntent(getContext(),
                    new User(voter.getUserId(), voter.getNickname())));
            ((Activity) getContext()).overridePendingTransition(R.anim.slide_up,
                    R.anim.slide_up_slightly);
        }
    };

    public VotersView(Context context) {
        super(context);
        init();
    }

    public VotersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VotersView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Injection needs the running SnapPointApp, which the layout editor has not got; skipping
        // it keeps the view previewable.
        if (!isInEditMode())
            ((SnapPointApp) getContext().getApplicationContext()).inject(this);
        mHoldr = new Holdr_ViewVoters(LayoutInflater.from(getContext()).inflate(
                R.layout.view_voters, this, true));
        // Makes this view the holder's listener, which is how onFadeClick and onCloseButtonClick
        // get called.
        mHoldr.setListener(this);
        mHoldr.popupList.setOnItemClickListener(mItemClickListener);
    }

    public void loadVotersForPicture(Picture picture) {
        // Reset to spinner-only before fetching; the result crossfades the list in through
        // showListView.
        mHoldr.popupLoadingSpinner.setAlpha(1);
        mHoldr.popupList.setAlpha(0);
        animateIn();
        fetchVoters(picture.getId());
    }

    private void fetchVoters(int pictureId) {
        // Network work runs on the thread pool; results come back on the main thread because
        // they touch views.
        mApi.getVoters(pictureId)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultsResponse<Voter>>() {
                    @Override
                    public void call(ResultsResponse<Voter> voters) {
                        // mVoters and the adapter switch in the same step, so a tap cannot index a
                        // list other than the one shown.
                        mVoters = voters.getResults();
                        mHoldr.popupList.setAdapter(new VoterAdapter(getContext(), mVoters));
                        showListView();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The list stays hidden and the pop-up closes, so the user retries by
                        // opening it again.
                        Toast.makeText(getContext(), "Problem fetching voters. Please try again",
                                Toast.LENGTH_SHORT).show();
                        animateOut();
                    }
                });
    }

    @Override
    protected View getFadeView() {
        return mHoldr.fade;
    }

    @Override
    protected ListView getListView() {
        return mHoldr.popupList;
    }

    @Override
    protected View getSpinner() {
        return mHoldr.popupLoadingSpinner;
    }

    @Override
    public void onFadeClick(FrameLayout view) {
        close();
    }

    @Override
    public void onCloseButtonClick(ImageView view) {
        close();
    }

    /**
     * One nickname row per voter.
     */
    private static class VoterAdapter extends ArrayAdapter<Voter> {

        VoterAdapter(Context context, List<Voter> voters) {
            super(context, R.layout.list_item_sparse_user_simple, voters);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // As in the other list adapters, a reused row is kept and a new holder binds its
            // nickname.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(
                        R.layout.list_item_sparse_user_simple, parent, false);
            }
            Holdr_ListItemSparseUserSimple holdr = new Holdr_ListItemSparseUserSimple(convertView);
            holdr.nickname.setText(getItem(position).getNickname());
            return convertView;
        }
    }
}
