/*
 * Contract for items that record whether the user has already seen them.
 */
package com.welnenix.snapoint.utils;

public interface Trackable {

    boolean hasBeenSeen();

    void setHasBeenSeen();
}
