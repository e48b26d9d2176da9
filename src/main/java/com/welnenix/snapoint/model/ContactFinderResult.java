package com.welnenix.snapoint.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of the contact friend finder: contacts who are users (as friends) and those who are not.
 * Both lists are never null.
 */
public class ContactFinderResult implements java.io.Serializable, Cloneable {
    private List<Contact> contacts = new ArrayList<>();
    private List<SocialFriend> friends = new ArrayList<>();

    /**
     * The live list; changes to it show in this result.
     */
    public List<Contact> getContacts() {
        return contacts;
    }

    /**
     * Keeps the given list itself, so later changes to the caller's list show here.
     */
    public void setContacts(List<Contact> contacts) {
        this.contacts = contacts;
    }

    public List<SocialFriend> getFriends() {
        return friends;
    }

    public void setFriends(List<SocialFriend> friends) {
        this.friends = friends;
    }
}
