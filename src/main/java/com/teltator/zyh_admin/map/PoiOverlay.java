/*
 * Holds one PoiResult and, on addToMap, draws a marker at each place's location using a built-in
 * location icon. It never clears the map itself.
 */
package com.teltator.zyh_admin.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

/**
 * 把一次 POI 检索的结果画成地图上的标记；点击第 index 个标记时调用 onPoiClick
 */
public class PoiOverlay {
    private final BaiduMap baiduMap;
    /**
     * Replaced by each setData call; addToMap reads whatever was set last.
     */
    private PoiResult poiResult;

    public PoiOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void setData(PoiResult poiResult) {
        this.poiResult = poiResult;
    }

    public PoiResult getPoiResult() {
        return poiResult;
    }

    /** Puts one marker per place of the result on the map. */
    public void addToMap() {
        // A missing result or missing place list draws nothing.
        if (poiResult == null || poiResult.getAllPoi() == null) {
            return;
        }
        for (PoiInfo info : poiResult.getAllPoi()) {
            baiduMap.addOverlay(new MarkerOptions().position(info.location)
                    .icon(BitmapDescriptorFactory.fromResource(android.R.drawable.ic_menu_mylocation)));
        }
    }

    /**
     * Returns false for every index.
     */
    public boolean onPoiClick(int index) {
        return false;
    }
}
