/*
 * Tracks the user's linked social accounts and the available social platforms, caching both as
 * JSON in SharedPreferences. The constructor loads the cached lists, then refreshes from the API:
 * platforms first, then accounts. createSocialAccount, deleteSocialAccount and updateToken return
 * rx Observables that make blocking API calls on the AsyncTask pool and then update and save the
 * cached list. Listeners registered through java.util.Observable are notified when the account
 * list changes, and lookups by platform type go from type to platform id to account.
 */
package com.welnenix.snapoint.social;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.welnenix.snapoint.api.Api;
import com.welnenix.snapoint.model.ResultsResponse;
import com.welnenix.snapoint.model.SocialAccount;
import com.welnenix.snapoint.model.SocialPlatform;
import com.welnenix.snapoint.utils.Logger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Observable;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Extends java.util.Observable for change notification, so RxJava's Observable is written fully
 * qualified throughout.
 */
public class SocialAccountsManager extends Observable {

    private static final String SHARED_PREFS_NAME = "socialAccounts";
    private static final String KEY_SOCIAL_ACCOUNTS = "socialAccounts";
    private static final String KEY_SOCIAL_PLATFORMS = "socialPlatforms";


    private final Gson mGson;
    private final Api mApi;

    private SharedPreferences mPrefs;

    private List<SocialAccount> mAccounts;
    private List<SocialPlatform> mPlatforms;

    public SocialAccountsManager(Context context, Api api, Gson gson) {
        mGson = gson;
        mApi = api;
        mPrefs = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        Type accountsType = new TypeToken<List<SocialAccount>>(){}.getType();
        // The "[]" default gives empty lists on first launch, before anything has been saved.
        mAccounts = mGson.fromJson(mPrefs.getString(KEY_SOCIAL_ACCOUNTS, "[]"), accountsType);

        Type platformsType = new TypeToken<List<SocialPlatform>>(){}.getType();
        mPlatforms = mGson.fromJson(mPrefs.getString(KEY_SOCIAL_PLATFORMS, "[]"), platformsType);

        // The network refresh starts here; until it finishes, the getters return the cached lists.
        fetchSocialPlatforms();
    }

    public rx.Observable<SocialAccount> createSocialAccount(final int platformId, final String token) {
        return rx.Observable.create(new rx.Observable.OnSubscribe<SocialAccount>() {
            @Override
            public void call(Subscriber<? super SocialAccount> subscriber) {
                // toBlocking().first() waits on the pool thread chosen by subscribeOn; if the call
                // fails it throws before the list is changed.
                SocialAccount account = mApi.createSocialAccount(platformId, token).toBlocking().first();
                mAccounts.add(account);
                saveAccounts();
                // java.util.Observable ignores notifyObservers unless setChanged was called first.
                setChanged();
                notifyObservers();
                subscriber.onNext(account);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR));
    }

    /**
     * A null account emits true without any API call; the server delete is keyed by platform id,
     * while the local removal relies on the account's equals.
     */
    public rx.Observable<Boolean> deleteSocialAccount(final SocialAccount account) {
        return rx.Observable.create(new rx.Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                if (account != null) {
                    mApi.deleteSocialAccount(account.getPlatformId()).toBlocking().first();
                    mAccounts.remove(account);
                    saveAccounts();
                    setChanged();
                    notifyObservers();
                }
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR));
    }

    /**
     * A null account or empty token also emits true without a call; a token change saves the list
     * but notifies no observers.
     */
    public rx.Observable<Boolean> updateToken(final SocialAccount account, final String token) {
        return rx.Observable.create(new rx.Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                if (account != null && !TextUtils.isEmpty(token)) {
                    mApi.updateSocialAccountToken(account.getId(), token).toBlocking().first();
                    account.setToken(token);
                    SocialAccountsManager.this.saveAccounts();
                }
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR));
    }

    /**
     * Returns the live list, which a later fetch may replace with a new instance.
     */
    public List<SocialAccount> getSocialAccounts() {
        return mAccounts;
    }

    public List<SocialPlatform> getSocialPlatforms() {
        return mPlatforms;
    }

    public boolean facebookLinked() {
        return hasPlatformTypeLinked(SocialPlatform.Type.FACEBOOK);
    }

    public boolean twitterLinked() {
        return hasPlatformTypeLinked(SocialPlatform.Type.TWITTER);
    }

    /**
     * Linear scan returning the first platform of that type, or null when none matches or nothing
     * is loaded.
     */
    public SocialPlatform getSocialPlatform(SocialPlatform.Type type) {
        if (mPlatforms != null) {
            for (SocialPlatform platform : mPlatforms) {
                if (platform.getType().equals(type)) {
                    return platform;
                }
            }
        }
        return null;
    }

    private boolean hasPlatformTypeLinked(SocialPlatform.Type type) {
        return getAccountByPlatformType(type) != null;
    }

    /**
     * Example: if the FACEBOOK platform has id 2, the first account whose platformId is 2 is
     * returned; null if the platform or account is missing.
     */
    public SocialAccount getAccountByPlatformType(SocialPlatform.Type type) {
        SocialPlatform platform = getSocialPlatform(type);
        if (platform != null && mAccounts != null) {
            for (SocialAccount account : mAccounts) {
                if (account.getPlatformId() == platform.getId()) {
                    return account;
                }
            }
        }
        return null;
    }

    private void saveAccounts() {
        if (mAccounts != null) {
            // apply writes to disk asynchronously, so a read right after may still see the old
            // prefs file.
            mPrefs.edit().putString(KEY_SOCIAL_ACCOUNTS, mGson.toJson(mAccounts)).apply();
        }
    }

    private void savePlatforms() {
        if (mPlatforms != null) {
            mPrefs.edit().putString(KEY_SOCIAL_PLATFORMS, mGson.toJson(mPlatforms)).apply();
        }
    }

    /**
     * Accounts are fetched only after platforms succeed; on a platform error both lists keep their
     * cached values. Results are handled on the main thread.
     */
    private void fetchSocialPlatforms() {
        mApi.getSocialPlatforms()
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultsResponse<SocialPlatform>>() {
                    @Override
                    public void call(ResultsResponse<SocialPlatform> response) {
                        mPlatforms = response.getResults();
                        savePlatforms();
                        fetchSocialAccounts();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.error(throwable);
                    }
                });
    }

    private void fetchSocialAccounts() {
        mApi.getSocialAccounts()
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultsResponse<SocialAccount>>() {
                    @Override
                    public void call(ResultsResponse<SocialAccount> response) {
                        // The server list replaces the local one wholesale, and observers are
                        // notified; a platform refresh alone notifies no one.
                        mAccounts = response.getResults();
                        saveAccounts();
                        setChanged();
                        notifyObservers();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.error(throwable);
                    }
                });
    }
}
