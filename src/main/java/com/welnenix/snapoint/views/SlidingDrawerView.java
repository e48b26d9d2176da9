/*
 * A drawer showing the signed-in user's profile summary and a notification list, and opening
 * profile, follower, following and map screens on taps. The injected store and profile manager are
 * java.util.Observable objects: this view observes both, reloading notifications or repainting the
 * profile when either changes. Startup paints a cached profile first, then fetches a fresh one,
 * and loads notifications. Detaching removes both observers and cancels the pending loads, and a
 * later attach restores both. The click handlers read mProfile, so they do nothing until a profile
 * has arrived.
 */
package com.welnenix.snapoint.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.welnenix.snapoint.R;
import com.welnenix.snapoint.activities.ProfileActivity;
import com.welnenix.snapoint.activities.SparseUserActivity;
import com.welnenix.snapoint.activities.UserMapActivity;
import com.welnenix.snapoint.adapters.NotificationsAdapter;
import com.welnenix.snapoint.app.SnapPointApp;
import com.welnenix.snapoint.content.AccountManager;
import com.welnenix.snapoint.content.ProfileManager;
import com.welnenix.snapoint.holdr.Holdr_ViewSlidingDrawer;
import com.welnenix.snapoint.intents.Requests;
import com.welnenix.snapoint.model.Notification;
import com.welnenix.snapoint.model.NotificationResult;
import com.welnenix.snapoint.model.PagedResultsResponse;
import com.welnenix.snapoint.model.Profile;
import com.welnenix.snapoint.model.User;
import com.welnenix.snapoint.notifications.NotificationStore;
import com.welnenix.snapoint.utils.GAUtil;
import com.welnenix.snapoint.utils.Logger;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import javax.inject.Inject;

import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

