package com.welnenix.snapoint.views.friend_finder;

import com.welnenix.snapoint.api.Api;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code dagger.internal.Binding<T>} implementation which injects the
 * {@code @Inject}-annotated fields of {@link FacebookView}.
 */
public final class FacebookView$$InjectAdapter extends Binding<FacebookView>
    implements MembersInjector<FacebookView> {
  /**
   * Binding for the single injected field, FacebookView.mApi; it is resolved in attach().
   */
  private Binding<Api> mApi;

  public FacebookView$$InjectAdapter() {
    // The key has the "members/" prefix and there is no provider, so this binding only fills
    // fields on an existing view and never constructs one.
    super(null, "members/com.welnenix.snapoint.views.friend_finder.FacebookView", NOT_SINGLETON,
        FacebookView.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    mApi = (Binding<Api>) linker.requestBinding("com.welnenix.snapoint.api.Api", FacebookView.class,
        getClass().getClassLoader());
  }

  /**
   * Used internally to obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    // Declared as a members-injection dependency, matching the field-only injection done in
    // injectMembers().
    injectMembersBindings.add(mApi);
  }

  /**
   * Injects any {@code @Inject}-annotated fields in the given instance,
   * satisfying the contract specified by {@link Binding#injectMembers(Object)}.
   *
   * @param object an object of type FacebookView.
   */
  @Override public void injectMembers(FacebookView object) {
    // Called from init() through the app's inject(), so mApi is set before the first fetch.
    object.mApi = mApi.get();
  }
}
