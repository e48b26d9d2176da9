package com.welnenix.snapoint.deeplink;

import android.net.Uri;

import com.welnenix.snapoint.model.SnapPoint;

import java.io.Serializable;

public class SnapPointDeepLink extends DeepLink implements Serializable {
    public SnapPointDeepLink(Uri uri) {
        super(uri);
    }

    public SnapPointDeepLink(SnapPoint snapPoint) {
        super(Uri.parse("snappoint://snappoint/" + snapPoint.getId()));
    }

    public SnapPointDeepLink(int id) {
        super(Uri.parse("snappoint://snappoint/" + id));
    }

    /**
     * Segment 0 is the id. A non-numeric value throws NumberFormatException.
     */
    public int getSnapPointId() {
        return Integer.valueOf(mUri.getPathSegments().get(0));
    }
}
