package com.welnenix.snapoint.deeplink;

import android.net.Uri;

import java.io.Serializable;

/**
 * Base for parsed links. Subclasses read ids from the path segments of the wrapped Uri.
 */
public class DeepLink implements Serializable {
    protected Uri mUri;

    public DeepLink(Uri uri) {
        mUri = uri;
    }

    public Uri getUri() {
        return mUri;
    }
}
