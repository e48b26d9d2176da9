/*
 * Holds a listed challenge's id, title, description and cover photo url, each with a plain getter
 * and setter and no other logic.
 */
package com.welnenix.snapoint.model.challenges;

import com.google.gson.annotations.SerializedName;

/**
 * A photo challenge as listed; PhotoChallengeDetails adds its albums.
 */
public class PhotoChallenge implements java.io.Serializable, Cloneable {
    /**
     * Challenge ids are long, unlike the int ids used elsewhere.
     */
    private long id;
    private String title;
    private String description;
    /**
     * The only field with a renamed key; the other fields match their JSON names as written.
     */
    @SerializedName("cover_photo_url")
    private String coverPhotoUrl;

    /**
     * A Picture's challenge id is also long, so match the two without narrowing to int.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCoverPhotoUrl() {
        return coverPhotoUrl;
    }

    public void setCoverPhotoUrl(String coverPhotoUrl) {
        this.coverPhotoUrl = coverPhotoUrl;
    }
}
