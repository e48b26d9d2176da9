package com.welnenix.snapoint.model;

/**
 * View tag of a picture card: which gallery it belongs to and where in it.
 */
public class PointProfilePictureInfo {
    /**
     * No getters; both values are fixed at construction.
     */
    private final int galleryType;
    private final int position;

    public PointProfilePictureInfo(int galleryType, int position) {
        this.galleryType = galleryType;
        this.position = position;
    }
}
