/*
 * Lets the user pick a sign location on a map and an activity range around it, then posts the
 * choice to the screen that opened this one. onCreate reads the starting point, any saved address
 * and the range from the intent extras, draws a circle of the range radius there, and asks the
 * reverse geocoder for nearby places. Panning the map, typing a keyword or choosing a range
 * redraws the circle and refreshes the bottom list through the asynchronous search callbacks.
 * Those callbacks rebuild allPoiBottom and preselect its first entry as selectPoi, which confirm()
 * packs into a Message for a static handler chosen by the from extra.
 */
package com.teltator.zyh_admin.activity.sign;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.teltator.zyh_admin.BaseActivity;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.bean.PoiInfoItem;
import com.teltator.zyh_admin.flutter.MainFlutterActivity;
import com.teltator.zyh_admin.listviewdemo.DensityUtil;
import com.teltator.zyh_admin.map.ChoiceTypeNewAdapter;
import com.teltator.zyh_admin.map.PoiOverlay;
import com.teltator.zyh_admin.util.BaiduMapUtil;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.util.KeyboardUtil;
import com.teltator.zyh_admin.view.DialogPublicHeader;
import com.teltator.zyh_admin.view.region_selection.CityPicker;
import com.teltator.zyh_admin.view.region_selection.RangePicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the result listener for both mPoiSearch and mSearch, so keyword searches, detail
 * searches and reverse geocodes all come back through the onGet methods of this class and feed the
 * same allPoiBottom list and bottomAdapter.
 */
