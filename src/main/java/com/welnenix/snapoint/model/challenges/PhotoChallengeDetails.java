/*
 * Extends PhotoChallenge with two paged picture lists and a list of users, read from the
 * "newest_pics", "rank_album" and "snappers" JSON keys, and lets callers pick either list by a
 * gallery type constant.
 */
package com.welnenix.snapoint.model.challenges;

import com.welnenix.snapoint.model.PagedResultsResponse;
import com.welnenix.snapoint.model.Picture;
import com.welnenix.snapoint.model.SparseUser;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PhotoChallengeDetails extends PhotoChallenge {
    public static final int RANK_GALLERY_TYPE = 0;
    public static final int RECENT_GALLERY_TYPE = 1;

    @SerializedName("newest_pics")
    private PagedResultsResponse<Picture> newestPics;

    @SerializedName("rank_album")
    private PagedResultsResponse<Picture> scoreAlbum;

    private List<SparseUser> snappers;


    public PagedResultsResponse<Picture> getNewestPics() {
        return newestPics;
    }

    public void setNewestPics(PagedResultsResponse<Picture> newestPics) {
        this.newestPics = newestPics;
    }

    public PagedResultsResponse<Picture> getScoreAlbum() {
        return scoreAlbum;
    }

    public void setScoreAlbum(PagedResultsResponse<Picture> scoreAlbum) {
        this.scoreAlbum = scoreAlbum;
    }

    public List<SparseUser> getSnappers() {
        return snappers;
    }

    public void setSnappers (List<SparseUser> snappers) {
        this.snappers = snappers;
    }

    /**
     * Only RANK_GALLERY_TYPE selects the ranked album. RECENT_GALLERY_TYPE and any other value,
     * such as 7, return the newest pictures, and either result is null when Gson found no such
     * key.
     */
    public PagedResultsResponse<Picture> getGalleryForType(final int galleryType) {
        PagedResultsResponse<Picture> gallery;

        switch (galleryType) {
            case RANK_GALLERY_TYPE:
                gallery = scoreAlbum;
                break;

            default:
                gallery = newestPics;
                break;
        }

        return gallery;
    }


}
