/*
 * Describes a group of snap points shown as one map marker. It is filled either by Gson, using the
 * named JSON fields, or from a single SnapPointSummary. The marker size comes from the point count
 * and the color from the age of the newest snap. The two identifiers combine into a drawable name,
 * which getClusterBitmap loads and stamps with the point count.
 */
package com.welnenix.snapoint.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.map.MarkerConstants;
import com.welnenix.snapoint.map.MarkerDescriptor;
import com.welnenix.snapoint.utils.CustomTypefaceProvider;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Weeks;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

/**
 * Cluster - multiple points
 */
public class Cluster implements MarkerDescriptor {
    /**
     * Shared by every Cluster and created on the first call to getClusterBitmap. Its color, font
     * and text size come from the context of that first call.
     */
    private static Paint sPaint;

    @SerializedName("num_points")
    private int numPoints;
    @SerializedName("newest_snap_created_date")
    private String newestSnapDate;
    private List<SnapPointSummary> points;
    private double lat;
    private double lng;

    public Cluster() {
        // empty constructor
    }

    public Cluster(SnapPointSummary summary) {
        setLat(summary.getLatitude());
        setLng(summary.getLongitude());
        setNewestSnapDate(summary.getNewestSnapCreatedDateString());
        setNumPoints(1);
        // A singleton list cannot be modified, so callers must not add to or remove from the
        // points of a one-point cluster.
        setPoints(Collections.singletonList(summary));
    }

    public int getNumPoints() {
        return numPoints;
    }

    public void setNumPoints(int numPoints) {
        this.numPoints = numPoints;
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

    public List<SnapPointSummary> getPoints() {
        return points;
    }

    public void setPoints(List<SnapPointSummary> points) {
        this.points = points;
    }

    public DateTime getNewestSnapDate() {
        DateTime dateTime = null;
        // A null or empty date gives null. Otherwise the value is parsed as
        // yyyy-MM-dd'T'HH:mm:ss.SSS in the default time zone.
        if (!TextUtils.isEmpty(newestSnapDate)) {
            DateTimeFormatter formatter = ISODateTimeFormat.dateHourMinuteSecondMillis();
            dateTime = formatter.parseDateTime(newestSnapDate);
        }
        return dateTime;
    }

    public void setNewestSnapDate(String newestSnapDate) {
        this.newestSnapDate = newestSnapDate;
    }

    public LatLng getLatLng() {
        return new com.google.android.gms.maps.model.LatLng(getLat(), getLng());
    }

    public Location getLocation() {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(getLat());
        location.setLongitude(getLng());
        return location;
    }

    /**
     * For example, a snap 5 hours old has 0 whole days and gives FRESH. One 3 days old has 0 whole
     * weeks and gives MEDIUM. One 8 days old gives STALE, as does a missing date.
     */
    public int getMarkerColor() {
        int color;
        DateTime newestPic = getNewestSnapDate();
        DateTime now = new DateTime();

        if (newestPic != null) {
            if (Days.daysBetween(newestPic, now).getDays() == 0) {
                color = MarkerConstants.COLOR_FRESH;
            } else if (Weeks.weeksBetween(newestPic, now).getWeeks() == 0) {
                color = MarkerConstants.COLOR_MEDIUM;
            } else {
                color = MarkerConstants.COLOR_STALE;
            }
        } else {
            color = MarkerConstants.COLOR_STALE;
        }

        return color;
    }

    public int getMarkerSize() {
        int size;
        // For example, 51 points give LARGE, 31 to 50 give MEDIUM, and 30 or fewer give SMALL.
        if (getNumPoints() > 50) {
            size = MarkerConstants.SIZE_LARGE;
        } else if (getNumPoints() > 30) {
            size = MarkerConstants.SIZE_MEDIUM;
        } else {
            size = MarkerConstants.SIZE_SMALL;
        }
        return size;
    }

    public String getIdentifierForColor() {
        int color = getMarkerColor();

        switch (color) {
            case MarkerConstants.COLOR_FRESH:
                return "fresh";
            case MarkerConstants.COLOR_MEDIUM:
                return "medium";
            case MarkerConstants.COLOR_STALE:
            default:
                return "stale";
        }
    }

    public String getIdentifierForSize() {
        int size = getMarkerSize();

        switch (size) {
            case MarkerConstants.SIZE_MEDIUM:
                return "medium";
            case MarkerConstants.SIZE_LARGE:
                return "large";
            case MarkerConstants.SIZE_SMALL:
            default:
                return "small";
        }
    }

    public int getClusterIdentifier(Context context) {
        // Looks up a drawable named, for example, cluster_fresh_large in the app's package.
        // getIdentifier returns 0 when no drawable has that name.
        return context.getResources().getIdentifier(String.format("cluster_%s_%s", getIdentifierForColor(), getIdentifierForSize()), "drawable", context.getApplicationInfo().packageName);
    }

    public Bitmap getClusterBitmap(Context context) {
        Drawable drawable = context.getResources().getDrawable(getClusterIdentifier(context));

        // A drawable that already holds a bitmap is returned as it is, without the point count
        // drawn on it.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable)drawable).getBitmap() != null) {
            return ((BitmapDrawable)drawable).getBitmap();
        }

        // drawables without an intrinsic size get a 1x1 bitmap
        final Bitmap original = drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                ? Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888)
                : Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

        final Canvas canvas = new Canvas(original);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());

        if (sPaint == null) {
            sPaint = new Paint();
            sPaint.setColor(context.getResources().getColor(R.color.white));
            sPaint.setTypeface(CustomTypefaceProvider.getTypeface(context, "fonts/TungstenCond-Medium.otf"));
            sPaint.setTextSize(context.getResources().getDimension(R.dimen.cluster_text));
            sPaint.setTextAlign(Paint.Align.CENTER);
        }

        final Rect textBounds = new Rect();
        final String text = String.valueOf(getNumPoints());
        sPaint.getTextBounds(text, 0, text.length(), textBounds);

        float textXCoord = canvas.getWidth() / 2f;
        // Centers the text vertically. With a canvas 100 high and text bounds 40 high with bottom
        // 0, the baseline is 50 + 20 − 0 = 70, so the glyphs span 30 to 70.
        float textYCoord = canvas.getHeight() / 2f + textBounds.height() / 2f - textBounds.bottom;

        drawable.draw(canvas);
        canvas.drawText(String.valueOf(getNumPoints()), textXCoord, textYCoord, sPaint);
        return original;
    }
}
