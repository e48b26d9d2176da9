/*
 * Holds the challenge list, the selected challenge and its loaded details, and keeps the details
 * in step with picture events on an Otto bus. The constructor registers on the bus, so the
 * @Produce methods hand the latest cached values to new subscribers and the @Subscribe handlers
 * receive upload, vote and delete events. Fetches block inside the subscription and store their
 * result before emitting it. The vote and delete handlers change the cached details in place and
 * post that same object back onto the bus.
 */
package com.welnenix.snapoint.content;

import android.os.AsyncTask;

import com.welnenix.snapoint.api.Api;
import com.welnenix.snapoint.events.PictureDeletedEvent;
import com.welnenix.snapoint.events.PictureUploadedEvent;
import com.welnenix.snapoint.events.PictureVoteEvent;
import com.welnenix.snapoint.model.Picture;
import com.welnenix.snapoint.model.ResultsResponse;
import com.welnenix.snapoint.model.challenges.PhotoChallenge;
import com.welnenix.snapoint.model.challenges.PhotoChallengeDetails;
import com.welnenix.snapoint.utils.Logger;
import com.squareup.otto.Bus;
import com.squareup.otto.Produce;
import com.squareup.otto.Subscribe;

import java.util.Collections;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PhotoChallengeManager {
    private Bus mBus;
    private Api mApi;

    public PhotoChallengeManager(Bus bus, Api api) {
        mBus = bus;
        // Registering here, before any fetch, means the producers may be asked for values while
        // every cached field is still null.
        mBus.register(this);

        mApi = api;
    }

    private PhotoChallenge mCurrentChallenge;
    private ResultsResponse<PhotoChallenge> mChallenges;
    private PhotoChallengeDetails mCurrentChallengeDetails;

    public Observable<PhotoChallengeDetails> fetchPhotoChallengeDetails(final long id) {
        return Observable.create(new Observable.OnSubscribe<PhotoChallengeDetails>() {
            @Override
            public void call(Subscriber<? super PhotoChallengeDetails> subscriber) {

                // Passes the fixed arguments 100 and 1, and keeps the result as the current
                // details so the producer and the vote and delete handlers act on it.
                mCurrentChallengeDetails = mApi.getPhotoChallengeDetails(id, 100, 1).toBlocking().first();
                subscriber.onNext(mCurrentChallengeDetails);
                subscriber.onCompleted();

            }
        });
    }

    public Observable<ResultsResponse<PhotoChallenge>> fetchPhotoChallenges() {
        return Observable.create(new Observable.OnSubscribe<ResultsResponse<PhotoChallenge>>() {
            @Override
            public void call(Subscriber<? super ResultsResponse<PhotoChallenge>> subscriber) {

                // The list is stored before it is emitted, so getCurrentChallenges returns it to
                // any later subscriber.
                ResultsResponse<PhotoChallenge> results = mApi.getPhotoChallenges().toBlocking().first();
                mChallenges = results;
                subscriber.onNext(results);
                subscriber.onCompleted();

            }
        });
    }

    public void setCurrentChallenge(PhotoChallenge current) {
        mCurrentChallenge = current;
    }

    @Produce
    public PhotoChallenge getCurrentChallenge() {
        return mCurrentChallenge;
    }

    @Produce
    public ResultsResponse<PhotoChallenge> getCurrentChallenges() {
        return mChallenges;
    }

    @Produce
    public PhotoChallengeDetails getCurrentChallengeDetails() {
        return mCurrentChallengeDetails;
    }

    @Subscribe
    public void getUploadedPicture(PictureUploadedEvent event) {
        Picture picture = event.getPicture();

        // Only refreshes when the upload belongs to the current challenge; pictures without a
        // challenge, or uploads while no current challenge is set, are skipped.
        if ((picture.getPhotoChallengeId() > 0) && mCurrentChallenge != null && (picture.getPhotoChallengeId() == mCurrentChallenge.getId())) {

            // The refetch runs on the AsyncTask thread pool and posts the fresh details on the
            // main thread, so bus subscribers receive them there; failures are only logged and
            // nothing is posted.
            fetchPhotoChallengeDetails(mCurrentChallenge.getId())
                    .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<PhotoChallengeDetails>() {
                        @Override
                        public void call(PhotoChallengeDetails photoChallengeDetails) {
                            mBus.post(photoChallengeDetails);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Logger.debug("error updating current photo challenge");
                            Logger.error(throwable);
                        }
                    });
        }
    }

    @Subscribe
    public void onPictureVote(PictureVoteEvent event) {
        if (mCurrentChallengeDetails != null) {
            Picture picture = event.getPicture();

            // Looks the picture up in both lists; -1 means it is absent from that list, which is
            // then left untouched.
            int scorePos = mCurrentChallengeDetails.getScoreAlbum().getResults().indexOf(picture);
            int recentPos = mCurrentChallengeDetails.getNewestPics().getResults().indexOf(picture);

            if (scorePos > -1) {
                mCurrentChallengeDetails.getScoreAlbum().getResults().set(scorePos, picture);
                // Re-sorting by Picture's natural ordering moves the replaced picture to its new
                // place in the score list; the newest list keeps its order.
                Collections.sort(mCurrentChallengeDetails.getScoreAlbum().getResults());
            }

           if (recentPos > -1) {
                mCurrentChallengeDetails.getNewestPics().getResults().set(recentPos, picture);
            }

            // Posts even when the picture was in neither list, so subscribers redraw on every vote
            // once details are loaded.
            mBus.post(mCurrentChallengeDetails);
        }
    }

    @Subscribe
    public void onPictureDeleted(PictureDeletedEvent event) {
        if (mCurrentChallengeDetails != null) {
            // Removes the picture from both albums and reposts the details; before any details
            // have been fetched the event is ignored.
            mCurrentChallengeDetails.getNewestPics().remove(event.getPicture());
            mCurrentChallengeDetails.getScoreAlbum().remove(event.getPicture());
            mBus.post(mCurrentChallengeDetails);
        }
    }
}
