/*
 * Links the user's Facebook login to the app's social account and then lists that account's
 * Facebook friends from the app API. A connect click starts a Facebook login asking for the
 * user_friends permission; the result comes back through mCallbackManager to mFacebookCallback,
 * which either refreshes the token on an already linked account or creates a new account, and on
 * success switches to the authed container and fetches friends. setSocialAccountsManager must be
 * called before a login result arrives, because the callback reads mSocialManager without a null
 * check. When a Facebook token and a linked account already exist, that setter skips the login and
 * goes straight to the friend list.
 */
package com.welnenix.snapoint.views.friend_finder;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.welnenix.snapoint.R;
import com.welnenix.snapoint.adapters.FacebookFriendsRecyclerViewAdapter;
import com.welnenix.snapoint.api.Api;
import com.welnenix.snapoint.app.SnapPointApp;
import com.welnenix.snapoint.holdr.Holdr_ViewFriendFinderFacebook;
import com.welnenix.snapoint.model.ResultsResponse;
import com.welnenix.snapoint.model.SocialAccount;
import com.welnenix.snapoint.model.SocialFriend;
import com.welnenix.snapoint.model.SocialPlatform;
import com.welnenix.snapoint.social.SocialAccountsManager;
import com.welnenix.snapoint.utils.GAUtil;
import com.welnenix.snapoint.utils.Logger;
import com.welnenix.snapoint.views.textviews.TungstenCondensedMediumTextView;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;

