/*
 * Integer codes for marker size and color, returned by MarkerDescriptor implementations such as
 * Cluster.
 */
package com.welnenix.snapoint.map;

public class MarkerConstants {
    public static final int SIZE_SMALL = 0;
    public static final int SIZE_MEDIUM = 1;
    public static final int SIZE_LARGE = 2;

    public static final int COLOR_FRESH = 0;
    public static final int COLOR_MEDIUM = 1;
    public static final int COLOR_STALE = 2;
}
