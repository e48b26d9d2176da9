/*
 * Shows notifications in a list that loads more pages as you scroll. The row count and items come
 * from the pagination manager, not from the list given to ArrayAdapter. While paging is
 * unfinished, the last row is a loading row. Binding that row starts a request for the next page,
 * and the list is refreshed on the main thread when the page arrives. Notification rows are styled
 * as read or unread according to the notification store.
 */
package com.welnenix.snapoint.adapters;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.welnenix.snapoint.R;
import com.welnenix.snapoint.content.NotificationsPaginationManager;
import com.welnenix.snapoint.holdr.Holdr_ListItemLoading;
import com.welnenix.snapoint.holdr.Holdr_ListItemNotification;
import com.welnenix.snapoint.model.Notification;
import com.welnenix.snapoint.model.NotificationResult;
import com.welnenix.snapoint.model.PagedResultsResponse;
import com.welnenix.snapoint.notifications.NotificationStore;
import com.welnenix.snapoint.spannable.HipchatSpannableFactory;
import com.welnenix.snapoint.utils.Logger;

import java.util.Collections;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class NotificationsAdapter extends ArrayAdapter<NotificationResult> {

    private static final int VIEW_TYPE_NOTIFICATION = 0;
    private static final int VIEW_TYPE_LOADING = 1;
    private NotificationsPaginationManager mPaginationManager;
    private NotificationStore mNotificationStore;

    public NotificationsAdapter(Context context, int resource, int textViewResourceId, final PagedResultsResponse<NotificationResult> notifications, NotificationStore notificationStore) {
        // ArrayAdapter gets an unmodifiable list here, but getCount and the row data come from
        // mPaginationManager, so this list is not what the rows show.
        super(context, resource, textViewResourceId, Collections.unmodifiableList(notifications.getResults()));
        mNotificationStore = notificationStore;
        // The manager is seeded with the first page and builds on it as later pages are fetched.
        mPaginationManager = new NotificationsPaginationManager(mNotificationStore);
        mPaginationManager.setFirstResult(notifications);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled view mostly matches this position's type (getViewTypeCount, getItemViewType),
        // but the last row can turn from loading into a notification while the list still holds
        // its view: the store merges the next page on a worker thread, before notifyDataSetChanged.
        // A recycled view of the other kind is therefore replaced by a new one.
        boolean notificationRow = getItemViewType(position) == VIEW_TYPE_NOTIFICATION;
        if (convertView == null || (convertView.findViewById(R.id.message) != null) != notificationRow) {
            Logger.debug("inflate view " + position);
            convertView = inflateViewForPosition(parent, position);
        } else {
            Logger.debug("had view " + position);
        }

        if (notificationRow) {

            // Data comes from the pagination manager by position, not from ArrayAdapter's own
            // list.
            Notification notification = mPaginationManager.getItem(position).getNotification();

            // A new holder is built on every call; holders are not cached on the view as tags.
            Holdr_ListItemNotification notificationHoldr = new Holdr_ListItemNotification(convertView);

            //set data
            notificationHoldr.message.setText(notification.getMessage());

            // A null or empty body hides the body view entirely, so the row does not reserve space
            // for it.
            if (notification.getBody() == null || notification.getBody().isEmpty()) notificationHoldr.body.setVisibility(View.GONE);
            else {
                notificationHoldr.body.setText(new HipchatSpannableFactory().parseString(getContext(), notification.getBody()));
                notificationHoldr.body.setVisibility(View.VISIBLE);
            }

            // Only a null URL hides the image; any other value, even an empty one, is passed to
            // Glide.
            if (notification.getImageUrl() == null) {
                notificationHoldr.image.setVisibility(View.GONE);
            } else {
                notificationHoldr.image.setVisibility(View.VISIBLE);

                Glide.with(getContext())
                        .load(notification.getImageUrl())
                        .placeholder(R.drawable.placeholder)
                        .animate(R.anim.abc_fade_in)
                        .centerCrop()
                        .into(notificationHoldr.image);
            }

            int textColor = getContext().getResources().getColor(R.color.black);

            // Both branches set every background, shadow and color, so a recycled row never keeps
            // the previous notification's read or unread look.
            if (mNotificationStore.isNotificationRead(notification)) {
                textColor = getContext().getResources().getColor(R.color.dark_gray);

                notificationHoldr.container.setBackgroundResource(R.drawable.selector_notification_read_bg);
                notificationHoldr.bottomShadow.setVisibility(View.INVISIBLE);
                notificationHoldr.bottomShadow.setBackgroundResource(R.drawable.selector_notification_divider);
                notificationHoldr.rightShadow.setVisibility(View.INVISIBLE);
                notificationHoldr.rightShadow.setBackgroundResource(R.drawable.selector_notification_divider);
            } else {
                notificationHoldr.container.setBackgroundResource(R.drawable.selector_notification_unread_bg);
                notificationHoldr.bottomShadow.setVisibility(View.VISIBLE);
                notificationHoldr.bottomShadow.setBackgroundColor(getContext().getResources().getColor(R.color.gray));
                notificationHoldr.rightShadow.setVisibility(View.VISIBLE);
                notificationHoldr.rightShadow.setBackgroundColor(getContext().getResources().getColor(R.color.gray));
            }
            notificationHoldr.body.setTextColor(textColor);
            notificationHoldr.message.setTextColor(textColor);

            // The bottom view is shown only on the final row, which is a notification row only
            // when paging has finished.
            if (position == getCount() - 1) notificationHoldr.bottom.setVisibility(View.VISIBLE);
            else notificationHoldr.bottom.setVisibility(View.GONE);
        } else {
            Holdr_ListItemLoading loadingHoldr = new Holdr_ListItemLoading(convertView);
            // Showing this row is what triggers loading, so the next page is requested each time
            // the loading row is bound.
            loadingHoldr.gridLoadingSpinner.show();

            fetchNextPageOfNotifications();
        }

        return convertView;
    }

    @Override
    public int getCount() {
        // The size counts the loading row while more pages remain, as getItemViewType assumes.
        return mPaginationManager.size();
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two types getItemViewType returns, 0 and 1, so ListView keeps a separate
        // recycle pool for each.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        int type = VIEW_TYPE_NOTIFICATION;
        // Example: with a manager size of 21 and paging not finished, position 20 is the loading
        // row; once paging finishes, it is a normal notification.
        if ((position == mPaginationManager.size() - 1) && !mPaginationManager.isFinishedPaging()) {
            Logger.debug("loading view for position: " + position);
            type = VIEW_TYPE_LOADING;
        }
        return type;
    }

    public void setNotifications(PagedResultsResponse<NotificationResult> notifications) {
        // Replaces the manager's contents with a fresh first page, then redraws the list.
        mPaginationManager.setFirstResult(notifications);
        notifyDataSetChanged();
    }

    private void fetchNextPageOfNotifications() {
        mPaginationManager
                .getNextPage()
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PagedResultsResponse<NotificationResult>>() {
                    @Override
                    public void call(PagedResultsResponse<NotificationResult> notificationResults) {
                        // The page is already in the manager, so only a redraw is needed here; the
                        // observeOn call puts this on the main thread.
                        notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.error(throwable);
                        Toast.makeText(
                                getContext(),
                                "Problem fetching notifications",
                                Toast.LENGTH_SHORT)
                            .show();
                    }
                });
    }

    private View inflateViewForPosition(ViewGroup parent, int position) {
        return LayoutInflater
            .from(getContext())
            .inflate(
                getViewResourceId(position),
                parent,
                false
            );
    }

    private int getViewResourceId(int position) {
        int resourceId;

        // Uses the same rule as getItemViewType, so the inflated layout always matches the row
        // type chosen in getView.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_LOADING:
                resourceId = R.layout.list_item_loading;
                break;
            default:
                resourceId = R.layout.list_item_notification;
        }

        return resourceId;
    }
}
