/*
 * Converts between Baidu-style coordinates and GPS coordinates through the gcj intermediate.
 * toBaidu applies gcj, then a small polar nudge and a fixed shift. toGps undoes the shift and
 * nudge, then approximately inverts gcj. Each public getter runs a full conversion and returns one
 * component, so getting both longitude and latitude computes the conversion twice.
 */
package com.teltator.zyh_admin.util;

/**
 * 百度坐标(bd09ll)与GPS坐标(wgs84)互转，经国测局坐标(gcj02)
 */
public class BaiduAndGPS {
    private static final double X_PI = Math.PI * 3000.0 / 180.0;
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    /** 百度坐标 → GPS经度 */
    public static double getLnt(double lnt, double lat) {
        return toGps(lnt, lat)[0];
    }

    /** 百度坐标 → GPS纬度 */
    public static double getLat(double lnt, double lat) {
        return toGps(lnt, lat)[1];
    }

    /** GPS坐标 → 百度纬度 */
    public static double getBaiLat(double lnt, double lat) {
        return toBaidu(lnt, lat)[1];
    }

    /** GPS坐标 → 百度经度 */
    public static double getBaiLnt(double lnt, double lat) {
        return toBaidu(lnt, lat)[0];
    }

    private static double[] toBaidu(double lnt, double lat) {
        double[] g = gcj(lnt, lat);
        // Works in polar form: the radius and angle get small nudges that depend on latitude and
        // longitude, and then the fixed 0.0065/0.006 shift is added.
        double z = Math.sqrt(g[0] * g[0] + g[1] * g[1]) + 0.00002 * Math.sin(g[1] * X_PI);
        double theta = Math.atan2(g[1], g[0]) + 0.000003 * Math.cos(g[0] * X_PI);
        return new double[]{z * Math.cos(theta) + 0.0065, z * Math.sin(theta) + 0.006};
    }

    private static double[] toGps(double lnt, double lat) {
        // Reverses the last steps of toBaidu: remove the shift, then subtract the same nudges,
        // which gives the gcj point (gl, ga).
        double x = lnt - 0.0065, y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        double gl = z * Math.cos(theta), ga = z * Math.sin(theta);
        // gcj has no closed-form inverse, so it is applied again at the gcj point and its offset
        // subtracted: if gcj moves a point by d, the result is gl − d, a one-step estimate.
        double[] back = gcj(gl, ga);
        return new double[]{gl * 2 - back[0], ga * 2 - back[1]};
    }

    /** wgs84 → gcj02 */
    private static double[] gcj(double lnt, double lat) {
        // Offsets are computed around the point (105, 35); x and y are degrees away from it.
        double x = lnt - 105.0, y = lat - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        double dLnt = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        // Turns the raw offsets into degrees at this latitude using A and EE; the longitude
        // divisor includes cos(rad), so the same raw offset gives more degrees of longitude at
        // higher latitudes.
        double rad = lat / 180.0 * Math.PI;
        double magic = 1 - EE * Math.sin(rad) * Math.sin(rad);
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLnt = (dLnt * 180.0) / (A / sqrtMagic * Math.cos(rad) * Math.PI);
        return new double[]{lnt + dLnt, lat + dLat};
    }
}
