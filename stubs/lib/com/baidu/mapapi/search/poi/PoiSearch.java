// Stand-in for the Baidu PoiSearch: searches the place table in com.baidu.mapapi.Places by keyword and city, answering on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.Places;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * Places whose name or address holds the keyword, in the given city, one page of pageCapacity.
     * When the keyword is found only in another city, the answer is AMBIGUOUS_KEYWORD with that city suggested.
     */
    public boolean searchInCity(PoiCitySearchOption option) {
        if (option.keyword == null || option.keyword.isEmpty()) {
            return false;
        }
        List<PoiInfo> hits = new ArrayList<>();
        List<Places.Place> elsewhere = new ArrayList<>();
        // The whole local place table is scanned on the calling thread, whereas the Baidu SDK
        // sends the query to its servers.
        for (Places.Place p : Places.ALL) {
            if (p.name.contains(option.keyword) || p.address.contains(option.keyword)) {
                if (sameCity(p.city, option.city)) {
                    hits.add(new PoiInfo(p));
                } else {
                    elsewhere.add(p);
                }
            }
        }
        final PoiResult result = new PoiResult();
        if (hits.isEmpty() && !elsewhere.isEmpty()) {
            result.error = SearchResult.ERRORNO.AMBIGUOUS_KEYWORD;
            CityInfo city = new CityInfo();
            city.city = elsewhere.get(0).city;
            city.num = elsewhere.size();
            result.suggestCities = new ArrayList<>();
            result.suggestCities.add(city);
        } else {
            int from = option.pageNum * option.pageCapacity;
            if (from >= hits.size()) {
                result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            } else {
                result.allPoi = new ArrayList<>(hits.subList(from, Math.min(hits.size(), from + option.pageCapacity)));
                result.currentPageNum = option.pageNum;
                result.totalPoiNum = hits.size();
                result.totalPageNum = (hits.size() + option.pageCapacity - 1) / option.pageCapacity;
            }
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    private static boolean sameCity(String city, String asked) {
        if (asked == null) {
            return false;
        }
        String a = asked.trim().replace("市", "");
        return !a.isEmpty() && city.replace("市", "").equals(a);
    }

    public boolean searchPoiDetail(PoiDetailSearchOption option) {
        final PoiDetailResult result = new PoiDetailResult();
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        for (Places.Place p : Places.ALL) {
            if (p.uid.equals(option.uid)) {
                result.error = SearchResult.ERRORNO.NO_ERROR;
                result.uid = p.uid;
                result.name = p.name;
                result.address = p.address;
                result.location = p.location;
            }
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiDetailResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
