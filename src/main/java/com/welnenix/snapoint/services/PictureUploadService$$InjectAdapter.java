/*
 * Dagger binding that creates and field-injects PictureUploadService. attach asks the Linker for
 * the four dependency bindings by their type keys, and getDependencies reports them as
 * members-injection dependencies. get builds the service with its no-argument constructor and then
 * calls injectMembers, which copies each binding's current value into the matching field. attach
 * must run before get or injectMembers, or every binding field is still null.
 */
package com.welnenix.snapoint.services;

import com.welnenix.snapoint.api.Api;
import com.welnenix.snapoint.content.AccountManager;
import com.welnenix.snapoint.content.SnapPointManager;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PictureUploadService$$InjectAdapter extends Binding<PictureUploadService>
    implements Provider<PictureUploadService>, MembersInjector<PictureUploadService> {
  private Binding<SnapPointManager> mPointManager;
  private Binding<Api> mApi;
  private Binding<AccountManager> mAccountManager;
  private Binding<Bus> mBus;

  public PictureUploadService$$InjectAdapter() {
    // Arguments are the provide key, the members-injection key, a false singleton flag (so each
    // get builds a new instance) and the class that needs the bindings.
    super("com.welnenix.snapoint.services.PictureUploadService", "members/com.welnenix.snapoint.services.PictureUploadService", false, PictureUploadService.class);
  }

  @Override
  public void attach(Linker linker) {
    // Each key is the fully qualified type name, so it must match the key under which the module
    // provides that type.
    mPointManager = (Binding<SnapPointManager>) linker.requestBinding("com.welnenix.snapoint.content.SnapPointManager", PictureUploadService.class, getClass().getClassLoader());
    mApi = (Binding<Api>) linker.requestBinding("com.welnenix.snapoint.api.Api", PictureUploadService.class, getClass().getClassLoader());
    mAccountManager = (Binding<AccountManager>) linker.requestBinding("com.welnenix.snapoint.content.AccountManager", PictureUploadService.class, getClass().getClassLoader());
    mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", PictureUploadService.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four go into the members set, not the get set, because they are filled as fields after
    // construction, not passed to a constructor.
    injectMembersBindings.add(mPointManager);
    injectMembersBindings.add(mApi);
    injectMembersBindings.add(mAccountManager);
    injectMembersBindings.add(mBus);
  }

  @Override
  public PictureUploadService get() {
    PictureUploadService result = new PictureUploadService();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PictureUploadService object) {
    object.mPointManager = mPointManager.get();
    object.mApi = mApi.get();
    object.mAccountManager = mAccountManager.get();
    object.mBus = mBus.get();
  }
}
