/*
 * Connects FriendFinderActivity to the Dagger 1 object graph. attach looks up one binding per
 * injected field, getDependencies reports those bindings for graph validation, and injectMembers
 * copies each binding's value into the activity's package-visible fields. attach must run before
 * get or injectMembers, because until then the three binding fields are null. get builds the
 * activity with its no-argument constructor and then injects it.
 */
package com.welnenix.snapoint.activities;

import com.welnenix.snapoint.content.AccountManager;
import com.welnenix.snapoint.social.SocialAccountsManager;
import com.welnenix.snapoint.utils.ActionTracker;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing a constructor/field/method injection point.
 *
 */
public final class FriendFinderActivity$$InjectAdapter extends Binding<com.welnenix.snapoint.activities.FriendFinderActivity>
    implements Provider<com.welnenix.snapoint.activities.FriendFinderActivity>,
      MembersInjector<com.welnenix.snapoint.activities.FriendFinderActivity> {
  private Binding<com.welnenix.snapoint.social.SocialAccountsManager> mSocialManager;
  private Binding<com.welnenix.snapoint.content.AccountManager> mAccountManager;
  private Binding<com.welnenix.snapoint.utils.ActionTracker> mActionTracker;

  public FriendFinderActivity$$InjectAdapter() {
    // The first key provides the activity itself and the members/ key serves field-only injection;
    // false marks the binding as not a singleton.
    super("com.welnenix.snapoint.activities.FriendFinderActivity", "members/com.welnenix.snapoint.activities.FriendFinderActivity", false, com.welnenix.snapoint.activities.FriendFinderActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    // Each lookup names the activity class as the requester, so a missing binding is reported
    // against it.
    mSocialManager = (Binding<com.welnenix.snapoint.social.SocialAccountsManager>) linker.requestBinding("com.welnenix.snapoint.social.SocialAccountsManager", com.welnenix.snapoint.activities.FriendFinderActivity.class, getClass().getClassLoader());
    mAccountManager = (Binding<com.welnenix.snapoint.content.AccountManager>) linker.requestBinding("com.welnenix.snapoint.content.AccountManager", com.welnenix.snapoint.activities.FriendFinderActivity.class, getClass().getClassLoader());
    mActionTracker = (Binding<com.welnenix.snapoint.utils.ActionTracker>) linker.requestBinding("com.welnenix.snapoint.utils.ActionTracker", com.welnenix.snapoint.activities.FriendFinderActivity.class, getClass().getClassLoader());
  }

  /**
   * Used internally to collect dependencies for a given graph.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only the members set is filled, since the activity takes nothing through its constructor.
    injectMembersBindings.add(mSocialManager);
    injectMembersBindings.add(mAccountManager);
    injectMembersBindings.add(mActionTracker);
  }

  @Override
  public com.welnenix.snapoint.activities.FriendFinderActivity get() {
    com.welnenix.snapoint.activities.FriendFinderActivity result = new com.welnenix.snapoint.activities.FriendFinderActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(com.welnenix.snapoint.activities.FriendFinderActivity object) {
    // Each get call asks the bound provider for a value, so scoping is decided by that binding,
    // not here.
    object.mSocialManager = mSocialManager.get();
    object.mAccountManager = mAccountManager.get();
    object.mActionTracker = mActionTracker.get();
  }
}
