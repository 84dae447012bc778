/*
 * Loads an existing sign-in activity from the server, lets the user edit it, and then either saves
 * it as a draft or submits it, or deletes it after a confirmation dialog. onCreate installs three
 * static handlers, fills the fixed option lists, builds the popups and pickers, and starts three
 * requests: the online-type id, the activity-type list and the activity detail. Other screens
 * reach this one through the static handlers mHandler, relationHandler and signPointHandler, and
 * onDestroy sets them back to null. The first sign point is kept in its own fields
 * (detailaddress1, rangeId, rangeStateId, longitude1, latitude1); any further sign points live in
 * mlist, which the list adapter shares. Submit checks the fields in a fixed order, checkOnline may
 * ask for a confirmation, and doSubmit packs every sign point into one string and posts everything
 * to the URL that the clicked button chose.
 */
package com.teltator.zyh_admin.activity.sign;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.tendcloud.tenddata.TCAgent;
import com.teltator.zyh_admin.BaseActivity;
import com.teltator.zyh_admin.MainActivity;
import com.teltator.zyh_admin.MyHttp;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.adapter.CampaignTypeAdapter;
import com.teltator.zyh_admin.adapter.DayAdapter;
import com.teltator.zyh_admin.adapter.SignPoint2Adapter;
import com.teltator.zyh_admin.adapter.WeekAdapter;
import com.teltator.zyh_admin.bean.BasicStaticBean;
import com.teltator.zyh_admin.bean.DayBean;
import com.teltator.zyh_admin.bean.RequestBean;
import com.teltator.zyh_admin.bean.SignInfoBean;
import com.teltator.zyh_admin.bean.TypeBean;
import com.teltator.zyh_admin.bean.UserBean;
import com.teltator.zyh_admin.fragment.SignController;
import com.teltator.zyh_admin.power.Permission1Checker;
import com.teltator.zyh_admin.power.PermissionChecker;
import com.teltator.zyh_admin.util.BurialPoint;
import com.teltator.zyh_admin.util.DialogListener1;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.util.GpsUtil;
import com.teltator.zyh_admin.util.MyLengthFilter;
import com.teltator.zyh_admin.util.UiCommon;
import com.teltator.zyh_admin.view.PublicHeader;
import com.teltator.zyh_admin.view.region_selection.CityPicker;
import com.teltator.zyh_admin.view.region_selection.DatePicker1;
import com.teltator.zyh_admin.view.region_selection.TeamPicker;
import com.teltator.zyh_admin.view.region_selection.TimePicker;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

public class SubSign extends BaseActivity implements View.OnClickListener {

    /**
     * Adapter for the activity-type grid. It stays null until the updatetype response arrives, so
     * the campaign_type click tests it before opening the popup.
     */
    private CampaignTypeAdapter sim_adapter;
    /**
     * Sign points as the detail response returns them. updata moves the first one into the
     * single-point fields, removes it from this list, and appends the rest to mlist.
     */
    private List<SignInfoBean.DataBean.SignBean> signlist = new ArrayList<>();
    /**
     * Shared request map. updatetype puts "typecode" into it and doSubmit later adds every form
     * field, so the entry from updatetype is still present when the form is posted.
     */
    HashMap<String, String> params = new HashMap<>();
    private Button submit;
    private EditText et_content;
    private TextView tv_campaign_type, tv_campaign_start, tv_campaign_end, place_name;
    /**
     * flag and item hold the last values mHandler read: flag picks which coordinates are updated,
     * and item is the index into mlist used when flag is 1.
     */
    public int flag;
    public int item;
    /**
     * latitude/longitude are the general coordinates (mHandler flag 0). latitude1/longitude1
     * belong to the first sign point; they start at the app's current location and are passed to
     * the location picker.
     */
    public double longitude, latitude, longitude1, latitude1;
    private ImageView iv_add_sign;
    private TextView tv_sign_range, tv_sign_point_no1, tv_specific_time, tv_week_time,
            tv_sign_start_time, tv_sign_end_time, tv_specified_time, tv_opentype, tv_choice_org, tv_related_activity;
    private LinearLayout save;
    private RelativeLayout campaign_type, sign_range, sign_point_no1, lin_specific_time,
            lin_week_time, lin_sign_start_time, lin_sign_end_time, campaign_start, campaign_end, choice_place, lin_specified_time, lin_opentype, lin_related_activity, lin_choice_org;
    /**
     * sUrl is set by the submit or save click before Submit runs, and doSubmit posts to it. The
     * range strings describe the first sign point only and are filled from the detail response or
     * from mHandler flag 2.
     */
    private String sUrl = "", rangeId = "", rangeName = "", rangeStateId = "", rangeStateName = "";
    private EditText tvDetailedAddress, linkman, phone, et_remark, edtYzm;
    private View popView, popWeekView, popMonthView;
    private PopupWindow popupWindow;
    private GridView gv, gvweek, gvmonth;
    private TextView complete, popcance, weekcomplete, weekpopcance, monthcomplete, monthpopcance;
    private WeekAdapter weekAdapter;
    private DayAdapter monthAdapter;
    /**
     * Sign points after the first. It is the same list object that SignPoint2Adapter shows, so
     * every change here must be followed by notifyDataSetChanged and a height update.
     */
    private List<SignInfoBean.DataBean.SignBean> mlist = new ArrayList<>();
    private ListView listsign;
    /**
     * Sign-in start and end times in "HH:mm" form after replaceTime. Both are empty until the
     * detail loads or a picker sets them, and Submit rejects an empty value.
     */
    private String signstarttime = "", signendtime = "";
    /**
     * Each flag becomes true once an activity date is loaded or picked. Submit refuses to continue
     * while either is false, even though both dates start as today's date.
     */
    private Boolean actstartflag = false, actendflag = false;
    /**
     * Activity types parsed from the updatetype response. The campaign_type click matches their
     * names against the current label to preselect them.
     */
    private List<TypeBean> jsonObjects = null;
    private SignPoint2Adapter adapter;
    /**
     * acttype is a comma-separated id list with a trailing comma, for example ids 5 and 8 give
     * "5,8,". actstarttime and actendtime are "yyyy-MM-dd" strings, and deptid is the selected
     * organization id.
     */
    private String acttype = "", actstarttime, actendtime, deptid;
    private List<UserBean.DeptsBean> list = null;
    /**
     * opentype takes "1", "2" or "3" and timetype takes "4", "3" or "2", matching the ids in
     * getOpenType and getTimeType. id comes from the "_id" intent extra, and actsign is rebuilt by
     * each doSubmit call.
     */
    private String opentype = "1", actsign = "", timetype = "4", id;
    /**
     * Options for the open-type picker; getOpenType replaces this list with a fresh one that holds
     * three entries.
     */
    private List<UserBean.DeptsBean> openlist = new ArrayList<>();
    private String recruitid = "";
    private PublicHeader publicHeader;
    /**
     * Options for the time-period picker, filled by getTimeType.
     */
    private List<UserBean.DeptsBean> specifiedlist = new ArrayList<>();
    private List<DayBean> weeklist = new ArrayList<>();
    /**
     * status is "10" for submit and "0" for save; doSubmit sends it and the success path forwards
     * it to SignController. weektype holds weekday numbers, either from the week popup or from the
     * server.
     */
    private String status, weektype = "";
    private List<DayBean> monthlist = new ArrayList<>();
    /**
     * Day-of-month selection from the month popup or from the server. Submit requires it when
     * timetype is "2".
     */
    private String monthtype = "";
    /**
     * Region codes (province, city, county) are sent to the server; the matching names are only
     * displayed and passed back to CityPicker as its starting selection.
     */
    private String province = "", city = "", county = "", provincename = "", cityname = "", countyname = "", detailaddress = "";
    /**
     * Address of the first sign point. Submit requires it to be neither empty nor the text "null".
     */
    private String detailaddress1;
    /**
     * When the loaded activity reports "0", both the submit and the save button first show a
     * confirmation dialog, and its confirm button calls Submit.
     */
    private String isfromapp = "0";
    private PermissionChecker permissionChecker;
    private Permission1Checker permission1Checker;
    /**
     * Static so that other screens can post results here without holding a reference to the
     * activity; onDestroy clears all three.
     */
    public static Handler mHandler, signPointHandler, relationHandler;
    /**
     * The permission checked before opening the sign-point location picker.
     */
    public static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Confirm handler for the delete dialog: confirming sends the delete request, and both buttons
     * close the dialog.
     */
    DialogListener1 listener3 = new DialogListener1() {
        @Override
        public void onCancl(Dialog dialog) {
            dialog.cancel();
        }

        @Override
        public void onConfirm(Dialog dialog) {
            DeleteSign();
            dialog.cancel();
        }
    };

