/*
 * Holds one comment with snake-case fields named like the server's JSON. It converts the creation
 * time between a UTC ISO string and a Joda DateTime, and getAge turns that time into a localized
 * relative phrase such as minutes, hours or days ago.
 */
package com.welnenix.snapoint.model;

import android.content.Context;
import android.text.TextUtils;

import com.welnenix.snapoint.R;

import java.io.Serializable;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Hours;
import org.joda.time.Minutes;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public class Comment implements java.io.Serializable, Cloneable {
    private String created_date;
    private int id;
    private int user_id;
    private String comment;
    private String commenter;

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public int getUserId() {
        return user_id;
    }

    public void setUserId(int userId) {
        this.user_id = userId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public DateTime getCreatedDate() {
        DateTime dateTime = null;
        if (!TextUtils.isEmpty(created_date)) {
            // Parsed as UTC, as setCreatedDate prints it.
            DateTimeFormatter formatter = ISODateTimeFormat.dateHourMinuteSecondMillis().withZoneUTC();
            dateTime = formatter.parseDateTime(created_date);
        }
        return dateTime;
    }

    public void setCreatedDate(DateTime date) {
        // Prints the time as yyyy-MM-dd'T'HH:mm:ss.SSS in UTC, the same form getCreatedDate
        // parses.
        DateTimeFormatter formatter = ISODateTimeFormat.dateHourMinuteSecondMillis().withZoneUTC();
        this.created_date = formatter.print(date);
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCommenter() {
        return commenter;
    }

    public void setCommenter(String commenter) {
        this.commenter = commenter;
    }

    /**
     * Returns an empty string when there is no creation date. Otherwise it picks the largest whole
     * unit under its limit: 0 minutes gives fixed text, under 60 minutes gives minutes, under 24
     * hours gives hours, and anything longer gives days. For example, 90 minutes gives 1 hour, and
     * 30 hours gives 1 day.
     */
    public String getAge(Context context) {
        String timeAgo = "";

        DateTime createdDate = getCreatedDate();
        if (createdDate != null) {
            DateTime now = new DateTime();
            int minutes = Minutes.minutesBetween(createdDate, now).getMinutes();
            if (minutes == 0) {
                timeAgo = "less than a minute ago";
            } else if (minutes < 60) {
                timeAgo = context.getResources().getQuantityString(R.plurals.minutes_ago, minutes, minutes);
            } else {
                int hours = Hours.hoursBetween(createdDate, now).getHours();
                if (hours < 24) {
                    timeAgo = context.getResources().getQuantityString(R.plurals.hours_ago, hours, hours);
                } else {
                    int days = Days.daysBetween(createdDate, now).getDays();
                    timeAgo = context.getResources().getQuantityString(R.plurals.days_ago, days, days);
                }
            }
        }

        return timeAgo;
    }
}
