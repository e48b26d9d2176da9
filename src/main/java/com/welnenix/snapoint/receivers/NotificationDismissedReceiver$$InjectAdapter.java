/*
 * Dagger binding for NotificationDismissedReceiver. attach looks up the NotificationStore binding
 * by its class-name key, getDependencies reports that binding as a members-injection dependency,
 * and get or injectMembers copies the store into the receiver's field. attach must run before any
 * injection, since the binding field is null until then.
 */
package com.welnenix.snapoint.receivers;

import com.welnenix.snapoint.notifications.NotificationStore;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class NotificationDismissedReceiver$$InjectAdapter extends Binding<NotificationDismissedReceiver>
    implements Provider<NotificationDismissedReceiver>, MembersInjector<NotificationDismissedReceiver> {

  private Binding<NotificationStore> mNotificationStore;

  public NotificationDismissedReceiver$$InjectAdapter() {
    // Passes the provision key, the members key, false for not singleton, and the class.
    super("com.welnenix.snapoint.receivers.NotificationDismissedReceiver",
        "members/com.welnenix.snapoint.receivers.NotificationDismissedReceiver", false,
        NotificationDismissedReceiver.class);
  }

  @Override
  public void attach(Linker linker) {
    mNotificationStore = (Binding<NotificationStore>) linker.requestBinding(
        "com.welnenix.snapoint.notifications.NotificationStore",
        NotificationDismissedReceiver.class,
        getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mNotificationStore);
  }

  @Override
  public NotificationDismissedReceiver get() {
    NotificationDismissedReceiver result = new NotificationDismissedReceiver();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(NotificationDismissedReceiver object) {
    object.mNotificationStore = mNotificationStore.get();
  }
}
