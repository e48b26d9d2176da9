/*
 * Registers each @Provides method of SnapPointModule with Dagger's object graph, keyed by the
 * fully qualified name of the type it returns, through one nested binding class per method. Every
 * binding class holds the same module instance, so all provider calls share that module's Context.
 * During linking, attach() looks up the bindings for the method's parameters and getDependencies()
 * reports them; only after that can get() fetch each parameter value and call the module method.
 * Through these lookups Gson feeds AccountManager, AccountManager feeds Api, and Api feeds the
 * five managers and NotificationStore, while Bus, ActionTracker and the location listener depend
 * on nothing.
 */
package com.welnenix.snapoint.app;

import com.welnenix.snapoint.api.Api;
import com.welnenix.snapoint.content.AccountManager;
import com.welnenix.snapoint.content.PhotoChallengeManager;
import com.welnenix.snapoint.content.PictureManager;
import com.welnenix.snapoint.content.ProfileManager;
import com.welnenix.snapoint.content.SnapPointManager;
import com.welnenix.snapoint.location.ObservableLocationListener;
import com.welnenix.snapoint.notifications.NotificationStore;
import com.welnenix.snapoint.social.SocialAccountsManager;
import com.welnenix.snapoint.utils.ActionTracker;
import com.google.gson.Gson;
import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for SnapPointModule.
 */
public final class SnapPointModule$$ModuleAdapter extends ModuleAdapter<SnapPointModule> {
  private static final String[] INJECTS = { "members/com.welnenix.snapoint.app.SnapPointApp", "members/com.welnenix.snapoint.views.SlidingDrawerView", "members/com.welnenix.snapoint.gcm.GcmIntentService", "members/com.welnenix.snapoint.activities.MainActivity", "members/com.welnenix.snapoint.receivers.NotificationDismissedReceiver", "members/com.welnenix.snapoint.services.PictureUploadService", "members/com.welnenix.snapoint.activities.SnapPointProfileActivity", "members/com.welnenix.snapoint.activities.MapActivity", "members/com.welnenix.snapoint.activities.ProfileActivity", "members/com.welnenix.snapoint.activities.UserMapActivity", "members/com.welnenix.snapoint.views.tooltips.CameraTooltip", "members/com.welnenix.snapoint.views.social.SocialOptionsView", "members/com.welnenix.snapoint.views.social.PictureSocialOptionsView", "members/com.welnenix.snapoint.activities.camera.CameraPictureActivity", "members/com.welnenix.snapoint.location.ObservableLocationListener", "members/com.welnenix.snapoint.activities.popups.ChooseSnapPointPopupActivity", "members/com.welnenix.snapoint.activities.CreateSnapPointActivity", "members/com.welnenix.snapoint.activities.gallery.ProfileGalleryActivity", "members/com.welnenix.snapoint.activities.gallery.SnapPointGalleryActivity", "members/com.welnenix.snapoint.activities.gallery.GalleryActivity", "members/com.welnenix.snapoint.activities.GeographyMapActivity", "members/com.welnenix.snapoint.activities.camera.PhotoActivity", "members/com.welnenix.snapoint.activities.FriendFinderActivity", "members/com.welnenix.snapoint.activities.SplashActivity", "members/com.welnenix.snapoint.adapters.FacebookFriendsRecyclerViewAdapter", "members/com.welnenix.snapoint.adapters.ContactsRecyclerViewAdapter", "members/com.welnenix.snapoint.content.ProfileManager", "members/com.welnenix.snapoint.notifications.NotificationStore", "members/com.welnenix.snapoint.services.PictureUploadService", "members/com.welnenix.snapoint.social.SocialAccountsManager", "members/com.welnenix.snapoint.views.SlidingDrawerView", "members/com.welnenix.snapoint.views.friend_finder.ContactsView", "members/com.welnenix.snapoint.views.friend_finder.FacebookView", "members/com.welnenix.snapoint.views.SearchSlidingDrawerView", "members/com.welnenix.snapoint.views.CommentsView", "members/com.welnenix.snapoint.views.VotersView", "members/com.welnenix.snapoint.activities.gallery.GalleryActivity", "members/com.welnenix.snapoint.activities.camera.ShareActivity", "members/com.welnenix.snapoint.activities.ShowActivity", "members/com.welnenix.snapoint.views.tooltips.ShowTooltip", "members/com.welnenix.snapoint.views.tooltips.FriendFinderTooltip", "members/com.welnenix.snapoint.activities.camera.CameraPictureActivity", "members/com.welnenix.snapoint.views.tooltips.SearchTooltip", "members/com.welnenix.snapoint.activities.camera.CameraRollPictureActivity", "members/com.welnenix.snapoint.views.tooltips.ProfileMapPinTooltip", "members/com.welnenix.snapoint.views.tooltips.MapPagerTooltip", "members/com.welnenix.snapoint.activities.challenges.PhotoChallengesActivity", "members/com.welnenix.snapoint.activities.challenges.PhotoChallengeDetailsActivity", "members/com.welnenix.snapoint.activities.gallery.PhotoChallengeGalleryActivity", "members/com.welnenix.snapoint.views.tooltips.PhotoChallengesTooltip" };
  /**
   * Empty, so this module injects no class's static fields.
   */
  private static final Class<?>[] STATIC_INJECTIONS = { };
  /**
   * Empty, so this module pulls in no other modules, and every key requested in attach() below is
   * one that getBindings() registers itself.
   */
  private static final Class<?>[] INCLUDES = { };

