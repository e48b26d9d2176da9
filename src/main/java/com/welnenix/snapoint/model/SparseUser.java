package com.welnenix.snapoint.model;

/**
 * Just enough of a user for lists of followers, snappers and friends. Equal by id, so a freshly
 * built instance finds the listed one.
 */
public class SparseUser implements java.io.Serializable, Cloneable {
    private int id;
    private String nickname;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SparseUser that = (SparseUser) o;

        // The nickname is ignored, so an instance with a stale nickname still matches the listed
        // user.
        return id == that.id;
    }

    @Override
    public int hashCode() {
        // Must agree with equals, which reads the id alone.
        return id;
    }
}
