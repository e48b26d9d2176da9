package com.welnenix.snapoint.views;

import com.welnenix.snapoint.content.AccountManager;
import com.welnenix.snapoint.content.ProfileManager;
import com.welnenix.snapoint.notifications.NotificationStore;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<SlidingDrawerView>} implementation which injects
 * dependencies into {@code SlidingDrawerView}'s members.
 */
public final class SlidingDrawerView$$InjectAdapter extends Binding<SlidingDrawerView> implements MembersInjector<SlidingDrawerView> {
  private Binding<NotificationStore> mNotificationStore;
  private Binding<ProfileManager> mProfileManager;
  private Binding<AccountManager> mAccountManager;

  public SlidingDrawerView$$InjectAdapter() {
    // Members-only binding: the view is built by its own constructors and only has its fields
    // filled in here.
    super(null, "members/com.welnenix.snapoint.views.SlidingDrawerView", false, SlidingDrawerView.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    // Keys are the fully qualified type names; each type must have a binding in the graph or
    // linking fails.
    mNotificationStore = (Binding<NotificationStore>) linker.requestBinding("com.welnenix.snapoint.notifications.NotificationStore", SlidingDrawerView.class, getClass().getClassLoader());
    mProfileManager = (Binding<ProfileManager>) linker.requestBinding("com.welnenix.snapoint.content.ProfileManager", SlidingDrawerView.class, getClass().getClassLoader());
    mAccountManager = (Binding<AccountManager>) linker.requestBinding("com.welnenix.snapoint.content.AccountManager", SlidingDrawerView.class, getClass().getClassLoader());
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graphs.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go to the members-injection set because they are only set on an existing instance.
    injectMembersBindings.add(mNotificationStore);
    injectMembersBindings.add(mProfileManager);
    injectMembersBindings.add(mAccountManager);
  }

  /**
   * Injects any member fields annotated with an @Inject annotation.
   */
  @Override
  public void injectMembers(SlidingDrawerView object) {
    // Runs from app.inject() in init(); every field must be set before init() registers observers
    // and reads the user.
    object.mNotificationStore = mNotificationStore.get();
    object.mProfileManager = mProfileManager.get();
    object.mAccountManager = mAccountManager.get();
  }

}
