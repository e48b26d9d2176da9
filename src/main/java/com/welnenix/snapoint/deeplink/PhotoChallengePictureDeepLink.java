/*
 * Links to one picture inside a photo challenge, shaped /challengeId/picture/pictureId; the
 * inherited getter still reads the challenge id from segment 0.
 */
package com.welnenix.snapoint.deeplink;

import android.net.Uri;

import java.io.Serializable;

public class PhotoChallengePictureDeepLink extends PhotoChallengeDeepLink implements Serializable {
    public PhotoChallengePictureDeepLink(Uri uri) {
        super(uri);
    }

    public PhotoChallengePictureDeepLink(int challengeId, int pictureId) {
        super(Uri.parse(String.format("snappoint://challenge/%d/picture/%d", challengeId, pictureId)));
    }

    public int getPictureId() {
        // For challenge/7/picture/42 the segments are [7, picture, 42], so this returns 42.
        return Integer.valueOf(mUri.getPathSegments().get(2));
    }
}
