package com.teltator.zyh_admin.bean;

import com.baidu.mapapi.search.core.PoiInfo;

/**
 * A place in a search result list, with whether the user has chosen it.
 */
public class PoiInfoItem {
    private PoiInfo poiInfo;
    private boolean selected;

    public PoiInfoItem(PoiInfo poiInfo) {
        this.poiInfo = poiInfo;
    }

    public PoiInfo getPoiInfo() {
        return poiInfo;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
