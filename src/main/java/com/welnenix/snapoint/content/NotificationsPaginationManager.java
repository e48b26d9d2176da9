/*
 * Supplies pages of notifications to the generic pagination flow by asking the notification store
 * for the page at the current next-page index. The fetch blocks inside the subscription, so the
 * subscriber's scheduler decides which thread waits.
 */
package com.welnenix.snapoint.content;

import com.welnenix.snapoint.model.NotificationResult;
import com.welnenix.snapoint.model.PagedResultsResponse;
import com.welnenix.snapoint.notifications.NotificationStore;

import rx.Observable;
import rx.Subscriber;

public class NotificationsPaginationManager extends PaginationManager<NotificationResult> {
    private NotificationStore mNotificationStore;
    public NotificationsPaginationManager(NotificationStore notificationStore) {
        mNotificationStore = notificationStore;
    }
    @Override
    protected Observable<PagedResultsResponse<NotificationResult>> fetchNextPage() {
        return Observable.create(new Observable.OnSubscribe<PagedResultsResponse<NotificationResult>>() {
            @Override
            public void call(Subscriber<? super PagedResultsResponse<NotificationResult>> subscriber) {
                PagedResultsResponse<NotificationResult> results = mNotificationStore.fetchNextPageOfNotifications(getNextPageIndex()).toBlocking().first();
                // Storing the response before emitting advances the next-page index, so a
                // subscriber that asks for another page sees the updated index and paging state.
                setNextResult(results);
                subscriber.onNext(results);
                subscriber.onCompleted();
            }
        });
    }
}
