package com.welnenix.snapoint.model;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user, or the taker of a picture. A default user (parsed from "{}") has id 0 and
 * no email, which means no completed login.
 */
public class User implements java.io.Serializable, Cloneable {
    /**
     * User has no equals override, so two instances with the same id are still unequal.
     */
    private int id;
    private String email;

    /**
     * The same value that SparseUser and Profile call nickname, so it travels under the same key.
     */
    @SerializedName("nickname")
    private String userName;

    @SerializedName("phone_number")
    private String phoneNumber;

    public User() {
        // empty constructor
    }

    public User(int id, String userName) {
        this.id = id;
        this.userName = userName;
    }

    /**
     * user must not be null. Only id and nickname are copied; email and phone number stay null.
     */
    public User(SparseUser user) {
        this(user.getId(), user.getNickname());
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
