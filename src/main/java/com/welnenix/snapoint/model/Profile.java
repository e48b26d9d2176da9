package com.welnenix.snapoint.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A user's public profile with its albums. A default profile (parsed from "{}") has id 0.
 */
public class Profile implements java.io.Serializable, Cloneable {
    /**
     * Gallery types that the screens pass: 0 ranked, 1 most recent, 2 snap kings.
     */
    private static final int RANK_GALLERY_TYPE = 0;
    private static final int RECENT_GALLERY_TYPE = 1;
    private static final int SNAP_KING_GALLERY_TYPE = 2;

    /**
     * merge never copies the id, so a profile keeps its cached id, and a default profile keeps 0.
     */
    private int id;
    private String nickname;
    @SerializedName("top_pic")
    private String topPic;

    /**
     * The follower and following counts are the sizes of these lists, so editing a list changes
     * the count shown.
     */
    private List<SparseUser> followers;
    private List<SparseUser> following;

    @SerializedName("num_snap_kings")
    private int numSnapKings;

    @SerializedName("is_subscribed")
    private boolean subscribed;

    /**
     * The user's own pictures, most recent first.
     */
    private PagedResultsResponse<Picture> album;
    @SerializedName("rank_album")
    private PagedResultsResponse<Picture> rankedPics;
    @SerializedName("snap_king_pics")
    private PagedResultsResponse<Picture> snapKingPics;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTopPic() {
        return topPic;
    }

    public void setTopPic(String topPic) {
        this.topPic = topPic;
    }

    public List<SparseUser> getFollowers() {
        return followers;
    }

    public void setFollowers(List<SparseUser> followers) {
        this.followers = followers;
    }

    public List<SparseUser> getFollowing() {
        return following;
    }

    public void setFollowing(List<SparseUser> following) {
        this.following = following;
    }

    /**
     * A null list counts as 0, so a response without followers still shows a number.
     */
    public int getNumFollowers() {
        return followers != null ? followers.size() : 0;
    }

    public int getNumFollowing() {
        return following != null ? following.size() : 0;
    }

    public int getNumSnapKings() {
        return numSnapKings;
    }

    public void setNumSnapKings(int numSnapKings) {
        this.numSnapKings = numSnapKings;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public PagedResultsResponse<Picture> getAlbum() {
        return album;
    }

    public void setAlbum(PagedResultsResponse<Picture> album) {
        this.album = album;
    }

    public PagedResultsResponse<Picture> getRankedPics() {
        return rankedPics;
    }

    public void setRankedPics(PagedResultsResponse<Picture> rankedPics) {
        this.rankedPics = rankedPics;
    }

    public PagedResultsResponse<Picture> getSnapKingPics() {
        return snapKingPics;
    }

    public void setSnapKingPics(PagedResultsResponse<Picture> snapKingPics) {
        this.snapKingPics = snapKingPics;
    }

    /**
     * Unknown gallery types give the user's own pictures, as the fetch side does.
     */
    public PagedResultsResponse<Picture> getGalleryForType(final int galleryType) {
        PagedResultsResponse<Picture> gallery;

        // Any of the three albums may be null when the parsed response left it out.
        switch (galleryType) {
            case RANK_GALLERY_TYPE:
                gallery = rankedPics;
                break;

            case SNAP_KING_GALLERY_TYPE:
                gallery = snapKingPics;
                break;

            case RECENT_GALLERY_TYPE:
            default:
                gallery = album;
                break;
        }

        return gallery;
    }

    /**
     * Takes over the other profile's data in place, so references to this profile stay valid.
     * Objects the other response left out (null) keep their cached values.
     */
    public void merge(Profile other) {
        // other must not be null. Only null strings are skipped, so an empty nickname does replace
        // the cached one.
        if (other.nickname != null) {
            nickname = other.nickname;
        }
        if (other.topPic != null) {
            topPic = other.topPic;
        }
        // The list itself is taken, not a copy, so later edits through either profile show in
        // both.
        if (other.followers != null) {
            followers = other.followers;
        }
        if (other.following != null) {
            following = other.following;
        }
        // Always taken, so a response that left them out resets the count to 0 and the flag to
        // false.
        numSnapKings = other.numSnapKings;
        subscribed = other.subscribed;
        // The albums are refreshed in place: the profile's grids page the cached album objects.
        album = PagedResultsResponse.refresh(album, other.album);
        rankedPics = PagedResultsResponse.refresh(rankedPics, other.rankedPics);
        snapKingPics = PagedResultsResponse.refresh(snapKingPics, other.snapKingPics);
    }

    /**
     * Removes the picture (by id) from every album that holds it; absent pictures and missing
     * albums are skipped.
     */
    public void removePictureFromAlbums(Picture picture) {
        // Matching goes through Picture.equals, so a Picture built from just the id is enough.
        if (album != null) {
            album.remove(picture);
        }
        if (rankedPics != null) {
            rankedPics.remove(picture);
        }
        if (snapKingPics != null) {
            snapKingPics.remove(picture);
        }
    }
}
