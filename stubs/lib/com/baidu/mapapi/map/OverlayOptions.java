// Stand-in for the Baidu OverlayOptions: what is drawn on the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    Overlay create(BaiduMap map) {
        return new Overlay(map, this);
    }
}
