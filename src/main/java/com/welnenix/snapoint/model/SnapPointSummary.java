/*
 * Holds one snap point that Gson fills from JSON, where each SerializedName maps a JSON key onto a
 * field, and derives location and map-marker data from it. The marker methods form a chain: color
 * comes from the parsed newest snap date and size from the picture count. The identifier methods
 * turn color and size into words, and getMarkerIdentifier joins those words into a drawable name.
 * Equality and hashing use only the id, and ordering uses only the picture count.
 */
package com.welnenix.snapoint.model;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import com.welnenix.snapoint.map.MarkerConstants;
import com.welnenix.snapoint.map.MarkerDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Weeks;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

/**
 * Represents a basic snap point summary.
 */
public class SnapPointSummary implements Serializable, Cloneable, Comparable<SnapPointSummary>, MarkerDescriptor {

    /**
     * Metres, as Location.distanceTo reports them; isInside counts a location within this distance
     * as inside.
     */
    public static final float DEFAULT_RADIUS_SIZE = 10f;
    /**
     * Metres allowed between a location and the point, after subtracting the location's accuracy,
     * for isLocationNearby.
     */
    public static final float MAX_PICTURE_DISTANCE = 100f;

    private int id;

    @SerializedName("lat")
    private double latitude;

    @SerializedName("long")
    private double longitude;

    /**
     * Only read and written through the accessors; isInside measures against DEFAULT_RADIUS_SIZE
     * instead.
     */
    private float radius;
    private String name;
    @SerializedName("is_geography")
    private boolean isGeography;

    @SerializedName("newest_snap_created_date")
    private String newestSnapCreatedDate;

    @SerializedName("num_pics")
    private int numPics;



    public SnapPointSummary(final int id) {
        this.id = id;
    }

    public SnapPointSummary() {}

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isGeography() {
        return isGeography;
    }

    public void setGeography(boolean isGeography) {
        this.isGeography = isGeography;
    }

    public int getNumPics() {
        return numPics;
    }

    public void setNumPics(int numPics) {
        this.numPics = numPics;
    }

    /**
     * Parses the stored string on every call and returns null when it is null or empty. A string
     * that does not match the ISO yyyy-MM-dd'T'HH:mm:ss.SSS pattern makes Joda throw
     * IllegalArgumentException.
     */
    public DateTime getNewestSnapCreatedDate() {
        DateTime dt = null;

        if (!TextUtils.isEmpty(newestSnapCreatedDate)) {

            DateTimeFormatter parser = ISODateTimeFormat.dateHourMinuteSecondMillis();
            dt = parser.parseDateTime(this.newestSnapCreatedDate);
        }

        return dt;
    }

    public String getNewestSnapCreatedDateString() {
        return newestSnapCreatedDate;
    }

    public void setNewestSnapCreatedDate(String newestSnapCreatedDate) {
        this.newestSnapCreatedDate = newestSnapCreatedDate;
    }

    // Convenience methods
    //-----------------------------------------------------------------------

    public Location getLocation() {

        // Each call builds a new Location with only latitude and longitude set; the provider name
        // is just the label that Location requires.
        Location loc = new Location(LocationManager.NETWORK_PROVIDER);
        loc.setLatitude(getLatitude());
        loc.setLongitude(getLongitude());
        return loc;
    }

    public LatLng getLatLng() {

        return new LatLng(getLatitude(), getLongitude());
    }

    public boolean isLocationNearby(final Location location) {
        boolean nearby = false;

        if (location != null) {

            final Location snapPointLocation = getLocation();
            final float distTo = snapPointLocation.distanceTo(location);
            // The fix's accuracy widens the allowance. A point 120 m away with 30 m accuracy gives
            // 90, which is within 100, so the location counts as nearby; a null location is never
            // nearby.
            nearby = ((distTo - location.getAccuracy()) <= MAX_PICTURE_DISTANCE);
        }

        return nearby;
    }

    public boolean isInside(final Location location) {

        boolean inside = false;

        if (location != null) {

            final Location snapPointLocation = getLocation();
            final float distTo = snapPointLocation.distanceTo(location);
            // No accuracy allowance here, so a location 10.5 m away is outside however poor its
            // fix is.
            inside = distTo <= DEFAULT_RADIUS_SIZE;

        }

        return inside;
    }

