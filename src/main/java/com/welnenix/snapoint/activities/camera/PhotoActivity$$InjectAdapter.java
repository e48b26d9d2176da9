/*
 * Dagger member-injection binding for PhotoActivity. attach asks the linker for the
 * SocialAccountsManager binding and the EasySaveActivity members binding. injectMembers then sets
 * mSocialManager and delegates to the superclass binding, so inherited fields are injected too.
 * attach must run before injectMembers, which uses both bindings.
 */
package com.welnenix.snapoint.activities.camera;

import com.welnenix.snapoint.activities.EasySaveActivity;
import com.welnenix.snapoint.social.SocialAccountsManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding representing member injection of PhotoActivity and its inherited dependencies.
 */

public final class  PhotoActivity$$InjectAdapter extends Binding<PhotoActivity>
    implements MembersInjector<PhotoActivity> {
  private Binding<SocialAccountsManager> mSocialManager;
  /**
   * Corresponding binding for inherited dependencies.
   */
  private Binding<EasySaveActivity> supertype;

  public PhotoActivity$$InjectAdapter() {
    super(null, "members/com.welnenix.snapoint.activities.camera.PhotoActivity", false, PhotoActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    mSocialManager = (Binding<SocialAccountsManager>) linker.requestBinding("com.welnenix.snapoint.social.SocialAccountsManager",
        PhotoActivity.class, getClass().getClassLoader());
    // The trailing false lets EasySaveActivity have no injectable fields of its own.
    supertype = (Binding<EasySaveActivity>) linker.requestBinding("members/com.welnenix.snapoint.activities.EasySaveActivity",
        PhotoActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mSocialManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(PhotoActivity object) {
    object.mSocialManager = mSocialManager.get();
    supertype.injectMembers(object);
  }
}
