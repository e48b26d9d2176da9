/*
 * Holds an account as Gson reads it: its own id, the platform's id from platform_id and a token
 * that can only be set. equals and hashCode look only at id, so accounts that differ in platform
 * or token still match.
 */
package com.welnenix.snapoint.model;

import com.google.gson.annotations.SerializedName;

/**
 * The user's account on a social platform. Equal by id, which the local removal relies on.
 */
public class SocialAccount implements java.io.Serializable, Cloneable {
    private int id;
    @SerializedName("platform_id")
    private int platformId;
    private String token;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPlatformId() {
        return platformId;
    }

    public void setPlatformId(int platformId) {
        this.platformId = platformId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing classes rather than using instanceof keeps a subclass from equalling a plain
        // SocialAccount.
        if (o == null || getClass() != o.getClass()) return false;

        SocialAccount that = (SocialAccount) o;

        return id == that.id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
