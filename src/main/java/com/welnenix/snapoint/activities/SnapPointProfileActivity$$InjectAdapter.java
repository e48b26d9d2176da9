/*
 * Dagger 1 binding that builds a SnapPointProfileActivity and fills its injected fields. The
 * linker calls attach, which resolves one binding for each injected field and the members binding
 * of EasySaveActivity. get creates the activity with its no-argument constructor and then injects
 * it. injectMembers sets the four fields and passes the same object to the supertype binding, so
 * the parent class's fields are filled as well. attach must run before get or injectMembers,
 * because the binding fields stay null until it does.
 */
package com.welnenix.snapoint.activities;

import com.welnenix.snapoint.api.Api;
import com.welnenix.snapoint.content.AccountManager;
import com.welnenix.snapoint.content.SnapPointManager;
import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SnapPointProfileActivity$$InjectAdapter extends Binding<SnapPointProfileActivity>
    implements Provider<SnapPointProfileActivity>, MembersInjector<SnapPointProfileActivity> {
  private Binding<SnapPointManager> mPointManager;
  private Binding<AccountManager> mAccountManager;
  private Binding<Gson> mGson;
  private Binding<Api> mApi;
  private Binding<EasySaveActivity> supertype;

  public SnapPointProfileActivity$$InjectAdapter() {
    // The first key is the one used to provide the type and the second is used to inject its
    // members; false marks the binding as not a singleton.
    super("com.welnenix.snapoint.activities.SnapPointProfileActivity", "members/com.welnenix.snapoint.activities.SnapPointProfileActivity", false, SnapPointProfileActivity.class);
  }
  @Override public void attach(Linker linker) {
    mPointManager = (Binding<SnapPointManager>) linker.requestBinding("com.welnenix.snapoint.content.SnapPointManager", SnapPointProfileActivity.class, getClass().getClassLoader());
    mAccountManager = (Binding<AccountManager>) linker.requestBinding("com.welnenix.snapoint.content.AccountManager", SnapPointProfileActivity.class, getClass().getClassLoader());
    mGson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", SnapPointProfileActivity.class, getClass().getClassLoader());
    mApi = (Binding<Api>) linker.requestBinding("com.welnenix.snapoint.api.Api", SnapPointProfileActivity.class, getClass().getClassLoader());
    // The members/ key asks only for EasySaveActivity's field injection, not for a way to
    // construct one.
    supertype = (Binding<EasySaveActivity>) linker.requestBinding("members/com.welnenix.snapoint.activities.EasySaveActivity", SnapPointProfileActivity.class, getClass().getClassLoader(), false, true);
  }
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency goes into the members set because each one is assigned to a field; calling
    // the constructor needs none of them.
    injectMembersBindings.add(mPointManager);
    injectMembersBindings.add(mAccountManager);
    injectMembersBindings.add(mGson);
    injectMembersBindings.add(mApi);
    injectMembersBindings.add(supertype);
  }
  @Override public SnapPointProfileActivity get() {
    SnapPointProfileActivity result = new SnapPointProfileActivity();
    injectMembers(result);
    return result;
  }
  @Override public void injectMembers(SnapPointProfileActivity object) {
    object.mPointManager = mPointManager.get();
    object.mAccountManager = mAccountManager.get();
    object.mGson = mGson.get();
    object.mApi = mApi.get();
    supertype.injectMembers(object);
  }
}
