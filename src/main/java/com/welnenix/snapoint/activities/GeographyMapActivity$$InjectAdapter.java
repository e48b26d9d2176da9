/*
 * Injects GeographyMapActivity through Dagger 1. Its own SnapPointManager field is set directly,
 * and fields declared higher in the class chain are filled by delegating to the members binding of
 * MapViewHostActivity. attach must run before injection so that both bindings are linked.
 */
package com.welnenix.snapoint.activities;

import com.welnenix.snapoint.content.SnapPointManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing a constructor/field/method injection point.
 *
 */
public final class GeographyMapActivity$$InjectAdapter extends Binding<com.welnenix.snapoint.activities.GeographyMapActivity>
    implements Provider<com.welnenix.snapoint.activities.GeographyMapActivity>,
      MembersInjector<com.welnenix.snapoint.activities.GeographyMapActivity> {
  private Binding<com.welnenix.snapoint.content.SnapPointManager> mPointManager;
  /**
   * Holds the parent class's members-only binding, used solely to inject inherited fields.
   */
  private Binding<com.welnenix.snapoint.activities.MapViewHostActivity> supertype;

  public GeographyMapActivity$$InjectAdapter() {
    super("com.welnenix.snapoint.activities.GeographyMapActivity", "members/com.welnenix.snapoint.activities.GeographyMapActivity", false, com.welnenix.snapoint.activities.GeographyMapActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    mPointManager = (Binding<com.welnenix.snapoint.content.SnapPointManager>) linker.requestBinding("com.welnenix.snapoint.content.SnapPointManager", com.welnenix.snapoint.activities.GeographyMapActivity.class, getClass().getClassLoader());
    // The members/ key asks for field injection only, and the trailing flags relax the linker's
    // checks for this parent lookup.
    supertype = (Binding<com.welnenix.snapoint.activities.MapViewHostActivity>) linker.requestBinding("members/com.welnenix.snapoint.activities.MapViewHostActivity", com.welnenix.snapoint.activities.GeographyMapActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies for a given graph.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mPointManager);
    // Listing the parent binding makes graph validation cover inherited fields as well.
    injectMembersBindings.add(supertype);
  }

  @Override
  public com.welnenix.snapoint.activities.GeographyMapActivity get() {
    com.welnenix.snapoint.activities.GeographyMapActivity result = new com.welnenix.snapoint.activities.GeographyMapActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(com.welnenix.snapoint.activities.GeographyMapActivity object) {
    object.mPointManager = mPointManager.get();
    // The activity's own field is set first and inherited fields second; neither write reads the
    // other.
    supertype.injectMembers(object);
  }
}
