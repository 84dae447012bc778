// Stand-in for the Baidu GeoCoder: answers from the place table in com.baidu.mapapi.Places, on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.Places;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;

public class GeoCoder {
    /** Places farther than this from the point are not listed around it. */
    private static final double AROUND_METRES = 3000;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** The address of the nearest place, and up to 10 places around the point, nearest first. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option.location == null) {
            return false;
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.location = option.location;
        Places.Place nearest = Places.nearest(option.location);
        if (nearest == null) {
            result.error = ReverseGeoCodeResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.address = nearest.address;
            result.poiList = new ArrayList<>();
            for (Places.Place p : Places.byDistance(option.location)) {
                if (result.poiList.size() < 10 && (p == nearest || DistanceUtil.getDistance(option.location, p.location) <= AROUND_METRES)) {
                    result.poiList.add(new PoiInfo(p));
                }
            }
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
