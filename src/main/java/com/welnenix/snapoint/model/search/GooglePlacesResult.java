package com.welnenix.snapoint.model.search;

/**
 * A place found by the server's place search, flattened to a name and a position.
 */
public class GooglePlacesResult implements java.io.Serializable, Cloneable {
    private String name;
    /**
     * Read from flat lat and lng keys. Both stay 0 when the response leaves them out.
     */
    private double lat;
    private double lng;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