    /**
     * Two summaries with the same id are equal whatever their other fields hold; hashCode returns
     * the id to match.
     */
    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o != null && o instanceof SnapPointSummary) {
                SnapPointSummary rhs = (SnapPointSummary) o;
                return id == rhs.id;
            }

            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        return id;
    }

    /**
     * Sorts points with pictures ahead of points without and treats two points in the same group
     * as equal, and a null rhs counts as having pictures. For example, 5 pictures against 0 gives
     * -1, and 0 against 3 gives 1.
     */
    @Override
    public int compareTo(SnapPointSummary rhs) {
        if (rhs == null || rhs.getNumPics() != 0) {
            return this.getNumPics() == 0 ? 1 : 0;
        } else {
            return this.getNumPics() == 0 ? 0 : -1;
        }
    }

    // --- Map Marker Descriptors ---

    @Override
    public int getMarkerColor() {

        // Joda counts whole elapsed units. Less than a full day since the newest snap gives fresh,
        // less than a full week gives medium, and anything older or undated gives stale. A snap 3
        // days old gives dayDiff 3 and weeksDiff 0, so medium.
        DateTime dt = getNewestSnapCreatedDate();
        DateTime nowDt = new DateTime();

        int markerColor;

        if (dt != null) {

            int dayDiff = Days.daysBetween(dt, nowDt).getDays();

            if (dayDiff == 0) {
                // Same day: hot
                markerColor = MarkerConstants.COLOR_FRESH;
            } else {

                int weeksDiff = Weeks.weeksBetween(dt, nowDt).getWeeks();

                if (weeksDiff == 0) {
                    // Same week: mild
                    markerColor = MarkerConstants.COLOR_MEDIUM;
                } else {
                    // Older: cool
                    markerColor = MarkerConstants.COLOR_STALE;
                }
            }

        } else {
            // No snap date: cool
            markerColor = MarkerConstants.COLOR_STALE;
        }

        return markerColor;
    }

    /**
     * More than 20 pictures gives large, 11 to 20 gives medium, and 10 or fewer, zero included,
     * gives small; 15 pictures yields SIZE_MEDIUM.
     */
    @Override
    public int getMarkerSize() {

        int markerSize;

        if (getNumPics() > 20) {
            // Large
            markerSize = MarkerConstants.SIZE_LARGE;
        } else if (getNumPics() > 10) {
            // Medium
            markerSize = MarkerConstants.SIZE_MEDIUM;
        } else {
            // Small
            markerSize = MarkerConstants.SIZE_SMALL;
        }

        return markerSize;
    }

    /**
     * Any color other than fresh or medium maps to "cool".
     */
    @Override
    public String getIdentifierForColor() {

        int markerColor = getMarkerColor();
        String colorIdentifier;

        switch (markerColor) {

            case MarkerConstants.COLOR_FRESH:
                colorIdentifier = "hot";
                break;

            case MarkerConstants.COLOR_MEDIUM:
                colorIdentifier = "mild";
                break;

            default:
                colorIdentifier = "cool";
                break;

        }

        return colorIdentifier;
    }

    @Override
    public String getIdentifierForSize() {
        int markerSize = getMarkerSize();
        String sizeIdentifier;

        switch (markerSize) {

            case MarkerConstants.SIZE_LARGE:
                sizeIdentifier = "large";
                break;

            case MarkerConstants.SIZE_MEDIUM:
                sizeIdentifier = "medium";
                break;

            default:
                sizeIdentifier = "small";
                break;

        }

        return sizeIdentifier;
    }

    /**
     * Builds a name such as "pin_mild_large" and looks it up among the app's drawables.
     * Resources.getIdentifier returns 0 when no drawable has that name.
     */
    public int getMarkerIdentifier(Context ctx) {

        final String markerColorIdentifier = getIdentifierForColor();
        final String markerSizeIdentifier = getIdentifierForSize();

        // Android won't find resources with a dash, so we'll have to use an underscore :/
        final String imageName = String.format("pin_%s_%s", markerColorIdentifier, markerSizeIdentifier);
        return ctx.getResources()
                  .getIdentifier(imageName, "drawable", ctx.getApplicationInfo().packageName);

    }
}
