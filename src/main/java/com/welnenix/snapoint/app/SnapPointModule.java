/*
 * Builds the app's shared services from the one Android Context given to the constructor; each
 * provider method creates one service, passing it the Context, other provided services, or
 * nothing. Every method except providesGson is @Singleton, so the graph creates each service once
 * and hands the same object to every consumer. Api is the hub: it needs AccountManager, which
 * needs only Gson, while the content managers, SocialAccountsManager and NotificationStore all
 * need Api. providesApi also installs a process-wide cookie handler and must give the finished Api
 * back to its own request interceptor.
 */
package com.welnenix.snapoint.app;

import android.content.Context;

import com.welnenix.snapoint.activities.CreateSnapPointActivity;
import com.welnenix.snapoint.activities.FriendFinderActivity;
import com.welnenix.snapoint.activities.GeographyMapActivity;
import com.welnenix.snapoint.activities.MainActivity;
import com.welnenix.snapoint.activities.MapActivity;
import com.welnenix.snapoint.activities.ProfileActivity;
import com.welnenix.snapoint.activities.ShowActivity;
import com.welnenix.snapoint.activities.SnapPointProfileActivity;
import com.welnenix.snapoint.activities.SplashActivity;
import com.welnenix.snapoint.activities.UserMapActivity;
import com.welnenix.snapoint.activities.camera.CameraPictureActivity;
import com.welnenix.snapoint.activities.camera.CameraRollPictureActivity;
import com.welnenix.snapoint.activities.camera.PhotoActivity;
import com.welnenix.snapoint.activities.camera.ShareActivity;
import com.welnenix.snapoint.activities.challenges.PhotoChallengeDetailsActivity;
import com.welnenix.snapoint.activities.challenges.PhotoChallengesActivity;
import com.welnenix.snapoint.activities.gallery.GalleryActivity;
import com.welnenix.snapoint.activities.gallery.PhotoChallengeGalleryActivity;
import com.welnenix.snapoint.activities.gallery.ProfileGalleryActivity;
import com.welnenix.snapoint.activities.gallery.SnapPointGalleryActivity;
import com.welnenix.snapoint.activities.popups.ChooseSnapPointPopupActivity;
import com.welnenix.snapoint.adapters.ContactsRecyclerViewAdapter;
import com.welnenix.snapoint.adapters.FacebookFriendsRecyclerViewAdapter;
import com.welnenix.snapoint.api.Api;
import com.welnenix.snapoint.api.ApiUrl;
import com.welnenix.snapoint.api.CookieStore;
import com.welnenix.snapoint.api.SnapPointCookieManager;
import com.welnenix.snapoint.api.SnapPointOkHttpInterceptor;
import com.welnenix.snapoint.content.AccountManager;
import com.welnenix.snapoint.content.PhotoChallengeManager;
import com.welnenix.snapoint.content.PictureManager;
import com.welnenix.snapoint.content.ProfileManager;
import com.welnenix.snapoint.content.SnapPointManager;
import com.welnenix.snapoint.gcm.GcmIntentService;
import com.welnenix.snapoint.location.ObservableLocationListener;
import com.welnenix.snapoint.notifications.NotificationStore;
import com.welnenix.snapoint.receivers.NotificationDismissedReceiver;
import com.welnenix.snapoint.services.PictureUploadService;
import com.welnenix.snapoint.social.SocialAccountsManager;
import com.welnenix.snapoint.utils.ActionTracker;
import com.welnenix.snapoint.views.CommentsView;
import com.welnenix.snapoint.views.SearchSlidingDrawerView;
import com.welnenix.snapoint.views.SlidingDrawerView;
import com.welnenix.snapoint.views.VotersView;
import com.welnenix.snapoint.views.friend_finder.ContactsView;
import com.welnenix.snapoint.views.friend_finder.FacebookView;
import com.welnenix.snapoint.views.social.PictureSocialOptionsView;
import com.welnenix.snapoint.views.social.SocialOptionsView;
import com.welnenix.snapoint.views.tooltips.CameraTooltip;
import com.welnenix.snapoint.views.tooltips.FriendFinderTooltip;
import com.welnenix.snapoint.views.tooltips.MapPagerTooltip;
import com.welnenix.snapoint.views.tooltips.PhotoChallengesTooltip;
import com.welnenix.snapoint.views.tooltips.ProfileMapPinTooltip;
import com.welnenix.snapoint.views.tooltips.SearchTooltip;
import com.welnenix.snapoint.views.tooltips.ShowTooltip;
import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.otto.Bus;

import dagger.Module;
import dagger.Provides;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

/**
 * Dagger 1 injects only the classes listed in injects through a graph built from this module.
 * complete = false lets the module pass validation even when not every dependency can be resolved
 * inside it.
 */
