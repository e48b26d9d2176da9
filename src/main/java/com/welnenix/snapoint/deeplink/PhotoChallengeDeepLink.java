package com.welnenix.snapoint.deeplink;

import android.net.Uri;

import com.welnenix.snapoint.model.challenges.PhotoChallenge;

import java.io.Serializable;

public class PhotoChallengeDeepLink extends DeepLink implements Serializable {
    public PhotoChallengeDeepLink(Uri uri) {
        super(uri);
    }

    public PhotoChallengeDeepLink(PhotoChallenge challenge) {
        super(Uri.parse("snappoint://challenge/" + challenge.getId()));
    }

    public PhotoChallengeDeepLink(int id) {
        super(Uri.parse("snappoint://challenge/" + id));
    }

    public int getPhotoChallengeId() {
        // Throws NumberFormatException if the first segment is not an integer, since the factory
        // checks only segment counts.
        return Integer.valueOf(mUri.getPathSegments().get(0));
    }
}
