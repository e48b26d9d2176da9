/*
 * A Dagger members-injection binding for ContactsView. attach asks the linker for the Api binding
 * and getDependencies reports it as a member dependency. injectMembers writes the resolved Api
 * into the view's mApi field, so attach must run before injectMembers.
 */
package com.welnenix.snapoint.views.friend_finder;

import com.welnenix.snapoint.api.Api;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ContactsView$$InjectAdapter extends Binding<ContactsView> implements MembersInjector<ContactsView> {
  private Binding<Api> mApi;

  public ContactsView$$InjectAdapter() {
    // The null provide key means this binding offers no instances, only field injection; false
    // marks it as not a singleton.
    super(null, "members/com.welnenix.snapoint.views.friend_finder.ContactsView", false, ContactsView.class);
  }

  @Override
  public void attach(Linker linker) {
    mApi = (Binding<Api>) linker.requestBinding("com.welnenix.snapoint.api.Api", ContactsView.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mApi);
  }

  @Override
  public void injectMembers(ContactsView object) {
    object.mApi = mApi.get();
  }

}
