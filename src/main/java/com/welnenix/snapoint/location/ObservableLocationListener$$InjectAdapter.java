package com.welnenix.snapoint.location;

import com.welnenix.snapoint.content.SnapPointManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<ObservableLocationListener>} implementation which satisfies dependencies
 * and members injections for that type and its supertypes.
 */
public final class ObservableLocationListener$$InjectAdapter extends Binding<ObservableLocationListener> implements MembersInjector<ObservableLocationListener> {
  /**
   * Resolved in attach and read in injectMembers, so attach must run first.
   */
  private Binding<com.welnenix.snapoint.content.SnapPointManager> mPointManager;

  public ObservableLocationListener$$InjectAdapter() {
    // A null provide key with the "members/" key means this binding only injects fields and never
    // constructs the class.
    super(null, "members/com.welnenix.snapoint.location.ObservableLocationListener", false, ObservableLocationListener.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    mPointManager = (Binding<com.welnenix.snapoint.content.SnapPointManager>) linker.requestBinding(
        "com.welnenix.snapoint.content.SnapPointManager", ObservableLocationListener.class,
        getClass().getClassLoader());
  }

  /**
   * Returns the binding's dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings,
                              Set<Binding<?>> injectMembersBindings) {
    // The manager is listed as a members-injection dependency, not a constructor one.
    injectMembersBindings.add(mPointManager);
  }

  /**
   * Injects any member fields on the given object.
   */
  @Override
  public void injectMembers(ObservableLocationListener object) {
    // Fills the @Inject field; the constructor of ObservableLocationListener calls this through
    // the application's inject.
    object.mPointManager = mPointManager.get();
  }

}
