package com.welnenix.snapoint.model;

/**
 * One hit of the search, either a snap point or a user.
 */
public class SearchResult implements java.io.Serializable, Cloneable {
    public enum Entity {
        SNAPPOINT,
        USER
    }

    /**
     * Null when the response lacks the field or names a constant that Entity doesn't have.
     */
    private Entity entity;
    private String text;

    public Entity getEntity() {
        return entity;
    }

    public void setEntity(Entity entity) {
        this.entity = entity;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
