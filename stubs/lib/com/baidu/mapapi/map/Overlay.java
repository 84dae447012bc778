// Stand-in for the Baidu Overlay: one thing added to a BaiduMap.
package com.baidu.mapapi.map;

public class Overlay {
    final BaiduMap map;
    private final OverlayOptions options;

    Overlay(BaiduMap map, OverlayOptions options) {
        this.map = map;
        this.options = options;
    }

    public OverlayOptions getOptions() {
        return options;
    }

    public void remove() {
        map.removeOverlay(this);
    }
}
