/*
 * Dagger binding that builds PhotoChallengeDetailsActivity and fills its injected fields. The
 * linker calls attach first to resolve bindings for the challenge manager, the Otto bus and the
 * members of the EasySaveActivity supertype. getDependencies then reports all three as
 * members-injection dependencies. get constructs a new activity and hands it to injectMembers,
 * which sets both fields from their bindings and then delegates to the supertype binding so that
 * inherited fields are filled too.
 */
package com.welnenix.snapoint.activities.challenges;

import com.welnenix.snapoint.activities.EasySaveActivity;
import com.welnenix.snapoint.content.PhotoChallengeManager;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link dagger.internal.Binding binding} for {@code com.welnenix.snapoint.activities.challenges.PhotoChallengeDetailsActivity} that knows how to create new instances of the type and inject its {@code @Inject} members.
 */
public final class PhotoChallengeDetailsActivity$$InjectAdapter extends Binding<PhotoChallengeDetailsActivity> implements Provider<PhotoChallengeDetailsActivity>, MembersInjector<PhotoChallengeDetailsActivity> {
  /**
   * These three bindings stay null until attach runs, and injectMembers dereferences all of them,
   * so injection must not happen before linking.
   */
  private Binding<PhotoChallengeManager> mChallengeManager;
  private Binding<Bus> mBus;
  private Binding<EasySaveActivity> supertype;

  public PhotoChallengeDetailsActivity$$InjectAdapter() {
    super("com.welnenix.snapoint.activities.challenges.PhotoChallengeDetailsActivity", "members/com.welnenix.snapoint.activities.challenges.PhotoChallengeDetailsActivity", NOT_SINGLETON, PhotoChallengeDetailsActivity.class);
  }

  /**
   * Links {@code PhotoChallengeDetailsActivity} with its supertype {@code com.welnenix.snapoint.activities.EasySaveActivity}.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mChallengeManager = (Binding<PhotoChallengeManager>) linker.requestBinding("com.welnenix.snapoint.content.PhotoChallengeManager", PhotoChallengeDetailsActivity.class, getClass().getClassLoader());
    mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", PhotoChallengeDetailsActivity.class, getClass().getClassLoader());
    // The members/ key requests a field-only injector for the supertype, so EasySaveActivity's own
    // injected fields are filled by its binding rather than here.
    supertype = (Binding<EasySaveActivity>) linker.requestBinding("members/com.welnenix.snapoint.activities.EasySaveActivity", PhotoChallengeDetailsActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mChallengeManager);
    injectMembersBindings.add(mBus);
    injectMembersBindings.add(supertype);
  }

  @Override
  public PhotoChallengeDetailsActivity get() {
    PhotoChallengeDetailsActivity result = new PhotoChallengeDetailsActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PhotoChallengeDetailsActivity object) {
    object.mChallengeManager = mChallengeManager.get();
    object.mBus = mBus.get();
    // The supertype's fields are injected after this class's own two fields have been set.
    supertype.injectMembers(object);
  }

}
