/*
 * Caches fetched profiles by user id in memory, persists the signed-in user's profile as JSON in
 * preferences, and drives profile actions: following, deleting pictures, voting and loading more
 * album pages. Fetches block inside an rx subscription; fetchProfile and getCachedProfile run on
 * the AsyncTask pool and emit on the main thread, while getNextPageOfPictures leaves scheduling to
 * the caller. The class also extends java.util.Observable and notifies its observers when
 * deletePicture removes a picture locally. The album type chooses which API list further pages
 * come from.
 */
package com.welnenix.snapoint.content;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.SparseArray;

import com.welnenix.snapoint.api.Api;
import com.welnenix.snapoint.model.PagedResultsResponse;
import com.welnenix.snapoint.model.Picture;
import com.welnenix.snapoint.model.PictureRanking;
import com.welnenix.snapoint.model.Profile;
import com.welnenix.snapoint.model.User;
import com.welnenix.snapoint.utils.Logger;
import com.google.gson.Gson;

import java.util.Observable;

import retrofit.client.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ProfileManager extends Observable {
    private static final String PREFS_NAME = "ProfileStore";
    private static final String KEY_PROFILE = "Profile";
    /**
     * SparseArray has no locking; fetchProfile and getCachedProfile write it from background
     * threads while holding its monitor.
     */
    private SparseArray<Profile> mProfiles = new SparseArray<Profile>();
    private final Api mApi;
    private final Gson mGson;

    private SharedPreferences mPrefs;

    public ProfileManager(Context context, Api api, Gson gson) {
        mGson = gson;
        mApi = api;

        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public Profile getProfile(int userId) {
        // Returns only the in-memory entry, which is null until fetchProfile or getCachedProfile
        // has stored one for this id.
        return mProfiles.get(userId);
    }

    public PagedResultsResponse<Picture> getProfileAlbum(int userId) {
        Profile profile = mProfiles.get(userId);
        return profile != null ? profile.getAlbum(): null;
    }

    public PagedResultsResponse<Picture> getProfileAlbum(int userId, int album) {
        Profile profile = mProfiles.get(userId);
        return profile != null ? profile.getGalleryForType(album): null;
    }

    public rx.Observable<Profile> fetchProfile(final int userId, final User currentUser) {
        return rx.Observable.create(new rx.Observable.OnSubscribe<Profile>() {
            @Override
            public void call(Subscriber<? super Profile> subscriber) {
                // The network call blocks the pool thread; its result is then merged into an
                // existing entry or stored, inside the lock.
                Profile fetchedProfile = mApi.getProfile(userId).toBlocking().first();
                Profile profile;
                synchronized (mProfiles) {
                    profile = mProfiles.get(userId);
                    if (profile != null) {
                        // Merging into the existing object keeps any references to that object
                        // valid while updating its contents.
                        profile.merge(fetchedProfile);
                    } else {
                        profile = fetchedProfile;
                        mProfiles.put(userId, profile);
                    }
                }

                if (userId == currentUser.getId()) {
                    // Only the signed-in user's profile is persisted, and it is the freshly
                    // fetched copy that is written, not the merged entry.
                    cacheProfile(fetchedProfile);
                }

                subscriber.onNext(profile);
                subscriber.onCompleted();
            }
        })
        .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
        .observeOn(AndroidSchedulers.mainThread());
    }

    public rx.Observable<Profile> getCachedProfile(final int userId) {
        return rx.Observable.create(new rx.Observable.OnSubscribe<Profile>() {
            @Override
            public void call(Subscriber<? super Profile> subscriber) {
                Profile profile = null;

                try {
                    // Any parse failure leaves profile null; an empty store gives "{}", whose
                    // profile lacks a positive id and is rejected by the check below.
                    profile = mGson.fromJson(mPrefs.getString(KEY_PROFILE, "{}"), Profile.class);
                } catch (Exception e) {}

                if (profile != null && profile.getId() > 0) {
                    synchronized (mProfiles) {
                        // The stored profile is filed under whichever userId was requested, not
                        // under the id it carries.
                        mProfiles.put(userId, profile);
                    }
                } else {
                    profile = null;
                }

                // Emits null when nothing usable is stored, so subscribers must handle a null
                // profile.
                subscriber.onNext(profile);
                subscriber.onCompleted();
            }
        })
        .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
        .observeOn(AndroidSchedulers.mainThread());
     }

    /**
     * Synchronized on this manager, a separate lock from the one on mProfiles; a null profile
     * writes nothing.
     */
    private synchronized void cacheProfile(Profile profile) {
        if (profile != null) {
            mPrefs.edit().putString(KEY_PROFILE, mGson.toJson(profile)).apply();
        }
    }

    public void followProfile(final int userId, Profile profile) {
        if (profile != null) {
            // The request follows the profile's current isSubscribed flag, subscribing when it is
            // true and unsubscribing otherwise, so the flag must already hold the wanted state;
            // responses and errors are ignored.
            if (profile.isSubscribed()) {
                mApi.subscribeToProfile(userId, "ohai")
                        .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Response>() {
                            @Override
                            public void call(Response profileResponse) {
                                // nothing is fine
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                            }
                        });
            } else {
                mApi.unSubscribeToProfile(userId)
                        .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Response>() {
                            @Override
                            public void call(Response profileResponse) {
                                // nothing is fine
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                            }
                        });
            }
        }
    }

    public rx.Observable<Response> deletePicture(final int userId, final int albumType, final int position) {
        Profile profile = getProfile(userId);
        rx.Observable<Response> obs = null;
        // Unknown profiles, missing albums and positions past the end fall through and return null
        // instead of an observable.
        if ((profile != null) && (profile.getGalleryForType(albumType) != null) && (position < profile.getGalleryForType(albumType).size())) {
            // The picture is removed locally, also from the profile's other albums, and observers
            // are notified before the server call exists, so local views update at once.
            Picture picture = profile.getGalleryForType(albumType).remove(position);
            profile.removePictureFromAlbums(picture);
            setChanged();
            notifyObservers();
            // The returned observable is not subscribed here, so the caller must subscribe for the
            // delete to be sent and decides where results are observed.
            obs = mApi.deletePicture(picture.getId()).subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR));
        }
        return obs;
    }

    public void upVotePicture(final int profileId, final int pictureId) {
        // Sends the vote without changing any cached profile; the returned ranking is discarded.
        voteOnPicture(mApi.upVote(pictureId, "ohai"), profileId);
    }

    public void downVotePicture(final int profileId, final int pictureId) {
        voteOnPicture(mApi.downVote(pictureId, "ohai"), profileId);
    }

    public rx.Observable<PagedResultsResponse<Picture>> getNextPageOfPictures(final int profileId, final int albumType, final int page) {
        return rx.Observable.create(new rx.Observable.OnSubscribe<PagedResultsResponse<Picture>>() {
            @Override
            public void call(Subscriber<? super PagedResultsResponse<Picture>> subscriber) {
                // Requires the profile and its album to be cached already; the new page is merged
                // into that album and the whole album is emitted, not just the page.
                PagedResultsResponse<Picture> results = getPictures(profileId, albumType, page);
                Profile profile = getProfile(profileId);
                profile.getGalleryForType(albumType).merge(results);
                subscriber.onNext(profile.getGalleryForType(albumType));
                subscriber.onCompleted();
            }
        });
    }

    private PagedResultsResponse<Picture> getPictures(final int userId, final int albumType, final int page) {
        PagedResultsResponse<Picture> pics;
        // Each case asks for 20 pictures of the given page: type 0 uses the ranked list, type 2
        // the getUserSnapKingPictures list, and any other value the user's plain picture list.
        switch(albumType) {
            case 0:
                pics = mApi.getUserRankedPictures(userId, 20, page).toBlocking().first();
                break;
            case 2:
                pics = mApi.getUserSnapKingPictures(userId, 20, page).toBlocking().first();
                break;
            default:
                pics = mApi.getUserPictures(userId, 20, page).toBlocking().first();
                break;
        }
        return pics;
    }

    private void voteOnPicture(rx.Observable<PictureRanking> voteTask, int profileId) {
        // With no observeOn, the empty success handler and the error logging run on the pool
        // thread.
        voteTask.subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
        .subscribe(new Action1<PictureRanking>() {
            @Override
            public void call(PictureRanking pictureRanking) {

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.error(throwable);
            }
        });
    }

}
