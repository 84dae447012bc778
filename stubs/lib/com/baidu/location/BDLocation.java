// Stand-in for the Baidu location SDK's BDLocation: a bd09ll fix with the address of the nearest known place.
package com.baidu.location;

import com.baidu.mapapi.Places;
import com.baidu.mapapi.model.LatLng;

/**
 * Every fix here is GPS-typed, addressed from the nearest table place; Baidu's gives the real fix
 * type and address.
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;

    private final double latitude, longitude;
    private final Address address;

    BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        Places.Place p = Places.nearest(new LatLng(latitude, longitude));
        address = p == null ? new Address(null, null, null, null)
                : new Address(p.address, p.province, p.city, p.district);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getLocType() {
        return TypeGpsLocation;
    }

    public Address getAddress() {
        return address;
    }

    public String getAddrStr() {
        return address.address;
    }

    public String getProvince() {
        return address.province;
    }

    public String getCity() {
        return address.city;
    }

    public String getDistrict() {
        return address.district;
    }
}
