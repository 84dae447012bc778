/*
 * Loads one existing sign-in activity by the "_id" intent extra, fills a read-only form with it,
 * and shows the review opinion (reviewer, time, reason) both in a dialog and in a page section.
 * When the server marks the caller as owner, every row becomes editable, and the header gains a
 * delete action. Save and submit both run Submit, which checks the form in a fixed order and posts
 * it together with a serialized list of sign points. The first sign point lives in separate fields
 * (detailaddress1, rangeId, rangeStateId, longitude1, latitude1), and the extra points live in
 * mlist. Results from other screens come back through three static handlers, which onDestroy
 * clears.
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
import com.teltator.zyh_admin.activity.recruit.RecruitOrgInfo;
import com.teltator.zyh_admin.adapter.CampaignTypeAdapter;
import com.teltator.zyh_admin.adapter.DayAdapter;
import com.teltator.zyh_admin.adapter.SignPoint2Adapter;
import com.teltator.zyh_admin.adapter.WeekAdapter;
import com.teltator.zyh_admin.bean.DayBean;
import com.teltator.zyh_admin.bean.RequestBean;
import com.teltator.zyh_admin.bean.SignInfoBean;
import com.teltator.zyh_admin.bean.TypeBean;
import com.teltator.zyh_admin.bean.UserBean;
import com.teltator.zyh_admin.fragment.SignController;
import com.teltator.zyh_admin.power.Permission1Checker;
import com.teltator.zyh_admin.power.PermissionChecker;
import com.teltator.zyh_admin.util.BurialPoint;
import com.teltator.zyh_admin.util.DateUtils;
import com.teltator.zyh_admin.util.DialogListener1;
import com.teltator.zyh_admin.util.DialogListener2;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.util.GpsUtil;
import com.teltator.zyh_admin.util.MyLengthFilter;
import com.teltator.zyh_admin.util.UiCommon;
import com.teltator.zyh_admin.view.PublicHeader;
import com.teltator.zyh_admin.view.region_selection.CityPicker;
import com.teltator.zyh_admin.view.region_selection.DatePicker1;
import com.teltator.zyh_admin.view.region_selection.RangePicker;
import com.teltator.zyh_admin.view.region_selection.TeamPicker;
import com.teltator.zyh_admin.view.region_selection.TimePicker;

import java.lang.reflect.Type;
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

public class RejectSign extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so that code outside this instance can post to the live screen. Its only job is to
     * re-measure the sign point list. It is nulled for non-owners and in onDestroy, so senders
     * must check for null.
     */
    public static Handler signPointHandler;//签到地点
    /**
     * Receives the name and id of a chosen recruit activity. See getRelationHandler for the bundle
     * keys it reads.
     */
    public static Handler relationHandler;//关联活动
    /**
     * Receives map and location results. The "flag" value in the message decides which target
     * field is updated.
     */
    public static Handler mHandler;//地图返回
    /**
     * Last flag received by mHandler: 0 means activity coordinates, 1 means the extra point at
     * index item, 2 means the first sign point.
     */
    public int flag;
    /**
     * Index into mlist used only when flag is 1.
     */
    public int item;
    /**
     * Start at the app's last known location in onCreate and are replaced only by mHandler
     * messages with flag 0.
     */
    public double latitude,longitude;
    /**
     * Coordinates of the first sign point. Submit writes longitude1 before latitude1 as the last
     * two fields of the first actsign entry.
     */
    public double latitude1,longitude1;
    private EditText edtYzm,et_content,linkman,phone,etRemark,tvDetailedAddress;
    private Button submit;
    private LinearLayout save,select_sub;
    /**
     * Tappable rows. Apart from lin_choice_org in the non-owner case, they get this activity as
     * their click listener only after updata finds the caller is owner.
     */
    private RelativeLayout sign_range,sign_point_no1,campaign_start,campaign_end,campaign_type,choice_place,
            lin_sign_start_time,lin_sign_end_time,lin_specific_time,lin_week_time,lin_related_activity,sign_point,
            lin_opentype, lin_choice_org,lin_specified_time;
    private TextView popcance,tv_sign_range ,tv_sign_point_no1,tv_sign_start_time,tv_sign_end_time,weekcomplete,
            place_name,tv_opentype,tv_related_activity,weekpopcance,monthpopcance,monthcomplete,tv_week_time,tv_specific_time,
            tv_campaign_start,tv_campaign_end,tv_specified_time,tv_choice_org,tv_campaign_type,complete;
    private ImageView iv_sign_range ,iv_sign_point_no1,iv_sign_start_time,iv_sign_end_time,iv_campaign_start,
            iv_place_name,iv_opentype,iv_week_time,iv_specific_time,
            iv_campaign_end,iv_specified_time,iv_choice_org,iv_campaign_type,iv_add_sign;
    private PublicHeader publicHeader;
    private PopupWindow popupWindow;
    private View popWeekView,popMonthView,popView;//选择模板布局
    private GridView gv,gvweek,gvmonth;
    private CampaignTypeAdapter sim_adapter;
    private SignPoint2Adapter adapter;
    /**
     * Checked before opening the sign point search. If it is missing, permission1Checker shows its
     * dialog instead.
     */
    public static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION};
    private PermissionChecker permissionChecker;// 使用系统选择出来的权限申请器
    private Permission1Checker permission1Checker;// 使用系统选择出来的权限申请器
    private ListView listsign;
    /**
     * Sign points exactly as the server returned them. updata copies element 0 into the
     * first-point fields, removes it, and appends the rest to mlist.
     */
    private List<SignInfoBean.DataBean.SignBean> signlist = new ArrayList<>();
    /**
     * Shared by updatetype and Submit, so the map Submit posts also still carries the "typecode"
     * entry that updatetype put into it.
     */
    HashMap<String, String> params = new HashMap<>();
    /**
     * actsign is built by Submit. sUrl is picked by the save or submit click before Submit runs.
     * rangeId holds the metre number without its unit, and rangeStateId holds "1", "2" or "3".
     */
    private String actsign="",sUrl="",rangeId = "",rangeName = "",rangeStateId = "",rangeStateName = "";
    /**
     * Extra sign points from the second one onward. The same list object is handed to
     * SignPoint2Adapter, so any change here needs notifyDataSetChanged and a height re-measure.
     */
    private List<SignInfoBean.DataBean.SignBean> mlist = new ArrayList<>();
    /**
     * Sign times are kept as "HH:mm" after replaceTime, and activity dates as "yyyy-MM-dd" after
     * replace. status is "0" for save and "10" for submit.
     */
    private String signstarttime = "",signendtime = "",actstarttime,actendtime ,status;
    /**
     * These flags become true only once a date comes from the server or a picker. Submit refuses
     * to send until both are true, even though the dates default to today.
     */
    private Boolean actstartflag = false,actendflag = false;
    /**
     * Activity types parsed from the updatetype response. Stays null until that response arrives.
     */
    private List<TypeBean> jsonObjects = null;
    /**
     * acttype is a comma-terminated list of type ids. detailaddress1 is the first sign point's
     * address, and Submit requires it.
     */
    private String detailaddress1,acttype = "",id,deptid;
    private List<UserBean.DeptsBean> list = null;
    /**
     * opentype codes: "1" open to all, "2" own organisation, "3" a chosen recruit activity.
     * timetype codes: "4" a date range, "3" weekly, "2" monthly.
     */
    private String opentype = "1",timetype = "4";
    /**
     * Fixed choices for the open type picker, built by getOpenType.
     */
    private List<UserBean.DeptsBean> openlist = new ArrayList<>();
    private String recruitid = "";
    /**
     * Fixed choices for the period picker, built by getTimeType, with ids "4", "3" and "2".
     */
    private List<UserBean.DeptsBean> specifiedlist = new ArrayList<>();//活动周期
    /**
     * Seven weekday entries with ids 1 to 7, Monday first, shown in the week popup.
     */
    private List<DayBean> weeklist = new ArrayList<>();
    private WeekAdapter weekAdapter;
    /**
     * Weekday selection sent as "actweek". It comes from WeekAdapter.getData or from the server,
     * and Submit requires it only when timetype is "3".
     */
    private String weektype = "";
    /**
     * Day-of-month entries 1 to 31 for the month popup.
     */
    private List<DayBean> monthlist = new ArrayList<>();
    private DayAdapter monthAdapter;
    /**
     * Day selection sent as "actdate". Submit requires it only when timetype is "2".
     */
    private String monthtype = "";
    /**
     * Region codes are sent to the server, and the names are used only for the label and to preset
     * CityPicker.
     */
    private String province = "", city = "", county = "",provincename = "", cityname = "", countyname = "";
    private String detailaddress = "";
    /**
     * Set in updata from the owner check. It decides whether the organisation row opens TeamPicker
     * or the read-only RecruitOrgInfo page.
     */
    private int flag_choice_org = 0;//0可修改1不可修改
    /**
     * The server's isfromapp value. When it is "0", save and submit first show a confirm dialog,
     * and Submit runs only through listener5.
     */
    private String  isfromapp = "0";

    /**
     * The no-argument Handler binds to the calling thread's Looper. onCreate runs on the main
     * thread, so handleMessage may touch views directly.
     */
    public void getOrderHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle data = msg.getData();
                // The flag and item fields are overwritten by every message, even one whose flag
                // matches none of the branches.
                flag = data.getInt("flag");
                item = data.getInt("item");
                // Flag 0 only updates the activity coordinates. Flag 1 updates the extra point at
                // index item. Flag 2 updates the first sign point and its label.
                if (flag == 0) {
                    latitude = data.getDouble("latitude");
                    longitude = data.getDouble("longitude");
                } else if (flag == 1) {
                    //签到点地址
                    mlist.get(item).setAddress(data.getString("address"));
                    // Longitude goes into X and latitude into Y, matching the order Submit uses
                    // when it writes each point.
                    mlist.get(item).setXcoordinate(data.getDouble("longitude"));
                    mlist.get(item).setYcoordinate(data.getDouble("latitude"));
                    // The adapter shares mlist, so only a refresh is needed, with no copy.
                    adapter.notifyDataSetChanged();
                } else if (flag == 2) {
                    latitude1 = data.getDouble("latitude");
                    longitude1 = data.getDouble("longitude");
                    // Label and stored address are set together, because Submit checks
                    // detailaddress1 rather than the label text.
                    tv_sign_point_no1.setText(data.getString("address"));
                    detailaddress1 = data.getString("address");
                }
            }
        };
    }

    /**
     * The bundle must carry "name" and "id". The id becomes recruitid, which Submit requires when
     * opentype is "3".
     */
    public void getRelationHandler() {
        relationHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle data = msg.getData();
                //关联的招募活动
                tv_related_activity.setText(data.getString("name"));
                recruitid =data.getString("id");
            }
        };
    }

    /**
     * Only re-measures listsign. Needed because setListViewHeightBasedOnChildren fixes the list
     * height in pixels and does not follow later content changes.
     */
    public void getSignPointHandler() {
        signPointHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                setListViewHeightBasedOnChildren(listsign);
            }
        };
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sign);
        // Two checkers share the same title and message. permissionChecker is also handed to
        // SignPoint2Adapter and to permission1Checker's dialog.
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
        // Default coordinates for both the activity and the first sign point. updata later
        // replaces latitude1 and longitude1 with the server's first point.
        latitude = VApp.me.earth_lat;
        longitude = VApp.me.earth_lnt;
        latitude1 = VApp.me.earth_lat;
        longitude1 = VApp.me.earth_lnt;
        iv_choice_org = findViewById(R.id.iv_choice_org);
        iv_opentype = findViewById(R.id.iv_opentype);
        iv_campaign_type = findViewById(R.id.iv_campaign_type);
        iv_campaign_end = findViewById(R.id.iv_campaign_end);
        iv_place_name = findViewById(R.id.iv_place_name);
        iv_specified_time = findViewById(R.id.iv_specified_time);//活动周期
        iv_week_time = findViewById(R.id.iv_week_time);
        iv_specific_time = findViewById(R.id.iv_specific_time);
        iv_campaign_start = findViewById(R.id.iv_campaign_start);
        iv_sign_start_time = findViewById(R.id.iv_sign_start_time);
        iv_sign_end_time = findViewById(R.id.iv_sign_end_time);
        iv_sign_point_no1 = findViewById(R.id.iv_sign_point_no1);//签到点
        iv_sign_range = findViewById(R.id.iv_sign_range);//签到范围

        etRemark = findViewById(R.id.et_remark);
        // MyLengthFilter receives the 200 limit together with this activity.
        etRemark.setFilters(new InputFilter[]{new MyLengthFilter(200, this)});//限制EditText的最大长度
        // Remark and the other text fields start disabled, and updata enables them only for the
        // owner.
        etRemark.setEnabled(false);
        select_sub = findViewById(R.id.select_sub);
        // Save and submit buttons stay hidden until updata confirms ownership.
        select_sub.setVisibility(View.GONE);
        submit = findViewById(R.id.submit);
        save = findViewById(R.id.save);
        edtYzm = findViewById(R.id.edtYzm);
        et_content = findViewById(R.id.et_content);
        linkman = findViewById(R.id.linkman);
        phone = findViewById(R.id.phone);
        //签到范围
        sign_range = findViewById(R.id.sign_range);//签到范围
        tv_sign_range = findViewById(R.id.tv_sign_range);
        //签到第一个地点
        sign_point_no1 = findViewById(R.id.sign_point_no1);//签到第一个地点
        tv_sign_point_no1 = findViewById(R.id.tv_sign_point_no1);
        //签到时间
        lin_sign_start_time = findViewById(R.id.lin_sign_start_time);
        tv_sign_start_time = findViewById(R.id.tv_sign_start_time);
        lin_sign_end_time = findViewById(R.id.lin_sign_end_time);
        tv_sign_end_time = findViewById(R.id.tv_sign_end_time);
        //签到点集合
        sign_point = findViewById(R.id.sign_point);
        iv_add_sign = findViewById(R.id.iv_add_sign);
        listsign = (ListView) findViewById(R.id.MyListView);
        // mlist is passed by reference, so additions in updata and on iv_add_sign show up after a
        // refresh.
        adapter = new SignPoint2Adapter(this, mlist, permissionChecker);
        listsign.setAdapter(adapter);
        // The listener body is empty. Row taps do nothing here.
        listsign.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
        //活动开始时间
        campaign_start = findViewById(R.id.campaign_start);
        tv_campaign_start = findViewById(R.id.tv_campaign_start);
        //活动结束时间
        campaign_end = findViewById(R.id.campaign_end);
        tv_campaign_end = findViewById(R.id.tv_campaign_end);
        // Both activity dates default to today in "yyyy-MM-dd", matching the pattern Submit
        // parses. The dates are still not treated as chosen until the flags are set.
        Date day = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        actstarttime = df.format(day);//默认当前时间
        actendtime = df.format(day);//默认当前时间
        //活动地点
        tvDetailedAddress = findViewById(R.id.tv_detailed_address);
        choice_place = findViewById(R.id.choice_place);
        place_name = findViewById(R.id.place_name);
        lin_specified_time = findViewById(R.id.lin_specified_time);
        tv_specified_time = findViewById(R.id.tv_specified_time);
        //每月定时
        lin_specific_time = findViewById(R.id.lin_specific_time);
        tv_specific_time = findViewById(R.id.tv_specific_time);

        lin_week_time = findViewById(R.id.lin_week_time);
        tv_week_time = findViewById(R.id.tv_week_time);

        //定时活动
        popWeekView = getLayoutInflater().inflate(R.layout.popwindow_week_icon, null);
        gvweek = (GridView) popWeekView.findViewById(R.id.image_gv);
        weekAdapter = new WeekAdapter(this, weeklist);
        gvweek.setAdapter(weekAdapter);
        weekcomplete = (TextView) popWeekView.findViewById(R.id.complete);
        weekpopcance = (TextView) popWeekView.findViewById(R.id.popcance);
        gvweek.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter holds the selection state. This handler only forwards the tapped
                // position and redraws.
                weekAdapter.setSeclection(position);
                weekAdapter.notifyDataSetChanged();
            }
        });
        weekpopcance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // popupWindow always holds the last popup opened by getPopWindow. Cancel closes
                // whichever is showing.
                popupWindow.dismiss();
            }
        });
        weekcomplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getData supplies the value sent to the server, and getTy supplies the visible
                // label, so the two can differ in form.
                weektype = weekAdapter.getData();
                tv_week_time.setText(weekAdapter.getTy());
                popupWindow.dismiss();
            }
        });
        //定时活动
        popMonthView = getLayoutInflater().inflate(R.layout.popwindow_week_icon, null);
        gvmonth = (GridView) popMonthView.findViewById(R.id.image_gv);
        gvmonth.setNumColumns(7);
        monthAdapter = new DayAdapter(this, monthlist);
        gvmonth.setAdapter(monthAdapter);
        monthcomplete = (TextView) popMonthView.findViewById(R.id.complete);
        monthpopcance = (TextView) popMonthView.findViewById(R.id.popcance);
        gvmonth.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selection is kept by DayAdapter, as in the week popup.
                monthAdapter.setSeclection(position);
                monthAdapter.notifyDataSetChanged();
            }
        });
        monthpopcance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        monthcomplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // monthtype takes the adapter's value form, and the label takes its text form.
                monthtype = monthAdapter.getData();
                tv_specific_time.setText(monthAdapter.getTy());
                popupWindow.dismiss();
            }
        });
        lin_opentype = findViewById(R.id.lin_opentype);
        tv_opentype = findViewById(R.id.tv_opentype);
        // Matches the default opentype "1" set in the field declaration.
        tv_opentype.setText("全体开放");
        lin_related_activity = findViewById(R.id.lin_related_activity);
        tv_related_activity = findViewById(R.id.tv_related_activity);
        // opentype is still "1" at this point, so the related-activity row starts hidden. updata
        // reveals it when the server returns "3".
        if ("3".equals(opentype)) {
            lin_related_activity.setVisibility(View.VISIBLE);
        } else {
            lin_related_activity.setVisibility(View.GONE);
        }
        lin_choice_org = findViewById(R.id.lin_choice_org);
        tv_choice_org = findViewById(R.id.tv_choice_org);
        // Organisation choices for TeamPicker are read from MainActivity's static list, not
        // fetched here.
        list = MainActivity.list;
        // Default organisation from saved preferences. updata overwrites deptid and the label with
        // the activity's own values.
        deptid = VApp.me.mSharedPreferences.getString("KEY_ORG", null);
        tv_choice_org.setText(VApp.me.mSharedPreferences.getString("KEY_ORGNAME", null));
        //活动类型
        campaign_type = findViewById(R.id.campaign_type);
        tv_campaign_type = findViewById(R.id.tv_campaign_type);
        //pop
        popView = getLayoutInflater().inflate(R.layout.popwindow_choose_icon, null);
        gv = (GridView) popView.findViewById(R.id.image_gv);
        complete = (TextView) popView.findViewById(R.id.complete);
        popcance = (TextView) popView.findViewById(R.id.popcance);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sim_adapter.setSeclection(position);
                sim_adapter.notifyDataSetChanged();
            }
        });
        popcance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces acttype entirely with the adapter's current selection, including any
                // types preselected from the label.
                acttype = sim_adapter.getData();
                tv_campaign_type.setText(sim_adapter.getTy());
                popupWindow.dismiss();
            }
        });
        // Asynchronous. Until it returns, sim_adapter is null and the type row click does nothing.
        updatetype();
        // Must run before updata, because updata's success callback uses publicHeader for the
        // delete icon.
        setupView();
        // getExtras is called without a null check, so callers must start this screen with an
        // extras bundle holding "_id".
        id = getIntent().getExtras().getString("_id");
        // Everything starts read-only. Only the owner branch in updata turns these fields back on.
        tvDetailedAddress.setEnabled(false);
        edtYzm.setEnabled(false);
        et_content.setEnabled(false);
        linkman.setEnabled(false);
        phone.setEnabled(false);
        updata();
    }
    private void updata() {
        // The loading dialog is dismissed in both success and error callbacks.
        DialogToast.showLoadingDialog(this);
        // Posts userid and id through MyHttp.getPostRequest. The response is parsed as
        // SignInfoBean, and most of the form is filled only when errCode is "0000".
        String sUrl = VApp.BASE_RUL.concat(VApp.me.getResources().getString(R.string.appactivity_detail));
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        map.put("id", id);
        OkGo.<String>post(sUrl)
                .tag(this)
                .params(MyHttp.getPostRequest(map))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        DialogToast.dialogdismiss();
                        if (s != null) {
                            Gson gson = new Gson();
                            SignInfoBean bean = gson.fromJson(s, SignInfoBean.class);
                            // Only this branch fills the form. The review section further down is
                            // shown for any non-null body, whatever the error code.
                            if (bean.getErrCode().equals("0000")) {
                                isfromapp = bean.getData().getIsfromapp();
                                edtYzm.setText(bean.getData().getTitle());
                                tv_choice_org.setText(bean.getData().getDeptname());
                                deptid = bean.getData().getDeptid();
                                // Replaces the empty list with the server's points. Element 0 is
                                // split off further down.
                                signlist = bean.getData().getSign();
                                // Maps opentype to its label. Only "3" also reveals the
                                // related-activity row and loads recruitid and its name.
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
                                String etContent = "";
                                // Builds the id list and the label in step, each item followed by
                                // a comma. Types with ids 5 and 8 give acttype "5,8," and a label
                                // ending in a comma. acttype is appended to, not reset, so it
                                // starts from whatever it already held.
                                for (int i = 0; i < bean.getData().getActtype().size(); i++) {
                                    acttype = acttype + bean.getData().getActtype().get(i).get_id() + ",";
                                    etContent = etContent + bean.getData().getActtype().get(i).getName() + ",";
                                }
                                tv_campaign_type.setText(etContent);
                                linkman.setText(bean.getData().getLinkman());
                                phone.setText(bean.getData().getTel());
                                province = bean.getData().getProvince();
                                provincename = bean.getData().getProvince_name();
                                city = bean.getData().getCity();
                                cityname = bean.getData().getCity_name();
                                county = bean.getData().getCounty();
                                countyname = bean.getData().getCounty_name();
                                // The label is just the three names joined without separators. The
                                // codes are kept apart for sending.
                                place_name.setText(provincename + cityname + countyname);
                                tvDetailedAddress.setText(bean.getData().getActaddress());
                                detailaddress = bean.getData().getActaddress();
                                if (!TextUtils.isEmpty(bean.getData().getRemark())) {
                                    etRemark.setText(bean.getData().getRemark());
                                }
                                // Any timetype other than "4" or "3" is treated as monthly here
                                // and in the period picker.
                                timetype = bean.getData().getTimetype();
                                if ("4".equals(timetype)) {
                                    lin_specific_time.setVisibility(View.GONE);
                                    lin_week_time.setVisibility(View.GONE);
                                    tv_specified_time.setText("指定时间段内举行");
                                } else if ("3".equals(timetype)) {
                                    lin_week_time.setVisibility(View.VISIBLE);
                                    lin_specific_time.setVisibility(View.GONE);
                                    tv_specified_time.setText("每周定时举行");
                                } else {
                                    lin_specific_time.setVisibility(View.VISIBLE);
                                    lin_week_time.setVisibility(View.GONE);
                                    tv_specified_time.setText("每月定时举行");
                                }
                                // The literal text "null" counts as absent, as it does throughout
                                // Submit's checks.
                                if (!TextUtils.isEmpty(bean.getData().getActweek()) && !bean.getData().getActweek().equals("null")) {
                                    weektype = bean.getData().getActweek();
                                    // Each digit 1 to 7 becomes a weekday name. A value "1,3"
                                    // shows as the Monday and Wednesday names joined by the
                                    // original comma. The inserted names contain no digits, so
                                    // later replacements cannot alter them.
                                    String weekText = weektype.replaceAll("1", "星期一").replaceAll("2", "星期二").replaceAll("3", "星期三").
                                            replaceAll("4", "星期四").replaceAll("5", "星期五").replaceAll("6", "星期六").replaceAll("7", "星期日");
                                    tv_week_time.setText(weekText);
                                }
                                if (!TextUtils.isEmpty(bean.getData().getActdate()) && !bean.getData().getActdate().equals("null")) {
                                    monthtype = bean.getData().getActdate();
                                    // The day list is shown as the server sent it, without the
                                    // adapter's label form.
                                    tv_specific_time.setText(bean.getData().getActdate());
                                }
                                // Server dates go through replace for display. With no year, month
                                // or day characters, replace returns the text unchanged. Both
                                // flags are then set, so Submit accepts the dates as chosen.
                                actstarttime = bean.getData().getActstarttime();
                                tv_campaign_start.setText(replace(actstarttime) + " 开始活动");
                                actstartflag = true;
                                actendtime = bean.getData().getActendtime();
                                tv_campaign_end.setText(replace(actendtime) + " 结束活动");
                                actendflag = true;
                                signstarttime =  bean.getData().getSignstarttime();
                                // replaceTime likewise leaves an already "HH:mm" value unchanged.
                                tv_sign_start_time.setText(replaceTime(signstarttime) + " 签到开始");
                                signendtime =  bean.getData().getSignendtime();
                                tv_sign_end_time.setText(replaceTime(signendtime) + " 截止签退");
                                // Content is rendered from HTML. On any exception the field falls
                                // back to a single space, which Submit later rejects as shorter
                                // than 30 characters.
                                try {
                                    et_content.setText(Html.fromHtml(bean.getData().getContent()));
                                } catch (Exception e) {
                                    et_content.setText(" ");
                                    e.printStackTrace();
                                }
                                // Element 0 becomes the first sign point. A range of "100" is
                                // shown as "100米". X is read as longitude and Y as latitude, the
                                // same order used when sending.
                                detailaddress1 = signlist.get(0).getAddress();
                                tv_sign_point_no1.setText(detailaddress1);
                                rangeId = signlist.get(0).getRangetype();
                                rangeStateId = signlist.get(0).getSigntype();
                                rangeName = rangeId + "米";
                                longitude1 = signlist.get(0).getXcoordinate();
                                latitude1 = signlist.get(0).getYcoordinate();
                                // Converts the sign type code to its label, mirroring the
                                // sign_range picker. An unknown code leaves rangeStateName at its
                                // previous value.
                                if ("3".equals(rangeStateId)) {
                                    rangeStateName = "可签到/签退";
                                } else if ("1".equals(rangeStateId)) {
                                    rangeStateName = "只能签到";
                                } else if ("2".equals(rangeStateId)) {
                                    rangeStateName = "只能签退";
                                }
                                tv_sign_range.setText(rangeName + " 范围内 " + rangeStateName);

                                // After removal only the extra points remain. They are appended to
                                // mlist rather than replacing it, and the adapter is refreshed.
                                signlist.remove(0);
                                mlist.addAll(signlist);
                                adapter.notifyDataSetChanged();
                                // Shows the review opinion dialog each time the detail loads
                                // successfully.
                                RejectDialog(bean.getData().getAuthorname(),bean.getData().getAuthtime(),bean.getData().getAuthReason());
                                // Called directly because the list content just changed.
                                // signPointHandler only covers later changes.
                                setListViewHeightBasedOnChildren(listsign);
                                // Owner branch: registers this activity as the click listener on
                                // every editable row, enables the text fields, and replaces the
                                // header's right icon with a delete action confirmed through
                                // listener3.
                                if (bean.isOwner()) {
                                    flag_choice_org = 0;
                                    select_sub.setVisibility(View.VISIBLE);
                                    submit.setOnClickListener(RejectSign.this);
                                    save.setOnClickListener(RejectSign.this);
                                    sign_range.setOnClickListener(RejectSign.this);//签到范围
                                    sign_point_no1.setOnClickListener(RejectSign.this);
                                    campaign_type.setOnClickListener(RejectSign.this);
                                    lin_choice_org.setOnClickListener(RejectSign.this);
                                    lin_related_activity.setOnClickListener(RejectSign.this);
                                    lin_opentype.setOnClickListener(RejectSign.this);
                                    lin_week_time.setOnClickListener(RejectSign.this);
                                    lin_specific_time.setOnClickListener(RejectSign.this);
                                    lin_specified_time.setOnClickListener(RejectSign.this);
                                    choice_place.setOnClickListener(RejectSign.this);
                                    campaign_start.setOnClickListener(RejectSign.this);
                                    campaign_end.setOnClickListener(RejectSign.this);
                                    iv_add_sign.setOnClickListener(RejectSign.this);
                                    lin_sign_start_time.setOnClickListener(RejectSign.this);
                                    lin_sign_end_time.setOnClickListener(RejectSign.this);
                                    tvDetailedAddress.setEnabled(true);
                                    edtYzm.setEnabled(true);
                                    et_content.setEnabled(true);
                                    linkman.setEnabled(true);
                                    phone.setEnabled(true);
                                    etRemark.setEnabled(true);
                                    publicHeader.getRightItemImageView().setImageResource(R.drawable.del_white_icon);
                                    publicHeader.getRightItemImageView().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            UiCommon.INSTANCE.showDialog5(RejectSign.this, "确认删除该活动吗？",listener3,
                                                    "取消", "确认");
                                        }
                                    });
                                }else{
                                    // Non-owner branch: only the organisation row stays clickable,
                                    // opening the info page. Arrows and the add-point controls are
                                    // hidden, and signPointHandler is dropped.
                                    flag_choice_org = 1;
                                    lin_choice_org.setOnClickListener(RejectSign.this);
                                    select_sub.setVisibility(View.GONE);
                                    iv_opentype.setVisibility(View.GONE);
                                    iv_campaign_type.setVisibility(View.GONE);
                                    iv_place_name.setVisibility(View.GONE);
                                    iv_specified_time.setVisibility(View.GONE);
                                    iv_week_time.setVisibility(View.GONE);
                                    iv_specific_time.setVisibility(View.GONE);
                                    iv_campaign_start.setVisibility(View.GONE);
                                    iv_sign_start_time.setVisibility(View.GONE);
                                    iv_sign_end_time.setVisibility(View.GONE);
                                    iv_sign_point_no1.setVisibility(View.GONE);
                                    iv_sign_range.setVisibility(View.GONE);
                                    sign_point.setVisibility(View.GONE);
                                    iv_add_sign.setVisibility(View.GONE);
                                    iv_campaign_end.setVisibility(View.GONE);
                                    signPointHandler = null;
                                }
                            }
                            // The review section is revealed whenever a body arrived, even when
                            // the error code was not "0000".
                            findViewById(R.id.ll_opreate).setVisibility(View.VISIBLE);
                            findViewById(R.id.ll_reject).setVisibility(View.VISIBLE);
                            TextView authorname = findViewById(R.id.authorname);
                            TextView authtime = findViewById(R.id.authtime);
                            authorname.setText(bean.getData().getAuthorname());
                            // authtime is handed to DateUtils together with the pattern used for
                            // display.
                            String a = DateUtils.getDateTimeString(bean.getData().getAuthtime(), "yyyy-MM-dd HH:mm:ss");
                            authtime.setText(a);
                            // An empty reason or the text "null" shows a placeholder instead.
                            if (!TextUtils.isEmpty(bean.getData().getAuthReason()) &&!bean.getData().getAuthReason().equals("null")){
                                TextView authreason = findViewById(R.id.authreason);
                                authreason.setText(bean.getData().getAuthReason());
                            }else{
                                TextView authreason = findViewById(R.id.authreason);
                                authreason.setText("暂无");
                            }
                            // The creator label keeps its layout text when the name is empty.
                            if (!TextUtils.isEmpty(bean.getData().getCreateusername())){
                                TextView create_name = findViewById(R.id.create_name);
                                create_name.setText(bean.getData().getCreateusername());
                            }
                            TextView create_time = findViewById(R.id.create_time);
                            String d = DateUtils.getDateTimeString(bean.getData().getCreatetime(), "yyyy-MM-dd HH:mm:ss");
                            create_time.setText(d);
                        }
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        DialogToast.dialogdismiss();
                    }
                });
    }

    /**
     * Posts userid and id. On errCode "0000" it notifies SignController.clickHandler with
     * substatus "del" when that handler exists, and finishes either way. Other codes show the
     * server message.
     */
    private void DeleteSign() {
        String sUrl = VApp.BASE_RUL.concat(VApp.me.getResources().getString(R.string.appactivity_delete));
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        map.put("id", id);
        OkGo.<String>post(sUrl)
                .tag(this)
                .params(MyHttp.getPostRequest(map))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (s != null) {
                            Gson gson = new Gson();
                            RequestBean bean = gson.fromJson(s, RequestBean.class);
                            if (bean.getErrCode().equals("0000")) {
                                DialogToast.showSuccessToastShort("删除成功");
                                // The handler is static and may be null when the list screen is
                                // gone. Finishing does not depend on it.
                                if(SignController.clickHandler != null) {
                                    Message message = new Message();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("substatus", "del");
                                    message.setData(bundle);
                                    SignController.clickHandler.sendMessage(message);
                                    finish();
                                }else{
                                    finish();
                                }
                            } else {
                                DialogToast.showFailureToastShort(bean.getMessage());
                            }
                        }
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // No loading dialog was shown for delete, so none is dismissed here.
                        DialogToast.showFailureToastShort("连接失败");
                    }
                });
    }


    /**
     * Confirm callback for the header's delete dialog. Only confirm sends the request, and both
     * buttons close the dialog.
     */
    DialogListener1 listener3 = new DialogListener1() {
        @Override
        public void onConfirm(Dialog dialog) {
            DeleteSign();
            dialog.cancel();
        }
        @Override
        public void onCancl(Dialog dialog) {
            dialog.cancel();
        }
    };

    /**
     * authtime is treated as epoch milliseconds and formatted in local time. An empty reason or
     * the text "null" becomes an empty string before display.
     */
    private void RejectDialog(String authorname,long authtime,String authReason){
        Date date = new Date(authtime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (TextUtils.isEmpty(authReason) || authReason.equals("null")){
            authReason = "";
        }
        // The body shows the reason, and the subtitle joins the reviewer name and formatted time
        // with " | ".
        UiCommon.INSTANCE.showDialogReject(this, "审核意见",listener1,
                "" + authReason,authorname + " | " + sdf.format(date),  "我知道了");
    }
    /**
     * Both buttons only close the review dialog. The typed value passed to onConfirm is ignored.
     */
    DialogListener2 listener1 = new DialogListener2() {
        @Override
        public void onConfirm(Dialog dialog, String pwd) {
            dialog.cancel();
        }
        @Override
        public void onCancl(Dialog dialog) {
            dialog.cancel();
        }
    };
    /**
     * Finds the header and configures it. updata later adds the delete icon for owners.
     */
    private void setupView() {
        publicHeader = findViewById(R.id.public_header);
        setUpCustomNavBar();
    }

    public void setUpCustomNavBar() {
        publicHeader.reset();
        publicHeader.getBtn_return().setImageResource(R.drawable.back);
        publicHeader.getTitleView().setText("签到活动详情");
        // Both the text and the icon of the return control close the screen.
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
     * The loop runs i from 1 to 31 inclusive, and each day's id equals its displayed number.
     */
    private void getMonth() {
        for (int i = 1; i < 32; i++) {
            DayBean bean = new DayBean();
            bean.setId(i);
            bean.setName(i + "");
            monthlist.add(bean);
        }
    }
    /**
     * Ids 1 to 7 run Monday to Sunday, the same digits updata expands into weekday names.
     */
    private void getWeek() {
        DayBean bean = new DayBean();
        DayBean bean1 = new DayBean();
        DayBean bean2 = new DayBean();
        DayBean bean3 = new DayBean();
        DayBean bean4 = new DayBean();
        DayBean bean5 = new DayBean();
        DayBean bean6 = new DayBean();
        bean.setId(1);
        bean.setName("星期一");
        bean1.setId(2);
        bean1.setName("星期二");
        bean2.setId(3);
        bean2.setName("星期三");
        bean3.setId(4);
        bean3.setName("星期四");
        bean4.setId(5);
        bean4.setName("星期五");
        bean5.setId(6);
        bean5.setName("星期六");
        bean6.setId(7);
        bean6.setName("星期日");
        weeklist.add(bean);
        weeklist.add(bean1);
        weeklist.add(bean2);
        weeklist.add(bean3);
        weeklist.add(bean4);
        weeklist.add(bean5);
        weeklist.add(bean6);
    }
    /**
     * Ids "4", "3" and "2" are the timetype codes tested in the period picker and in Submit.
     */
    private void getTimeType() {
        UserBean.DeptsBean bean = new UserBean.DeptsBean();
        UserBean.DeptsBean bean1 = new UserBean.DeptsBean();
        UserBean.DeptsBean bean2 = new UserBean.DeptsBean();
        bean.setId("4");
        bean.setName("指定时间段内举行");
        bean.setHeadImageUrl("aa");
        bean1.setId("3");
        bean1.setName("每周定时举行");
        bean1.setHeadImageUrl("aa");
        bean2.setId("2");
        bean2.setName("每月定时举行");
        bean2.setHeadImageUrl("aa");
        specifiedlist.add(bean);
        specifiedlist.add(bean1);
        specifiedlist.add(bean2);
    }
    /**
     * Rebuilds the list each call. Ids "1" to "3" are the opentype codes tested in updata and
     * Submit.
     */
    private void getOpenType() {
        openlist = new ArrayList<>();
        UserBean.DeptsBean bean = new UserBean.DeptsBean();
        UserBean.DeptsBean bean1 = new UserBean.DeptsBean();
        UserBean.DeptsBean bean2 = new UserBean.DeptsBean();
        bean.setId("1");
        bean.setName("全体开放");
        bean.setHeadImageUrl("aa");
        bean1.setId("2");
        bean1.setName("只允许本组织志愿者签到");
        bean1.setHeadImageUrl("aa");
        bean2.setId("3");
        bean2.setName("指定招募活动志愿者签到");
        bean2.setHeadImageUrl("aa");
        openlist.add(bean);
        openlist.add(bean1);
        openlist.add(bean2);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only request code 100 is handled. It repeats the GPS check from the sign_point_no1
        // click, then opens the point search if every permission was granted.
        switch (requestCode) {
            case 100:
                // Starts the third-party SDK and location before the GPS check, as in the click
                // path.
                VApp.me.initThirdSDK();
                VApp.me.initBaiduLocation();
                VApp.me.startLocating(true);
                // With GPS off, only the settings prompt appears, and the grant result is not
                // examined.
                if (!GpsUtil.isOPen(this)) {
                    //没有打开GPS定位
                    UiCommon.showDeleteConfirmDialog(this,
                            "",
                            "使用本服务需要获取您设备的GPS定位权限，暂未获取到您设备的GPS定位权限，需要开启吗？",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    GpsUtil.openSetting(RejectSign.this);
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                } else {
                    // The extras match the sign_point_no1 click. Flag 2 is the value mHandler uses
                    // for the first sign point.
                    if (permissionChecker.hasAllPermissionsGranted(grantResults)) {
                        Bundle bundle;
                        Intent intent = new Intent(this, PoiSearchSignActivity.class);
                        bundle = new Bundle();
                        bundle.putDouble("latitude", latitude1);
                        bundle.putDouble("longitude", longitude1);
                        bundle.putInt("flag", 2);
                        bundle.putString("from", "rejectSign");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        // Shown when any requested permission was denied.
                        permissionChecker.showDialog();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        // Dispatches on view id. Each picker case presets the current value and writes the result
        // back into both the label and the field Submit sends.
        switch (v.getId()) {
            case R.id.campaign_end://活动结束时间
                // The picker is preset with actendtime. On selection, the label keeps the picker's
                // text while actendtime stores the dashed form from replace.
                DatePicker1 picker3 = new DatePicker1.Builder(this)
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
                picker3.show();
                picker3.setOnCityItemClickListener(new DatePicker1.OnCityItemClickListener() {
                    @Override
                    public void onSelected(String dateStr) {
                        tv_campaign_end.setText(dateStr + " 结束活动");
                        actendtime = replace(dateStr);
                        // Marks the end date as chosen so Submit's check passes.
                        actendflag = true;
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
            case R.id.campaign_start://活动开始时间
                // Same pattern as the end date, writing actstarttime and actstartflag.
                DatePicker1 picker2 = new DatePicker1.Builder(this)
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
                picker2.show();
                picker2.setOnCityItemClickListener(new DatePicker1.OnCityItemClickListener() {
                    @Override
                    public void onSelected(String dateStr) {
                        tv_campaign_start.setText(dateStr + " 开始活动");
                        actstarttime = replace(dateStr);
                        actstartflag = true;
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
            // Preselects the types whose names match the current label. Nothing opens until
            // updatetype returns.
            case R.id.campaign_type://活动类型
                // Tapping before updatetype returns does nothing.
                if (sim_adapter == null) {
                    break;
                }
                getPopWindow(popView);
                // Calls setRefresh on the adapter before reapplying selections from the label.
                sim_adapter.setRefresh();
                try {
                    String etContent = tv_campaign_type.getText().toString();
                    // String.split drops trailing empty strings, so a label "A,B," yields just "A"
                    // and "B". Each name is compared with every type, and all matches are
                    // selected.
                    String[] str = etContent.split(",");
                    for (int i = 0; i < str.length; i++) {
                        for (int a = 0; a < jsonObjects.size(); a++) {
                            if (str[i].equals(jsonObjects.get(a).getName())) {
                                sim_adapter.setSeclection(a);
                                sim_adapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.choice_place://活动地点
                // Preset with the current names so the wheel opens on the activity's region.
                CityPicker picker = new CityPicker.Builder(this)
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
                picker.show();
                picker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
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
            case R.id.iv_add_sign:
                // A new point starts at the device location with empty address, range and sign
                // type. Submit rejects it until address and range are filled in.
                SignInfoBean.DataBean.SignBean signpoint = new SignInfoBean.DataBean.SignBean();
                signpoint.setXcoordinate(VApp.me.earth_lnt);
                signpoint.setYcoordinate(VApp.me.earth_lat);
                signpoint.setRangetype("");
                signpoint.setAddress("");
                signpoint.setSigntype("");
                mlist.add(signpoint);
                adapter.notifyDataSetChanged();
                // The list height is fixed in pixels, so it must be recomputed after each added
                // row.
                setListViewHeightBasedOnChildren(listsign);
                break;
            case R.id.lin_choice_org:
                // Non-owners get the organisation's info page, keyed by the current deptid.
                if (flag_choice_org == 1) {//不可修改
                    Intent intent1 = new Intent(this, RecruitOrgInfo.class);
                    bundle = new Bundle();
                    bundle.putString("deptid", deptid);
                    intent1.putExtras(bundle);
                    startActivity(intent1);
                } else {
                    // Clicks are blocked while the picker is built and shown, then re-enabled
                    // right after show.
                    lin_choice_org.setClickable(false);
                    TeamPicker picker1 = new TeamPicker.Builder(this)
                            .textSize(16)
                            .titleTextColor("#000000")
                            .title("选择所属组织")
                            .backgroundPop(0xa0000000)
                            .province("浙江省")
                            .team(list)
                            .textColor(Color.parseColor("#000000"))
                            .provinceCyclic(false)
                            .visibleItemsCount(7)
                            .itemPadding(10)
                            .build();
                    picker1.show();
                    lin_choice_org.setClickable(true);
                    picker1.setOnCityItemClickListener(new TeamPicker.OnCityItemClickListener() {
                        @Override
                        public void onSelected(String... citySelected) {
                            // TeamPicker returns the display name at index 0 and the id at index
                            // 1.
                            tv_choice_org.setText(citySelected[0]);
                            deptid = citySelected[1];
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }
                break;
            case R.id.lin_opentype://开放类型
                // Same TeamPicker pattern as the organisation row, using openlist. Choosing "3"
                // reveals the related-activity row, and any other choice hides it.
                lin_opentype.setClickable(false);
                TeamPicker picker4 = new TeamPicker.Builder(this)
                        .textSize(16)
                        .titleTextColor("#000000")
                        .title("选择开放类型".toString())
                        .backgroundPop(0xa0000000)
                        .province("浙江省")
                        .team(openlist)
                        .textColor(Color.parseColor("#000000"))
                        .provinceCyclic(false)
                        .visibleItemsCount(7)
                        .itemPadding(10)
                        .build();
                picker4.show();
                lin_opentype.setClickable(true);
                picker4.setOnCityItemClickListener(new TeamPicker.OnCityItemClickListener() {
                    @Override
                    public void onSelected(String... citySelected) {
                        tv_opentype.setText(citySelected[0]);
                        opentype = citySelected[1];
                        if ("3".equals(opentype)) {
                            lin_related_activity.setVisibility(View.VISIBLE);
                        } else {
                            lin_related_activity.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
            case R.id.lin_related_activity:
                // Passes deptid so the list can be scoped. A chosen activity's name and id are
                // applied through relationHandler.
                Intent intent2 = new Intent(this, RelationActivityList.class);
                bundle = new Bundle();
                bundle.putString("deptid", deptid);
                bundle.putInt("flag", 0);
                intent2.putExtras(bundle);
                startActivity(intent2);
                break;
            case R.id.lin_sign_end_time://截止签退
                // Preset with signendtime. On selection the label keeps the picker's text, and
                // signendtime stores the "HH:mm" form from replaceTime.
                TimePicker picker55 = new TimePicker.Builder(this)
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
                picker55.show();
                picker55.setOnCityItemClickListener(new TimePicker.OnCityItemClickListener() {
                    @Override
                    public void onSelected(String timeStr) {
                        tv_sign_end_time.setText(timeStr + " 截止签退");
                        signendtime = replaceTime(timeStr);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
            case R.id.lin_sign_start_time://签到开始时间
                // Same as the end time, writing signstarttime.
                TimePicker picker5 = new TimePicker.Builder(this)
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
                picker5.show();
                picker5.setOnCityItemClickListener(new TimePicker.OnCityItemClickListener() {
                    @Override
                    public void onSelected(String timeStr) {
                        tv_sign_start_time.setText(timeStr + " 签到开始");
                        signstarttime = replaceTime(timeStr);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
            case R.id.lin_specific_time://定时活动
                // Opens the 31-day popup. Its complete button sets monthtype.
                getPopWindow(popMonthView);
                break;
            case R.id.lin_specified_time://活动周期
                // Choosing "4" hides both detail rows, "3" shows the week row, and any other id
                // shows the month row, as in updata.
                lin_specified_time.setClickable(false);
                TeamPicker picker6 = new TeamPicker.Builder(this)
                        .textSize(16)
                        .titleTextColor("#000000")
                        .title("选择活动周期".toString())
                        .backgroundPop(0xa0000000)
                        .province("浙江省")
                        .team(specifiedlist)
                        .textColor(Color.parseColor("#000000"))
                        .provinceCyclic(false)
                        .visibleItemsCount(7)
                        .itemPadding(10)
                        .build();
                picker6.show();
                lin_specified_time.setClickable(true);
                picker6.setOnCityItemClickListener(new TeamPicker.OnCityItemClickListener() {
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
            case R.id.lin_week_time://定时活动
                // Opens the weekday popup. Its complete button sets weektype.
                getPopWindow(popWeekView);
                break;
            case R.id.save:
                // status and sUrl are set before any dialog, because Submit reads them, including
                // when it runs later through listener5.
                status = "0";
                sUrl = VApp.BASE_RUL.concat(VApp.me.getResources().getString(R.string.appactivity_save));
                // isfromapp "0" shows a formatting warning first, and Submit runs only on confirm.
                if ("0".equals(isfromapp)){
                    UiCommon.INSTANCE.showDialog5(this, "该活动由电脑端发布，手机编辑修改后将会去掉原活动内容格式。",listener5,
                            "取消", "确认");
                }else{
                    Submit();
                }
                break;
            case R.id.sign_point_no1://签到第一个地点
                // Location is started before the GPS check on every tap.
                VApp.me.initThirdSDK();
                VApp.me.initBaiduLocation();
                VApp.me.startLocating(true);
                if (!GpsUtil.isOPen(this)) {
                    //没有打开GPS定位
                    UiCommon.showDeleteConfirmDialog(this,
                            "",
                            "使用本服务需要获取您设备的GPS定位权限，暂未获取到您设备的GPS定位权限，需要开启吗？",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    GpsUtil.openSetting(RejectSign.this);
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                } else {
                    // If location permission is missing, the two-step permission dialog runs. The
                    // grant returns through onRequestPermissionsResult with request code 100.
                    if (permissionChecker.isLackPermissions(PERMISSIONS)) {
                        permission1Checker.showDialog(RejectSign.this, "RejectSign100",permissionChecker);
                    } else {
                        // Flag 2 matches the branch of mHandler that fills the first sign point.
                        Intent intent4 = new Intent(this, PoiSearchSignActivity.class);
                        bundle = new Bundle();
                        bundle.putDouble("latitude", latitude1);
                        bundle.putDouble("longitude", longitude1);
                        bundle.putInt("flag", 2);
                        bundle.putString("from", "rejectSign");
                        intent4.putExtras(bundle);
                        startActivity(intent4);
                    }
                }
                break;
            case R.id.sign_range://签到范围
                // Preset with the current range and state labels.
                RangePicker picker9 = new RangePicker.Builder(this)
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
                picker9.show();
                picker9.setOnCityItemClickListener(new RangePicker.OnCityItemClickListener() {
                    @Override
                    public void onSelected(String... citySelected) {
                        tv_sign_range.setText(citySelected[0] + " 范围内 " + citySelected[1]);
                        // Strips the unit, so "100米" gives rangeId "100", the form updata loaded.
                        rangeId = citySelected[0].replace("米", "");
                        rangeName = citySelected[0];
                        rangeStateName = citySelected[1];
                        // Maps the state label back to its code, mirroring updata. An unknown
                        // label leaves rangeStateId unchanged.
                        if ("可签到/签退".equals(rangeStateName)) {
                            rangeStateId = "3";
                        } else if ("只能签到".equals(rangeStateName)) {
                            rangeStateId = "1";
                        } else if ("只能签退".equals(rangeStateName)) {
                            rangeStateId = "2";
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
            case R.id.submit:
                // Same flow as save, but with status "10" and the submit endpoint.
                status = "10";
                sUrl = VApp.BASE_RUL.concat(VApp.me.getResources().getString(R.string.appactivity_submit));
                if ("0".equals(isfromapp)){
                    UiCommon.INSTANCE.showDialog5(this, "该活动由电脑端发布，手机编辑修改后将会去掉原活动内容格式。",listener5,
                            "取消", "确认");
                }else{
                    Submit();
                }
                break;
        }
    }
    /**
     * Confirm runs Submit with the status and sUrl already set by the save or submit click, and
     * cancel just closes.
     */
    DialogListener1 listener5 = new DialogListener1() {
        @Override
        public void onConfirm(Dialog dialog) {
            Submit();
            dialog.cancel();
        }

        @Override
        public void onCancl(Dialog dialog) {
            dialog.cancel();
        }
    };

    /**
     * Checks run in a fixed order, and the first failure shows a toast and stops. Most fields also
     * reject the literal text "null". Only after all checks pass is actsign built and the request
     * sent.
     */
    private void Submit() {
        if (TextUtils.isEmpty(edtYzm.getText().toString()) || edtYzm.getText().toString().equals("null")) {
            DialogToast.showFailureToastShort("请填写签到活动名称");
            return;
        }
        // A recruit activity is required only for opentype "3".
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
        // Each of the three region codes is checked separately, all with the same message.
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
        // Only monthly ("2") and weekly ("3") periods need a detail selection. A date range ("4")
        // needs none.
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
        // The flags, not the date strings, decide whether dates were chosen.
        if (!actstartflag) {
            DialogToast.showFailureToastShort("未选择活动开始时间");
            return;
        }
        if (!actendflag) {
            DialogToast.showFailureToastShort("未选择活动结束时间");
            return;
        }
        // Equal dates pass. A parse failure here is only logged, and validation continues.
        try {
            SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd");
            Date date1 = parser.parse(actstarttime);
            Date date2 = parser.parse(actendtime);
            if (date1.getTime() > date2.getTime()) {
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
        // Times are compared as "HH:mm" on the same base day. "08:00" against "17:30" passes, and
        // "18:00" against "17:30" fails. Unlike the date check, a parse failure stops the
        // submission without any toast.
        try {
            SimpleDateFormat parser = new SimpleDateFormat("HH:mm");
            Date date1 = parser.parse(signstarttime);
            Date date2 = parser.parse(signendtime);
            if (date1.getTime() > date2.getTime()) {
                DialogToast.showFailureToastShort("签到开始时间不得大于签到结束时间");
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return;
        }
        // The first sign point is checked through its fields, then every extra point in mlist.
        if (TextUtils.isEmpty(detailaddress1) || detailaddress1.equals("null")) {
            DialogToast.showFailureToastShort("请选择签到地点");
            return;
        }
        if (TextUtils.isEmpty(rangeId) || rangeId.equals("null")) {
            DialogToast.showFailureToastShort("请选择签到范围");
            return;
        }
        if (mlist != null) {
            for (int i = 0; i < mlist.size(); i++) {
                if (TextUtils.isEmpty(mlist.get(i).getAddress()) || mlist.get(i).getAddress().equals("null")){
                    DialogToast.showFailureToastShort("请选择签到地点");
                    return;
                }
                if (TextUtils.isEmpty(mlist.get(i).getRangetype()) || mlist.get(i).getRangetype().equals("null")){
                    DialogToast.showFailureToastShort("请选择签到范围");
                    return;
                }
            }
        }
        if (TextUtils.isEmpty(et_content.getText().toString()) || et_content.getText().toString().equals("null")) {
            DialogToast.showFailureToastShort("请填写活动详情");
            return;
        }
        // Length counts the visible text, so at least 30 characters are needed.
        if (et_content.getText().length() < 30) {
            DialogToast.showFailureToastShort("活动内容长度不小于30");
            return;
        }
        // Fields are joined with "!##!" in the order address, sign type, range, longitude,
        // latitude, and points are joined with "!@@!". A first point with type 3 and range 100,
        // plus one extra point, gives "addr!##!3!##!100!##!lng!##!lat!@@!addr2!##!..." with the
        // extra point's five fields.
        actsign = detailaddress1 + "!##!" + rangeStateId + "!##!" + rangeId + "!##!" +
                longitude1 + "!##!" + latitude1;
        for (int i = 0; i < mlist.size(); i++) {
            actsign = actsign +  "!@@!" +
                    mlist.get(i).getAddress() + "!##!" + mlist.get(i).getSigntype() + "!##!" +
                    mlist.get(i).getRangetype() + "!##!" + mlist.get(i).getXcoordinate() + "!##!" +
                    mlist.get(i).getYcoordinate();
        }
        DialogToast.showLoadingDialog(this);
        // The button is disabled to stop a second send. Both callbacks re-enable it.
        submit.setEnabled(false);
        // Fills the shared params map. Existing keys are overwritten, and keys not set here stay
        // from earlier calls.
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
        // The content text passes through UiCommon.reContent before sending.
        params.put("content", UiCommon.reContent(et_content.getText().toString()));
        params.put("linkman", linkman.getText().toString());
        params.put("tel", phone.getText().toString());
        params.put("recruitid", recruitid);
        params.put("acttype", acttype);
        params.put("actsign", actsign);
        OkGo.<String>post(sUrl)
                .tag(this)
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        DialogToast.dialogdismiss();
                        submit.setEnabled(true);
                        if (s != null) {
                            Gson gson = new Gson();
                            RequestBean bean = gson.fromJson(s, RequestBean.class);
                            if (bean.getErrCode().equals("0000")) {
                                // The analytics event is recorded only for submit, not for save.
                                if (status.equals("10")) {
                                    TCAgent.onEvent(RejectSign.this, BurialPoint.Gson("NewSign"));
                                }
                                DialogToast.showSuccessToastShort("提交成功");
                                // The list screen learns the status through its static handler
                                // when it exists. This screen finishes either way.
                                if(SignController.clickHandler != null) {
                                    Message message = new Message();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("substatus", status);
                                    message.setData(bundle);
                                    SignController.clickHandler.sendMessage(message);
                                    finish();
                                }else{
                                    finish();
                                }
                            } else {
                                DialogToast.showFailureToastShort(bean.getMessage());
                            }
                        }
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Connection failure closes the loading dialog, re-enables the button and
                        // leaves the form as it was.
                        DialogToast.dialogdismiss();
                        submit.setEnabled(true);
                        DialogToast.showFailureToastShort("连接失败");
                    }
                });
    }
    /**
     * Posts the shared params with typecode "activitytype" and parses the body as a list of
     * TypeBean. No error handler is set, so on failure sim_adapter stays null.
     */
    private void updatetype() {
        String sUrl = VApp.BASE_RUL.concat(VApp.me.getResources().getString(R.string.comm_basicdataCombobox));
        params.put("typecode", "activitytype");
        OkGo.<String>post(sUrl)
                .tag(this)
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (s != null) {
                            Type listType = new TypeToken<ArrayList<TypeBean>>() {
                            }.getType();
                            Gson gson = new Gson();
                            jsonObjects = gson.fromJson(s, listType);
                            // The adapter is created only here, which is what enables the type
                            // row's click.
                            sim_adapter = new CampaignTypeAdapter(RejectSign.this, jsonObjects);
                            gv.setAdapter(sim_adapter);
                        }
                    }
                });
    }

    public PopupWindow getPopWindow(View popupView) {
        // Each call creates a new focusable popup and stores it in popupWindow, which the cancel
        // and complete handlers dismiss.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        //动画效果
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Dims the activity window to 0.6 while the popup shows. The dismiss listener restores
        // full opacity.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.6f;
        getWindow().setAttributes(lp);
        //点击其他地方消失
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // The popup is anchored at the bottom of the window through campaign_type, whichever
        // content it holds.
        popupWindow.showAtLocation(campaign_type, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        return popupWindow;
    }

    /**
     * Rewrites the picker's Chinese date label: year and month marks become "-" and the day mark
     * is removed, so "Y年M月D日" becomes "Y-M-D". Text without these characters is returned unchanged
     * by appendTail.
     */
    private String replace(String date) {
        String regex = "年|月|日";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(date);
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
        return sb.toString();
    }

    /**
     * The hour mark becomes ":" and the minute mark is removed, so "8时30分" becomes "8:30". Text
     * already in "HH:mm" passes through unchanged.
     */
    private String replaceTime(String time) {
        String regex = "时|分";
        Pattern p = Pattern.compile(regex);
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
        return sb.toString();
    }

    /**
     * 动态给ListView设置高度
     *
     * @param listView
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // A list without an adapter keeps its current height.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Each row is built fresh and measured with unspecified size, so the row's wrap height
            // is used.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows. Three rows of 120 px with a 2 px divider
        // give 360 + 4 = 364. Zero rows give height 0.
        params.height = totalHeight
                + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static handlers would otherwise keep this destroyed activity reachable and let later
        // messages touch its views.
        signPointHandler = null;
        relationHandler = null;
        mHandler = null;
    }
}
