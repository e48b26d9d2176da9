package com.welnenix.snapoint.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * An address book entry, sent to the server to find friends and returned for the ones who are
 * not users yet. Sorted by name, ignoring case.
 */
public class Contact implements java.io.Serializable, Cloneable, Comparable<Contact> {
    /**
     * May be null; compareTo treats it as empty.
     */
    private String name;
    /**
     * Both lists start empty and mutable, since the address book reader adds to them straight
     * after construction.
     */
    private List<String> emails = new ArrayList<>();
    /**
     * Sent and read as "phone_numbers".
     */
    @SerializedName("phone_numbers")
    private List<String> phoneNumbers = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The live list, not a copy; callers add addresses to it directly.
     */
    public List<String> getEmails() {
        return emails;
    }

    public List<String> getPhoneNumbers() {
        return phoneNumbers;
    }

    /**
     * A missing name sorts as an empty one.
     */
    @Override
    public int compareTo(Contact rhs) {
        // Case is ignored, so "bob" sorts before "Carol". Null and "" tie, and both come before
        // any other name.
        return String.CASE_INSENSITIVE_ORDER.compare(name != null ? name : "", rhs.name != null ? rhs.name : "");
    }
}
