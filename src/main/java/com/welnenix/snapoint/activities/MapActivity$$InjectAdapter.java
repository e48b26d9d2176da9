/*
 * Injects MapActivity through Dagger 1, setting its SnapPointManager field and then delegating to
 * MapViewHostActivity's members binding for inherited fields. attach must link both bindings
 * before get or injectMembers is called. get constructs the activity with its no-argument
 * constructor and returns the instance already injected.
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
public final class MapActivity$$InjectAdapter extends Binding<com.welnenix.snapoint.activities.MapActivity>
    implements Provider<com.welnenix.snapoint.activities.MapActivity>,
      MembersInjector<com.welnenix.snapoint.activities.MapActivity> {
  private Binding<com.welnenix.snapoint.content.SnapPointManager> mPointManager;
  private Binding<com.welnenix.snapoint.activities.MapViewHostActivity> supertype;

  public MapActivity$$InjectAdapter() {
    // Not a singleton, so each get call builds a fresh MapActivity.
    super("com.welnenix.snapoint.activities.MapActivity", "members/com.welnenix.snapoint.activities.MapActivity", false, com.welnenix.snapoint.activities.MapActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    mPointManager = (Binding<com.welnenix.snapoint.content.SnapPointManager>) linker.requestBinding("com.welnenix.snapoint.content.SnapPointManager", com.welnenix.snapoint.activities.MapActivity.class, getClass().getClassLoader());
    // The members/ key requests field-only injection of the parent class, and the trailing flags
    // relax the linker's checks for it.
    supertype = (Binding<com.welnenix.snapoint.activities.MapViewHostActivity>) linker.requestBinding("members/com.welnenix.snapoint.activities.MapViewHostActivity", com.welnenix.snapoint.activities.MapActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies for a given graph.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings go into the members set because nothing is passed through a constructor.
    injectMembersBindings.add(mPointManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public com.welnenix.snapoint.activities.MapActivity get() {
    com.welnenix.snapoint.activities.MapActivity result = new com.welnenix.snapoint.activities.MapActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(com.welnenix.snapoint.activities.MapActivity object) {
    object.mPointManager = mPointManager.get();
    // Inherited fields are filled after the subclass's own field.
    supertype.injectMembers(object);
  }
}