  public SnapPointModule$$ModuleAdapter() {
    // The boolean after STATIC_INJECTIONS and the two after INCLUDES are Dagger 1's overrides,
    // complete and library flags. All three are false, which matches complete = false and library
    // = false on the @Module annotation and a module that overrides no other bindings.
    super(SnapPointModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  /**
   * Contributes twelve bindings, one per provider method, each keyed by the returned type's fully
   * qualified name. These strings must equal the keys the adapters request in attach(); for
   * example, "com.welnenix.snapoint.api.Api" is requested by six adapters and resolves to the
   * single binding added here. All adapters receive the same module, so they all build objects
   * with its one Context.
   */
  @Override public void getBindings(BindingsGroup map, SnapPointModule module) {
    map.contributeProvidesBinding("com.welnenix.snapoint.notifications.NotificationStore", new ProvidesNotificationStoreProvidesAdapter(module));
    map.contributeProvidesBinding("com.welnenix.snapoint.content.SnapPointManager", new ProvidesSnapPointManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.welnenix.snapoint.content.ProfileManager", new ProvidesProfileManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.welnenix.snapoint.utils.ActionTracker", new ProvidesActionTrackerProvidesAdapter(module));
    map.contributeProvidesBinding("com.welnenix.snapoint.social.SocialAccountsManager", new ProvidesSocialManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.welnenix.snapoint.content.AccountManager", new ProvidesUserAccountManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.welnenix.snapoint.api.Api", new ProvidesApiProvidesAdapter(module));
    // Gson is the only binding built with the singleton flag false, so it is the only key here
    // that yields a new object on each lookup.
    map.contributeProvidesBinding("com.google.gson.Gson", new ProvidesGsonProvidesAdapter(module));
    map.contributeProvidesBinding("com.welnenix.snapoint.location.ObservableLocationListener", new ProvidesLocationListenerProvidesAdapter(module));
    map.contributeProvidesBinding("com.squareup.otto.Bus", new ProvidesBusProvidesAdapter(module));
    map.contributeProvidesBinding("com.welnenix.snapoint.content.PhotoChallengeManager", new ProvidesPhotoChallengeManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.welnenix.snapoint.content.PictureManager", new ProvidesPictureManagerProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method for {@link SnapPointModule#providesPictureManager(Bus, Api)}.
   */
  public static final class ProvidesPictureManagerProvidesAdapter extends ProvidesBinding<PictureManager>
      implements Provider<PictureManager> {
    /**
     * Shared with every other adapter created in getBindings(); get() calls providesPictureManager
     * on this one instance.
     */
    private final SnapPointModule module;
    /**
     * Stays null until attach() runs, so get() relies on the linker having called attach() first;
     * otherwise it throws NullPointerException.
     */
    private Binding<Bus> bus;
    private Binding<Api> api;

    public ProvidesPictureManagerProvidesAdapter(SnapPointModule module) {
      // The key must match the string passed to contributeProvidesBinding. The value true makes
      // Dagger cache the first result, matching @Singleton on the method, and the last two strings
      // name the module class and method that describe this binding.
      super("com.welnenix.snapoint.content.PictureManager", true, "com.welnenix.snapoint.app.SnapPointModule", "providesPictureManager");
      this.module = module;
      // Keeps the binding's library flag false, consistent with library = false on the module.
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // Requests the Bus binding by key on behalf of SnapPointModule, resolving classes through
      // this adapter's class loader; the returned Binding is kept and only asked for a value
      // later, in get().
      bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", SnapPointModule.class, getClass().getClassLoader());
      api = (Binding<Api>) linker.requestBinding("com.welnenix.snapoint.api.Api", SnapPointModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reports Bus and Api as provision dependencies so the linker can validate the graph.
      // injectMembersBindings stays untouched because the adapter has no @Inject fields of its
      // own.
      getBindings.add(bus);
      getBindings.add(api);
    }

    @Override public PictureManager get() {
      // Calls bus.get() before api.get(), matching the parameter order of
      // providesPictureManager(Bus, Api). Both are singleton bindings, so this manager receives
      // the same Bus and Api as every other consumer. Because this binding is also a singleton,
      // Dagger runs this method only once per graph.
      return module.providesPictureManager(bus.get(), api.get());
    }
  }

  /**
   * A {@code @Provides} method for {@link SnapPointModule#providesPhotoChallengeManager(Bus, Api)}.
   */
  public static final class ProvidesPhotoChallengeManagerProvidesAdapter extends ProvidesBinding<PhotoChallengeManager>
      implements Provider<PhotoChallengeManager> {
    /**
     * Same structure as the PictureManager adapter: a singleton built from the shared Bus and Api.
     */
    private final SnapPointModule module;
    private Binding<Bus> bus;
    private Binding<Api> api;

    public ProvidesPhotoChallengeManagerProvidesAdapter(SnapPointModule module) {
      super("com.welnenix.snapoint.content.PhotoChallengeManager", true, "com.welnenix.snapoint.app.SnapPointModule", "providesPhotoChallengeManager");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", SnapPointModule.class, getClass().getClassLoader());
      api = (Binding<Api>) linker.requestBinding("com.welnenix.snapoint.api.Api", SnapPointModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(bus);
      getBindings.add(api);
    }

    @Override public PhotoChallengeManager get() {
      // Both managers get their Bus from the same singleton binding, so events posted by one can
      // reach subscribers registered by the other through that single Bus.
      return module.providesPhotoChallengeManager(bus.get(), api.get());
    }
  }

  /**
   * A {@code @Provides} method for {@link SnapPointModule#providesBus()}.
   */
  public static final class ProvidesBusProvidesAdapter extends ProvidesBinding<Bus>
      implements Provider<Bus> {
    /**
     * Bus has no parameters, so this adapter overrides neither attach() nor getDependencies() and
     * keeps the inherited behaviour.
     */
    private final SnapPointModule module;

    public ProvidesBusProvidesAdapter(SnapPointModule module) {
      super("com.squareup.otto.Bus", true, "com.welnenix.snapoint.app.SnapPointModule", "providesBus");
      this.module = module;
      setLibrary(false);
    }

    @Override public Bus get() {
      // With the singleton flag set, this runs once, and every consumer of the Bus key shares the
      // object it returns.
      return module.providesBus();
    }
  }

  /**
   * A {@code @Provides} method for {@link SnapPointModule#providesLocationListener()}.
   */
  public static final class ProvidesLocationListenerProvidesAdapter extends ProvidesBinding<ObservableLocationListener>
      implements Provider<ObservableLocationListener> {
    private final SnapPointModule module;

    public ProvidesLocationListenerProvidesAdapter(SnapPointModule module) {
      super("com.welnenix.snapoint.location.ObservableLocationListener", true, "com.welnenix.snapoint.app.SnapPointModule", "providesLocationListener");
      this.module = module;
      setLibrary(false);
    }

    @Override public ObservableLocationListener get() {
      // A singleton like Bus, so every consumer shares the one listener built from the module's
      // Context.
      return module.providesLocationListener();
    }
  }

  /**
   * A {@code @Provides} method for {@link SnapPointModule#providesGson()}.
   */
  public static final class ProvidesGsonProvidesAdapter extends ProvidesBinding<Gson>
      implements Provider<Gson> {
    private final SnapPointModule module;

    public ProvidesGsonProvidesAdapter(SnapPointModule module) {
      // Here false is the singleton flag, matching the missing @Singleton on providesGson. Each
      // lookup calls providesGson again, so AccountManager, ProfileManager, SocialAccountsManager
      // and NotificationStore each receive a separate Gson.
      super("com.google.gson.Gson", false, "com.welnenix.snapoint.app.SnapPointModule", "providesGson");
      this.module = module;
      setLibrary(false);
    }

    @Override public Gson get() {
      return module.providesGson();
    }
  }

  /**
   * A {@code @Provides} method for {@link SnapPointModule#providesApi(AccountManager)}.
   */
  public static final class ProvidesApiProvidesAdapter extends ProvidesBinding<Api>
      implements Provider<Api> {
    private final SnapPointModule module;
    /**
     * Bound in attach(); this is the same AccountManager singleton that NotificationStore
     * receives.
     */
    private Binding<AccountManager> accountManager;

    public ProvidesApiProvidesAdapter(SnapPointModule module) {
      super("com.welnenix.snapoint.api.Api", true, "com.welnenix.snapoint.app.SnapPointModule", "providesApi");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // AccountManager is Api's only dependency, and it needs only Gson. Linking Api therefore
      // pulls in Gson and then AccountManager, and neither asks for Api back, so the chain has no
      // cycle.
      accountManager = (Binding<AccountManager>) linker.requestBinding("com.welnenix.snapoint.content.AccountManager", SnapPointModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(accountManager);
    }

    @Override public Api get() {
      // Runs providesApi at most once per graph because this binding is a singleton, so its
      // process-wide cookie handler setup also happens only once.
      return module.providesApi(accountManager.get());
    }
  }

  /**
   * A {@code @Provides} method for {@link SnapPointModule#providesUserAccountManager(Gson)}.
   */
  public static final class ProvidesUserAccountManagerProvidesAdapter extends ProvidesBinding<AccountManager>
      implements Provider<AccountManager> {
    private final SnapPointModule module;
    private Binding<Gson> gson;

    public ProvidesUserAccountManagerProvidesAdapter(SnapPointModule module) {
      super("com.welnenix.snapoint.content.AccountManager", true, "com.welnenix.snapoint.app.SnapPointModule", "providesUserAccountManager");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // Requests Gson, whose binding is not a singleton, so no other consumer shares the Gson this
      // AccountManager gets.
      gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", SnapPointModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(gson);
    }

    @Override public AccountManager get() {
      return module.providesUserAccountManager(gson.get());
    }
  }

  /**
   * A {@code @Provides} method for {@link SnapPointModule#providesSocialManager(Api,Gson)}.
   */
  public static final class ProvidesSocialManagerProvidesAdapter extends ProvidesBinding<SocialAccountsManager>
      implements Provider<SocialAccountsManager> {
    private final SnapPointModule module;
    private Binding<Api> api;
    private Binding<Gson> gson;

    public ProvidesSocialManagerProvidesAdapter(SnapPointModule module) {
      super("com.welnenix.snapoint.social.SocialAccountsManager", true, "com.welnenix.snapoint.app.SnapPointModule", "providesSocialManager");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // Requests the same two keys as the ProfileManager adapter; the order api then gson must
      // match providesSocialManager(Api, Gson).
      api = (Binding<Api>) linker.requestBinding("com.welnenix.snapoint.api.Api", SnapPointModule.class, getClass().getClassLoader());
      gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", SnapPointModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(api);
      getBindings.add(gson);
    }

    @Override public SocialAccountsManager get() {
      return module.providesSocialManager(api.get(), gson.get());
    }
  }

  /**
   * A {@code @Provides} method for {@link SnapPointModule#providesActionTracker()}.
   */
  public static final class ProvidesActionTrackerProvidesAdapter extends ProvidesBinding<ActionTracker>
      implements Provider<ActionTracker> {
    private final SnapPointModule module;

    public ProvidesActionTrackerProvidesAdapter(SnapPointModule module) {
      super("com.welnenix.snapoint.utils.ActionTracker", true, "com.welnenix.snapoint.app.SnapPointModule", "providesActionTracker");
      this.module = module;
      setLibrary(false);
    }

    @Override public ActionTracker get() {
      // No dependencies; the module supplies the Context itself.
      return module.providesActionTracker();
    }
  }

  /**
   * A {@code @Provides} method for {@link SnapPointModule#providesProfileManager(Api,Gson)}.
   */
  public static final class ProvidesProfileManagerProvidesAdapter extends ProvidesBinding<ProfileManager>
      implements Provider<ProfileManager> {
    private final SnapPointModule module;
    private Binding<Api> api;
    private Binding<Gson> gson;

    public ProvidesProfileManagerProvidesAdapter(SnapPointModule module) {
      super("com.welnenix.snapoint.content.ProfileManager", true, "com.welnenix.snapoint.app.SnapPointModule", "providesProfileManager");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // Same dependencies as the SocialAccountsManager adapter.
      api = (Binding<Api>) linker.requestBinding("com.welnenix.snapoint.api.Api", SnapPointModule.class, getClass().getClassLoader());
      gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", SnapPointModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(api);
      getBindings.add(gson);
    }

    @Override public ProfileManager get() {
      return module.providesProfileManager(api.get(), gson.get());
    }
  }

  /**
   * A {@code @Provides} method for {@link SnapPointModule#providesSnapPointManager(Api)}.
   */
  public static final class ProvidesSnapPointManagerProvidesAdapter extends ProvidesBinding<SnapPointManager>
      implements Provider<SnapPointManager> {
    private final SnapPointModule module;
    private Binding<Api> api;

    public ProvidesSnapPointManagerProvidesAdapter(SnapPointModule module) {
      super("com.welnenix.snapoint.content.SnapPointManager", true, "com.welnenix.snapoint.app.SnapPointModule", "providesSnapPointManager");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // Api is the only dependency, so this manager is built from the Api singleton alone.
      api = (Binding<Api>) linker.requestBinding("com.welnenix.snapoint.api.Api", SnapPointModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(api);
    }

    @Override public SnapPointManager get() {
      return module.providesSnapPointManager(api.get());
    }
  }

  /**
   * A {@code @Provides} method for {@link SnapPointModule#providesNotificationStore(Api,Gson,AccountManager)}.
   */
  public static final class ProvidesNotificationStoreProvidesAdapter extends ProvidesBinding<NotificationStore>
      implements Provider<NotificationStore> {
    private final SnapPointModule module;
    private Binding<Api> api;
    private Binding<Gson> gson;
    private Binding<AccountManager> accountManager;

    public ProvidesNotificationStoreProvidesAdapter(SnapPointModule module) {
      super("com.welnenix.snapoint.notifications.NotificationStore", true, "com.welnenix.snapoint.app.SnapPointModule", "providesNotificationStore");
      this.module = module;
      setLibrary(false);
    }

    /**
     * Three dependencies, the most of any adapter here; getBindings() registers all three keys.
     */
    @Override public void attach(Linker linker) {
      api = (Binding<Api>) linker.requestBinding("com.welnenix.snapoint.api.Api", SnapPointModule.class, getClass().getClassLoader());
      gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", SnapPointModule.class, getClass().getClassLoader());
      accountManager = (Binding<AccountManager>) linker.requestBinding("com.welnenix.snapoint.content.AccountManager", SnapPointModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(api);
      getBindings.add(gson);
      getBindings.add(accountManager);
    }

    @Override public NotificationStore get() {
      // The argument order api, gson, accountManager follows providesNotificationStore's
      // parameters. The AccountManager passed here is the same instance that providesApi hands to
      // its request interceptor, since both come from the one singleton binding.
      return module.providesNotificationStore(api.get(), gson.get(), accountManager.get());
    }
  }
}
