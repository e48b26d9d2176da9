/*
 * Links to a user profile shaped /userId/nickname; getUser rebuilds a User from the two path
 * segments without any lookup.
 */
package com.welnenix.snapoint.deeplink;

import android.net.Uri;

import com.welnenix.snapoint.model.Profile;
import com.welnenix.snapoint.model.User;

import java.io.Serializable;

public class ProfileDeepLink extends DeepLink implements Serializable {
    public ProfileDeepLink(Uri uri) {
        super(uri);
    }

    public ProfileDeepLink(Profile profile, int userId) {
        // The userId is written with %d, so segment 0 is always a decimal string that getProfileId
        // can parse back.
        super(Uri.parse(String.format("snappoint://profile/%d/%s", userId, profile.getNickname())));
    }

    public int getProfileId() {
        return Integer.valueOf(mUri.getPathSegments().get(0));
    }

    public String getNickname() {
        return mUri.getPathSegments().get(1);
    }

    /**
     * Builds a new User on each call from the parsed id and nickname.
     */
    public User getUser() {
        return new User(getProfileId(), getNickname());
    }
}
