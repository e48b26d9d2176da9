/*
 * Supplies MainActivity instances to the Dagger object graph and fills their injected fields.
 * attach resolves one binding per injected field plus a members binding for MapViewHostActivity,
 * getDependencies reports them so the graph can link them, and injectMembers copies each binding's
 * value into the activity before handing it to the superclass binding. attach must run before get
 * or injectMembers, because until then every binding field is null.
 */
package com.welnenix.snapoint.activities;

import com.welnenix.snapoint.api.Api;
import com.welnenix.snapoint.content.AccountManager;
import com.welnenix.snapoint.content.SnapPointManager;
import com.welnenix.snapoint.notifications.NotificationStore;
import com.welnenix.snapoint.social.SocialAccountsManager;
import com.welnenix.snapoint.utils.ActionTracker;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MainActivity$$InjectAdapter extends Binding<MainActivity> implements Provider<MainActivity>, MembersInjector<MainActivity> {
  private Binding<NotificationStore> mNotificationStore;
  private Binding<SnapPointManager> mPointManager;
  private Binding<ActionTracker> mActionTracker;
  private Binding<SocialAccountsManager> mSocialManager;
  private Binding<AccountManager> mAccountManager;
  private Binding<Api> mApi;
  private Binding<MapViewHostActivity> supertype;

  /**
   * The first key lets the graph provide MainActivity, the members/ key lets it inject an existing
   * instance, and false marks the binding as not a singleton.
   */
  public MainActivity$$InjectAdapter() {
    super("com.welnenix.snapoint.activities.MainActivity", "members/com.welnenix.snapoint.activities.MainActivity", false, MainActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mNotificationStore = (Binding<NotificationStore>) linker.requestBinding("com.welnenix.snapoint.notifications.NotificationStore", MainActivity.class, getClass().getClassLoader());
    mPointManager = (Binding<SnapPointManager>) linker.requestBinding("com.welnenix.snapoint.content.SnapPointManager", MainActivity.class, getClass().getClassLoader());
    mActionTracker = (Binding<ActionTracker>) linker.requestBinding("com.welnenix.snapoint.utils.ActionTracker", MainActivity.class, getClass().getClassLoader());
    mSocialManager = (Binding<SocialAccountsManager>) linker.requestBinding("com.welnenix.snapoint.social.SocialAccountsManager", MainActivity.class, getClass().getClassLoader());
    mAccountManager = (Binding<AccountManager>) linker.requestBinding("com.welnenix.snapoint.content.AccountManager", MainActivity.class, getClass().getClassLoader());
    mApi = (Binding<Api>) linker.requestBinding("com.welnenix.snapoint.api.Api", MainActivity.class, getClass().getClassLoader());
    // Requesting only the members key of the superclass lets MapViewHostActivity's own injected
    // fields be filled by its adapter rather than duplicated here.
    supertype = (Binding<MapViewHostActivity>) linker.requestBinding("members/com.welnenix.snapoint.activities.MapViewHostActivity", MainActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All seven go into injectMembersBindings and none into getBindings, since every dependency
    // feeds field injection rather than a constructor.
    injectMembersBindings.add(mNotificationStore);
    injectMembersBindings.add(mPointManager);
    injectMembersBindings.add(mActionTracker);
    injectMembersBindings.add(mSocialManager);
    injectMembersBindings.add(mAccountManager);
    injectMembersBindings.add(mApi);
    injectMembersBindings.add(supertype);
  }

  @Override
  public MainActivity get() {
    // The no-argument constructor leaves every injected field null until injectMembers runs on the
    // next line.
    MainActivity result = new MainActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MainActivity object) {
    object.mNotificationStore = mNotificationStore.get();
    object.mPointManager = mPointManager.get();
    object.mActionTracker = mActionTracker.get();
    object.mSocialManager = mSocialManager.get();
    object.mAccountManager = mAccountManager.get();
    object.mApi = mApi.get();
    // Subclass fields are set first, then the superclass binding injects MapViewHostActivity's
    // fields on the same object.
    supertype.injectMembers(object);
  }

}
