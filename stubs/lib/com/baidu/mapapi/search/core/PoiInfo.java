// Stand-in for the Baidu search SDK's PoiInfo.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.Places;
import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String uid;
    public String address;
    public String city;
    public LatLng location;

    public PoiInfo() {
    }

    public PoiInfo(Places.Place p) {
        name = p.name;
        uid = p.uid;
        address = p.address;
        city = p.city;
        location = p.location;
    }
}