@Module(
        injects = {
                SnapPointApp.class,
                SlidingDrawerView.class,
                GcmIntentService.class,
                MainActivity.class,
                NotificationDismissedReceiver.class,
                PictureUploadService.class,
                SnapPointProfileActivity.class,
                MapActivity.class,
                ProfileActivity.class,
                UserMapActivity.class,
                CameraTooltip.class,
                SocialOptionsView.class,
                PictureSocialOptionsView.class,
                CameraPictureActivity.class,
                ObservableLocationListener.class,
                ChooseSnapPointPopupActivity.class,
                CreateSnapPointActivity.class,
                ProfileGalleryActivity.class,
                SnapPointGalleryActivity.class,
                GalleryActivity.class,
                GeographyMapActivity.class,
                PhotoActivity.class,
                FriendFinderActivity.class,
                SplashActivity.class,
                FacebookFriendsRecyclerViewAdapter.class,
                ContactsRecyclerViewAdapter.class,
                ProfileManager.class,
                NotificationStore.class,
                PictureUploadService.class,
                SocialAccountsManager.class,
                SlidingDrawerView.class,
                ContactsView.class,
                FacebookView.class,
                SearchSlidingDrawerView.class,
                CommentsView.class,
                VotersView.class,
                GalleryActivity.class,
                ShareActivity.class,
                ShowActivity.class,
                ShowTooltip.class,
                FriendFinderTooltip.class,
                CameraPictureActivity.class,
                SearchTooltip.class,
                CameraRollPictureActivity.class,
                ProfileMapPinTooltip.class,
                MapPagerTooltip.class,
                PhotoChallengesActivity.class,
                PhotoChallengeDetailsActivity.class,
                PhotoChallengeGalleryActivity.class,
                PhotoChallengesTooltip.class
        },
        complete = false,
        library = false
)
public class SnapPointModule {
    // Held for the module's lifetime and passed into every service that needs it, so those
    // singletons keep this Context for as long as the graph holds them.
    private final Context mContext;

    public SnapPointModule(Context context) {
        mContext = context;
    }

    @Provides
    @Singleton
    public NotificationStore providesNotificationStore(Api api, Gson gson, AccountManager accountManager) {
        // Receives the same Api and AccountManager singletons as the rest of the graph, but its
        // own Gson, because providesGson is not a singleton.
        return new NotificationStore(mContext, api, gson, accountManager);
    }

    @Provides
    @Singleton
    public SnapPointManager providesSnapPointManager(Api api) {
        // Needs only Api and no Context.
        return new SnapPointManager(api);
    }

    @Provides
    @Singleton
    public ProfileManager providesProfileManager(Api api, Gson gson) {
        return new ProfileManager(mContext, api, gson);
    }

    @Provides
    @Singleton
    public ActionTracker providesActionTracker() {
        return new ActionTracker(mContext);
    }

    @Provides
    @Singleton
    public SocialAccountsManager providesSocialManager(Api api, Gson gson) {
        return new SocialAccountsManager(mContext, api, gson);
    }

    @Provides
    @Singleton
    public AccountManager providesUserAccountManager(Gson gson) {
        // Depends on Gson alone, not on Api, which is what lets providesApi take an AccountManager
        // without a dependency cycle.
        return new AccountManager(mContext, gson);
    }

    @Provides
    @Singleton
    public Api providesApi(AccountManager accountManager) {
        // Runs once because Api is a singleton. setDefault replaces the process-wide default
        // CookieHandler, so any HTTP code in the app that consults CookieHandler.getDefault()
        // shares this manager. ACCEPT_ALL makes it accept every cookie instead of applying the
        // default original-server check.
        CookieManager cookieManager = new SnapPointCookieManager(mContext);
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        CookieHandler.setDefault(cookieManager);
        // A second store, separate from the cookie manager above, which the interceptor receives
        // directly.
        CookieStore cookieStore = new CookieStore(mContext);
        SnapPointOkHttpInterceptor requestInterceptor = new SnapPointOkHttpInterceptor(mContext, cookieStore, accountManager);
        OkHttpClient ok = new OkHttpClient();
        // Only the connect timeout is raised, to five minutes; read and write timeouts keep
        // OkHttp's defaults.
        ok.setConnectTimeout(5, TimeUnit.MINUTES);
        // An application interceptor, because on a 401 it logs in again and proceeds a second
        // time; OkHttp allows that here but throws when a network interceptor proceeds twice.
        ok.interceptors().add(requestInterceptor);

        // Retrofit turns calls on the Api interface into requests against ApiUrl.SERVER_URL, sent
        // through the OkHttp client and therefore through the interceptor.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(ApiUrl.SERVER_URL)
                .setClient(new OkClient(ok))
                .build();

        Api api = restAdapter.create(Api.class);
        // The interceptor needs the Api, but the Api is built from the client that holds the
        // interceptor, so the Api can only be set after create(). This happens before the method
        // returns, so callers of providesApi never receive an Api whose interceptor lacks one.
        requestInterceptor.setApi(api);

        return api;
    }

    @Provides
    public Gson providesGson() {
        return new Gson();
    }

    @Provides
    @Singleton
    public ObservableLocationListener providesLocationListener() {
        return new ObservableLocationListener(mContext);
    }

    @Provides
    @Singleton
    public Bus providesBus() {
        return new Bus();
    }

    @Provides
    @Singleton
    public PhotoChallengeManager providesPhotoChallengeManager(Bus bus, Api api) {
        // Shares the graph's single Bus and Api with PictureManager.
        return new PhotoChallengeManager(bus, api);
    }

    @Provides
    @Singleton
    public PictureManager providesPictureManager(Bus bus, Api api) {
        return new PictureManager(bus, api);
    }
}
