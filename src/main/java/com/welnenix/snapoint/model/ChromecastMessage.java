/*
 * Carries one snap point id; it stays 0 when the no-argument constructor is used until the setter
 * is called.
 */
package com.welnenix.snapoint.model;

public class ChromecastMessage {
    private int snappointId;

    public ChromecastMessage() {}

    public ChromecastMessage(int snappointId) {
        this.snappointId = snappointId;
    }

    public int getSnappointId() {
        return snappointId;
    }

    public void setSnappointId(int snappointId) {
        this.snappointId = snappointId;
    }
}
