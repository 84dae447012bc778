/*
 * Reads the latitude, longitude and flag from the launching intent, centers the map on that point,
 * and reverse geocodes it to fill the list with nearby places and learn the city. Typing in the
 * search box searches that city by keyword; the results replace the list and are drawn as markers.
 * Both result paths go through show, which rebuilds places and selects the first entry, while list
 * taps call select. confirm posts the selected place to static handlers chosen by flag and then
 * closes the screen.
 */
package com.teltator.zyh_admin.map;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.teltator.zyh_admin.BaseActivity;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.activity.recruit.AddRecruit;
import com.teltator.zyh_admin.activity.recruit.RejectRecruit;
import com.teltator.zyh_admin.activity.recruit.SubRecruit;
import com.teltator.zyh_admin.bean.PoiInfoItem;
import com.teltator.zyh_admin.flutter.MainFlutterActivity;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.view.PublicHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择活动地点：列出起点周围的地点，可按关键字在本市搜索；确定后把所选地点的经纬度和地址
 * 发给打开本页的界面（flag 0 发布招募，1 编辑招募，2 Flutter 页面）
 */
public class PoiSearchDemo extends BaseActivity {
    private BaiduMap baiduMap;
    private GeoCoder geoCoder;
    private PoiSearch poiSearch;
    /**
     * Rows shown by the adapter, each wrapping one PoiInfo with a selected flag.
     */
    private final List<PoiInfoItem> places = new ArrayList<>();
    private ChoiceTypeNewAdapter adapter;
    /**
     * Empty until the reverse geocode succeeds; searches made before that go out with the empty
     * city.
     */
    private String city = "";
    private int flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi_search);
        Bundle extras = getIntent().getExtras();
        // Without extras, the start point is (0, 0) and flag is 0.
        LatLng start = new LatLng(extras == null ? 0 : extras.getDouble("latitude"), extras == null ? 0 : extras.getDouble("longitude"));
        flag = extras == null ? 0 : extras.getInt("flag");

        PublicHeader publicHeader = (PublicHeader) findViewById(R.id.public_header);
        publicHeader.reset();
        publicHeader.getTitleView().setText("选择地点");
        publicHeader.getBtn_return().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        baiduMap = ((MapView) findViewById(R.id.bmapView)).getMap();
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(start));

        ListView listView = (ListView) findViewById(R.id.listView);
        adapter = new ChoiceTypeNewAdapter(this, places);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(position);
            }
        });

        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // Only a successful answer with at least one place changes anything; otherwise the
                // list stays as it is and no message is shown.
                if (result.error == SearchResult.ERRORNO.NO_ERROR && result.getPoiList() != null && !result.getPoiList().isEmpty()) {
                    // The first place's city is used as the city for all later keyword searches.
                    city = result.getPoiList().get(0).city;
                    show(result.getPoiList());
                }
            }
        });
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(start));

        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult result) {
                if (result.error == SearchResult.ERRORNO.NO_ERROR && result.getAllPoi() != null) {
                    show(result.getAllPoi());
                    // Old markers are cleared before the new ones are drawn; show has already
                    // updated the list.
                    baiduMap.clear();
                    PoiOverlay overlay = new PoiOverlay(baiduMap);
                    overlay.setData(result);
                    overlay.addToMap();
                } else {
                    DialogToast.showFailureToastShort("未找到相关地点");
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult result) {
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult result) {
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult result) {
            }
        });
        ((EditText) findViewById(R.id.searchkey)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires a new search on every edit with non-blank text, using the trimmed text and
                // the first page only.
                if (s.toString().trim().length() > 0) {
                    poiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(s.toString().trim()).pageNum(0));
                }
            }
        });
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    /** Shows these places, the first one chosen. */
    private void show(List<PoiInfo> infos) {
        // Refilling the same list object keeps the adapter bound to it.
        places.clear();
        for (PoiInfo info : infos) {
            places.add(new PoiInfoItem(info));
        }
        // With an empty result nothing is selected and the map does not move.
        select(0);
    }

    private void select(int position) {
        // When position is in range, exactly one item ends up selected, so confirm finds a single
        // choice.
        for (int i = 0; i < places.size(); i++) {
            places.get(i).setSelected(i == position);
        }
        // Out-of-range positions only clear the selection; the map stays where it is.
        if (position < places.size()) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(places.get(position).getPoiInfo().location));
        }
        // Redraws the rows so ChoiceTypeNewAdapter repaints the highlight.
        adapter.notifyDataSetChanged();
    }

    /** Sends the chosen place to the screen given by flag, then closes. */
    private void confirm() {
        PoiInfo chosen = null;
        // select keeps at most one item marked; if several were marked, the last one would win.
        for (PoiInfoItem item : places) {
            if (item.isSelected()) {
                chosen = item.getPoiInfo();
            }
        }
        if (chosen == null) {
            DialogToast.showFailureToastShort("请选择地点");
            return;
        }
        Bundle data = new Bundle();
        data.putDouble("latitude", chosen.location.latitude);
        data.putDouble("longitude", chosen.location.longitude);
        // Address and name are joined without a separator, for example address "1 Main Rd" and
        // name "Library" give "1 Main RdLibrary"; an empty address leaves just the name.
        data.putString("address", TextUtils.isEmpty(chosen.address) ? chosen.name : chosen.address + chosen.name);
        if (flag == 0) {
            send(AddRecruit.mHandler, data);
        } else if (flag == 1) {
            // Flag 1 posts to both handlers, and each receives its own Bundle copy.
            send(SubRecruit.mHandler, data);
            send(RejectRecruit.mHandler, data);
        } else if (flag == 2) {
            send(MainFlutterActivity.mHandler, data);
        }
        // Any other flag sends nothing, but the screen still closes.
        finish();
    }

    /**
     * A null handler is skipped silently.
     */
    private static void send(Handler handler, Bundle data) {
        if (handler != null) {
            Message msg = new Message();
            // Copies the Bundle so receivers of the same data never share one instance.
            msg.setData(new Bundle(data));
            handler.sendMessage(msg);
        }
    }

    @Override
    protected void onDestroy() {
        ((MapView) findViewById(R.id.bmapView)).onDestroy();
        super.onDestroy();
        geoCoder.destroy();
        poiSearch.destroy();
    }
}
