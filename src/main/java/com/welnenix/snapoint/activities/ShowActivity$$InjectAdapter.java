package com.welnenix.snapoint.activities;

import com.welnenix.snapoint.api.Api;
import com.welnenix.snapoint.content.AccountManager;
import com.welnenix.snapoint.content.ProfileManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code com.welnenix.snapoint.activities.ShowActivity}
 */
public final class ShowActivity$$InjectAdapter extends Binding<ShowActivity> implements Provider<ShowActivity>, MembersInjector<ShowActivity> {
  private Binding<ProfileManager> mProfileManager;
  private Binding<AccountManager> mAccountManager;
  private Binding<Api> mApi;
  private Binding<EasySaveActivity> supertype;

  /**
   * The key "members/..." and the final argument ShowActivity.class describe a members-injecting
   * binding that is not a singleton.
   */
  public ShowActivity$$InjectAdapter() {
    super("com.welnenix.snapoint.activities.ShowActivity", "members/com.welnenix.snapoint.activities.ShowActivity", false, ShowActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each @Inject field of ShowActivity is resolved by its type name through the linker.
    mProfileManager = (Binding<ProfileManager>) linker.requestBinding("com.welnenix.snapoint.content.ProfileManager", ShowActivity.class, getClass().getClassLoader());
    mAccountManager = (Binding<AccountManager>) linker.requestBinding("com.welnenix.snapoint.content.AccountManager", ShowActivity.class, getClass().getClassLoader());
    mApi = (Binding<Api>) linker.requestBinding("com.welnenix.snapoint.api.Api", ShowActivity.class, getClass().getClassLoader());
    // Also requests EasySaveActivity's member binding, so injected fields declared on the
    // superclass get filled as well.
    supertype = (Binding<EasySaveActivity>) linker.requestBinding("members/com.welnenix.snapoint.activities.EasySaveActivity", ShowActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies.
   * Adds the member bindings to the provided set.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four bindings are member-injection dependencies; none is needed to construct the object.
    injectMembersBindings.add(mProfileManager);
    injectMembersBindings.add(mAccountManager);
    injectMembersBindings.add(mApi);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns an instance of the injectable class with injectable members (@Inject-annotated fields) injected.
   */
  @Override
  public ShowActivity get() {
    ShowActivity result = new ShowActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any @Inject annotated fields in the provided instance.
   */
  @Override
  public void injectMembers(ShowActivity object) {
    // Must match ShowActivity's fields one to one; adding an @Inject field there requires a
    // binding and an assignment here too.
    object.mProfileManager = mProfileManager.get();
    object.mAccountManager = mAccountManager.get();
    object.mApi = mApi.get();
    // The superclass members are injected after this class's own fields.
    supertype.injectMembers(object);
  }
}
