package com.welnenix.snapoint.model;

/**
 * A social platform the server can post to. The type travels as the constant's name.
 */
public class SocialPlatform implements java.io.Serializable, Cloneable {
    public enum Type {
        FACEBOOK,
        TWITTER
    }

    private int id;
    /**
     * Null when the response names a platform other than FACEBOOK or TWITTER, since Gson maps
     * unknown enum names to null.
     */
    private Type type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }
}
