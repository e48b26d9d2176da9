package com.welnenix.snapoint.model;

import com.google.gson.annotations.SerializedName;

/**
 * Describes this device; stored locally and sent to the server as JSON with the login.
 */
public class DeviceInfo implements java.io.Serializable, Cloneable {
    /**
     * Gson reads these fields directly, which is why most have setters only; unannotated fields go
     * out under their own names.
     */
    private String manufacturer;
    private String carrier;
    private String model;
    private String os;
    /**
     * The push registration key, or a marker when registration gave up.
     */
    @SerializedName("push_key")
    private String pushKey;
    /**
     * Sent and read as "device_id".
     */
    @SerializedName("device_id")
    private String deviceId;

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getPushKey() {
        return pushKey;
    }

    public void setPushKey(String pushKey) {
        this.pushKey = pushKey;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