import java.util.Arrays;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FacebookView extends FrameLayout implements Holdr_ViewFriendFinderFacebook.Listener {

  /**
   * Filled by the application's injector at the start of init, so it is set before any fetch can
   * use it.
   */
  @Inject Api mApi;

  Holdr_ViewFriendFinderFacebook mHoldr;

  private SocialAccountsManager mSocialManager;

  private FacebookFriendsRecyclerViewAdapter mAdapter;
  private RecyclerView.LayoutManager mLayoutManager;

  /**
   * Facebook delivers login results to mFacebookCallback only after the host activity passes its
   * activity results into this manager, which is why the field is public.
   */
  public CallbackManager mCallbackManager;
  private LoginManager mFbLoginManager;
  private FacebookCallback<LoginResult> mFacebookCallback =
      new FacebookCallback<LoginResult>() {
        // Runs only when the login returned a token; a cancelled or failed login changes nothing
        // on screen.
        @Override public void onSuccess(LoginResult loginResult) {
          AccessToken token = loginResult.getAccessToken();
          if (token != null) {
            // The connect button gives way to a spinner while the account call runs; both outcomes
            // call showFindFacebookFriendsButton to undo this.
            mHoldr.findFacebookFriends.setVisibility(GONE);
            mHoldr.connectFacebookSpinner.show();
            // An already linked account only needs its stored token replaced, while an unlinked
            // user needs a new account created on the Facebook platform record.
            if (mSocialManager.facebookLinked()) {
              mSocialManager.updateToken(
                  mSocialManager.getAccountByPlatformType(SocialPlatform.Type.FACEBOOK),
                  token.getToken())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Action1<Boolean>() {
                    @Override public void call(Boolean aBoolean) {
                      showFindFacebookFriendsButton();
                      showAuthedContainer();
                      fetchFacebookFriends();
                    }
                  }, new Action1<Throwable>() {
                    @Override public void call(Throwable throwable) {
                      showFindFacebookFriendsButton();
                      Logger.debug("problem updating token");
                      Logger.error(throwable);
                      Toast.makeText(getContext(), "Error connecting Facebook. Please try again",
                          Toast.LENGTH_SHORT).show();
                    }
                  })
              ;
            } else {
              SocialPlatform facebook =
                  mSocialManager.getSocialPlatform(SocialPlatform.Type.FACEBOOK);
              // Without a Facebook platform record no account can be created; this is reported
              // to Crashlytics, and the connect button comes back so the user can try again.
              if (facebook != null) {
                mSocialManager.createSocialAccount(facebook.getId(), token.getToken())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<SocialAccount>() {
                      @Override public void call(SocialAccount socialAccount) {
                        showFindFacebookFriendsButton();
                        showAuthedContainer();
                        fetchFacebookFriends();
                      }
                    }, new Action1<Throwable>() {
                      @Override public void call(Throwable throwable) {
                        showFindFacebookFriendsButton();
                        Logger.debug("problem creating social account");
                        Logger.error(throwable);
                        Toast.makeText(getContext(), "Error connecting Facebook. Please try again",
                            Toast.LENGTH_SHORT).show();
                      }
                    });
              } else {
                showFindFacebookFriendsButton();
                Crashlytics.logException(new IllegalStateException(
                    "Tried to create Facebook account but no Facebook Social Platform"));
              }
            }
          }
        }

        @Override public void onCancel() {
        }

        @Override public void onError(FacebookException e) {
        }
      };

  public FacebookView(Context context) {
    super(context);
    init();
  }

  public FacebookView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public FacebookView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  /**
   * Injection comes first so mApi is set, and the layout is inflated straight into this view
   * before the holder's views are used. Registering the callback here ties every later login
   * result to this instance.
   */
  private void init() {
    ((SnapPointApp) getContext().getApplicationContext()).inject(this);
    mHoldr = new Holdr_ViewFriendFinderFacebook(
        LayoutInflater.from(getContext()).inflate(R.layout.view_friend_finder_facebook, this, true));
    mHoldr.setListener(this);
    mLayoutManager = new LinearLayoutManager(getContext());
    mHoldr.facebookFriendsList.setLayoutManager(mLayoutManager);
    mCallbackManager = CallbackManager.Factory.create();
    mFbLoginManager = LoginManager.getInstance();
    mFbLoginManager.registerCallback(mCallbackManager, mFacebookCallback);
  }

  /**
   * The invite dialog points at the app's website string, and it needs the view's context to be an
   * Activity or the cast fails.
   */
  @Override public void onFacebookInviteClick(TungstenCondensedMediumTextView facebookInvite) {
    GAUtil.trackEvent(getContext(), "fb_friends", "invite_click", "", 0);
    AppInviteContent content = new AppInviteContent.Builder().setApplinkUrl(getContext().getString(R.string.website)).build();
    AppInviteDialog.show((Activity) getContext(), content);
  }

  @Override public void onFindFacebookFriendsClick(FrameLayout connectWithFacebook) {
    GAUtil.trackEvent(getContext(), "fb_friends", "connect_click", "", 0);
    // The login is started from the hosting Activity, so the view must live in an Activity
    // context.
    mFbLoginManager.logInWithReadPermissions((Activity) getContext(), Arrays.asList("user_friends"));
  }

  /**
   * Besides storing the manager, this restores the friend list at once for users who are already
   * connected, so no login is needed.
   */
  public void setSocialAccountsManager(SocialAccountsManager manager) {
    mSocialManager = manager;
    if (isFacebookAuthed()) {
      showAuthedContainer();
      fetchFacebookFriends();
    }
  }

  /**
   * Both sides must agree: the Facebook SDK must hold a current token and the app must have a
   * Facebook account on record; either one alone counts as not connected.
   */
  private boolean isFacebookAuthed() {
    AccessToken token = AccessToken.getCurrentAccessToken();
    return (token != null
        && mSocialManager != null
        && mSocialManager.getAccountByPlatformType(SocialPlatform.Type.FACEBOOK) != null);
  }

  private void showAuthedContainer() {
    mHoldr.authedContainer.setVisibility(VISIBLE);
    mHoldr.unauthedContainer.setVisibility(GONE);
  }

  /**
   * The loading spinner starts before the account lookup, and the request itself runs on the
   * AsyncTask thread pool while results come back on the main thread.
   */
  private void fetchFacebookFriends() {
    mHoldr.facebookLoadingSpinner.start();
    SocialAccount account = mSocialManager.getAccountByPlatformType(SocialPlatform.Type.FACEBOOK);
    if (account != null) {
      mApi.getSocialFriends(account.getId())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
          .subscribe(new Action1<ResultsResponse<SocialFriend>>() {
            @Override public void call(ResultsResponse<SocialFriend> response) {
              // An empty result shows the empty-state view instead of the list; either way the
              // fetch is over, so the loading spinner stops.
              if (!response.getResults().isEmpty()) {
                // A new adapter is built for each fetch, and it takes mApi so that rows can make
                // their own API calls.
                mAdapter =
                    new FacebookFriendsRecyclerViewAdapter(getContext(), mApi, response.getResults());
                mHoldr.facebookFriendsList.setAdapter(mAdapter);
              } else {
                mHoldr.emptyFriends.setVisibility(VISIBLE);
              }
              mHoldr.facebookLoadingSpinner.hide();
            }
          }, new Action1<Throwable>() {
            // A failed fetch leaves the current list or empty state as it was and only stops the
            // spinner after the toast.
            @Override public void call(Throwable throwable) {
              Toast.makeText(getContext(), "Problem loading friends", Toast.LENGTH_SHORT).show();
              mHoldr.facebookLoadingSpinner.hide();
            }
          });
    } else {
      Logger.debug("why is the account null????");
    }
  }

  /**
   * Reverses the connect state set in onSuccess, hiding the spinner and bringing the button back
   * so the user can retry.
   */
  private void showFindFacebookFriendsButton() {
    mHoldr.connectFacebookSpinner.hide();
    mHoldr.findFacebookFriends.setVisibility(VISIBLE);
  }
}
