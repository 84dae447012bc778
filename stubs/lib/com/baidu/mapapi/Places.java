// Stand-in for the Baidu map service's place data: a small table of places in Hangzhou (bd09ll), searched by the geocoder, POI search and location stand-ins.
package com.baidu.mapapi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Places {
    /** Places farther than this from every table entry have no address. */
    public static final double COVERED_METRES = 50000;

    public static class Place {
        public final String uid, name, address, province, city, district;
        public final LatLng location;

        Place(String uid, String name, String address, String district, double lat, double lng) {
            this.uid = uid;
            this.name = name;
            this.address = address;
            this.province = "浙江省";
            this.city = "杭州市";
            this.district = district;
            this.location = new LatLng(lat, lng);
        }
    }

    public static final List<Place> ALL = new ArrayList<>();

    static {
        add("杭州东站", "杭州市上城区天城路1号", "上城区", 30.297502, 120.219185);
        add("杭州站", "杭州市上城区环城东路1号", "上城区", 30.249294, 120.189331);
        add("杭州市民中心", "杭州市上城区解放东路18号", "上城区", 30.250431, 120.218522);
        add("杭州图书馆", "杭州市上城区解放东路58号", "上城区", 30.251628, 120.214613);
        add("河坊街", "杭州市上城区河坊街98号", "上城区", 30.247423, 120.176014);
        add("杭州市第一人民医院", "杭州市上城区浣纱路261号", "上城区", 30.261736, 120.173342);
        add("武林广场", "杭州市拱墅区武林广场1号", "拱墅区", 30.277308, 120.171425);
        add("西湖文化广场", "杭州市拱墅区中山北路581号", "拱墅区", 30.283319, 120.172108);
        add("运河广场", "杭州市拱墅区湖墅南路1号", "拱墅区", 30.303517, 120.150522);
        add("断桥残雪", "杭州市西湖区北山街1号", "西湖区", 30.264604, 120.158025);
        add("浙江大学(玉泉校区)", "杭州市西湖区浙大路38号", "西湖区", 30.269617, 120.130812);
        add("浙江大学(紫金港校区)", "杭州市西湖区余杭塘路866号", "西湖区", 30.309213, 120.092134);
        add("西溪国家湿地公园", "杭州市西湖区天目山路518号", "西湖区", 30.273122, 120.070409);
        add("杭州奥体中心体育场", "杭州市滨江区飞虹路1号", "滨江区", 30.235116, 120.237221);
        add("滨江区人民政府", "杭州市滨江区江南大道3850号", "滨江区", 30.214228, 120.218227);
    }

    private static void add(String name, String address, String district, double lat, double lng) {
        ALL.add(new Place("hz" + (ALL.size() + 1), name, address, district, lat, lng));
    }

    /** The table sorted by distance from the point, nearest first. */
    public static List<Place> byDistance(final LatLng from) {
        List<Place> list = new ArrayList<>(ALL);
        Collections.sort(list, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(DistanceUtil.getDistance(from, a.location), DistanceUtil.getDistance(from, b.location));
            }
        });
        return list;
    }

    /** The nearest place, or null when the point lies outside the covered area. */
    public static Place nearest(LatLng from) {
        Place p = byDistance(from).get(0);
        return DistanceUtil.getDistance(from, p.location) <= COVERED_METRES ? p : null;
    }
}
