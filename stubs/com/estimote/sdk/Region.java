// Stands in for Estimote's Region: which beacons to range for (null major/minor: any).
package com.estimote.sdk;

import java.util.UUID;

public class Region {

    private final String mIdentifier;
    private final UUID mProximityUuid;
    private final Integer mMajor;
    private final Integer mMinor;

    public Region(String identifier, UUID proximityUuid, Integer major, Integer minor) {
        mIdentifier = identifier;
        mProximityUuid = proximityUuid;
        mMajor = major;
        mMinor = minor;
    }
}
