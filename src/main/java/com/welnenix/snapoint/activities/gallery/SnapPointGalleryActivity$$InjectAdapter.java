/*
 * Dagger binding that builds SnapPointGalleryActivity instances and fills their injected fields.
 * attach resolves a SnapPointManager binding and GalleryActivity's members binding, and
 * getDependencies lists both as members-injection dependencies. get constructs the activity and
 * calls injectMembers, which assigns mSnapPointManager and then delegates inherited fields to the
 * supertype binding. Both bindings stay null until attach runs, so it must precede get and
 * injectMembers.
 */
package com.welnenix.snapoint.activities.gallery;

import com.welnenix.snapoint.content.SnapPointManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SnapPointGalleryActivity$$InjectAdapter extends Binding<SnapPointGalleryActivity> implements Provider<SnapPointGalleryActivity>, MembersInjector<SnapPointGalleryActivity> {
  private Binding<SnapPointManager> mSnapPointManager;
  private Binding<GalleryActivity> supertype;

  public SnapPointGalleryActivity$$InjectAdapter() {
    // Provider key, members key, false for a non-singleton binding, and the requiring class.
    super("com.welnenix.snapoint.activities.gallery.SnapPointGalleryActivity", "members/com.welnenix.snapoint.activities.gallery.SnapPointGalleryActivity", false, SnapPointGalleryActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    mSnapPointManager = (Binding<SnapPointManager>) linker.requestBinding("com.welnenix.snapoint.content.SnapPointManager", SnapPointGalleryActivity.class, getClass().getClassLoader());
    // The flags allow GalleryActivity to have no injectable members and mark it as a library
    // binding.
    supertype = (Binding<GalleryActivity>) linker.requestBinding("members/com.welnenix.snapoint.activities.gallery.GalleryActivity", SnapPointGalleryActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mSnapPointManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SnapPointGalleryActivity get() {
    SnapPointGalleryActivity result = new SnapPointGalleryActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SnapPointGalleryActivity object) {
    object.mSnapPointManager = mSnapPointManager.get();
    // The own field is injected before the superclass's fields.
    supertype.injectMembers(object);
  }

}
