package com.welnenix.snapoint.model;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.Marker;

/**
 * What the map plotted for one snap point: its marker, its radius circle (if shown) and the
 * picture count and selection the marker was drawn for. Compared by identity.
 */
public class MarkerGroup {
    private Marker marker;
    private Circle circle;
    /**
     * The picture count the marker was drawn with, so a changed count can be told apart from the
     * current one.
     */
    private int number;
    private boolean selected;
    /**
     * The one final field: the marker and circle may be swapped when redrawn, but the group stays
     * bound to this point.
     */
    private final SnapPointSummary point;

    public MarkerGroup(Marker marker, Circle circle, int number, boolean selected, SnapPointSummary point) {
        this.marker = marker;
        this.circle = circle;
        this.number = number;
        this.selected = selected;
        this.point = point;
    }

    public Marker getMarker() {
        return marker;
    }

    /**
     * Only the reference changes; a Maps marker stays on the map until it is removed.
     */
    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public Circle getCircle() {
        return circle;
    }

    /**
     * Null when no radius circle is shown.
     */
    public void setCircle(Circle circle) {
        this.circle = circle;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public SnapPointSummary getPoint() {
        return point;
    }
}
