package com.welnenix.snapoint.model;

import com.google.gson.annotations.SerializedName;

/**
 * A user who voted on a picture, as listed by the votes endpoint.
 */
public class Voter implements java.io.Serializable, Cloneable {
    /**
     * The id arrives under user_id here, not under id as in SparseUser and User.
     */
    @SerializedName("user_id")
    private int userId;
    private String nickname;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