    /**
     * Fetches the value stored under code "sys.activity.online.id" into onLineAcId for
     * checkOnline. The request runs asynchronously from onCreate, and if it fails or has not
     * returned yet, onLineAcId is still null.
     */
    private void getOnlineActypeId() {
        String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.get_basic_static_value);
        HashMap<String, String> params = new HashMap<>();
        params.put("code", "sys.activity.online.id");
        OkGo.post(url)
                .tag(SubSign.this)
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (s != null) {
                            Gson gson = new Gson();
                            BasicStaticBean bean = gson.fromJson(s, BasicStaticBean.class);
                            onLineAcId = bean.getValue();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);

                    }
                });
    }

    /**
     * Id of the online activity type, written only by getOnlineActypeId.
     */
    private String onLineAcId;

    /**
     * Receives results from the location picker. Flag 0 updates the general coordinates, flag 1
     * updates the mlist entry at item, and flag 2 updates the first sign point and its range.
     */
    public void getOrderHandler() {
        // Created in onCreate on the main thread, so messages from the location picker run here on
        // the UI thread. flag and item are stored in fields before the branch reads them.
        mHandler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                Bundle b = msg.getData();
                flag = b.getInt("flag");
                item = b.getInt("item");
                if (flag == 0) {
                    latitude = b.getDouble("latitude");
                    longitude = b.getDouble("longitude");
                } else if (flag == 1) {
                    // item must be a valid index into mlist, or get throws. The adapter is
                    // refreshed so the row shows its new address and range.
                    mlist.get(item).setAddress(b.getString("address"));
                    mlist.get(item).setXcoordinate(b.getDouble("longitude"));
                    mlist.get(item).setYcoordinate(b.getDouble("latitude"));
                    mlist.get(item).setRangetype(b.getString("rangeId"));
                    mlist.get(item).setSigntype(b.getString("rangeStateId"));
                    adapter.notifyDataSetChanged();
                } else if (flag == 2) {
                    // Flag 2 updates the first sign point, which is shown outside the list in
                    // tv_sign_point_no1 and tv_sign_range.
                    latitude1 = b.getDouble("latitude");
                    longitude1 = b.getDouble("longitude");
                    tv_sign_point_no1.setText(b.getString("address"));
                    detailaddress1 = b.getString("address");
                    // The range fields belong to the first sign point only.
                    rangeId = b.getString("rangeId");
                    rangeName = b.getString("rangeName");
                    rangeStateId = b.getString("rangeStateId");
                    rangeStateName = b.getString("rangeStateName");
                    // Builds the range label, for example rangeName "100米" and rangeStateName
                    // "只能签到" give "100米 范围内 只能签到".
                    tv_sign_range.setText(rangeName + " 范围内 " + rangeStateName);
                }
            }
        };
    }

    /**
     * Receives the chosen related activity. Its id goes into recruitid, which Submit requires when
     * opentype is "3".
     */
    public void getRelationHandler() {
        relationHandler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                Bundle b = msg.getData();
                tv_related_activity.setText(b.getString("name"));
                recruitid = b.getString("id");
            }
        };
    }

    /**
     * Any message re-measures listsign; the content of the message is ignored.
     */
    public void getSignPointHandler() {
        signPointHandler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                setListViewHeightBasedOnChildren(listsign);
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The handlers are created first so that messages from other screens have a target. The
        // option lists are filled before the adapters that show them are built.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sign);
        permissionChecker = new PermissionChecker(this);
        permissionChecker.setTitle(getString(R.string.check_info_title));
        permissionChecker.setMessage(getString(R.string.check_info_position));
        permission1Checker = new Permission1Checker(this);
        permission1Checker.setTitle(getString(R.string.check_info_all_title));
        permission1Checker.setMessage(getString(R.string.check_info_position));
        getOrderHandler();
        getSignPointHandler();
        getRelationHandler();
        getOpenType();
        getTimeType();
        getWeek();
        getMonth();
        getOnlineActypeId();
        // Both coordinate pairs start at the app's last known location until the detail response
        // or the picker replaces them.
        latitude = VApp.me.earth_lat; longitude = VApp.me.earth_lnt;
        latitude1 = VApp.me.earth_lat; longitude1 = VApp.me.earth_lnt;
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(this);
        save = findViewById(R.id.save);
        save.setOnClickListener(this);
        edtYzm = findViewById(R.id.edtYzm);
        et_content = findViewById(R.id.et_content);
        linkman = findViewById(R.id.linkman);
        phone = findViewById(R.id.phone);
        sign_range = findViewById(R.id.sign_range);
        tv_sign_range = findViewById(R.id.tv_sign_range);
        sign_range.setOnClickListener(this);
        sign_point_no1 = findViewById(R.id.sign_point_no1);
        tv_sign_point_no1 = findViewById(R.id.tv_sign_point_no1);
        sign_point_no1.setOnClickListener(this);
        lin_sign_start_time = findViewById(R.id.lin_sign_start_time);
        tv_sign_start_time = findViewById(R.id.tv_sign_start_time);
        lin_sign_start_time.setOnClickListener(this);
        lin_sign_end_time = findViewById(R.id.lin_sign_end_time);
        tv_sign_end_time = findViewById(R.id.tv_sign_end_time);
        lin_sign_end_time.setOnClickListener(this);
        iv_add_sign = findViewById(R.id.iv_add_sign);
        iv_add_sign.setOnClickListener(this);
        listsign = findViewById(R.id.MyListView);
        // The adapter receives mlist itself plus the permission checker, so its rows can change
        // mlist directly.
        adapter = new SignPoint2Adapter(SubSign.this, mlist, permissionChecker);
        listsign.setAdapter(adapter);
        listsign.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        et_remark = findViewById(R.id.et_remark);
        // Limits the remark to 200 characters through MyLengthFilter.
        et_remark.setFilters(new InputFilter[]{new MyLengthFilter(200, this)});
        campaign_start = findViewById(R.id.campaign_start);
        tv_campaign_start = findViewById(R.id.tv_campaign_start);
        campaign_start.setOnClickListener(this);
        campaign_end = findViewById(R.id.campaign_end);
        tv_campaign_end = findViewById(R.id.tv_campaign_end);
        campaign_end.setOnClickListener(this);
        // Both activity dates default to today's date as "yyyy-MM-dd", which the date pickers use
        // as their starting value; the start and end flags still stay false.
        Date now = new Date();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        actstarttime = fmt.format(now);
        actendtime = fmt.format(now);
        tvDetailedAddress = findViewById(R.id.tv_detailed_address);
        choice_place = findViewById(R.id.choice_place);
        place_name = findViewById(R.id.place_name);
        choice_place.setOnClickListener(this);
        lin_specified_time = findViewById(R.id.lin_specified_time);
        tv_specified_time = findViewById(R.id.tv_specified_time);
        lin_specified_time.setOnClickListener(this);
        lin_specific_time = findViewById(R.id.lin_specific_time);
        tv_specific_time = findViewById(R.id.tv_specific_time);
        lin_specific_time.setOnClickListener(this);
        lin_week_time = findViewById(R.id.lin_week_time);
        tv_week_time = findViewById(R.id.tv_week_time);
        lin_week_time.setOnClickListener(this);
        LayoutInflater inflater_week = getLayoutInflater();
        // The week popup is inflated once and shown again by each lin_week_time click through
        // getPopWindow.
        popWeekView = inflater_week.inflate(R.layout.popwindow_week_icon, null);
        gvweek = (GridView) popWeekView.findViewById(R.id.image_gv);
        weekAdapter = new WeekAdapter(this, weeklist);
        gvweek.setAdapter(weekAdapter);
        weekcomplete = (TextView) popWeekView.findViewById(R.id.complete);
        weekpopcance = (TextView) popWeekView.findViewById(R.id.popcance);
        gvweek.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap passes the position to the adapter's selection and redraws the grid.
                weekAdapter.setSeclection(position);
                weekAdapter.notifyDataSetChanged();
            }
        });
        weekpopcance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        weekcomplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Complete copies the adapter's selection into weektype, shows its label, and
                // closes the popup.
                weektype = weekAdapter.getData();
                tv_week_time.setText(weekAdapter.getTy());
                popupWindow.dismiss();
            }
        });
        LayoutInflater inflater_month = getLayoutInflater();
        // The month popup reuses the week layout, set to 7 columns, with the 31 days from
        // getMonth.
        popMonthView = inflater_month.inflate(R.layout.popwindow_week_icon, null);
        gvmonth = (GridView) popMonthView.findViewById(R.id.image_gv);
        gvmonth.setNumColumns(7);
        monthAdapter = new DayAdapter(this, monthlist);
        gvmonth.setAdapter(monthAdapter);
        monthcomplete = (TextView) popMonthView.findViewById(R.id.complete);
        monthpopcance = (TextView) popMonthView.findViewById(R.id.popcance);
        gvmonth.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                monthAdapter.setSeclection(position);
                monthAdapter.notifyDataSetChanged();
            }
        });
        monthpopcance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        monthcomplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Complete stores the chosen days in monthtype and shows their label in
                // tv_specific_time.
                monthtype = monthAdapter.getData();
                tv_specific_time.setText(monthAdapter.getTy());
                popupWindow.dismiss();
            }
        });
        lin_opentype = findViewById(R.id.lin_opentype);
        tv_opentype = findViewById(R.id.tv_opentype);
        lin_opentype.setOnClickListener(this);
        // Shows the label for the default opentype "1" until the detail response replaces it.
        tv_opentype.setText("全体开放");
        lin_related_activity = findViewById(R.id.lin_related_activity);
        tv_related_activity = findViewById(R.id.tv_related_activity);
        // The related-activity row is shown only for opentype "3". With the default "1" it starts
        // hidden, and updata or the open-type picker can reveal it.
        if ("3".equals(opentype)) {
            lin_related_activity.setVisibility(View.VISIBLE);
        } else
            lin_related_activity.setVisibility(View.GONE);
        lin_related_activity.setOnClickListener(this);
        lin_choice_org = findViewById(R.id.lin_choice_org);
        tv_choice_org = findViewById(R.id.tv_choice_org);
        lin_choice_org.setOnClickListener(this);
        // Organization options come from MainActivity.list; the default id and name come from
        // shared preferences until updata overwrites them.
        list = MainActivity.list;
        deptid = VApp.me.mSharedPreferences.getString("KEY_ORG", null);
        tv_choice_org.setText(VApp.me.mSharedPreferences.getString("KEY_ORGNAME", null));
        campaign_type = (RelativeLayout) findViewById(R.id.campaign_type);
        tv_campaign_type = findViewById(R.id.tv_campaign_type);
        campaign_type.setOnClickListener(this);
        LayoutInflater inflater = getLayoutInflater();
        // The activity-type popup; its grid gets an adapter only when updatetype succeeds.
        popView = inflater.inflate(R.layout.popwindow_choose_icon, null);
        gv = (GridView) popView.findViewById(R.id.image_gv);
        complete = (TextView) popView.findViewById(R.id.complete);
        popcance = (TextView) popView.findViewById(R.id.popcance);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // sim_adapter is read here without a null check, which works because gv has no
                // adapter, and so no items to tap, before updatetype assigns both.
                sim_adapter.setSeclection(position);
                sim_adapter.notifyDataSetChanged();
            }
        });
        popcance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Complete takes the adapter's id string as acttype and its names as the label.
                acttype = sim_adapter.getData();
                tv_campaign_type.setText(sim_adapter.getTy());
                popupWindow.dismiss();
            }
        });
        // The type request is started before the detail request; the two run concurrently and
        // write to different fields.
        updatetype();
        setupView();
        // The activity id must be read before updata, because the detail request sends it.
        id = this.getIntent().getExtras().getString("_id");
        updata();
        // The delete button asks for confirmation, and listener3 performs the deletion.
        this.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiCommon.INSTANCE.showDialog5(SubSign.this, "确认删除该活动吗?", listener3, "取消", "确认");
            }
        });
    }

    /**
     * Shows a loading dialog, posts the user id and activity id, and fills every form field from
     * the response. The dialog is dismissed on both success and error.
     */
    private void updata() {
        DialogToast.showLoadingDialog(this);
        String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.appactivity_detail);
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        params.put("id", id);
        OkGo.post(url)
                .tag(SubSign.this)
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        DialogToast.dialogdismiss();
                        if (s != null) {
                            Gson gson = new Gson();
                            SignInfoBean bean = gson.fromJson(s, SignInfoBean.class);
                            // "0000" is the success code; for any other code the form keeps its
                            // defaults and nothing is shown.
                            if (bean.getErrCode().equals("0000")) {
                                isfromapp = bean.getData().getIsfromapp();
                                edtYzm.setText(bean.getData().getTitle());
                                tv_choice_org.setText(bean.getData().getDeptname());
                                deptid = bean.getData().getDeptid();
                                signlist = bean.getData().getSign();
                                // Maps opentype to its label. Only "3" also reveals the
                                // related-activity row and restores recruitid and its name.
                                if ("1".equals(bean.getData().getOpentype())) {
                                    tv_opentype.setText("全体开放");
                                } else if ("2".equals(bean.getData().getOpentype())) {
                                    tv_opentype.setText("只允许本组织志愿者签到");
                                } else if ("3".equals(bean.getData().getOpentype())) {
                                    tv_opentype.setText("指定招募活动志愿者签到");
                                    lin_related_activity.setVisibility(View.VISIBLE);
                                    recruitid = bean.getData().getRecruitid();
                                    tv_related_activity.setText(bean.getData().getRecruitname());
                                }
                                opentype = bean.getData().getOpentype();
                                String names = "";
                                // Appends to the existing acttype, so ids 5 and 8 give "5,8,". The
                                // label keeps the same trailing comma, and the campaign_type click
                                // splits it again.
                                for (int i = 0; i < bean.getData().getActtype().size(); i++) {
                                    acttype += bean.getData().getActtype().get(i).get_id() + ",";
                                    names += bean.getData().getActtype().get(i).getName() + ",";
                                }
                                tv_campaign_type.setText(names);
                                linkman.setText(bean.getData().getLinkman());
                                phone.setText(bean.getData().getTel());
                                province = bean.getData().getProvince();
                                provincename = bean.getData().getProvince_name();
                                city = bean.getData().getCity();
                                cityname = bean.getData().getCity_name();
                                county = bean.getData().getCounty();
                                countyname = bean.getData().getCounty_name();
                                place_name.setText(provincename + cityname + countyname);
                                tvDetailedAddress.setText(bean.getData().getActaddress());
                                detailaddress = bean.getData().getActaddress();
                                timetype = bean.getData().getTimetype();
                                // Timetype "4" hides both detail rows, "3" shows the weekday row,
                                // and any other value shows the day-of-month row.
                                if ("4".equals(timetype)) {
                                    lin_specific_time.setVisibility(View.GONE);
                                    lin_week_time.setVisibility(View.GONE);
                                    tv_specified_time.setText("指定时间段内举行");
                                    tv_specified_time.setTextColor(Color.parseColor("#333333"));
                                } else if ("3".equals(timetype)) {
                                    lin_week_time.setVisibility(View.VISIBLE);
                                    lin_specific_time.setVisibility(View.GONE);
                                    tv_specified_time.setText("每周定时举行");
                                } else {
                                    lin_specific_time.setVisibility(View.VISIBLE);
                                    lin_week_time.setVisibility(View.GONE);
                                    tv_specified_time.setText("每月定时举行");
                                }
                                if (!TextUtils.isEmpty(bean.getData().getActweek()) && !bean.getData().getActweek().equals("null")) {
                                    weektype = bean.getData().getActweek();
                                    // Replaces each digit with its weekday name, so "1,3" becomes
                                    // "星期一,星期三". The inserted names contain no digits, so later
                                    // replacements never touch earlier ones.
                                    String text = weektype.replaceAll("1", "星期一").replaceAll("2", "星期二")
                                            .replaceAll("3", "星期三").replaceAll("4", "星期四")
                                            .replaceAll("5", "星期五").replaceAll("6", "星期六").replaceAll("7", "星期日");
                                    tv_week_time.setText(text);
                                }
                                // A value of "null", empty or missing leaves monthtype as it was.
                                if (!TextUtils.isEmpty(bean.getData().getActdate()) && !bean.getData().getActdate().equals("null")) {
                                    monthtype = bean.getData().getActdate();
                                    tv_specific_time.setText(bean.getData().getActdate());
                                }
                                // replace only rewrites 年, 月 and 日, so a hyphenated date from the
                                // server is shown unchanged. Both flags are set because the loaded
                                // dates count as chosen.
                                actstarttime = bean.getData().getActstarttime();
                                tv_campaign_start.setText(replace(actstarttime) + " 开始活动");
                                actstartflag = true;
                                actendtime = bean.getData().getActendtime();
                                tv_campaign_end.setText(replace(actendtime) + " 结束活动");
                                actendflag = true;
                                signstarttime = bean.getData().getSignstarttime();
                                // replaceTime only rewrites 时 and 分, so an "HH:mm" value passes
                                // through unchanged.
                                tv_sign_start_time.setText(replaceTime(signstarttime) + " 签到开始");
                                signendtime = bean.getData().getSignendtime();
                                tv_sign_end_time.setText(replaceTime(signendtime) + " 截止签退");
                                // The content is parsed as HTML. If parsing throws, the field gets
                                // a single space, which then fails Submit's 30-character check.
                                try {
                                    et_content.setText(Html.fromHtml(bean.getData().getContent()));
                                } catch (Exception e) {
                                    et_content.setText(" ");
                                    e.printStackTrace();
                                }
                                // The first sign point fills the single-point fields. This
                                // requires at least one sign point in the response, otherwise
                                // get(0) throws.
                                detailaddress1 = signlist.get(0).getAddress();
                                tv_sign_point_no1.setText(detailaddress1);
                                rangeId = signlist.get(0).getRangetype();
                                rangeStateId = signlist.get(0).getSigntype();
                                // The server sends only the range id, so the name is built from
                                // it: "100" becomes "100米".
                                rangeName = rangeId + "米";
                                longitude1 = signlist.get(0).getXcoordinate();
                                latitude1 = signlist.get(0).getYcoordinate();
                                // Signtype "3" means check in and check out, "1" check in only,
                                // and "2" check out only. Any other value keeps the previous state
                                // name.
                                if ("3".equals(rangeStateId)) {
                                    rangeStateName = "可签到/签退";
                                } else if ("1".equals(rangeStateId)) {
                                    rangeStateName = "只能签到";
                                } else if ("2".equals(rangeStateId)) {
                                    rangeStateName = "只能签退";
                                }
                                tv_sign_range.setText(rangeName + " 范围内 " + rangeStateName);
                                if (!TextUtils.isEmpty(bean.getData().getRemark())) {
                                    et_remark.setText(bean.getData().getRemark());
                                }
                                // The first point is removed so that mlist holds only the extra
                                // points, then the list is redrawn and resized to fit its rows.
                                signlist.remove(0);
                                mlist.addAll(signlist);
                                adapter.notifyDataSetChanged();
                                setListViewHeightBasedOnChildren(listsign);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        DialogToast.dialogdismiss();
                    }
                });
    }

    /**
     * Finds the shared header and configures it.
     */
    private void setupView() {
        publicHeader = (PublicHeader) findViewById(R.id.public_header);
        setUpCustomNavBar();
    }

    /**
     * Sets the back icon and the title; both the back text and the back icon close the screen.
     */
    public void setUpCustomNavBar() {
        publicHeader.reset();
        publicHeader.getBtn_return().setImageResource(R.drawable.back);
        publicHeader.getTitleView().setText("签到活动详情");
        publicHeader.getTv_return().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        publicHeader.getBtn_return().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Posts the user id and activity id to the delete URL. On success it tells SignController
     * through substatus "del", when that handler exists, and closes the screen in either case;
     * otherwise it shows the server message or a connection-failure toast.
     */
    private void DeleteSign() {
        String sUrl = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.appactivity_delete);
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        params.put("id", id);
        OkGo.post(sUrl)
                .tag(SubSign.this)
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (s != null) {
                            Gson gson = new Gson();
                            RequestBean bean = gson.fromJson(s, RequestBean.class);
                            if (bean.getErrCode().equals("0000")) {
                                DialogToast.showSuccessToastShort("删除成功");
                                if (SignController.clickHandler != null) {
                                    Message msg = new Message();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("substatus", "del");
                                    msg.setData(bundle);
                                    SignController.clickHandler.sendMessage(msg);
                                    finish();
                                } else
                                    finish();
                            } else {
                                DialogToast.showFailureToastShort(bean.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        DialogToast.showFailureToastShort("连接失败");
                    }
                });
    }

    /**
     * Fills monthlist with 31 entries whose ids and names are 1 to 31.
     */
    private void getMonth() {
        for (int index = 1; index < 32; index++) {
            DayBean item = new DayBean();
            item.setId(index);
            item.setName(index + "");
            monthlist.add(item);
        }
    }

    /**
     * Ids 1 to 7 map to Monday through Sunday, the same digit mapping updata uses to turn actweek
     * into labels.
     */
    private void getWeek() {
        DayBean work1 = new DayBean();
        DayBean work2 = new DayBean();
        DayBean work3 = new DayBean();
        DayBean work4 = new DayBean();
        DayBean work5 = new DayBean();
        DayBean work6 = new DayBean();
        DayBean work7 = new DayBean();
        work1.setId(1);
        work1.setName("星期一");
        work2.setId(2);
        work2.setName("星期二");
        work3.setId(3);
        work3.setName("星期三");
        work4.setId(4);
        work4.setName("星期四");
        work5.setId(5);
        work5.setName("星期五");
        work6.setId(6);
        work6.setName("星期六");
        work7.setId(7);
        work7.setName("星期日");
        weeklist.add(work1);
        weeklist.add(work2);
        weeklist.add(work3);
        weeklist.add(work4);
        weeklist.add(work5);
        weeklist.add(work6);
        weeklist.add(work7);
    }

    /**
     * Ids "4", "3" and "2" are the timetype values that updata, the period picker and Submit
     * branch on. The image URL is filled with a fixed text.
     */
    private void getTimeType() {
        UserBean.DeptsBean openbean1 = new UserBean.DeptsBean();
        UserBean.DeptsBean openbean2 = new UserBean.DeptsBean();
        UserBean.DeptsBean openbean3 = new UserBean.DeptsBean();
        openbean1.setId("4");
        openbean1.setName("指定时间段内举行");
        openbean1.setHeadImageUrl("aa");
        openbean2.setId("3");
        openbean2.setName("每周定时举行");
        openbean2.setHeadImageUrl("aa");
        openbean3.setId("2");
        openbean3.setName("每月定时举行");
        openbean3.setHeadImageUrl("aa");
        specifiedlist.add(openbean1);
        specifiedlist.add(openbean2);
        specifiedlist.add(openbean3);
    }

    /**
     * Ids "1", "2" and "3" are the opentype values; only "3" needs a related recruit activity.
     */
    private void getOpenType() {
        openlist = new ArrayList<>();
        UserBean.DeptsBean openbean1 = new UserBean.DeptsBean();
        UserBean.DeptsBean openbean2 = new UserBean.DeptsBean();
        UserBean.DeptsBean openbean3 = new UserBean.DeptsBean();
        openbean1.setId("1");
        openbean1.setName("全体开放");
        openbean1.setHeadImageUrl("aa");
        openbean2.setId("2");
        openbean2.setName("只允许本组织志愿者签到");
        openbean2.setHeadImageUrl("aa");
        openbean3.setId("3");
        openbean3.setName("指定招募活动志愿者签到");
        openbean3.setHeadImageUrl("aa");
        openlist.add(openbean1);
        openlist.add(openbean2);
        openlist.add(openbean3);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For request code 100, granted permissions lead to the same steps as the sign-point
        // click: start locating, check GPS, then open the picker. A denial shows the checker's
        // dialog instead.
        if (requestCode == 100) {
            if (permissionChecker.hasAllPermissionsGranted(grantResults)) {
                VApp.me.initThirdSDK();
                VApp.me.initBaiduLocation();
                VApp.me.startLocating(true);
                // With GPS off, the dialog's confirm button opens the system settings and its
                // cancel button does nothing.
                if (!GpsUtil.isOPen(this)) {
                    UiCommon.showDeleteConfirmDialog(this, "", "使用本服务需要获取您设备的GPS定位权限，" +
                            "暂未获取到您设备的GPS定位权限，需要开启吗？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GpsUtil.openSetting(SubSign.this);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                } else {
                    // Flag 2 makes mHandler write the result into the first sign point. The
                    // current range values are passed so the picker can show them.
                    Intent intent = new Intent(this, PoiSearchNewSignActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putDouble("latitude", latitude1);
                    bundle.putDouble("longitude", longitude1);
                    bundle.putString("detailAddress", tv_sign_point_no1.getText().toString());
                    bundle.putInt("flag", 2);
                    bundle.putString("rangeId", rangeId);
                    bundle.putString("rangeName", rangeName);
                    bundle.putString("rangeStateId", rangeStateId);
                    bundle.putString("rangeStateName", rangeStateName);
                    bundle.putString("from", "subSign");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            } else {
                permissionChecker.showDialog();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each case handles one clickable row or button; the option pickers report results through
        // their own listeners, not through a return value.
        switch (v.getId()) {
            case R.id.submit:
                // The button decides both the status sent ("10" for submit) and the URL used later
                // by doSubmit.
                status = "10";
                sUrl = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.appactivity_submit);
                if ("0".equals(isfromapp)) {
                    UiCommon.INSTANCE.showDialog5(SubSign.this, "该活动由电脑端发布，手机编辑修改后将会去掉原活动内容格式。", listener5, "取消", "确认");
                } else
                    Submit();
                break;
            case R.id.save:
                // Save sends status "0" to the save URL but runs the same Submit checks.
                status = "0";
                sUrl = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.appactivity_save);
                if ("0".equals(isfromapp)) {
                    UiCommon.INSTANCE.showDialog5(SubSign.this, "该活动由电脑端发布，手机编辑修改后将会去掉原活动内容格式。", listener5, "取消", "确认");
                } else
                    Submit();
                break;
            case R.id.campaign_type:
                // Preselects every type whose name appears in the comma-separated label. split
                // drops the trailing empty string left by the final comma. Nothing opens until
                // the types have loaded.
                if (sim_adapter == null) {
                    break;
                }
                getPopWindow(popView);
                // Existing selections are reset before the label's names are matched again.
                sim_adapter.setRefresh();
                try {
                    String oldacttype = tv_campaign_type.getText().toString();
                    String[] strs = oldacttype.split(",");
                    for (int i = 0; i < strs.length; i++) {
                        for (int j = 0; j < jsonObjects.size(); j++) {
                            if (strs[i].equals(jsonObjects.get(j).getName())) {
                                sim_adapter.setSeclection(j);
                                sim_adapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Both rows open the same location picker for the first sign point.
            case R.id.sign_range:
            case R.id.sign_point_no1:
                // Without fine-location permission, the two-step permission dialog is shown
                // instead of the picker.
                if (permissionChecker.isLackPermissions(PERMISSIONS)) {
                    permission1Checker.showDialog(this, "SubSign100", permissionChecker);
                } else {
                    VApp.me.initThirdSDK();
                    VApp.me.initBaiduLocation();
                    VApp.me.startLocating(true);
                    if (!GpsUtil.isOPen(this)) {
                        UiCommon.showDeleteConfirmDialog(this, "", "使用本服务需要获取您设备的GPS定位权限，" +
                                "暂未获取到您设备的GPS定位权限，需要开启吗？", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GpsUtil.openSetting(SubSign.this);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    } else {
                        Intent intent = new Intent(this, PoiSearchNewSignActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putDouble("latitude", latitude1);
                        bundle.putDouble("longitude", longitude1);
                        bundle.putString("detailAddress", tv_sign_point_no1.getText().toString());
                        bundle.putInt("flag", 2);
                        bundle.putString("rangeId", rangeId);
                        bundle.putString("rangeName", rangeName);
                        bundle.putString("rangeStateId", rangeStateId);
                        bundle.putString("rangeStateName", rangeStateName);
                        bundle.putString("from", "subSign");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.iv_add_sign:
                // A new extra sign point starts at the current location with an empty address,
                // range and signtype, so Submit rejects it until the row is filled through the
                // picker.
                SignInfoBean.DataBean.SignBean signBean = new SignInfoBean.DataBean.SignBean();
                signBean.setXcoordinate(VApp.me.earth_lnt);
                signBean.setYcoordinate(VApp.me.earth_lat);
                signBean.setRangetype("");
                signBean.setAddress("");
                signBean.setSigntype("");
                mlist.add(signBean);
                adapter.notifyDataSetChanged();
                setListViewHeightBasedOnChildren(listsign);
                break;
            case R.id.campaign_start:
                // The date picker starts at actstarttime and returns text using 年, 月 and 日, which
                // replace turns into the hyphenated form stored in actstarttime.
                DatePicker1 picker = new DatePicker1.Builder(this)
                        .textSize(16)
                        .titleTextColor("#000000")
                        .backgroundPop(0xa0000000)
                        .time(actstarttime)
                        .title("请选择活动开始时间")
                        .textColor(Color.parseColor("#000000"))
                        .provinceCyclic(false)
                        .visibleItemsCount(7)
                        .itemPadding(10)
                        .build();
                picker.show();
                picker.setOnCityItemClickListener(new DatePicker1.OnCityItemClickListener() {
                    @Override
                    public void onSelected(String province) {
                        tv_campaign_start.setText(province + " 开始活动");
                        actstarttime = replace(province);
                        actstartflag = true;
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
            case R.id.campaign_end:
                DatePicker1 picker2 = new DatePicker1.Builder(this)
                        .textSize(16)
                        .titleTextColor("#000000")
                        .backgroundPop(0xa0000000)
                        .time(actendtime)
                        .title("请选择活动结束时间")
                        .textColor(Color.parseColor("#000000"))
                        .provinceCyclic(false)
                        .visibleItemsCount(7)
                        .itemPadding(10)
                        .build();
                picker2.show();
                picker2.setOnCityItemClickListener(new DatePicker1.OnCityItemClickListener() {
                    @Override
                    public void onSelected(String province) {
                        // The end date follows the same steps as the start date and sets
                        // actendflag.
                        tv_campaign_end.setText(province + " 结束活动");
                        actendtime = replace(province);
                        actendflag = true;
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
            case R.id.choice_place:
                // CityPicker starts at the current region names and returns six values: the names
                // at indexes 0 to 2 and the matching codes at 3 to 5.
                CityPicker picker1 = new CityPicker.Builder(this)
                        .textSize(16)
                        .titleTextColor("#000000")
                        .backgroundPop(0xa0000000)
                        .province(provincename)
                        .city(cityname)
                        .district(countyname)
                        .textColor(Color.parseColor("#000000"))
                        .provinceCyclic(false)
                        .cityCyclic(false)
                        .districtCyclic(false)
                        .visibleItemsCount(7)
                        .itemPadding(10)
                        .build();
                picker1.show();
                picker1.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
                    @Override
                    public void onSelected(String... citySelected) {
                        province = citySelected[3];
                        city = citySelected[4];
                        county = citySelected[5];
                        provincename = citySelected[0];
                        cityname = citySelected[1];
                        countyname = citySelected[2];
                        place_name.setText(citySelected[0] + citySelected[1] + citySelected[2]);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
            case R.id.lin_sign_start_time:
                // The picker returns text with 时 and 分; replaceTime converts it to "HH:mm" before
                // it is stored.
                TimePicker picker_start = new TimePicker.Builder(this)
                        .textSize(16)
                        .titleTextColor("#000000")
                        .backgroundPop(0xa0000000)
                        .time(signstarttime)
                        .title("请选择签到开始时间")
                        .textColor(Color.parseColor("#000000"))
                        .provinceCyclic(false)
                        .visibleItemsCount(7)
                        .itemPadding(10)
                        .build();
                picker_start.show();
                picker_start.setOnCityItemClickListener(new TimePicker.OnCityItemClickListener() {
                    @Override
                    public void onSelected(String time) {
                        tv_sign_start_time.setText(time + " 签到开始");
                        signstarttime = replaceTime(time);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.lin_sign_end_time:
                // The same conversion applies to the sign-in end time, which Submit later compares
                // with the start time.
                TimePicker picker_end = new TimePicker.Builder(this)
                        .textSize(16)
                        .titleTextColor("#000000")
                        .backgroundPop(0xa0000000)
                        .time(signendtime)
                        .title("请选择签到结束时间")
                        .textColor(Color.parseColor("#000000"))
                        .provinceCyclic(false)
                        .visibleItemsCount(7)
                        .itemPadding(10)
                        .build();
                picker_end.show();
                picker_end.setOnCityItemClickListener(new TimePicker.OnCityItemClickListener() {
                    @Override
                    public void onSelected(String time) {
                        tv_sign_end_time.setText(time + " 截止签退");
                        signendtime = replaceTime(time);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
            case R.id.lin_opentype:
                // TeamPicker gets the option list and the current label as its starting value; its
                // result is [name, id].
                lin_opentype.setClickable(false);
                TeamPicker opentypePicker = new TeamPicker.Builder(this)
                        .textSize(16)
                        .titleTextColor("#000000")
                        .title("选择开放类型")
                        .backgroundPop(0xa0000000)
                        .province(tv_opentype.getText().toString())
                        .team(openlist)
                        .textColor(Color.parseColor("#000000"))
                        .provinceCyclic(false)
                        .visibleItemsCount(7)
                        .itemPadding(10)
                        .build();
                opentypePicker.show();
                lin_opentype.setClickable(true);
                opentypePicker.setOnCityItemClickListener(new TeamPicker.OnCityItemClickListener() {
                    @Override
                    public void onSelected(String... citySelected) {
                        tv_opentype.setText(citySelected[0]);
                        // The picked id becomes opentype, and the related-activity row is shown
                        // only for "3".
                        opentype = citySelected[1];
                        if ("3".equals(opentype))
                            lin_related_activity.setVisibility(View.VISIBLE);
                        else
                            lin_related_activity.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.lin_related_activity:
                // Opens the related-activity list for the current organization with flag 0; the
                // chosen item comes back through relationHandler.
                Intent intent = new Intent(this, RelationActivityList.class);
                Bundle bundle = new Bundle();
                bundle.putString("deptid", deptid);
                bundle.putInt("flag", 0);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.lin_choice_org:
                lin_choice_org.setClickable(false);
                // The organization picker uses MainActivity.list, and the chosen id replaces
                // deptid.
                TeamPicker orgPicker = new TeamPicker.Builder(this)
                        .textSize(16)
                        .titleTextColor("#000000")
                        .title("选择所属组织")
                        .backgroundPop(0xa0000000)
                        .province(tv_choice_org.getText().toString())
                        .team(list)
                        .textColor(Color.parseColor("#000000"))
                        .provinceCyclic(false)
                        .visibleItemsCount(7)
                        .itemPadding(10)
                        .build();
                orgPicker.show();
                lin_choice_org.setClickable(true);
                orgPicker.setOnCityItemClickListener(new TeamPicker.OnCityItemClickListener() {
                    @Override
                    public void onSelected(String... citySelected) {
                        tv_choice_org.setText(citySelected[0]);
                        deptid = citySelected[1];
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.lin_specified_time:
                lin_specified_time.setClickable(false);
                // The period picker chooses timetype, and its listener shows or hides the weekday
                // and day-of-month rows in the same way updata does.
                TeamPicker periodPicker = new TeamPicker.Builder(this)
                        .textSize(16)
                        .titleTextColor("#000000")
                        .title("选择活动周期")
                        .backgroundPop(0xa0000000)
                        .province(tv_specified_time.getText().toString())
                        .team(specifiedlist)
                        .textColor(Color.parseColor("#000000"))
                        .provinceCyclic(false)
                        .visibleItemsCount(7)
                        .itemPadding(10)
                        .build();
                periodPicker.show();
                lin_specified_time.setClickable(true);
                periodPicker.setOnCityItemClickListener(new TeamPicker.OnCityItemClickListener() {
                    @Override
                    public void onSelected(String... citySelected) {
                        tv_specified_time.setText(citySelected[0]);
                        timetype = citySelected[1];
                        if ("4".equals(timetype)) {
                            lin_specific_time.setVisibility(View.GONE);
                            lin_week_time.setVisibility(View.GONE);
                        } else if ("3".equals(timetype)) {
                            lin_week_time.setVisibility(View.VISIBLE);
                            lin_specific_time.setVisibility(View.GONE);
                        } else {
                            lin_specific_time.setVisibility(View.VISIBLE);
                            lin_week_time.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.lin_specific_time:
                // The month popup edits monthtype; getPopWindow gives it a new PopupWindow each
                // time.
                getPopWindow(popMonthView);
                break;
            case R.id.lin_week_time:
                getPopWindow(popWeekView);
                break;
            default:
                break;
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure with a toast. Values that
     * equal the text "null" count as empty, because server fields may arrive that way.
     */
    private void Submit() {
        if (TextUtils.isEmpty(edtYzm.getText().toString()) || edtYzm.getText().toString().equals("null")) {
            DialogToast.showFailureToastShort("请填写签到活动名称");
            return;
        }
        // A related recruit activity is required only for opentype "3".
        if ("3".equals(opentype)) {
            if (TextUtils.isEmpty(recruitid) || recruitid.equals("null")) {
                DialogToast.showFailureToastShort("未选择招募活动");
                return;
            }
        }
        if (TextUtils.isEmpty(acttype) || acttype.equals("null")) {
            DialogToast.showFailureToastShort("未选择活动类型");
            return;
        }
        if (TextUtils.isEmpty(linkman.getText().toString()) || linkman.getText().toString().equals("null")) {
            DialogToast.showFailureToastShort("请填写姓名");
            return;
        }
        if (TextUtils.isEmpty(phone.getText().toString()) || phone.getText().toString().equals("null")) {
            DialogToast.showFailureToastShort("请填写联系电话");
            return;
        }
        // Province, city and county each need a code, and each missing one shows the same region
        // message.
        if (TextUtils.isEmpty(province) || province.equals("null")) {
            DialogToast.showFailureToastShort("未选择活动地区");
            return;
        }
        if (TextUtils.isEmpty(city) || city.equals("null")) {
            DialogToast.showFailureToastShort("未选择活动地区");
            return;
        }
        if (TextUtils.isEmpty(county) || county.equals("null")) {
            DialogToast.showFailureToastShort("未选择活动地区");
            return;
        }
        if (TextUtils.isEmpty(tvDetailedAddress.getText().toString()) || tvDetailedAddress.getText().toString().equals("null")) {
            DialogToast.showFailureToastShort("请填写细地址");
            return;
        }
        // Day-of-month is required for timetype "2" and weekdays for "3"; timetype "4" needs
        // neither.
        if ("2".equals(timetype)) {
            if (TextUtils.isEmpty(monthtype) || monthtype.equals("null")) {
                DialogToast.showFailureToastShort("未选择具体活动时间");
                return;
            }
        } else if ("3".equals(timetype)) {
            if (TextUtils.isEmpty(weektype) || weektype.equals("null")) {
                DialogToast.showFailureToastShort("未选择具体活动时间");
                return;
            }
        }
        if (!actstartflag) {
            DialogToast.showFailureToastShort("未选择活动开始时间");
            return;
        }
        if (!actendflag) {
            DialogToast.showFailureToastShort("未选择活动结束时间");
            return;
        }
        // A start date equal to the end date passes. If parsing fails, the error is only printed
        // and the checks continue.
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date start = format.parse(actstarttime);
            Date end = format.parse(actendtime);
            if (start.getTime() > end.getTime()) {
                DialogToast.showFailureToastShort("活动开始时间不得大于活动结束时间");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(signstarttime) || signstarttime.equals("null")) {
            DialogToast.showFailureToastShort("请选择签到开始时间");
            return;
        }
        if (TextUtils.isEmpty(signendtime) || signendtime.equals("null")) {
            DialogToast.showFailureToastShort("请选择签到结束时间");
            return;
        }
        // Equal times are rejected, for example "09:00" and "09:00". If these times fail to parse,
        // Submit returns without a toast.
        try {
            DateFormat df = new SimpleDateFormat("HH:mm");
            Date d1 = df.parse(signstarttime);
            Date d2 = df.parse(signendtime);
            if (d1.getTime() >= d2.getTime()) {
                DialogToast.showFailureToastShort("签到结束时间必须晚于签到开始时间");
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return;
        }
        if (TextUtils.isEmpty(detailaddress1) || detailaddress1.equals("null")) {
            DialogToast.showFailureToastShort("请选择签到地点");
            return;
        }
        if (TextUtils.isEmpty(rangeId) || rangeId.equals("null")) {
            DialogToast.showFailureToastShort("请选择签到范围");
            return;
        }
        // Every extra point needs an address and a range type; its signtype is not checked here.
        if (mlist != null) {
            for (int i = 0; i < mlist.size(); i++) {
                if (TextUtils.isEmpty(mlist.get(i).getAddress()) || mlist.get(i).getAddress().equals("null")) {
                    DialogToast.showFailureToastShort("请选择签到地点");
                    return;
                }
                if (TextUtils.isEmpty(mlist.get(i).getRangetype()) || mlist.get(i).getRangetype().equals("null")) {
                    DialogToast.showFailureToastShort("请选择签到范围");
                    return;
                }
            }
        }
        if (TextUtils.isEmpty(et_content.getText().toString()) || et_content.getText().toString().equals("null")) {
            DialogToast.showFailureToastShort("请填写活动详情");
            return;
        }
        // The content must be at least 30 characters long, counted on the plain text.
        if (et_content.getText().length() < 30) {
            DialogToast.showFailureToastShort("活动内容长度不小于30");
            return;
        }
        try {
            // Joins the end date and the sign-in end time, for example actendtime plus " 18:00".
            // If that moment has already passed, the user must confirm before checkOnline runs. If
            // parsing fails, nothing is sent.
            String dateStr = actendtime + " " + signendtime;
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date = dateFormat.parse(dateStr);
            if (new Date().getTime() > date.getTime()) {
                UiCommon.showDeleteConfirmDialog(this, "", "活动时间已过,确定新增吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkOnline();
                    }
                }, null);
            } else
                checkOnline();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For the online activity type, a confirmation is shown before posting. The whole acttype
     * string, with or without one trailing comma, must match onLineAcId.
     */
    private void checkOnline() {
        // For example, onLineAcId "7" matches "7" or "7,", but not "7,9,", so the online notice
        // appears only when that one type is selected.
        if (!TextUtils.isEmpty(acttype) && (acttype.equals(onLineAcId) || acttype.equals(onLineAcId + ","))) {
            UiCommon.showDeleteConfirmDialog(this, "", "发布“线上活动”类型签到活动审核通过后活动将自动结束，请管理员进行关联签到活动给参与的志愿者添加荣誉时数。", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doSubmit();
                }
            }, null);
        } else
            doSubmit();
    }

    private void doSubmit() {
        // Joins the fields of each point with "!##!" (address, signtype, range, longitude,
        // latitude) and the points with "!@@!", starting with the first point's fields and then
        // adding every mlist entry in order.
        actsign = detailaddress1 + "!##!" + rangeStateId + "!##!" + rangeId + "!##!" + longitude1 + "!##!" + latitude1;
        for (int i = 0; i < mlist.size(); i++) {
            actsign += "!@@!" + mlist.get(i).getAddress() + "!##!" +
                    mlist.get(i).getSigntype() + "!##!" + mlist.get(i).getRangetype()
                    + "!##!" + mlist.get(i).getXcoordinate() + "!##!" + mlist.get(i).getYcoordinate();
        }
        // Writes into the shared params map, so values from earlier calls stay unless they are
        // overwritten here.
        params.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        params.put("id", id);
        params.put("title", edtYzm.getText().toString());
        params.put("province", province);
        params.put("city", city);
        params.put("county", county);
        params.put("actaddress", tvDetailedAddress.getText().toString());
        params.put("opentype", opentype);
        params.put("timetype", timetype);
        params.put("actstarttime", actstarttime);
        params.put("actendtime", actendtime);
        params.put("actweek", weektype);
        params.put("actdate", monthtype);
        params.put("signstarttime", signstarttime);
        params.put("signendtime", signendtime);
        params.put("status", status);
        params.put("deptid", deptid);
        // The content text is passed through UiCommon.reContent before sending.
        params.put("content", UiCommon.reContent(et_content.getText().toString()));
        params.put("linkman", linkman.getText().toString());
        params.put("tel", phone.getText().toString());
        params.put("recruitid", recruitid);
        params.put("acttype", acttype);
        params.put("actsign", actsign);
        // The remark is sent only when it is not empty.
        if (!TextUtils.isEmpty(et_remark.getText())) {
            params.put("remark", et_remark.getText().toString());
        }
        DialogToast.showLoadingDialog(this);
        // Both buttons are disabled while the request runs, and both callbacks enable them again.
        submit.setEnabled(false);
        save.setEnabled(false);
        OkGo.post(sUrl)
                .tag(SubSign.this)
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        DialogToast.dialogdismiss();
                        submit.setEnabled(true);
                        save.setEnabled(true);
                        if (s != null) {
                            Gson gson = new Gson();
                            RequestBean bean = gson.fromJson(s, RequestBean.class);
                            if (bean.getErrCode().equals("0000")) {
                                // The analytics event is recorded only for status "10", meaning
                                // submit.
                                if (status.equals("10"))
                                    TCAgent.onEvent(SubSign.this, BurialPoint.Gson("NewSign"));
                                DialogToast.showSuccessToastShort("提交成功");
                                // SignController is told the status when its handler exists, and
                                // the screen closes in both cases.
                                if (SignController.clickHandler != null) {
                                    Message msg = new Message();
                                    Bundle b = new Bundle();
                                    b.putString("substatus", status);
                                    msg.setData(b);
                                    SignController.clickHandler.sendMessage(msg);
                                    finish();
                                } else
                                    finish();
                            } else {
                                DialogToast.showFailureToastShort(bean.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        DialogToast.dialogdismiss();
                        submit.setEnabled(true);
                        save.setEnabled(true);
                        DialogToast.showFailureToastShort("连接失败");
                    }
                });
    }

    /**
     * Confirm handler for the desktop-published warning: confirming runs Submit, and both buttons
     * close the dialog.
     */
    DialogListener1 listener5 = new DialogListener1() {
        @Override
        public void onCancl(Dialog dialog) {
            dialog.cancel();
        }

        @Override
        public void onConfirm(Dialog dialog) {
            Submit();
            dialog.cancel();
        }
    };

    /**
     * Requests the activity types using the shared params map with "typecode". On success it
     * builds sim_adapter and attaches it to the grid; there is no error handler, so a failed
     * request leaves sim_adapter null.
     */
    private void updatetype() {
        String sUrl = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.comm_basicdataCombobox);
        params.put("typecode", "activitytype");
        OkGo.post(sUrl)
                .tag(SubSign.this)
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String json, Call call, Response response) {
                        if (json != null) {
                            Type listType = new TypeToken<ArrayList<TypeBean>>() {
                            }.getType();
                            Gson gson = new Gson();
                            jsonObjects = gson.fromJson(json, listType);
                            sim_adapter = new CampaignTypeAdapter(SubSign.this, jsonObjects);
                            gv.setAdapter(sim_adapter);
                        }
                    }
                });
    }

    public PopupWindow getPopWindow(View popView) {
        // A new focusable PopupWindow is created on every call and kept in popupWindow, so the
        // cancel and complete buttons close whichever popup is showing.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity to 0.6 alpha while the popup is shown; the dismiss listener sets it
        // back to 1.0.
        lp.alpha = 0.6f;
        getWindow().setAttributes(lp);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // Every popup is placed at the bottom of the window, using campaign_type as the anchor
        // view.
        popupWindow.showAtLocation(campaign_type, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        return popupWindow;
    }

    /**
     * Replaces 年 and 月 with "-" and removes 日, so "Y年M月D日" becomes "Y-M-D". Text without those
     * characters comes back unchanged.
     */
    private String replace(String time) {
        String val = "";
        Pattern p = Pattern.compile("年|月|日");
        Matcher m = p.matcher(time);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            if (m.group().equals("年")) {
                m.appendReplacement(sb, "-");
            } else if (m.group().equals("月")) {
                m.appendReplacement(sb, "-");
            } else if (m.group().equals("日")) {
                m.appendReplacement(sb, "");
            }
        }
        m.appendTail(sb);
        val = sb.toString();
        return val;
    }

    /**
     * Replaces 时 with ":" and removes 分, so "9时30分" becomes "9:30". Text already in "HH:mm" form
     * is unchanged.
     */
    private String replaceTime(String time) {
        String val = "";
        Pattern p = Pattern.compile("时|分");
        Matcher m = p.matcher(time);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            if (m.group().equals("时")) {
                m.appendReplacement(sb, ":");
            } else if (m.group().equals("分")) {
                m.appendReplacement(sb, "");
            }
        }
        m.appendTail(sb);
        val = sb.toString();
        return val;
    }

    /**
     * Sets the list to a fixed height equal to the sum of its rows plus the dividers between them,
     * so every row shows at once. For example, 3 rows of 60 px with 2 px dividers give 184 px.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) means an unspecified size in both directions, so each row reports its
            // natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Math.max keeps the divider count at zero for an empty list, which then gets height 0.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static handlers so they no longer point at views of this destroyed activity.
        signPointHandler = null;
        relationHandler = null;
        mHandler = null;
    }
}
