package com.welnenix.snapoint.model;

import com.google.gson.annotations.SerializedName;

/**
 * A friend from a social platform who also uses the app. Sorted by name, ignoring case.
 */
public class SocialFriend implements java.io.Serializable, Cloneable, Comparable<SocialFriend> {
    private String name;
    /**
     * Url of the friend's picture on the platform.
     */
    private String picture;
    /**
     * Null when the response leaves it out.
     */
    private SparseUser user;
    @SerializedName("is_following")
    private boolean following;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public SparseUser getUser() {
        return user;
    }

    public void setUser(SparseUser user) {
        this.user = user;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    /**
     * A missing name sorts as an empty one.
     */
    @Override
    public int compareTo(SocialFriend rhs) {
        // CASE_INSENSITIVE_ORDER folds case per character, so "alice" and "Alice" compare as 0. An
        // empty or missing name sorts before any other.
        return String.CASE_INSENSITIVE_ORDER.compare(name != null ? name : "", rhs.name != null ? rhs.name : "");
    }
}
