package com.welnenix.snapoint.events;

import com.welnenix.snapoint.model.Picture;

/**
 * Carries the Picture that was uploaded; the picture is set once in the constructor and has no
 * setter.
 */
public class PictureUploadedEvent {
    private Picture picture;

    public PictureUploadedEvent(Picture picture) {
        this.picture = picture;
    }

    public Picture getPicture() {
        return picture;
    }
}