public class SlidingDrawerView extends FrameLayout
        implements Observer, Holdr_ViewSlidingDrawer.Listener {

    @Inject NotificationStore mNotificationStore;
    @Inject ProfileManager mProfileManager;
    @Inject AccountManager mAccountManager;

    /**
     * The hosting Activity can implement this to learn which notification was tapped; init picks
     * it up from the context.
     */
    public interface NotificationListener {
        public void handleNotificationClick(Notification notification);
    }

    private Holdr_ViewSlidingDrawer mHoldr;
    private NotificationsAdapter mAdapter;

    private User mUser;
    /**
     * Most recent notification page delivered by the store.
     */
    private PagedResultsResponse<NotificationResult> mNotifications;
    /**
     * Latest profile; it stays null until the cached or fetched profile arrives.
     */
    private Profile mProfile;
    private Subscription mProfileSubscription;
    private Subscription mCachedProfileSubscription;
    private Subscription mNotificationsSubscription;
    /**
     * Set on the first detach and never cleared, so every later attach registers and loads again.
     */
    private boolean mDetached;

    private NotificationListener mListener;

    public SlidingDrawerView(Context context) {
        super(context);

        init();
    }

    public SlidingDrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public SlidingDrawerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void init() {
        ((SnapPointApp) getContext().getApplicationContext()).inject(this);

        mHoldr = new Holdr_ViewSlidingDrawer(LayoutInflater.from(getContext()).inflate(
                R.layout.view_sliding_drawer, this, true));
        mHoldr.setListener(this);
        // Observers are added here and removed in onDetachedFromWindow; onAttachedToWindow adds
        // them again when the view comes back after a detach.
        mNotificationStore.addObserver(this);
        mProfileManager.addObserver(this);

        // May be null; the cached and fresh profile loads both do nothing when it is.
        mUser = mAccountManager.getUser();
        // On success this chains into fetchProfile, so the cached profile shows first and the
        // fresh one replaces it.
        getCachedProfile();
        loadNotifications();

        mHoldr.notifications.setOnItemClickListener(mItemClickListener);

        if (getContext() instanceof NotificationListener) {
            mListener = (NotificationListener) getContext();
        }

        setVersion();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attached again after a detach: register and load again, as the constructor did.
        if (mDetached) {
            // java.util.Observable does not add an observer twice, so re-adding here cannot cause
            // double updates.
            mNotificationStore.addObserver(this);
            mProfileManager.addObserver(this);
            getCachedProfile();
            loadNotifications();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mDetached = true;

        // After removal the store and manager stop calling update on this view.
        mNotificationStore.deleteObserver(this);
        mProfileManager.deleteObserver(this);

        // The pending loads are cancelled, so no late callback touches the detached view or
        // starts a fetch.
        if (mProfileSubscription != null) {
            mProfileSubscription.unsubscribe();
        }
        if (mCachedProfileSubscription != null) {
            mCachedProfileSubscription.unsubscribe();
        }
        if (mNotificationsSubscription != null) {
            mNotificationsSubscription.unsubscribe();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        // always handle touch events so nothing beneath this drawer can be pressed
        return true;
    }

    @Override
    public void onTopAreaClick(FrameLayout topArea) {
        // The cast needs the view's context to be an Activity; the result comes back to that
        // Activity under PROFILE_REQUEST.
        GAUtil.trackEvent(getContext(), "notifications", "profile_click", "", 0);
        ((Activity) getContext()).startActivityForResult(ProfileActivity.getIntent(getContext(),
                mUser), Requests.PROFILE_REQUEST);
    }

    @Override
    public void onFollowersClick(FrameLayout followers) {
        GAUtil.trackEvent(getContext(), "notifications", "followers_click", "", 0);
        // With no profile yet or no followers, the tap is tracked but nothing opens.
        if (mProfile != null && !mProfile.getFollowers().isEmpty()) {
            // The raw cast needs the followers list to be an ArrayList at run time; the zero
            // transition arguments open the screen without animation.
            getContext().startActivity(SparseUserActivity.getIntent(getContext(),
                    (ArrayList) mProfile.getFollowers()));
            ((Activity) getContext()).overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onFollowingClick(FrameLayout following) {
        GAUtil.trackEvent(getContext(), "notifications", "following_click", "", 0);
        if (mProfile != null && !mProfile.getFollowing().isEmpty()) {
            getContext().startActivity(SparseUserActivity.getIntent(getContext(),
                    (ArrayList) mProfile.getFollowing()));
            ((Activity) getContext()).overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onSnapKingsClick(FrameLayout snapKings) {
        GAUtil.trackEvent(getContext(), "notifications", "snapking_click", "", 0);
        // Opens the user map only when the profile has at least one snap king.
        if (mProfile != null && mProfile.getNumSnapKings() > 0) {
            getContext().startActivity(UserMapActivity.getIntent(getContext(),
                    mProfile.getId(), 2));
        }
    }

    public void loadNotifications() {
        // The spinner is shown for each load, including reloads caused by store updates.
        mHoldr.notificationSpinner.show();
        // The spinner hides when the load completes or fails.
        mNotificationsSubscription = mNotificationStore.getNotifications(getContext()).doOnTerminate(new Action0() {
            @Override
            public void call() {
                mHoldr.notificationSpinner.hide();
            }
        }).subscribe(new Action1<PagedResultsResponse<NotificationResult>>() {
            @Override
            public void call(PagedResultsResponse<NotificationResult> notifications) {
                Logger.debug("got notifications");
                mNotifications = notifications;

                // The adapter is built once and later reloads pass the new page to it, so the list
                // keeps the same adapter.
                if (mAdapter == null) {
                    Logger.debug("setting adapter");
                    mAdapter = new NotificationsAdapter(getContext(), R.layout.list_item_notification,
                            R.id.message, notifications, mNotificationStore);
                    mHoldr.notifications.setAdapter(mAdapter);
                } else {
                    mAdapter.setNotifications(notifications);
                }

                // The empty label shows only when the page has zero results.
                if (!mNotifications.getResults().isEmpty()) {
                    mHoldr.empty.setVisibility(View.GONE);
                } else {
                    mHoldr.empty.setVisibility(View.VISIBLE);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.error(throwable);
            }
        });
    }

    @Override
    public void update(Observable observable, Object data) {
        // Reloading is posted to the UI thread with runOnUiThread because loadNotifications
        // changes views.
        if (observable == mNotificationStore) {
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadNotifications();
                }
            });

        } else if (observable == mProfileManager) {
            // The views are painted before mProfile is replaced, so setViewsFromProfile compares
            // the new top picture against the old profile.
            Profile profile = mProfileManager.getProfile(mUser.getId());
            setViewsFromProfile(profile);
            mProfile = profile;
        }
    }

    /**
     * Skips any profile that is null or has no nickname. The top image is loaded when none is
     * shown yet, or when the new top picture is non-null and differs from mProfile's; for example
     * "a" then "b" reloads, while "a" then "a" keeps the image. Counts come from the list sizes
     * and the snap king number.
     */
    private synchronized void setViewsFromProfile(Profile profile) {
        if (profile != null && profile.getNickname() != null) {
            // && binds tighter than ||: the image loads if no drawable is set, or if the new
            // picture is non-null and changed.
            if (mHoldr.topImage.getDrawable() == null ||
                    profile.getTopPic() != null && !mProfile.getTopPic().equals(profile.getTopPic())) {
                Glide.with(getContext()).load(profile.getTopPic()).centerCrop().into(mHoldr.topImage);
            }

            mHoldr.numFollowers.setText(String.valueOf(profile.getFollowers().size()));
            mHoldr.numFollowing.setText(String.valueOf(profile.getFollowing().size()));
            mHoldr.numSnapKings.setText(String.valueOf(profile.getNumSnapKings()));
            mHoldr.username.setText(profile.getNickname());
        }
    }

    private void getCachedProfile() {
        if (mUser != null) {
            mCachedProfileSubscription = mProfileManager.getCachedProfile(
                    mUser.getId()).subscribe(new Action1<Profile>() {
                @Override
                public void call(Profile profile) {
                    // The cached profile is stored and painted, then a network fetch starts whose
                    // result repaints the views.
                    mProfile = profile;
                    setViewsFromProfile(mProfile);
                    fetchProfile();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Logger.error(throwable);
                }
            });
        }
    }

    private void setVersion() {
        // If the package lookup throws, the exception is ignored and the version label is left as
        // it was; otherwise versionName 1.2 shows as "v1.2".
        try {
            String version = getContext().getPackageManager().getPackageInfo(
                    getContext().getPackageName(), 0).versionName;
            mHoldr.version.setText("v" + version);
        } catch (Exception e) {

        }
    }

    private void fetchProfile() {
        if (mUser != null) {
            mProfileSubscription = mProfileManager.fetchProfile(mUser.getId(),
                    mUser).subscribe(new Action1<Profile>() {
                @Override
                public void call(Profile profile) {
                    // Painting before storing keeps the old profile available for the top picture
                    // comparison.
                    setViewsFromProfile(profile);
                    mProfile = profile;
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Logger.error(throwable);
                }
            });
        }
    }

    /**
     * Field initializers run after super() and before the constructor body, so this is already set
     * when init registers it on the list.
     */
    private AdapterView.OnItemClickListener mItemClickListener =
            new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    GAUtil.trackEvent(getContext(), "notifications", "item_click", "", 0);
                    Notification notification = mAdapter.getItem(position).getNotification();
                    // Only unread items change: the flag is set locally, the list redraws, and the
                    // store is told to mark it read.
                    if (!notification.isRead()) {
                        notification.setRead(true);
                        mAdapter.notifyDataSetChanged();
                        mNotificationStore.markNotificationRead(notification);
                    }

                    // The listener gets every tapped notification, whether it was read or not.
                    if (mListener != null) {
                        mListener.handleNotificationClick(notification);
                    }
                }
    };

}
