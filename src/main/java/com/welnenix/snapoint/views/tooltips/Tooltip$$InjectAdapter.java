package com.welnenix.snapoint.views.tooltips;

import com.welnenix.snapoint.utils.ActionTracker;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger 1 member injector that fills Tooltip.mActionTracker, the only field it handles.
 */
public final class Tooltip$$InjectAdapter extends Binding<Tooltip>
    implements MembersInjector<Tooltip> {
  private Binding<ActionTracker> mActionTracker;

  public Tooltip$$InjectAdapter() {
    // A members-only binding, keyed by the class name prefixed with "members/"; it is not a
    // singleton.
    super(null, "members/com.welnenix.snapoint.views.tooltips.Tooltip", false, Tooltip.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override public void attach(Linker linker) {
    // The key must match the fully qualified class name of ActionTracker, or linking fails.
    mActionTracker = (Binding<ActionTracker>)linker.requestBinding(
        "com.welnenix.snapoint.utils.ActionTracker", Tooltip.class,
        getClass().getClassLoader());
  }

  /**
   * Returns the binding's dependencies. These dependencies must be
   * attached before the bindings can be used.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mActionTracker);
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying its dependencies.
   */
  @Override public void injectMembers(Tooltip object) {
    // Requires attach to have been called first; each injection asks the binding for a fresh get.
    object.mActionTracker = mActionTracker.get();
  }
}
