package com.welnenix.snapoint.map;

/**
 * determine size and class of marker
 */
public interface MarkerDescriptor {
    /**
     * get size of marker based on # points
     * @return MarkerConstants.SIZE_SMALL, MarkerConstants.SIZE_MEDIUM, or MarkerConstants.SIZE_LARGE
     */
    public int getMarkerSize();

    /**
     * get color of marker based on recency
     * @return MarkerConstants.COLOR_FRESH, MarkerConstants.COLOR_MEDIUM, or MarkerConstants.COLOR_STALE
     */
    public int getMarkerColor();

    /**
     * Text form of getMarkerColor, used to build a resource name.
     */
    public String getIdentifierForColor();
    /**
     * Text form of getMarkerSize, used to build a resource name.
     */
    public String getIdentifierForSize();
}
