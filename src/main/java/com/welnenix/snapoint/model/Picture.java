package com.welnenix.snapoint.model;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.welnenix.snapoint.utils.Logger;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Weeks;
import org.joda.time.format.ISODateTimeFormat;

/**
 * A picture taken at a snap point. Equal by id, ordered by score, highest first.
 */
public class Picture implements java.io.Serializable, Cloneable, Comparable<Picture> {
    /**
     * The only field that equals and hashCode read, so two pictures with the same id are one
     * picture whatever else differs.
     */
    private int id;
    private String url;
    private String caption;

    /**
     * Kept as the server's string, in the same millisecond ISO form as a summary's
     * newest_snap_created_date, because it is copied into that field.
     */
    @SerializedName("created_date")
    private String createdDate;

    @SerializedName("snap_point_id")
    private int snapPointId;
    @SerializedName("snap_point_name")
    private String snapPointName;

    @SerializedName("num_comments")
    private int numComments;
    @SerializedName("up_vote")
    private int upVote;
    @SerializedName("down_vote")
    private int downVote;
    /**
     * The current user's vote: 1 up, -1 down, 0 none.
     */
    @SerializedName("my_vote")
    private int myVote;
    /**
     * Read only by compareTo and left out of equals, so changing it keeps the picture's identity
     * but can leave a sorted list out of order.
     */
    private int score;

    @SerializedName("taken_by")
    private User takenBy;
    @SerializedName("device_info")
    private DeviceInfo deviceInfo;

    /**
     * Both stay 0 when the response has no position, and getLatLng and getLocation pass that on
     * unchanged.
     */
    private double lat;
    private double lng;

    @SerializedName("facade_link")
    private String facadeLink;
    @SerializedName("platform_name")
    private String platformName;

    /**
     * Challenge ids are long, unlike the other ids; 0 means the picture is in no challenge.
     */
    @SerializedName("challenge_id")
    private long photoChallengeId;

    public Picture() {
        // empty constructor
    }

    /**
     * A picture holding only its id is enough to look one up, since equality is by id.
     */
    public Picture(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public int getSnapPointId() {
        return snapPointId;
    }

    public void setSnapPointId(int snapPointId) {
        this.snapPointId = snapPointId;
    }

    public String getSnapPointName() {
        return snapPointName;
    }

    public void setSnapPointName(String snapPointName) {
        this.snapPointName = snapPointName;
    }

    public int getNumComments() {
        return numComments;
    }

    public void setNumComments(int numComments) {
        this.numComments = numComments;
    }

    public int getUpVote() {
        return upVote;
    }

    public void setUpVote(int upVote) {
        this.upVote = upVote;
    }

    public int getDownVote() {
        return downVote;
    }

    public void setDownVote(int downVote) {
        this.downVote = downVote;
    }

    public int getMyVote() {
        return myVote;
    }

    public void setMyVote(int myVote) {
        this.myVote = myVote;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public User getTakenBy() {
        return takenBy;
    }

    public void setTakenBy(User takenBy) {
        this.takenBy = takenBy;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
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

    public String getFacadeLink() {
        return facadeLink;
    }

    public void setFacadeLink(String facadeLink) {
        this.facadeLink = facadeLink;
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public long getPhotoChallengeId() {
        return photoChallengeId;
    }

    public void setPhotoChallengeId(long photoChallengeId) {
        this.photoChallengeId = photoChallengeId;
    }

    public LatLng getLatLng() {
        return new LatLng(getLat(), getLng());
    }

    public Location getLocation() {
        // The provider name is only a label; the position comes from the stored lat and lng.
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(getLat());
        location.setLongitude(getLng());
        return location;
    }

    /**
     * Uses the small snap point pins, coloured by the picture's age as a point is by its newest
     * snap: hot under a day, mild under a week, otherwise (or with no date) cool. Returns 0 when
     * no drawable of that name exists.
     */
    public int getMarkerIdentifier(Context context) {
        String color = "cool";
        if (!TextUtils.isEmpty(createdDate)) {
            // Parsed in the device's time zone. A string in any other form makes Joda throw
            // IllegalArgumentException.
            DateTime created = ISODateTimeFormat.dateHourMinuteSecondMillis().parseDateTime(createdDate);
            DateTime now = new DateTime();
            // Counts whole elapsed days: 23 hours old gives 0 (hot), 25 hours gives 1.
            if (Days.daysBetween(created, now).getDays() == 0) {
                color = "hot";
            } else if (Weeks.weeksBetween(created, now).getWeeks() == 0) {
                color = "mild";
            }
        }
        // The name is built at run time, so the drawables pin_hot_small, pin_mild_small and
        // pin_cool_small must keep these exact names.
        return context.getResources().getIdentifier(String.format("pin_%s_small", color), "drawable", context.getApplicationInfo().packageName);
    }

    /**
     * Asks the content resolver for the file behind a content uri. Returns null when the provider
     * has no such column or no row, so callers fall back to streaming from the uri.
     */
    public static String getFilepathFromContentUri(Context context, Uri contentUri) {
        String path = null;
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(contentUri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // getColumnIndex gives -1 for a column the cursor lacks.
                if (column > -1) {
                    path = cursor.getString(column);
                }
            }
        } catch (RuntimeException e) {
            // Providers that refuse the _data column throw rather than return nothing.
            Logger.error(e);
        } finally {
            // Runs on every path, including after the query threw.
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * Reads the GPS position from the photo's EXIF data. Returns null when the file can't be read
     * or carries no position, which makes the camera screens ask for another photo.
     */
    public static Location getLocationFromExif(String path) {
        Location location = null;
        try {
            ExifInterface exif = new ExifInterface(path);
            // getLatLong fills index 0 with latitude and 1 with longitude. It returns false when
            // the tags are missing.
            float[] latLong = new float[2];
            if (exif.getLatLong(latLong)) {
                location = new Location(LocationManager.GPS_PROVIDER);
                location.setLatitude(latLong[0]);
                location.setLongitude(latLong[1]);
            }
        } catch (IOException e) {
            Logger.error(e);
        }
        return location;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof, so an instance of a subclass never equals a Picture
        // with the same id.
        if (o == null || getClass() != o.getClass()) return false;

        Picture picture = (Picture) o;

        return id == picture.id;
    }

    @Override
    public int hashCode() {
        // Must agree with equals, which reads the id alone.
        return id;
    }

    /**
     * Highest score first, so the score album's top picture is its king.
     */
    @Override
    public int compareTo(Picture rhs) {
        // Descending: scores 5 and 3 order as 5, 3. Compares rather than subtracts, so extreme
        // scores can't overflow. Any two pictures with equal scores give 0, whatever their ids.
        return rhs.score < score ? -1 : (rhs.score == score ? 0 : 1);
    }
}
