/*
 * Maps a radius in metres to a map zoom level by scanning thresholds in ascending order.
 */
package com.teltator.zyh_admin.util;

/**
 * 百度地图工具：按圆形范围的半径（米）给出能完整显示它的缩放级别
 */
public class BaiduMapUtil {
    private static final int[] RADIUS = {300, 600, 1200, 3000, 6000, 15000, 30000, 60000, 150000, 300000, 600000, 1500000, 3000000, 6000000, 15000000};
    private static final float[] ZOOM = {18, 17, 16, 15, 14, 13, 12, 11, 9, 8, 7, 6, 5, 4, 3};

    public static float getZoomLevel(int radius) {
        for (int i = 0; i < RADIUS.length; i++) {
            // Uses strict less-than: radius 299 gives 18, radius 300 gives 17, and anything at or
            // above 15,000,000 falls through to 3.
            if (radius < RADIUS[i]) {
                return ZOOM[i];
            }
        }
        return ZOOM[ZOOM.length - 1];
    }
}
