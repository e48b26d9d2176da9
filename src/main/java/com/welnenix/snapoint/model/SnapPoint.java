package com.welnenix.snapoint.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A snap point with its albums and people, as shown on its profile screen. Equal by id to its
 * summary (inherited).
 */
public class SnapPoint extends SnapPointSummary {
    /**
     * Gallery types that the screens pass: 0 ranked, 1 most recent, 2 the user's own (me and my
     * friends).
     */
    private static final int RANK_GALLERY_TYPE = 0;
    private static final int RECENT_GALLERY_TYPE = 1;
    private static final int MINE_GALLERY_TYPE = 2;

    /**
     * Albums, followers and snappers stay null when a response left them out, so merge can tell
     * a missing field from an empty one.
     */
    @SerializedName("rank_album")
    private PagedResultsResponse<Picture> scoreAlbum;
    @SerializedName("newest_pics")
    private PagedResultsResponse<Picture> newestPics;
    @SerializedName("my_pics")
    private PagedResultsResponse<Picture> myPics;

    private List<SparseUser> followers;
    private List<SparseUser> snappers;

    @SerializedName("is_subscribed")
    private boolean subscribed;
    /**
     * 0 when the response leaves it out; merge keeps a known owner over such a 0.
     */
    @SerializedName("owner_id")
    private int ownerId;

    public SnapPoint() {
        // empty constructor
    }

    /**
     * Only the id is set, which is enough to match a point by equality.
     */
    public SnapPoint(int id) {
        super(id);
    }

    public PagedResultsResponse<Picture> getScoreAlbum() {
        return scoreAlbum;
    }

    public void setScoreAlbum(PagedResultsResponse<Picture> scoreAlbum) {
        this.scoreAlbum = scoreAlbum;
    }

    public PagedResultsResponse<Picture> getNewestPics() {
        return newestPics;
    }

    public void setNewestPics(PagedResultsResponse<Picture> newestPics) {
        this.newestPics = newestPics;
    }

    public PagedResultsResponse<Picture> getMyPics() {
        return myPics;
    }

    public void setMyPics(PagedResultsResponse<Picture> myPics) {
        this.myPics = myPics;
    }

    public List<SparseUser> getFollowers() {
        return followers;
    }

    public void setFollowers(List<SparseUser> followers) {
        this.followers = followers;
    }

    public List<SparseUser> getSnappers() {
        return snappers;
    }

    public void setSnappers(List<SparseUser> snappers) {
        this.snappers = snappers;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    /**
     * Unknown gallery types fall back to the ranked album, as the fetch side does. The result may
     * be null if that album was absent from the parsed response.
     */
    public PagedResultsResponse<Picture> getGalleryForType(final int galleryType) {
        PagedResultsResponse<Picture> gallery;

        switch (galleryType) {
            case RECENT_GALLERY_TYPE:
                gallery = newestPics;
                break;

            case MINE_GALLERY_TYPE:
                gallery = myPics;
                break;

            case RANK_GALLERY_TYPE:
            default:
                gallery = scoreAlbum;
                break;
        }

        return gallery;
    }

    /**
     * Takes over the other point's data in place. Objects the other response left out (null) keep
     * their cached values; plain numbers and flags are always taken.
     */
    public void merge(SnapPoint other) {
        // other must not be null. The id is never copied, so this point keeps its own id whatever
        // other holds.
        if (other.getName() != null) {
            setName(other.getName());
        }
        if (other.getNewestSnapCreatedDateString() != null) {
            setNewestSnapCreatedDate(other.getNewestSnapCreatedDateString());
        }
        // Taken even from a response that left them out, so such a response resets them to 0 or
        // false.
        setLatitude(other.getLatitude());
        setLongitude(other.getLongitude());
        setRadius(other.getRadius());
        setGeography(other.isGeography());
        setNumPics(other.getNumPics());

        // The albums are refreshed in place: the profile's grids page the cached album objects.
        scoreAlbum = PagedResultsResponse.refresh(scoreAlbum, other.scoreAlbum);
        newestPics = PagedResultsResponse.refresh(newestPics, other.newestPics);
        myPics = PagedResultsResponse.refresh(myPics, other.myPics);
        // The list itself is taken, so both points share it afterwards.
        if (other.followers != null) {
            followers = other.followers;
        }
        if (other.snappers != null) {
            snappers = other.snappers;
        }
        // Always taken, so a response without is_subscribed reads as not subscribed.
        subscribed = other.subscribed;
        if (other.ownerId != 0) {
            ownerId = other.ownerId;
        }
    }

    /**
     * Removes the picture (by id) from every album that holds it; absent pictures and missing
     * albums are skipped.
     */
    public void removePictureFromAlbums(Picture picture) {
        // Matching goes through Picture.equals, so only the id has to agree.
        if (scoreAlbum != null) {
            scoreAlbum.remove(picture);
        }
        if (newestPics != null) {
            newestPics.remove(picture);
        }
        if (myPics != null) {
            myPics.remove(picture);
        }
    }
}
