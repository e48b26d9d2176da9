package com.welnenix.snapoint.events;

import com.welnenix.snapoint.model.Picture;

/**
 * Carries the Picture a vote applied to; the picture is fixed at construction with no setter.
 */
public class PictureVoteEvent {
    private Picture picture;

    public PictureVoteEvent(Picture picture) {
        this.picture = picture;
    }

    public Picture getPicture() {
        return picture;
    }
}
