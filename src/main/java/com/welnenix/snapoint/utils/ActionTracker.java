/*
 * Persists one-time user milestones, such as seen tooltips, the map pager and contacts
 * authorization, as boolean flags in a private SharedPreferences file. Each flag has a getter that
 * reads false until the flag is written and a setter that only ever writes true. Once set, a flag
 * stays set for the install, because nothing here clears one.
 */
package com.welnenix.snapoint.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ActionTracker {

    /**
     * All flags share this one preferences file, so renaming it or any key below loses the stored
     * values and users would see already dismissed tooltips again.
     */
    private final String STORE_NAME = "ActionTracker";
    private final String KEY_HAS_DROPPED_POINT = "hasDroppedPoint";
    private final String KEY_HAS_TAKEN_SNAP = "hasTakenSnap";
    private final String KEY_HAS_SEEN_MAP_PAGER = "hasSeenMapPager";
    private final String KEY_HAS_SEEN_CAMERA_TOOLTIP = "hasSeenCameraTooltip";
    private final String KEY_HAS_AUTHED_CONTACTS = "hasAuthedContacts";
    private final String KEY_HAS_SEEN_FRIEND_FINDER = "hasSeenFriendFinder";
    private final String KEY_HAS_SEEN_SHOW_TOOLTIP = "hasSeenShowTooltip";
    private final String KEY_HAS_SEEN_SEARCH_TOOLTIP = "hasSeenSearchTooltip";
    private final String KEY_HAS_SEEN_POINT_PROFILE_PIN_TOOLTIP = "hasSeenPointProfilePinTooltip";
    private final String KEY_HAS_SEEN_USER_MAP_PIN_TOOLTIP = "hasSeenUserMapPinTooltip";
    private final String KEY_HAS_SEEN_PHOTO_CHALLENGES_TOOLTIP = "hasSeenPhotoChallengesTooltip";
    private final String KEY_HAS_SEEN_PHOTO_CHALLENGES_WELCOME = "hasSeenPhotoChallengesWelcomeMessage";

    /**
     * Opened once in the constructor and reused by every getter and setter.
     */
    private SharedPreferences mPrefs;

    public ActionTracker(Context context) {
        // MODE_PRIVATE limits the file to this app's user id.
        mPrefs = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
    }

    /*
     *  Map Pager
     */
    public boolean hasSeenMapPager() {
        // Defaults to false, so a fresh install or cleared app data shows the pager as unseen.
        return mPrefs.getBoolean(KEY_HAS_SEEN_MAP_PAGER, false);
    }

    public void setHasSeenMapPager() {
        // apply updates the in-memory store at once and writes to disk in the background, so a
        // following getter already returns true and the caller does not block.
        mPrefs.edit().putBoolean(KEY_HAS_SEEN_MAP_PAGER, true).apply();
    }

    /*
     *  Friend Finder
     */
    public boolean hasAuthedContacts() {
        // True only after setHasAuthedContacts has run on this install.
        return mPrefs.getBoolean(KEY_HAS_AUTHED_CONTACTS, false);
    }

    public void setHasAuthedContacts() {
        mPrefs.edit().putBoolean(KEY_HAS_AUTHED_CONTACTS, true).apply();
    }

    /*
     *  Camera Tooltip
     */
    public boolean hasSeenCameraTooltip() {
        return mPrefs.getBoolean(KEY_HAS_SEEN_CAMERA_TOOLTIP, false);
    }

    public void setHasSeenCameraTooltip() {
        mPrefs.edit().putBoolean(KEY_HAS_SEEN_CAMERA_TOOLTIP, true).apply();
    }

    /*
     *  Friend Finder Tooltip
     */
    public boolean hasSeenFriendFinder() {
        return mPrefs.getBoolean(KEY_HAS_SEEN_FRIEND_FINDER, false);
    }

    public void setHasSeenFriendFinder() {
        // Uses its own key, separate from the contacts flag, so a user can have seen the friend
        // finder without authorizing contacts.
        mPrefs.edit().putBoolean(KEY_HAS_SEEN_FRIEND_FINDER, true).apply();
    }

    /*
     *  Show Tooltip
     */
    public boolean hasSeenShowTooltip() {
        return mPrefs.getBoolean(KEY_HAS_SEEN_SHOW_TOOLTIP, false);
    }

    public void setHasSeenShowTooltip() {
        mPrefs.edit().putBoolean(KEY_HAS_SEEN_SHOW_TOOLTIP, true).apply();
    }

    /*
     *  Search Tooltip
     */
    public boolean hasSeenSearchTooltip() {
        return mPrefs.getBoolean(KEY_HAS_SEEN_SEARCH_TOOLTIP, false);
    }

    public void setHasSeenSearchTooltip() {
        mPrefs.edit().putBoolean(KEY_HAS_SEEN_SEARCH_TOOLTIP, true).apply();
    }

    /*
     *  PointProfile Pin Tooltip
     */
    public boolean hasSeenPointProfilePinTooltip() {
        return mPrefs.getBoolean(KEY_HAS_SEEN_POINT_PROFILE_PIN_TOOLTIP, false);
    }

    public void setHasSeenPointProfilePinTooltip() {
        mPrefs.edit().putBoolean(KEY_HAS_SEEN_POINT_PROFILE_PIN_TOOLTIP, true).apply();
    }

    /*
     *  UserMap Pin Tooltip
     */
    public boolean hasSeenUserMapPinTooltip() {
        return mPrefs.getBoolean(KEY_HAS_SEEN_USER_MAP_PIN_TOOLTIP, false);
    }

    public void setHasSeenUserMapPinTooltip() {
        mPrefs.edit().putBoolean(KEY_HAS_SEEN_USER_MAP_PIN_TOOLTIP, true).apply();
    }

    /*
     *  Supported Features
     */
    public boolean hasSentSupportedFeatures() {
        return mPrefs.getBoolean("", false);
    }

    public void setHasSentSupportedFeatures() {
        mPrefs.edit().putBoolean("", true).apply();
    }

    /*
     * Photo Challenges Tooltip
     */
    public boolean hasSeenPhotoChallengesTooltip() {
        return mPrefs.getBoolean(KEY_HAS_SEEN_PHOTO_CHALLENGES_TOOLTIP, false);
    }

    public void setHasSeenPhotoChallengesTooltip() {
        mPrefs.edit().putBoolean(KEY_HAS_SEEN_PHOTO_CHALLENGES_TOOLTIP, true).apply();
    }

    /*
     * Photo Challenges Welcome Message
     */
    public boolean hasSeenPhotoChallengesWelcomeMessage() {
        // The welcome message and the challenges tooltip use separate keys, so marking one leaves
        // the other unseen.
        return mPrefs.getBoolean(KEY_HAS_SEEN_PHOTO_CHALLENGES_WELCOME, false);
    }

    public void setHasSeenPhotoChallengesWelcomeMessage() {
        mPrefs.edit().putBoolean(KEY_HAS_SEEN_PHOTO_CHALLENGES_WELCOME, true).apply();
    }
}
