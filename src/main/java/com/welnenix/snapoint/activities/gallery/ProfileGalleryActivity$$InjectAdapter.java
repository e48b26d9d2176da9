/*
 * Dagger binding that builds ProfileGalleryActivity instances and fills their injected fields.
 * attach resolves a ProfileManager binding and the members binding of GalleryActivity;
 * getDependencies reports both as members-injection dependencies. get creates a new activity and
 * passes it to injectMembers, which sets mProfileManager and then lets the supertype binding
 * inject inherited fields. attach must run before get or injectMembers, because both binding
 * fields are null until then.
 */
package com.welnenix.snapoint.activities.gallery;

import com.welnenix.snapoint.content.ProfileManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ProfileGalleryActivity$$InjectAdapter extends Binding<ProfileGalleryActivity> implements Provider<ProfileGalleryActivity>, MembersInjector<ProfileGalleryActivity> {
  private Binding<ProfileManager> mProfileManager;
  private Binding<GalleryActivity> supertype;

  public ProfileGalleryActivity$$InjectAdapter() {
    // Arguments are the provider key, the members key, false for a non-singleton binding, and the
    // class that requires it.
    super("com.welnenix.snapoint.activities.gallery.ProfileGalleryActivity", "members/com.welnenix.snapoint.activities.gallery.ProfileGalleryActivity", false, ProfileGalleryActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    mProfileManager = (Binding<ProfileManager>) linker.requestBinding("com.welnenix.snapoint.content.ProfileManager", ProfileGalleryActivity.class, getClass().getClassLoader());
    // The final two flags let GalleryActivity have no injectable members of its own and mark the
    // request as a library binding.
    supertype = (Binding<GalleryActivity>) linker.requestBinding("members/com.welnenix.snapoint.activities.gallery.GalleryActivity", ProfileGalleryActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mProfileManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ProfileGalleryActivity get() {
    ProfileGalleryActivity result = new ProfileGalleryActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ProfileGalleryActivity object) {
    object.mProfileManager = mProfileManager.get();
    // The subclass field is set first, then inherited fields are handed to GalleryActivity's
    // binding.
    supertype.injectMembers(object);
  }

}
