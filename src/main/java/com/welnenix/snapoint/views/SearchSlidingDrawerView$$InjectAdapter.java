package com.welnenix.snapoint.views;

import com.welnenix.snapoint.api.Api;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<SearchSlidingDrawerView>} implementation which injects
 * dependencies into {@code SearchSlidingDrawerView}'s members.
 */
public final class SearchSlidingDrawerView$$InjectAdapter extends Binding<SearchSlidingDrawerView> implements MembersInjector<SearchSlidingDrawerView> {
  /**
   * Resolved binding for the Api field, set in attach() and read in injectMembers().
   */
  private Binding<Api> mApi;

  /**
   * The key "members/..." marks this binding as injecting members only; it does not construct the
   * view.
   */
  public SearchSlidingDrawerView$$InjectAdapter() {
    super(null, "members/com.welnenix.snapoint.views.SearchSlidingDrawerView", false, SearchSlidingDrawerView.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    mApi = (Binding<Api>) linker.requestBinding("com.welnenix.snapoint.api.Api", SearchSlidingDrawerView.class, getClass().getClassLoader());
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graphs.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Api goes to the members-injection set, because it is only set on an existing instance.
    injectMembersBindings.add(mApi);
  }

  /**
   * Injects any member fields annotated with an @Inject annotation.
   */
  @Override
  public void injectMembers(SearchSlidingDrawerView object) {
    // Called from app.inject() in init(), so mApi is set before the view's layout is inflated.
    object.mApi = mApi.get();
  }

}
