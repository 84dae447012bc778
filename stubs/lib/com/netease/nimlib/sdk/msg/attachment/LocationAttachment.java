// Stand-in for the NetEase IM SDK's LocationAttachment (the place carried by a location message).
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public class LocationAttachment implements Serializable {
    private final double latitude, longitude;
    private final String address;

    public LocationAttachment(double latitude, double longitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }
}
