/*
 * Carries the Picture that was deleted; the picture is set once in the constructor and has no
 * setter.
 */
package com.welnenix.snapoint.events;

import com.welnenix.snapoint.model.Picture;

public class PictureDeletedEvent {
    private Picture picture;

    public PictureDeletedEvent(Picture picture) {
        this.picture = picture;
    }

    public Picture getPicture() {
        return picture;
    }
}
