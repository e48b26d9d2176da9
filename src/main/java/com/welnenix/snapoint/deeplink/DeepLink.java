package com.welnenix.snapoint.deeplink;

import android.net.Uri;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Base for parsed links. Subclasses read ids from the path segments of the wrapped Uri, which is
 * serialized as its string.
 */
public class DeepLink implements Serializable {
    protected transient Uri mUri;

    public DeepLink(Uri uri) {
        mUri = uri;
    }

    public Uri getUri() {
        return mUri;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(mUri.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        mUri = Uri.parse((String) in.readObject());
    }
}
