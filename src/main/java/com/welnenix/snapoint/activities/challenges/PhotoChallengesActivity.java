/*
 * Lists the photo challenges. onCreate injects the manager, sets up the view holder with a
 * vertical list, then starts a single fetch. The spinner shows from the start of that fetch until
 * either the result or the error arrives, and a successful result becomes the list's adapter. Row
 * taps reach the click listener held in a field, which hands the challenge to the manager before
 * opening the details screen.
 */
package com.welnenix.snapoint.activities.challenges;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.ImageView;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.activities.EasySaveActivity;
import com.welnenix.snapoint.adapters.challenges.PhotoChallengesRecyclerAdapter;
import com.welnenix.snapoint.app.SnapPointApp;
import com.welnenix.snapoint.content.PhotoChallengeManager;
import com.welnenix.snapoint.holdr.Holdr_ActivityPhotoChallenges;
import com.welnenix.snapoint.model.ResultsResponse;
import com.welnenix.snapoint.model.challenges.PhotoChallenge;
import com.welnenix.snapoint.utils.GAUtil;
import com.welnenix.snapoint.utils.Logger;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The list of photo challenges. A tap makes the challenge PhotoChallengeManager's current one,
 * which is how PhotoChallengeDetailsActivity receives it.
 */
public class PhotoChallengesActivity extends EasySaveActivity implements Holdr_ActivityPhotoChallenges.Listener {

    /**
     * Filled by the inject call in onCreate, so the fetch and the click listener both rely on
     * onCreate having run first.
     */
    @Inject
    PhotoChallengeManager mChallengeManager;

    Holdr_ActivityPhotoChallenges mHoldr;

    // Unsubscribed by EasySaveActivity.onDestroy.
    private Subscription mSubscription;

    private PhotoChallengesRecyclerAdapter.OnItemClickListener mChallengeClick = new PhotoChallengesRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(PhotoChallenge challenge) {
            // Only the event counts here: the label is empty and the value is zero, so which
            // challenge was tapped is not recorded.
            GAUtil.trackEvent(PhotoChallengesActivity.this, "photo_challenges", "challenge_click", "", 0);
            // PhotoChallengeDetailsActivity takes its challenge from the bus producer of the
            // current challenge and closes when there is none, so it is set before the start.
            mChallengeManager.setCurrentChallenge(challenge);
            startActivity(new Intent(PhotoChallengesActivity.this, PhotoChallengeDetailsActivity.class));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((SnapPointApp) getApplication()).inject(this);
        setContentView(R.layout.activity_photo_challenges);
        mHoldr = new Holdr_ActivityPhotoChallenges(findViewById(android.R.id.content));
        mHoldr.setListener(this);
        // The layout manager is set before any adapter arrives, since the list cannot lay out rows
        // without one.
        mHoldr.challengesList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        fetchPhotoChallenges();
    }

    @Override
    public void onBackButtonClick(ImageView view) {
        finish();
    }

    private void fetchPhotoChallenges() {
        mHoldr.challengesLoading.show();
        // fetchPhotoChallenges blocks the subscribing thread, so it runs on the AsyncTask pool and
        // the list is filled on the main thread.
        mSubscription = mChallengeManager.fetchPhotoChallenges()
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultsResponse<PhotoChallenge>>() {
                    @Override
                    public void call(ResultsResponse<PhotoChallenge> challenges) {
                        mHoldr.challengesLoading.hide();
                        // Each result builds a fresh adapter over the response's list, in its
                        // order, and wires every row to mChallengeClick.
                        mHoldr.challengesList.setAdapter(new PhotoChallengesRecyclerAdapter(PhotoChallengesActivity.this, challenges.getResults(), mChallengeClick));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The error is logged as well as hidden from view.
                        Logger.debug("problem fetching photo challenges");
                        Logger.error(throwable);
                        // On failure only the spinner goes away; the list is left with no adapter,
                        // so the screen stays empty.
                        mHoldr.challengesLoading.hide();
                    }
                });
    }
}
