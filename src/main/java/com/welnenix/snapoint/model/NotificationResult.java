/*
 * Wraps one Notification as returned by the server.
 */
package com.welnenix.snapoint.model;

import java.io.Serializable;

/**
 * result for notification
 */
public class NotificationResult implements java.io.Serializable, Cloneable {
    private Notification notification;

    public Notification getNotification() {
        return notification;
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }

    /**
     * Equality and the hash both come from the wrapped notification. Both call methods on it, so
     * they require notification to be non-null on this instance.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NotificationResult that = (NotificationResult) o;

        return notification.equals(that.notification);
    }

    @Override
    public int hashCode() {
        return notification.hashCode();
    }
}
