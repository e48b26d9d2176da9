/*
 * Caches notifications fetched page by page from the API and keeps the set of read dispatch ids
 * and a pending count, persisting the set and the count in private SharedPreferences. A fetch is a
 * cold Rx observable that calls the API blocking on the subscribing thread; refreshNotifications
 * and getNotifications move that work to the AsyncTask pool and deliver on the main thread.
 * getNotifications loads the read set, so it must have run before markNotificationRead or
 * isNotificationRead, which use the set directly.
 */
package com.welnenix.snapoint.notifications;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.welnenix.snapoint.api.Api;
import com.welnenix.snapoint.content.AccountManager;
import com.welnenix.snapoint.model.Notification;
import com.welnenix.snapoint.model.NotificationResult;
import com.welnenix.snapoint.model.PagedResultsResponse;
import com.welnenix.snapoint.utils.Logger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Observable;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class NotificationStore extends Observable {

    /**
     * Null until the first fetch; after that, the same instance is merged into and handed to every
     * subscriber.
     */
    private PagedResultsResponse<NotificationResult> mNotifications;
    private Set<String> mReadNotifications;
    private final String KEY_READ_NOTIFICATIONS = "ReadNotifications";
    private final String KEY_PENDING_NOTIFICATIONS = "PendingNotifications";

    private final Api mApi;
    private final Gson mGson;
    private final AccountManager mAccountManager;
    private SharedPreferences mPrefs;
    private Lock mLock;


    public NotificationStore(final Context context,
                             final Api api,
                             final Gson gson,
                             final AccountManager accountManager) {
        mApi = api;
        mGson = gson;
        mAccountManager = accountManager;
        mPrefs = context.getSharedPreferences("NotificationStore", Context.MODE_PRIVATE);
        mLock = new ReentrantLock();
    }


    /**
     * Re-fetches page 1, then notifies the java.util.Observable observers on the main thread.
     * setChanged has to come first, because notifyObservers does nothing otherwise.
     */
    public void refreshNotifications() {
        fetchNextPageOfNotifications(1)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<PagedResultsResponse<NotificationResult>>() {
                            @Override
                            public void call(PagedResultsResponse<NotificationResult> notification) {
                                setChanged();
                                notifyObservers();
                            }
                        },

                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                            }
                        }
                );
    }

    /**
     * Returns 0 when no count has been stored yet.
     */
    public int getNumPendingNotifications() {
        return mPrefs.getInt(KEY_PENDING_NOTIFICATIONS, 0);
    }

    /**
     * Synchronized so that two callers cannot read the same count and both write back the same
     * incremented value. apply updates the in-memory preferences at once and writes them to disk
     * later.
     */
    public synchronized void addPendingNotification() {
        final int numNotifications = getNumPendingNotifications();
        mPrefs.edit().putInt(KEY_PENDING_NOTIFICATIONS, numNotifications + 1).apply();
    }

    public synchronized void clearPendingNotifications() {
        mPrefs.edit().putInt(KEY_PENDING_NOTIFICATIONS, 0).apply();
    }

    public void markNotificationRead(final Notification notification) {
        mReadNotifications.add(notification.getDispatchId());
        saveReadNotifications();
    }

    /**
     * Loads the read set from its JSON array, defaulting to "[]", and fetches page 1 only when
     * nothing is cached, then emits the cache. Later subscriptions skip the API.
     */
    public rx.Observable<PagedResultsResponse<NotificationResult>> getNotifications(final Context context) {

        return rx.Observable.create(new rx.Observable.OnSubscribe<PagedResultsResponse<NotificationResult>>() {

            @Override
            public void call(Subscriber<? super PagedResultsResponse<NotificationResult>> subscriber) {

                if (mReadNotifications == null) {

                    // Get the list of the notifications we've read
                    String readJson = mPrefs.getString(KEY_READ_NOTIFICATIONS, "[]");
                    Type readNotificationsType = new TypeToken<Set<String>>(){}.getType();
                    mReadNotifications = mGson.fromJson(readJson, readNotificationsType);
                    Logger.debug("inflated read notifications");
                }

                if (mNotifications == null) {
                    fetchNextPageOfNotifications(1)
                            .toBlocking()
                            .first();
                }

                subscriber.onNext(mNotifications);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Requests pageNumber with 20 items per page.
     */
    public rx.Observable<PagedResultsResponse<NotificationResult>> fetchNextPageOfNotifications(final int pageNumber) {

        return rx.Observable.create(new rx.Observable.OnSubscribe<PagedResultsResponse<NotificationResult>>() {

            @Override
            public void call(Subscriber<? super PagedResultsResponse<NotificationResult>> subscriber) {

                PagedResultsResponse<NotificationResult> results = mApi.getNotifications(pageNumber,
                        20)
                        .toBlocking()
                        .first();

                // Uses the store's monitor, the same one the synchronized pending-count and save
                // methods hold.
                synchronized (NotificationStore.this) {
                    if (mNotifications == null) {
                        mNotifications = results;
                    } else {
                        // The first fetch stores the response directly; later fetches merge into
                        // that same object, one fetch at a time.
                        boolean emptyExisting = pageNumber == 1;
                        mNotifications.merge(results, emptyExisting);
                    }
                }

                // Emits the shared cached object rather than the page just fetched.
                subscriber.onNext(mNotifications);
                subscriber.onCompleted();
            }
        });
    }

    public boolean isNotificationRead(final Notification notification) {
        Logger.debug("isNotificationRead");
        return mReadNotifications.contains(notification.getDispatchId());
    }

    /**
     * Writes the read set as a JSON array and does nothing while the set is still unloaded.
     */
    private synchronized void saveReadNotifications() {

        if (mReadNotifications != null) {
            mLock.lock();

            try {
                // Persist the list of the notifications we've read
                mPrefs.edit()
                        .putString(KEY_READ_NOTIFICATIONS, mGson.toJson(mReadNotifications))
                        .apply();
            } finally {
                mLock.unlock();
            }
        }
    }

}
