/*
 * Turns an incoming Uri into the matching DeepLink subclass, or returns null when the scheme, host
 * or path shape is not recognised. It dispatches by host first and then by the number of path
 * segments. For the snappoint and challenge hosts, one segment names the item itself and three
 * segments name a picture inside it. Profile links need at least two segments.
 */
package com.welnenix.snapoint.deeplink;

import android.net.Uri;
import android.text.TextUtils;

import com.welnenix.snapoint.utils.Logger;

public class DeepLinkFactory {

    private static final String SCHEME = "snappoint";
    private static final String HOST_SNAP_POINT = "snappoint";
    private static final String HOST_CHALLENGE = "challenge";
    private static final String HOST_PROFILE = "profile";

    public static DeepLink getDeepLink(Uri uri) {
        DeepLink deepLink = null;
        if (uri != null) {
            Logger.debug("scheme: " + uri.getScheme());
            // The scheme check is exact and case-sensitive, and a missing or empty scheme gives
            // null.
            if (!TextUtils.isEmpty(uri.getScheme()) && uri.getScheme().equals(SCHEME)) {
                if (HOST_SNAP_POINT.equals(uri.getHost())) {
                    if (uri.getPathSegments() != null && !uri.getPathSegments().isEmpty()) {
                        // A path of two segments, or of more than three, matches neither branch
                        // and leaves the result null.
                        if (uri.getPathSegments().size() == 1) {
                            deepLink = new SnapPointDeepLink(uri);
                        } else if (uri.getPathSegments().size() == 3) {
                            // A path like /12/picture/5 has three segments and becomes a
                            // PictureDeepLink; the text of the middle segment is never checked.
                            deepLink = new PictureDeepLink(uri);
                        }
                    }
                } else if (HOST_CHALLENGE.equals(uri.getHost())) {
                    if (uri.getPathSegments() != null && !uri.getPathSegments().isEmpty()) {
                        if (uri.getPathSegments().size() == 1) {
                            deepLink = new PhotoChallengeDeepLink(uri);
                        } else if (uri.getPathSegments().size() == 3) {
                            deepLink = new PhotoChallengePictureDeepLink(uri);
                        }
                    }
                } else if (HOST_PROFILE.equals(uri.getHost())) {
                    // Profile links need "/{userId}/{nickname}"; a shorter path yields null.
                    if (uri.getPathSegments() != null && uri.getPathSegments().size() >= 2) {
                        deepLink = new ProfileDeepLink(uri);
                    }
                }
            }
        }
        return deepLink;
    }
}
