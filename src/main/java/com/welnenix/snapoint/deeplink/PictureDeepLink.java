/*
 * Has the same three-segment shape as the challenge picture link but under the snappoint host, so
 * the parent getter reads the snap point id from segment 0.
 */
package com.welnenix.snapoint.deeplink;

import android.net.Uri;

import java.io.Serializable;

public class PictureDeepLink extends SnapPointDeepLink implements Serializable {
    public PictureDeepLink(Uri uri) {
        super(uri);
    }

    public PictureDeepLink(int snapPointId, int pictureId) {
        super(Uri.parse(String.format("snappoint://snappoint/%d/picture/%d", snapPointId, pictureId)));
    }

    public int getPictureId() {
        // Index 2 skips the literal picture segment between the two ids.
        return Integer.valueOf(mUri.getPathSegments().get(2));
    }
}
