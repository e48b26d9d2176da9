/*
 * Sends vote and delete requests for single pictures and announces successes on the bus. Each
 * request runs on the AsyncTask thread pool and delivers its result on the main thread. Votes copy
 * the returned rank into the picture as its score before posting a vote event, and a delete posts
 * a deleted event. Failures are logged and nothing is posted, so listeners only hear about changes
 * the server accepted.
 */
package com.welnenix.snapoint.content;

import android.os.AsyncTask;

import com.welnenix.snapoint.api.Api;
import com.welnenix.snapoint.events.PictureDeletedEvent;
import com.welnenix.snapoint.events.PictureVoteEvent;
import com.welnenix.snapoint.model.Picture;
import com.welnenix.snapoint.model.PictureRanking;
import com.welnenix.snapoint.utils.Logger;
import com.squareup.otto.Bus;

import retrofit.client.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PictureManager {
    private Bus mBus;
    private Api mApi;

    public PictureManager(Bus bus, Api api) {
        mBus = bus;
        mApi = api;
    }

    public void upVotePicture(final Picture picture) {
        // A fixed string is sent as the second argument with every vote request.
        mApi.upVote(picture.getId(), "ohai")
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PictureRanking>() {
                    @Override
                    public void call(PictureRanking pictureRanking) {
                        // The caller's picture object is changed in place, so any list already
                        // holding it shows the new score; the response's rank becomes that score.
                        picture.setScore(pictureRanking.getRank());
                        mBus.post(new PictureVoteEvent(picture));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.error(throwable);
                        Logger.debug("failed to upvote picture - just eat it");
                    }
                });
    }

    public void downVotePicture(final Picture picture) {
        // Mirrors upVotePicture, differing only in the API call and the failure message.
        mApi.downVote(picture.getId(), "ohai")
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PictureRanking>() {
                    @Override
                    public void call(PictureRanking pictureRanking) {
                        picture.setScore(pictureRanking.getRank());
                        mBus.post(new PictureVoteEvent(picture));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.error(throwable);
                        Logger.debug("failed to downvote picture - just eat it");
                    }
                });
    }

    public void deletePicture(final Picture picture) {
        mApi.deletePicture(picture.getId())
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Response>() {
                    @Override
                    public void call(Response response) {
                        // The deleted picture itself goes in the event, so receivers can find and
                        // remove it from their own lists.
                        mBus.post(new PictureDeletedEvent(picture));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure no event is posted, so every list keeps showing the picture.
                        Logger.error(throwable);
                        Logger.debug("failed to delete picture - just eat it");
                    }
                });
    }
}
