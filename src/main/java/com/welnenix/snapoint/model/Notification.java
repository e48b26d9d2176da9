package com.welnenix.snapoint.model;

import android.net.Uri;
import android.text.TextUtils;

import com.welnenix.snapoint.deeplink.DeepLink;
import com.welnenix.snapoint.deeplink.DeepLinkFactory;
import com.google.gson.annotations.SerializedName;

/**
 * A notification in the user's list. Equal by dispatch id, so a refreshed page overlaps the
 * cached one when merged.
 */
public class Notification implements java.io.Serializable, Cloneable {
    @SerializedName("dispatch_id")
    private String dispatchId;
    private String message;
    private String body;
    @SerializedName("image_url")
    private String imageUrl;
    /**
     * A deep link uri, the same as a push notification's link.
     */
    private String link;
    @SerializedName("is_read")
    private boolean read;

    public String getDispatchId() {
        return dispatchId;
    }

    public void setDispatchId(String dispatchId) {
        this.dispatchId = dispatchId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * There is no getter; the link is read only through getDeepLink.
     */
    public void setLink(String link) {
        this.link = link;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    /**
     * Returns null when there is no link or it is not one the app handles.
     */
    public DeepLink getDeepLink() {
        // An empty string counts as no link, the same as null.
        return !TextUtils.isEmpty(link) ? DeepLinkFactory.getDeepLink(Uri.parse(link)) : null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof, so a subclass is never equal to a plain Notification.
        if (o == null || getClass() != o.getClass()) return false;

        Notification that = (Notification) o;

        // Two notifications that both lack a dispatch id are equal.
        return dispatchId != null ? dispatchId.equals(that.dispatchId) : that.dispatchId == null;
    }

    @Override
    public int hashCode() {
        // 0 for a null id, matching equals.
        return dispatchId != null ? dispatchId.hashCode() : 0;
    }
}