public class PoiSearchNewSignActivity extends BaseActivity implements OnGetPoiSearchResultListener,
        OnGetGeoCoderResultListener {
    /**
     * Circle centre used at start-up and by the delayed reverse geocode; it starts at the latitude
     * and longitude extras and is replaced by each location fix that appLocListener receives.
     */
    LatLng center;
    Marker marker;
    /**
     * choosedPoiSearchItem  previous 选中的poi地址信息
     * allPoi 搜索联想框的poi数据信息
     * allPoiBottom ListView显示的poi信息
     */
    private PoiInfo choosedPoiSearchItem;
    private List<PoiInfoItem> allPoi;
    private List<PoiInfoItem> allPoiBottom;
    private TextView city_name;
    private TextView confirm;
    private String detailedAddress;
    private LinearLayout linBottomList;
    private LinearLayout linCity;
    /**
     * 百度地图工具类
     */
    private GeoCoder mSearch = null; // 地理编码模块
    private PoiSearch mPoiSearch = null;// 搜索模块，检索兴趣点
    private BaiduMap mBaiduMap = null;
    private MapView mMapView = null;
    private EditText editCity = null;
    private String mapAddress;
    /**
     * Centre of the most recently drawn circle, written only by addCircle; the range picker
     * redraws at this point, so it follows the last map move, list tap or keyword jump rather than
     * center.
     */
    private LatLng mCenterLatLng;
    /**
     * 下面是关键词搜索
     */
    private AutoCompleteTextView keyWorldsView = null;
    private ArrayAdapter<String> sugAdapter = null;
    private ChoiceTypeNewAdapter searchWordsAdapter = null;
    private ChoiceTypeNewAdapter bottomAdapter = null;
    private ListView bottomList;
    private TextView tvAroundArea;
    /**
     * 分页
     */
    private int loadIndex = 0;
    /**
     * 标题栏
     */
    private DialogPublicHeader dialogPublicHeader;
    /**
     * 半径
     */
    int radius = 100;
    int searchType = 0;
    private Boolean flagtext = false;

    /**
     * 当前选中的poi
     */
    PoiInfo selectPoi;
    /**
     * Names the caller; confirm() delivers a result only for "addSign" or "subSign", and only
     * while the matching static handler is non-null.
     */
    String from;
    int item;
    /**
     * Copied into the result bundle of the first two routes in confirm(); a value of 2 together
     * with from equal to "addSign" selects the third route.
     */
    int flag;
    /**
     * Radius in metres as a decimal string such as "300"; it is turned into radius with
     * Integer.parseInt, which throws NumberFormatException for any other text, and confirm()
     * rejects it when empty or "null".
     */
    private String rangeId;
    private String rangeName;
    /**
     * One of "1", "2" or "3", matching the state labels of the range picker.
     */
    private String rangeStateId;
    private String rangeStateName;
    // 当前的城市名称和省份
    private String nowCity;
    /**
     * Province and city preselected when the city picker opens; filled from a location fix or from
     * the last picker choice.
     */
    private String ProName = "";
    private String CityName = "";

    /**
     * 搜索城市或地址的联想词语
     */
    private List<String> suggest;

    /**
     * 百度地图定位工具
     */
    public LocationClient mLocationClient;
    private BDLocation location;
    /**
     * Coordinates of the latest location fix, copied into center as they arrive.
     */
    public double earth_lat;
    public double earth_lnt;
    private boolean needSearch = true;
    PoiOverlay overlay;
    private Thread newThread;

    /**
     * Reads the extras first because initMap draws its first circle at center; initView must run
     * before the range fallback below, which writes to tvAroundArea. b is taken as non-null, and a
     * missing latitude or longitude reads as 0.0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_poi_search_new_sign);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        Bundle b = getIntent().getExtras();
        double l = b.getDouble("latitude");
        double l1 = b.getDouble("longitude");
        detailedAddress = b.getString("detailAddress");
        // A saved address in the name(address) form that confirm() writes is split at its last
        // opening bracket: "Park(Main St 1)" has index 4 and gives name "Park" and address "Main
        // St 1", the final character being dropped as the closing bracket. Without a bracket the
        // whole text serves as both name and address.
        if (!TextUtils.isEmpty(detailedAddress)) {
            choosedPoiSearchItem = new PoiInfo();
            // 详细地址
            choosedPoiSearchItem.location = new LatLng(l, l1);
            if (detailedAddress.contains("(")) {
                int index = detailedAddress.lastIndexOf('(');
                choosedPoiSearchItem.name = detailedAddress.substring(0, index);
                choosedPoiSearchItem.address = detailedAddress.substring(index + 1, detailedAddress.length() - 1);
            } else {
                choosedPoiSearchItem.name = detailedAddress;
                choosedPoiSearchItem.address = detailedAddress;
            }
        }
        flag = b.getInt("flag");
        item = b.getInt("item");
        rangeId = b.getString("rangeId");
        rangeName = b.getString("rangeName");
        rangeStateId = b.getString("rangeStateId");
        rangeStateName = b.getString("rangeStateName");
        from = b.getString("from");
        center = new LatLng(l, l1);
        initMap();
        initView();
        setUpCustomNavBar();
        initClick();
        // If any of the four range extras is empty, all four fall back to a 300 m radius with
        // state id "3" (sign in and out).
        if (TextUtils.isEmpty(rangeId) ||
                TextUtils.isEmpty(rangeName) ||
                TextUtils.isEmpty(rangeStateId) ||
                TextUtils.isEmpty(rangeStateName)) {
            tvAroundArea.setText("300米 可签到/签退");
            rangeId = "300";
            rangeName = "300米";
            rangeStateName = "可签到/签退";
            rangeStateId = "3";
        } else {
            tvAroundArea.setText(rangeName + " " + rangeStateName);
        }
        // Runs after the fallback, so rangeId is never empty here; addCircle then replaces the
        // circle that initMap drew with the default radius of 100.
        radius = Integer.parseInt(rangeId);
        addCircle(center, radius);
        initSearch();

        // Sleeps 100 ms on a separate thread, then asks the geocoder for the address and nearby
        // places at center as it stands at that moment. The answer arrives in
        // onGetReverseGeoCodeResult, which fills the bottom list and preselects its first entry.
        newThread = new Thread(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(100);
                //根据中点坐标获取详细地址
                mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(center));
            }
        });
        newThread.start();
        /**
         * item点击事件
         */
        initItemClick();
        // The city last stored under Location_CITYNAME scopes keyword searches unless it is
        // missing, empty or the literal text "null"; a later location fix in appLocListener
        // overwrites it.
        String cityName = VApp.me.mSharedPreferences.getString("Location_CITYNAME", null);
        if (!TextUtils.isEmpty(cityName) && !VApp.me.mSharedPreferences.getString("Location_CITYNAME", null).equals("null")) {
            city_name.setText(VApp.me.mSharedPreferences.getString("Location_CITYNAME", null));
        }
    }

    /**
     * The search icon shows only while the box is empty, each edit starts a POI search in the
     * chosen city, and the Go key jumps the map to the first result.
     */
    private void initSearch() {
        final Drawable drawable = getResources().getDrawable(R.drawable.search_black);
        drawable.setBounds(0, 0, DensityUtil.dip2px(this, 20), DensityUtil.dip2px(this, 20));
        keyWorldsView.setCompoundDrawables(drawable, null, null, null);
        keyWorldsView.setDropDownWidth(VApp.width);
        /**
         * 输入框变化监听
         */
        keyWorldsView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                /**
                 * 表示输入框内容是空
                 */
                if (s.length() <= 0) {
                    keyWorldsView.setCompoundDrawables(drawable, null, null, null);
                    return;
                }
                keyWorldsView.setCompoundDrawables(null, null, null, null);
                // The request is a keyword search limited to the city shown in city_name at page
                // loadIndex, which stays 0 in this class, so only the first page is fetched. A
                // search starts on every change of the text, including text set by code, and its
                // result replaces the bottom list in onGetPoiResult.
                if (TextUtils.isEmpty(city_name.getText().toString())) {
                    mPoiSearch.searchInCity((new PoiCitySearchOption())
                            .keyword(s.toString()).city(city_name.getText().toString())
                            .pageNum(loadIndex));
                } else {
                    mPoiSearch.searchInCity((new PoiCitySearchOption())
                            .keyword(s.toString()).city(city_name.getText().toString())
                            .pageNum(loadIndex));
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        keyWorldsView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    // Go consumes the action even when nothing happens; the map moves only when
                    // the box has text and the last search left at least one result, and then it
                    // centres on entry 0 of allPoiBottom, redraws the circle there and hides the
                    // keyboard.
                    case EditorInfo.IME_ACTION_GO:
                        if (!keyWorldsView.getText().toString().isEmpty()
                                && allPoiBottom != null && !allPoiBottom.isEmpty()) {
                            MapStatus ms = new MapStatus.Builder().target(allPoiBottom.get(0).getPoiInfo().location).build();
                            MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(ms);
                            mBaiduMap.setMapStatus(u);
                            LatLng latLng = ms.target;
                            addCircle(latLng, radius);
                            KeyboardUtil.closeKeyboard(PoiSearchNewSignActivity.this);
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });

    }

    /**
     * 初始化地图
     */
    private void initMap() {
        //注册定位 监听事件
        mLocationClient = new LocationClient(this);
        // appLocListener is a field initialiser, so it already exists when it is registered here;
        // initLocationConfig applies the options before start() is called.
        mLocationClient.registerLocationListener(appLocListener);
        initLocationConfig();
        mLocationClient.start();
        // Both search modules report back to this activity; they must exist before the delayed
        // reverse geocode in onCreate runs and before any map move reaches updateMapState.
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        // 初始化搜索模块，注册事件监听 poi回调
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        mMapView = findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // 不显示地图缩放控件
        mMapView.showZoomControls(false);
        BitmapDescriptorFactory.fromResource(R.drawable.ic_launcher);
        // The first view is centred on the extras at zoom 18 with a circle of the default radius,
        // which onCreate redraws once the range is known.
        MapStatus ms = new MapStatus.Builder().target(center).zoom(18.0f).build();
        MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(ms);
        mBaiduMap.setMapStatus(u);
        addCircle(center, radius);
        mBaiduMap.setMyLocationEnabled(true);
        // Any touch on the map shows the bottom list again.
        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                linBottomList.setVisibility(View.VISIBLE);
            }
        });
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                // Clearing at the start of every pan or zoom removes the circle while the map
                // moves; onMapStatusChangeFinish then reverse-geocodes the new centre and draws
                // the circle there.
                mBaiduMap.clear();
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                updateMapState(mapStatus);
            }
        });
    }

    private void initClick() {
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        // 城市选择
        linCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CityPicker cityPicker = new CityPicker.Builder(PoiSearchNewSignActivity.this).textSize(16)
                        .titleTextColor("#000000")
                        .backgroundPop(0xa0000000)
                        .province(ProName)
                        .city(CityName)
                        .textColor(Color.parseColor("#000000"))
                        .provinceCyclic(false)
                        .cityCyclic(false)
                        .districtCyclic(false)
                        .visibleItemsCount(7)
                        .itemPadding(10)
                        .onlyShowProvinceAndCity(true)
                        .build();

                cityPicker.show();
                cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
                    @Override
                    public void onSelected(String... citySelected) {
                        // citySelected holds province first and city second; both are kept so the
                        // picker reopens on them, and the city becomes the scope of the next
                        // keyword search.
                        city_name.setText(citySelected[1]);
                        ProName = citySelected[0];
                        CityName = citySelected[1];
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });

        findViewById(R.id.around_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RangePicker rangePicker = new RangePicker.Builder(PoiSearchNewSignActivity.this)
                        .textSize(16)
                        .titleTextColor("#000000")
                        .backgroundPop(0xa0000000)
                        .province(rangeName)
                        .city(rangeStateName)
                        .title("请选择活动范围")
                        .textColor(Color.parseColor("#000000"))
                        .provinceCyclic(false)
                        .visibleItemsCount(7)
                        .itemPadding(10)
                        .build();

                rangePicker.show();
                rangePicker.setOnCityItemClickListener(new RangePicker.OnCityItemClickListener() {
                    @Override
                    public void onSelected(String... citySelected) {
                        tvAroundArea.setText(citySelected[0] + " " + citySelected[1]);
                        // The radius comes from the picker label with the suffix removed. For
                        // example, "500米" gives "500" and a radius of 500.
                        rangeId = citySelected[0].replace("米", "");
                        rangeName = citySelected[0];
                        rangeStateName = citySelected[1];
                        // The three state labels map to ids 3, 1 and 2; any other label keeps the
                        // previous rangeStateId.
                        if ("可签到/签退".equals(rangeStateName)) {
                            rangeStateId = "3";
                        } else if ("只能签到".equals(rangeStateName)) {
                            rangeStateId = "1";
                        } else if ("只能签退".equals(rangeStateName)) {
                            rangeStateId = "2";
                        }
                        // A label that is not all digits once the suffix is removed makes parseInt
                        // throw. The zoom comes from BaiduMapUtil for the new radius, and the
                        // circle is redrawn at mCenterLatLng, the centre of the last circle, not
                        // at center.
                        radius = Integer.parseInt(rangeId);
                        //设置zoom大小
                        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(BaiduMapUtil.getZoomLevel(radius)));
                        addCircle(mCenterLatLng, radius);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });
    }


    /**
     * 初始化视图
     */
    private void initView() {
        // Both adapters start on empty lists, and bottomAdapter is replaced by a new one each time
        // a search result arrives. Threshold 1 lets the suggestion drop-down open after a single
        // character.
        bottomList = (ListView) findViewById(R.id.listView);
        linBottomList = (LinearLayout) findViewById(R.id.mylistlin);

        linCity = (LinearLayout) findViewById(R.id.city_lin);
        city_name = (TextView) findViewById(R.id.city_name);
        confirm = (TextView) findViewById(R.id.submit);
        tvAroundArea = findViewById(R.id.tv_around_area);
        keyWorldsView = (AutoCompleteTextView) findViewById(R.id.searchkey);
        searchWordsAdapter = new ChoiceTypeNewAdapter(PoiSearchNewSignActivity.this, new ArrayList<>());
        bottomAdapter = new ChoiceTypeNewAdapter(PoiSearchNewSignActivity.this, new ArrayList<>());
        keyWorldsView.setAdapter(searchWordsAdapter);
        bottomList.setAdapter(bottomAdapter);
        keyWorldsView.setThreshold(1);
    }

    /**
     * Handles taps on the suggestion drop-down and on the bottom list; the first indexes allPoi
     * and the second allPoiBottom, so each position must line up with the list its adapter shows.
     */
    private void initItemClick()
    {

        keyWorldsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A suggestion without an address clears the box and leaves choosedPoiSearchItem
                // unchanged. Either way the map centres on it and updateMapState reverse-geocodes
                // the point, whose answer rebuilds the bottom list and resets selectPoi to its
                // first entry. Writing the name into the box afterwards fires onTextChanged and
                // starts one more keyword search.
                if (TextUtils.isEmpty(allPoi.get(position).getPoiInfo().address)) {
                    keyWorldsView.setText("");
                } else {
                    choosedPoiSearchItem = allPoi.get(position).getPoiInfo();
                }
                MapStatus ms = new MapStatus.Builder().target(allPoi.get(position).getPoiInfo().location).build();
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(ms);
                mBaiduMap.setMapStatus(mapStatusUpdate);
                updateMapState(ms);
                KeyboardUtil.closeKeyboard(PoiSearchNewSignActivity.this);
                needSearch = false;
                keyWorldsView.setText(allPoi.get(position).getPoiInfo().name);
            }
        });

        bottomList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MapStatus ms = new MapStatus.Builder().target(allPoiBottom.get(position).getPoiInfo().location).build();
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(ms);
                mBaiduMap.setMapStatus(mapStatusUpdate);
                LatLng latLng = ms.target;
                addCircle(latLng, radius);
                // The item whose indexOf equals the tapped position is marked selected and becomes
                // selectPoi, the place confirm() will send; the others are unmarked before the
                // adapter redraws.
                for (PoiInfoItem item : allPoiBottom) {
                    if (allPoiBottom.indexOf(item) == position) {
                        item.setSelected(true);
                        selectPoi = item.getPoiInfo();
                    } else {
                        item.setSelected(false);
                    }
                }
                bottomAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Called when a pan or zoom ends and when a suggestion is chosen; the circle is redrawn at
     * once, while the bottom list only changes when the reverse geocode answer arrives.
     */
    private void updateMapState(MapStatus ms) {
        if (marker != null) {
            marker.remove();
        }
        LatLng latLng = ms.target;
        // 根据地图中心点坐标反查地址
        mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                .location(latLng));
        addCircle(latLng, radius);
    }

    /**
     * 画一个圆
     *
     * @param latLng
     * @param tmpRadius
     */
    private void addCircle(LatLng latLng, int tmpRadius) {
        // Records the centre first so the range picker can redraw at it. Clearing the map before
        // adding leaves a single circle and also removes every other overlay. The colour string is
        // AARRGGBB with alpha 0x33, about 20 percent opacity.
        mCenterLatLng = latLng;//标记圆心位置
        CircleOptions ooCircle = new CircleOptions().center(latLng)
                .radius(tmpRadius)
                .fillColor(Color.parseColor("#3339d0b1"));
        mBaiduMap.clear();
        mBaiduMap.addOverlay(ooCircle);
    }

    /**
     * Both the back text and the back icon close the screen without sending anything, so the
     * caller receives no message.
     */
    public void setUpCustomNavBar() {
        dialogPublicHeader = (DialogPublicHeader) findViewById(R.id.public_header);
        dialogPublicHeader.reset();
        dialogPublicHeader.getBtn_return().setImageResource(R.drawable.backblack);
        dialogPublicHeader.getTitleView().setText("详细地址");
        dialogPublicHeader.getTv_return().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        dialogPublicHeader.getBtn_return().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Releases the location client, both search modules and the map view before the base class
     * runs; each was created in initMap, so this relies on onCreate having completed.
     */
    @Override
    protected void onDestroy() {
        mLocationClient.stop();
        mPoiSearch.destroy();
        mSearch.destroy();
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {
    }

    /**
     * Keyword search results. A null result or RESULT_NOT_FOUND changes nothing; otherwise the
     * first POI's address becomes mapAddress, the fallback for entries that have none.
     */
    @Override
    public void onGetPoiResult(PoiResult result) {
        if (result == null || result.error == ERRORNO.RESULT_NOT_FOUND) {
            return;
        }
        if (result.getAllPoi() != null && !result.getAllPoi().isEmpty()) {
            mapAddress = result.getAllPoi().get(0).address;
        }

        if (result.error == ERRORNO.NO_ERROR) {
            // 搜索详细地址之后
            if (choosedPoiSearchItem != null) {
                // With a saved place the list is rebuilt from scratch and stays empty if the
                // result has no POIs; without one, a null POI list keeps the previous
                // allPoiBottom.
                allPoiBottom = new ArrayList<>();
                if (result.getAllPoi() != null) {
                    allPoiBottom.addAll(getPoiItemList(result.getAllPoi()));
                }
            } else {
                if (result.getAllPoi() != null) {
                    allPoiBottom = getPoiItemList(result.getAllPoi());
                }
            }
            String[] sugStrArray = new String[10];
            if (allPoiBottom != null) {
                // Only the first ten entries are examined: 15 results give width 10 and 7 give
                // width 7, so an entry past the tenth keeps an empty address.
                int width = allPoiBottom.size() <= 9 ? allPoiBottom.size() : 10;
                for (int i = 0; i < width; i++) {
                    sugStrArray[i] = allPoiBottom.get(i).getPoiInfo().name + allPoiBottom.get(i).getPoiInfo().address;
                }
                for (int i = 0; i < width; i++) {
                    if (TextUtils.isEmpty(allPoiBottom.get(i).getPoiInfo().address)) {
                        allPoiBottom.get(i).getPoiInfo().address = mapAddress;
                    }
                }
                // A new adapter is set for each result and entry 0 is preselected as selectPoi, so
                // confirm() works without a tap; an empty list leaves selectPoi pointing at a
                // place from the previous list.
                bottomAdapter = new ChoiceTypeNewAdapter(PoiSearchNewSignActivity.this, allPoiBottom);
                bottomList.setAdapter(bottomAdapter);

                for (PoiInfoItem item : allPoiBottom) {
                    if (allPoiBottom.indexOf(item) == 0) {
                        item.setSelected(true);
                        selectPoi = item.getPoiInfo();
                    } else {
                        item.setSelected(false);
                    }
                }
                bottomAdapter.notifyDataSetChanged();
            }
            return;
        }
        if (result.error == ERRORNO.AMBIGUOUS_KEYWORD) {
            String strInfo = "在";
            // 查询城市
            for (CityInfo cityInfo : result.getSuggestCityList()) {
                strInfo += cityInfo.city;
                strInfo += ",";
            }
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        if (result == null || result.error != ERRORNO.NO_ERROR) {
        } else {
            String strInfo = String.format("纬度：%f 经度：%f",
                    result.getLocation().latitude, result.getLocation().longitude);
        }
    }

    /**
     * Reverse geocode results for the start point, for the end of each pan or zoom and for chosen
     * suggestions. Anything but NO_ERROR is dropped; otherwise mapAddress becomes the full address
     * of the point and the nearby POI list replaces allPoiBottom by the same rules as in
     * onGetPoiResult.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null || result.error != ERRORNO.NO_ERROR) {
            return;
        }
        mapAddress = result.getAddress();
        if (result == null || result.error == ERRORNO.RESULT_NOT_FOUND) {
            return;
        }
        if (result.error == ERRORNO.NO_ERROR) {
            // 搜索详细地址之后
            if (choosedPoiSearchItem != null) {
                allPoiBottom = new ArrayList<>();
                if (result.getPoiList() != null) {
                    allPoiBottom.addAll(getPoiItemList(result.getPoiList()));
                }
            } else {
                if (result.getPoiList() != null) {
                    allPoiBottom = getPoiItemList(result.getPoiList());
                }
            }
            String[] sugStrArray = new String[10];
            if (allPoiBottom != null) {
                // As there, at most ten entries get mapAddress filled in, and the first entry
                // becomes selectPoi.
                int width = allPoiBottom.size() <= 9 ? allPoiBottom.size() : 10;
                for (int i = 0; i < width; i++) {
                    sugStrArray[i] = allPoiBottom.get(i).getPoiInfo().name + allPoiBottom.get(i).getPoiInfo().address;
                }
                for (int i = 0; i < width; i++) {
                    if (TextUtils.isEmpty(allPoiBottom.get(i).getPoiInfo().address)) {
                        allPoiBottom.get(i).getPoiInfo().address = mapAddress;
                    }
                }
                bottomAdapter = new ChoiceTypeNewAdapter(PoiSearchNewSignActivity.this, allPoiBottom);
                bottomList.setAdapter(bottomAdapter);
                for (PoiInfoItem item : allPoiBottom) {
                    if (allPoiBottom.indexOf(item) == 0) {
                        item.setSelected(true);
                        selectPoi = item.getPoiInfo();
                    } else {
                        item.setSelected(false);
                    }
                }
                bottomAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 定位参数配置
     */
    private void initLocationConfig() {
        // Applied to mLocationClient by initMap before start() is called.
        LocationClientOption mOption;
        mOption = new LocationClientOption();
        mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置高精度定位模式
        mOption.setCoorType("bd09ll");//返回百度经纬度坐标
        mOption.setIsNeedLocationPoiList(true);//需要POI列表
        mOption.setIsNeedAddress(true);
        mOption.setOpenGps(true);//使用gps
        mOption.setLocationNotify(false);//GPS有效时不按1S/1次频率输出GPS结果
        mOption.setIsNeedLocationDescribe(true);//需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        mOption.setIgnoreKillProcess(true);//stop时不杀死定位进程
        mOption.SetIgnoreCacheException(false);//收集CRASH信息
        mLocationClient.setLocOption(mOption);//设置定位参数
    }

    /**
     * Receives location fixes once mLocationClient has started. A fix updates center but does not
     * move the map or the circle; it also writes the city into city_name and stores province and
     * city for the picker.
     */
    private BDAbstractLocationListener appLocListener = new BDAbstractLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                earth_lat = location.getLatitude();
                earth_lnt = location.getLongitude();
                center = new LatLng(earth_lat, earth_lnt);
            }
            // A null location, or an address without city or province, makes this block throw; the
            // catch turns any such exception into a toast asking for location permission, and
            // whatever was set before the throw stays.
            try {
                city_name.setText(location.getAddress().city.toString());
                ProName = location.getAddress().province.toString();
                CityName = location.getAddress().city.toString();
            } catch (Exception e) {
                DialogToast.showFailureToastShort("为更好使用，请于设置开启定位权限");
            }
        }
    };

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
        // 获取Place详情页检索结果
        if (poiDetailResult.error != SearchResult.ERRORNO.NO_ERROR) {
        }
    }

    //百度地图覆盖物POI
    private class MyPoiOverlay extends PoiOverlay {

        public MyPoiOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        /**
         * Looks up the tapped POI by its index in the overlay's result and starts a detail search
         * for its uid; returning true marks the tap as handled.
         */
        @Override
        public boolean onPoiClick(int index) {
            super.onPoiClick(index);
            PoiInfoItem currentPoiItem = getPoiItem(getPoiResult().getAllPoi().get(index));
            mPoiSearch.searchPoiDetail((new PoiDetailSearchOption())
                    .poiUid(currentPoiItem.getPoiInfo().uid));
            return true;
        }
    }

    /**
     * poiInfo数据转化方法
     *
     * @param poiInfos
     * @return
     */
    private List<PoiInfoItem> getPoiItemList(List<PoiInfo> poiInfos) {
        // Wraps each PoiInfo in order, so list positions match the search result; poiInfos must be
        // non-null, which both result handlers check before calling.
        List<PoiInfoItem> list = new ArrayList<>();
        for (PoiInfo poiInfo : poiInfos) {
            PoiInfoItem poiInfoItem = new PoiInfoItem(poiInfo);
            list.add(poiInfoItem);
        }
        return list;
    }

    /**
     * poiInfo数据转化方法
     *
     * @param poiInfo
     * @return
     */
    private PoiInfoItem getPoiItem(PoiInfo poiInfo) {
        PoiInfoItem poiInfoItem = new PoiInfoItem(poiInfo);
        return poiInfoItem;
    }

    /**
     * Sends the chosen place and range to the opening screen and closes this one. No selected
     * place, or a rangeId that is empty or "null", shows a toast and keeps the screen open; if no
     * route below matches, nothing is sent and the screen stays open without a message.
     */
    void confirm() {
        if (null == selectPoi) {
            DialogToast.showFailureToastShort("请选择地址");
            return;
        }
        if (TextUtils.isEmpty(rangeId) || "null".equals(rangeId)) {
            DialogToast.showFailureToastShort("请选择活动范围");
            return;
        }
        if (null != AddSign.mHandler && "addSign".equals(from)) {
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("flag", flag);
            bundle.putDouble("latitude", selectPoi.location.latitude);
            bundle.putDouble("longitude", selectPoi.location.longitude);
            // The address is sent as name(address), so "Park" and "Main St 1" give "Park(Main St
            // 1)", the form onCreate splits apart again; with one part empty only the other is
            // sent, and with both empty a toast is shown and nothing is sent.
            if (TextUtils.isEmpty(selectPoi.name) || TextUtils.isEmpty(selectPoi.address)) {
                if (!TextUtils.isEmpty(selectPoi.name)) {
                    bundle.putString("address", selectPoi.name);
                } else if (!TextUtils.isEmpty(selectPoi.address)) {
                    bundle.putString("address", selectPoi.address);
                } else {
                    DialogToast.showFailureToastShort("当前选择无效");
                    return;
                }
            } else {
                bundle.putString("address", selectPoi.name + "(" + selectPoi.address + ")");
            }
            bundle.putInt("item", item);
            bundle.putString("rangeId", rangeId);
            bundle.putString("rangeName", rangeName);
            bundle.putString("rangeStateId", rangeStateId);
            bundle.putString("rangeStateName", rangeStateName);
            msg.setData(bundle);
            AddSign.mHandler.sendMessage(msg);
            finish();
        } else if (null != SubSign.mHandler && "subSign".equals(from)) {
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("flag", flag);
            bundle.putDouble("latitude", selectPoi.location.latitude);
            bundle.putDouble("longitude", selectPoi.location.longitude);
            if (TextUtils.isEmpty(selectPoi.name) || TextUtils.isEmpty(selectPoi.address)) {
                if (!TextUtils.isEmpty(selectPoi.name)) {
                    bundle.putString("address", selectPoi.name);
                } else if (!TextUtils.isEmpty(selectPoi.address)) {
                    bundle.putString("address", selectPoi.address);
                } else {
                    DialogToast.showFailureToastShort("当前选择无效");
                    return;
                }
            } else {
                bundle.putString("address", selectPoi.name + "(" + selectPoi.address + ")");
            }
            bundle.putInt("item", item);
            bundle.putString("rangeId", rangeId);
            bundle.putString("rangeName", rangeName);
            bundle.putString("rangeStateId", rangeStateId);
            bundle.putString("rangeStateName", rangeStateName);
            msg.setData(bundle);
            SubSign.mHandler.sendMessage(msg);
            finish();
        } else if (null != MainFlutterActivity.mHandler && "addSign".equals(from) && flag == 2) {
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("from", from);
            bundle.putDouble("latitude", selectPoi.location.latitude);
            bundle.putDouble("longitude", selectPoi.location.longitude);
            if (!TextUtils.isEmpty(selectPoi.name)) {
                bundle.putString("name", selectPoi.name);
            }
            if (!TextUtils.isEmpty(selectPoi.address)) {
                bundle.putString("address", selectPoi.address);
            }
            bundle.putInt("item", item);
            bundle.putString("rangeId", rangeId);
            bundle.putString("rangeName", rangeName);
            bundle.putString("rangeStateId", rangeStateId);
            bundle.putString("rangeStateName", rangeStateName);
            msg.setData(bundle);
            MainFlutterActivity.mHandler.sendMessage(msg);
            finish();
        }
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }
}
