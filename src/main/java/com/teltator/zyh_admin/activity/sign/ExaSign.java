/*
 * Shows one sign-in activity in read-only form so a reviewer can approve, reject or revoke it,
 * copy it into a new activity, or dial its contact. onCreate builds the views, the local option
 * lists and the popup grids, then starts two posts: updatetype loads the rejection-reason list and
 * updata loads the activity detail keyed by the "_id" extra. updata fills the widgets and the
 * state fields (opentype, timetype, times, region, sign points) that Submit later checks and posts
 * again. The pass, cancel and reback buttons each set status and the target URL before Submit
 * runs, so Submit always posts to the action chosen last. Three static handlers let other
 * components push location or relation results into this screen, and onDestroy clears them.
 */
package com.teltator.zyh_admin.activity.sign;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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
import com.teltator.zyh_admin.SharedPreferencesUtils;
import com.teltator.zyh_admin.UIHelper;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.activity.home.CreditHoursVerifingStartActivity;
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
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.util.MyLengthFilter;
import com.teltator.zyh_admin.util.UiCommon;
import com.teltator.zyh_admin.view.PublicHeader;
import com.teltator.zyh_admin.view.region_selection.OrgPicker;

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

/**
 * Review screen for a sign-in activity; it implements View.OnClickListener so one onClick switch
 * handles the bottom buttons, the copy row, the phone field and the organisation row.
 */
public class ExaSign extends BaseActivity implements View.OnClickListener {
    private Button pass, cancel, reback;
    private View llCopy;
    private TextView tv_campaign_end,tv_sign_point_no1,tv_specified_time,tv_specific_time,tv_campaign_type,tv_campaign_start,tv_opentype,tv_week_time,
            tv_sign_range,tv_choice_org,tv_sign_start_time,tv_sign_end_time,place_name,tv_related_activity;
    private EditText etRemark;
    private EditText edtYzm,tvDetailedAddress,et_content;
    private EditText linkman, phone;
    private RelativeLayout sign_point_no1,lin_sign_end_time,lin_sign_start_time,lin_related_activity,campaign_end,choice_place,lin_week_time,sign_range,lin_opentype,lin_choice_org,lin_specified_time,lin_specific_time,campaign_start,sign_point;
    private ImageView iv_add_sign,iv_opentype,iv_place_name,iv_specified_time,iv_specific_time,iv_week_time,iv_sign_point_no1,iv_campaign_start,iv_campaign_end,iv_sign_start_time,
            iv_sign_end_time,iv_sign_range,iv_choice_org,iv_campaign_type,icon_phone_right;
    private RelativeLayout campaign_type,re_phone;
    private GridView gv,gvweek,gvmonth;
    private PublicHeader publicHeader;
    private PermissionChecker permissionChecker;
    private Permission1Checker permission1Checker;
    private Dialog dialog;
    private PopupWindow popupWindow;
    private View popView,popWeekView,popMonthView;
    private TextView complete,popcance,weekcomplete,weekpopcance,monthcomplete,monthpopcance;
    private SignPoint2Adapter adapter;
    /**
     * Location taken from VApp.me in onCreate and replaced by mHandler messages that carry flag 0.
     */
    public double longitude;
    public double latitude;
    /**
     * Coordinates of the primary sign point. updata loads them from the first sign entry, and
     * Submit writes them as the last two fields of the first actsign segment.
     */
    public double longitude1;
    public double latitude1;
    /**
     * Last flag and item read by mHandler; item indexes mlist when flag is 1.
     */
    public int flag;
    public int item;
    private LinearLayout select_sub;
    /**
     * status and sUrl are set by onClick just before Submit runs: "2" posts to the auth URL, "4"
     * to the noauth URL and "0" to the revoke URL. actsign is rebuilt by every Submit call, and
     * authReason is blank unless a rejection reason was picked.
     */
    private String id, actstarttime, actendtime,status,actsign = "",authReason = "",sUrl = "",rangeId = "",rangeName = "",rangeStateId = "",rangeStateName = "";
    /**
     * openlist and specifiedlist hold the fixed option sets from getOpenType and getTimeType; list
     * is copied from MainActivity.list in onCreate.
     */
    private List<UserBean.DeptsBean> list,openlist,specifiedlist;
    /**
     * Rejection reasons loaded by updatetype. The cancel button tests it for null, and while it is
     * null that tap only starts another load.
     */
    private List<TypeBean> jsonObjects = null;
    private List<DayBean> weeklist,monthlist;
    /**
     * signlist receives every sign entry from the server. Its first entry becomes the primary
     * point and the rest are copied into mlist, which backs the ListView adapter and supplies the
     * extra points in actsign.
     */
    private List<SignInfoBean.DataBean.SignBean> signlist = new ArrayList<>(),mlist = new ArrayList<>();
    private DayAdapter monthAdapter;
    private WeekAdapter weekAdapter;
    private CampaignTypeAdapter sim_adapter;
    private ListView listsign;
    /**
     * Set to true once updata has loaded the activity dates; Submit refuses to post while either
     * one is false.
     */
    private Boolean actstartflag = false,actendflag = false;
    private String acttype = "";
    /**
     * The opentype codes are 1, 2 and 3, as built in getOpenType. The timetype codes are 4 (a date
     * range), 3 (weekly) and 2 (monthly), as built in getTimeType. The defaults apply until updata
     * overwrites them.
     */
    private String opentype = "1",deptid,timetype = "4",recruitid = "";
    /**
     * weektype holds weekday numbers 1 to 7 as text, and monthtype holds day-of-month numbers,
     * both taken from the server or from the adapters' getData.
     */
    private String weektype = "",monthtype = "";
    private String province = "",city = "",county = "",provincename = "",cityname = "",countyname = "",detailaddress = "",signstarttime = "",signendtime = "",detailaddress1;
    /**
     * A shared map of post parameters. updatetype puts typecode into it first, so that entry stays
     * in the map and goes out again with each later Submit post.
     */
    HashMap<String, String> params = new HashMap<>();
    public static final String[] PERMISSIONS = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};


    /**
     * Static so that code outside this instance can post to the live screen; each handler is
     * assigned in one of the get*Handler methods and set to null in onDestroy.
     */
    public static Handler mHandler;
    public static Handler relationHandler;
    public static Handler signPointHandler;

    /**
     * Creates mHandler. Each message carries a Bundle whose "flag" picks the target: 0 stores a
     * plain location, 1 updates the extra sign point at index "item" in mlist and refreshes the
     * list, and 2 replaces the primary sign point's coordinates and address.
     */
    public void getOrderHandler() {
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle bundle;
                bundle = msg.getData();
                flag = bundle.getInt("flag");
                item = bundle.getInt("item");
                if (flag == 0) {
                    latitude = bundle.getDouble("latitude");
                    longitude = bundle.getDouble("longitude");
                } else if (flag == 1) {
                   // item must be a valid index into mlist, because get throws for an index
                   // outside the list.
                   mlist.get(item).setAddress(bundle.getString("address"));
                   mlist.get(item).setXcoordinate(bundle.getDouble("longitude"));
                   mlist.get(item).setYcoordinate(bundle.getDouble("latitude"));
                    // The adapter reads straight from mlist, so the change appears only after this
                    // notify call.
                    adapter.notifyDataSetChanged();
                } else if (flag ==2) {
                    latitude1 = bundle.getDouble("latitude");
                    longitude1 = bundle.getDouble("longitude");
                    tv_sign_point_no1.setText(bundle.getString("address"));
                    // detailaddress1 is what Submit checks and writes as the primary point's
                    // address, so it must stay in step with the label above.
                    detailaddress1 = bundle.getString("address");
                }
            }
        };
    }

    /**
     * Receives a chosen recruitment activity as "name" and "id". The id goes into recruitid, which
     * Submit requires when opentype is "3".
     */
    public void getRelationHandler(){
        relationHandler = new Handler(){

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle bundle = msg.getData();
                tv_related_activity.setText(bundle.getString("name"));
                recruitid = bundle.getString("id");
            }
        };
    }
    /**
     * Re-measures the sign-point ListView when any message arrives, so the list keeps its full
     * height inside the scrolling page.
     */
    public void getSignPointHandler(){
        signPointHandler = new Handler(){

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
        // Two checkers share the same location message but use different titles; only
        // permissionChecker is passed on, to SignPoint2Adapter.
        permissionChecker = new PermissionChecker(this);
        permissionChecker.setTitle(getString(R.string.check_info_title));
        permissionChecker.setMessage(getString(R.string.check_info_position));
        permission1Checker = new Permission1Checker(this);
        permission1Checker.setTitle(getString(R.string.check_info_all_title));
        permission1Checker.setMessage(getString(R.string.check_info_position));
        select_sub = findViewById(R.id.select_sub);
        select_sub.setVisibility(View.GONE);
        getOrderHandler();
        getSignPointHandler();
        getRelationHandler();
        getOpenType();
        getTimeType();
        getWeek();
        getMonth();
        // Both location pairs start at the location stored in VApp.me, so a missing handler
        // message or server value still leaves usable numbers.
        latitude = VApp.me.earth_lat;
        longitude = VApp.me.earth_lnt;
        latitude1 = VApp.me.earth_lat;
        longitude1 = VApp.me.earth_lnt;
        re_phone = findViewById(R.id.re_phone);
        re_phone.setOnClickListener(this);
        findViewById(R.id.select_sub).setVisibility(View.GONE);
        findViewById(R.id.new_handler_bottom).setVisibility(View.VISIBLE);
        pass = findViewById(R.id.pass);
        pass.setOnClickListener(this);
        cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        reback = findViewById(R.id.reback);
        reback.setOnClickListener(this);
        llCopy = findViewById(R.id.ll_copy);
        llCopy.setOnClickListener(this);
        edtYzm = findViewById(R.id.edtYzm);
        et_content = findViewById(R.id.et_content);
        linkman = findViewById(R.id.linkman);
        phone = findViewById(R.id.phone);
        // Every input is disabled or not focusable, because this screen only reviews the activity.
        // The phone field stays clickable so it can open the dial prompt.
        edtYzm.setEnabled(false);
        et_content.setEnabled(false);
        linkman.setEnabled(false);
        phone.setFocusable(false);
        phone.setClickable(true);
        phone.setOnClickListener(this);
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
        sign_point = findViewById(R.id.sign_point);
        iv_add_sign = findViewById(R.id.iv_add_sign);
        iv_add_sign.setOnClickListener(this);
        listsign = findViewById(R.id.MyListView);
        adapter = new SignPoint2Adapter(ExaSign.this, mlist, permissionChecker);
        listsign.setAdapter(adapter);
        listsign.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        campaign_start = findViewById(R.id.campaign_start);
        tv_campaign_start = findViewById(R.id.tv_campaign_start);
        campaign_start.setOnClickListener(this);
        campaign_end = findViewById(R.id.campaign_end);
        tv_campaign_end = findViewById(R.id.tv_campaign_end);
        campaign_end.setOnClickListener(this);
        Date date = new Date();
        // Today's date in the same yyyy-MM-dd pattern that Submit parses. These values are used
        // only until updata replaces them with the server's dates.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        actstarttime = sdf.format(date);
        actendtime = sdf.format(date);
        tvDetailedAddress = findViewById(R.id.tv_detailed_address);
        tvDetailedAddress.setEnabled(false);
        choice_place = findViewById(R.id.choice_place);
        place_name = findViewById(R.id.place_name);
        choice_place.setOnClickListener(this);
        lin_specified_time = findViewById(R.id.lin_specified_time);
        tv_specified_time = findViewById(R.id.tv_specified_time);
        lin_specified_time.setOnClickListener(this);
        lin_specific_time= findViewById(R.id.lin_specific_time);
        tv_specific_time = findViewById(R.id.tv_specific_time);
        lin_specific_time.setOnClickListener(this);
        lin_week_time= findViewById(R.id.lin_week_time);
        tv_week_time = findViewById(R.id.tv_week_time);
        lin_week_time.setOnClickListener(this);
        // The week picker inflates its own copy of the popup layout. Its complete button copies
        // the adapter's selected ids into weektype and its labels into tv_week_time.
        popWeekView = getLayoutInflater().inflate(R.layout.popwindow_week_icon, null);
        gvweek = (GridView) popWeekView.findViewById(R.id.image_gv);
        weekAdapter = new WeekAdapter(this, weeklist);
        gvweek.setAdapter(weekAdapter);
        weekcomplete = (TextView) popWeekView.findViewById(R.id.complete);
        weekpopcance = (TextView) popWeekView.findViewById(R.id.popcance);
        gvweek.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setSeclection updates the adapter's selection state, and notifyDataSetChanged
                // redraws the grid so the change shows.
                weekAdapter.setSeclection(position);
                weekAdapter.notifyDataSetChanged();
            }
        });
        weekpopcance.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // popupWindow is the window last built by getPopWindow. These dismiss calls expect
                // it to be non-null, so the popup must have been shown first.
                popupWindow.dismiss();
            }
        });

        weekcomplete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                weektype = weekAdapter.getData();
                tv_week_time.setText(weekAdapter.getTy());
                popupWindow.dismiss();
            }
        });
        // The month picker reuses the same layout in a 7-column grid of days 1 to 31. Its complete
        // button sets monthtype and tv_specific_time.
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
                monthtype = monthAdapter.getData();
                tv_specific_time.setText(monthAdapter.getTy());
                popupWindow.dismiss();
            }
        });
        lin_opentype= findViewById(R.id.lin_opentype);
        tv_opentype = findViewById(R.id.tv_opentype);
        lin_opentype.setOnClickListener(this);
        // Shows the label for the default opentype "1" until updata loads the real value.
        tv_opentype.setText("全体开放");

        lin_related_activity = findViewById(R.id.lin_related_activity);
        tv_related_activity = findViewById(R.id.tv_related_activity);
        // The related-activity row is shown only when opentype is "3". At this point opentype
        // still holds its default, so the row starts hidden, and updata shows it if the loaded
        // type is "3".
        if("3".equals(opentype)){
            lin_related_activity.setVisibility(View.VISIBLE);
        }else{
            lin_related_activity.setVisibility(View.GONE);
        }
        lin_related_activity.setOnClickListener(this);

        lin_choice_org= findViewById(R.id.lin_choice_org);
        tv_choice_org = findViewById(R.id.tv_choice_org);
        lin_choice_org.setOnClickListener(this);
        list = MainActivity.list;
        // deptid and the organisation label come from stored preferences; updata later replaces
        // both with the activity's own department.
        deptid = VApp.me.mSharedPreferences.getString("KEY_ORG", null);
        tv_choice_org.setText(VApp.me.mSharedPreferences.getString("KEY_ORGNAME", null));
        //////////////////////////////////活动类型
        campaign_type = (RelativeLayout) findViewById(R.id.campaign_type);
        tv_campaign_type = (TextView) findViewById(R.id.tv_campaign_type);
        campaign_type.setOnClickListener(this);
        popView = getLayoutInflater().inflate(R.layout.popwindow_choose_icon, null);
        gv = (GridView) popView.findViewById(R.id.image_gv);
        complete = (TextView)popView.findViewById(R.id.complete);
        popcance = (TextView)popView.findViewById(R.id.popcance);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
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
                // Replaces acttype with the adapter's selection instead of adding to the
                // comma-joined ids that updata built.
                acttype = sim_adapter.getData();
                tv_campaign_type.setText(sim_adapter.getTy());
                popupWindow.dismiss();
            }
        });
        iv_choice_org = findViewById(R.id.iv_choice_org);
        iv_opentype = findViewById(R.id.iv_opentype);
        iv_campaign_type = findViewById(R.id.iv_campaign_type);
        iv_campaign_end = findViewById(R.id.iv_campaign_end);
        iv_place_name = findViewById(R.id.iv_place_name);
        iv_specified_time = findViewById(R.id.iv_specified_time);
        iv_week_time = findViewById(R.id.iv_week_time);
        iv_specific_time = findViewById(R.id.iv_specific_time);
        iv_campaign_start = findViewById(R.id.iv_campaign_start);
        iv_sign_start_time= findViewById(R.id.iv_sign_start_time);
        iv_sign_end_time = findViewById(R.id.iv_sign_end_time);
        iv_sign_point_no1 = findViewById(R.id.iv_sign_point_no1);
        iv_sign_range = findViewById(R.id.iv_sign_range);
        icon_phone_right = findViewById(R.id.icon_phone_right);

        // Hides every chevron and the add-sign control, so rows that still have click listeners no
        // longer look editable.
        icon_phone_right.setVisibility(View.VISIBLE);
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
        etRemark= findViewById(R.id.et_remark);
        // Caps the remark at 200 units using MyLengthFilter, although the field is then disabled
        // for input.
        etRemark.setFilters(new InputFilter[]{new MyLengthFilter(200, this)});
        etRemark.setEnabled(false);
        findViewById(R.id.ll_opreate).setVisibility(View.VISIBLE);
        updatetype();
        setupView();
        // The launching Intent must carry extras with "_id"; without extras getExtras returns null
        // and this line throws.
        Bundle bundle = getIntent().getExtras();
        id = bundle.getString("_id");
        updata();
    }
    /**
     * Posts userid and id to the detail endpoint and fills the screen from the SignInfoBean reply.
     * The raw JSON is also kept in signDataString for the copy action. Field values stay as
     * received, including the string "null", which Submit later treats as empty.
     */
    private void updata() {
        DialogToast.showLoadingDialog(this);
        String subUrl = VApp.me.getResources().getString(R.string.appactivity_detail);
        String sUrl = VApp.BASE_RUL.concat(subUrl);
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        params.put("id", id);
        OkGo.<String>post(sUrl).tag(this).params(MyHttp.getPostRequest(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(String response, Call call, Response response1) {
                String s = response;
                DialogToast.dialogdismiss();
                Gson gson = new Gson();
                if (s != null) {
                    // The copy action sends this raw JSON to AddSign as "signCopyData".
                    signDataString = s;
                    SignInfoBean acceptanceBean = gson.fromJson(s, SignInfoBean.class);
                    edtYzm.setText(acceptanceBean.getData().getTitle());
                    tv_choice_org.setText(acceptanceBean.getData().getDeptname());
                    deptid = acceptanceBean.getData().getDeptid();
                    signlist = acceptanceBean.getData().getSign();
                    if("1".equals(acceptanceBean.getData().getOpentype())){
                        tv_opentype.setText("全体开放");
                    }else if ("2".equals(acceptanceBean.getData().getOpentype())){
                        tv_opentype.setText("只允许本组织志愿者签到");
                    }else if ("3".equals(acceptanceBean.getData().getOpentype())){
                        tv_opentype.setText("指定招募活动志愿者签到");
                        lin_related_activity.setVisibility(View.VISIBLE);
                        // recruitid and its label are read only for opentype "3"; for the other
                        // types recruitid stays at its initial empty value.
                        recruitid = acceptanceBean.getData().getRecruitid();
                        tv_related_activity.setText(acceptanceBean.getData().getRecruitname());
                    }
                    opentype = acceptanceBean.getData().getOpentype();
                    String campaigntype = "";
                    // Joins the type ids and names, each followed by a comma. For ids a and b,
                    // acttype becomes "a,b," because it starts as "" and this method runs once.
                    for (int i = 0; i < acceptanceBean.getData().getActtype().size(); i++) {
                        acttype = acttype + acceptanceBean.getData().getActtype().get(i).get_id() + ",";
                        campaigntype = campaigntype + acceptanceBean.getData().getActtype().get(i).getName() + ",";
                    }
                    tv_campaign_type.setText(campaigntype);
                    linkman.setText(acceptanceBean.getData().getLinkman());
                    phone.setText(acceptanceBean.getData().getTel());
                    phone.setTextColor(getResources().getColor(R.color.submit));
                    province = acceptanceBean.getData().getProvince();
                    provincename = acceptanceBean.getData().getProvince_name();
                    city = acceptanceBean.getData().getCity();
                    cityname = acceptanceBean.getData().getCity_name();
                    county = acceptanceBean.getData().getCounty();
                    countyname = acceptanceBean.getData().getCounty_name();
                    place_name.setText(provincename + cityname + countyname);
                    tvDetailedAddress.setText(acceptanceBean.getData().getActaddress());
                    detailaddress = acceptanceBean.getData().getActaddress();
                    timetype = acceptanceBean.getData().getTimetype();
                    // Codes 4 and 3 get their own rows, and any other code falls to the monthly
                    // branch. So code "2", and any unexpected value, shows the day-of-month row.
                    if("4".equals(timetype)){
                        lin_specific_time.setVisibility(View.GONE);
                        lin_week_time.setVisibility(View.GONE);
                        tv_specified_time.setText("指定时间段内举行");
                        tv_specified_time.setTextColor(Color.parseColor("#333333"));
                    }else if("3".equals(timetype)){
                        lin_week_time.setVisibility(View.VISIBLE);
                        lin_specific_time.setVisibility(View.GONE);
                        tv_specified_time.setText("每周定时举行");
                    }else{
                        lin_specific_time.setVisibility(View.VISIBLE);
                        lin_week_time.setVisibility(View.GONE);
                        tv_specified_time.setText("每月定时举行");
                    }
                    // The server may send the text "null", so it is treated like an empty value
                    // and the week label is left unset.
                    if(! TextUtils.isEmpty(acceptanceBean.getData().getActweek())&&!acceptanceBean.getData().getActweek().equals("null"))
                    {
                        weektype = acceptanceBean.getData().getActweek();
                        // Maps each digit to its weekday name. For example, "1,3" becomes
                        // "星期一,星期三". The inserted names contain no digits, so the later
                        // replacements cannot rewrite them.
                        String weekname = weektype.replaceAll("1","星期一").replaceAll("2","星期二")
                                .replaceAll("3","星期三").replaceAll("4","星期四").replaceAll("5","星期五")
                                .replaceAll("6","星期六").replaceAll("7","星期日");
                        tv_week_time.setText(weekname);
                    }
                    if(! TextUtils.isEmpty(acceptanceBean.getData().getActdate())&&!acceptanceBean.getData().getActdate().equals("null")){
                        monthtype = acceptanceBean.getData().getActdate();
                        tv_specific_time.setText(acceptanceBean.getData().getActdate());
                    }
                    actstarttime = acceptanceBean.getData().getActstarttime();
                    // replace turns the server's 年/月/日 date into dash form before the suffix is
                    // added.
                    tv_campaign_start.setText(replace(actstarttime)+" 开始活动");
                    actstartflag = true;
                    actendtime = acceptanceBean.getData().getActendtime();
                    tv_campaign_end.setText(replace(actendtime)+" 结束活动");
                    actendflag = true;
                    signstarttime = acceptanceBean.getData().getSignstarttime();
                    // replaceTime turns "8时30分" into "8:30" for display. signstarttime keeps the
                    // server form, and Submit parses that form with HH:mm.
                    tv_sign_start_time.setText(replaceTime(signstarttime)+" 签到开始");
                    signendtime= acceptanceBean.getData().getSignendtime();
                    tv_sign_end_time.setText(replaceTime(signendtime)+" 截止签退");
                    // Html.fromHtml renders the stored HTML; if it throws, for example on null
                    // content, the field gets a single space instead.
                    try{
                        CharSequence content = Html.fromHtml(acceptanceBean.getData().getContent());
                        et_content.setText(content);
                    }catch (Exception e) {
                        et_content.setText(" ");
                        e.printStackTrace();
                    }
                    // The first sign entry is the primary point, shown in its own row, so the
                    // reply must contain at least one entry.
                    detailaddress1 = signlist.get(0).getAddress();
                    tv_sign_point_no1.setText(detailaddress1);
                    rangeId=signlist.get(0).getRangetype();
                    // For example, a rangetype of "100" shows as "100米" together with the state
                    // label chosen below.
                    rangeName =  rangeId+"米";
                    rangeStateId=signlist.get(0).getSigntype();
                    longitude1 = signlist.get(0).getXcoordinate();
                    latitude1 = signlist.get(0).getYcoordinate();
                    // The signtype codes are 3 (sign in and out), 1 (sign in only) and 2 (sign out
                    // only). Any other code leaves rangeStateName at its previous value, which
                    // starts as empty.
                    if("3".equals(rangeStateId)){
                        rangeStateName ="可签到/签退";
                    }else if("1".equals(rangeStateId)){
                        rangeStateName ="只能签到";
                    }else if("2".equals(rangeStateId)){
                        rangeStateName ="只能签退";
                    }
                    tv_sign_range.setText(rangeName+" 范围内 "+rangeStateName);
                    // Removes the primary point so that mlist and the list below hold only the
                    // additional points.
                    signlist.remove(0);
                    mlist.addAll(signlist);
                    adapter.notifyDataSetChanged();
                    // Called after notifyDataSetChanged so that the height is measured from the
                    // new rows.
                    setListViewHeightBasedOnChildren(listsign);
                    // Button visibility depends on two flags. A reviewer who is not the owner gets
                    // pass and cancel. An owner gets only reback, whether or not they can review.
                    // Anyone else gets no action buttons.
                    if(acceptanceBean.isNormalAuth()&&!acceptanceBean.isOwner()){
                        pass.setVisibility(View.VISIBLE);
                        cancel.setVisibility(View.VISIBLE);
                        reback.setVisibility(View.GONE);
                    }else if(!acceptanceBean.isNormalAuth()&&!acceptanceBean.isOwner()){
                        pass.setVisibility(View.GONE);
                        cancel.setVisibility(View.GONE);
                        reback.setVisibility(View.GONE);
                    }else if(!acceptanceBean.isNormalAuth()&&acceptanceBean.isOwner()){
                        pass.setVisibility(View.GONE);
                        cancel.setVisibility(View.GONE);
                        reback.setVisibility(View.VISIBLE);
                    }else if(acceptanceBean.isNormalAuth()&&acceptanceBean.isOwner()){
                        pass.setVisibility(View.GONE);
                        cancel.setVisibility(View.GONE);
                        reback.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(acceptanceBean.getData().getRemark())){
                        etRemark.setText(acceptanceBean.getData().getRemark());
                    }
                    if (!TextUtils.isEmpty(acceptanceBean.getData().getCreateusername())){
                        TextView create_name = findViewById(R.id.create_name);
                        create_name.setText(acceptanceBean.getData().getCreateusername());
                    }
                    TextView create_time = findViewById(R.id.create_time);
                    // The create time is formatted by DateUtils with the given pattern.
                    create_time.setText(DateUtils.getDateTimeString(acceptanceBean.getData().getCreatetime(),"yyyy-MM-dd HH:mm:ss"));

                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                DialogToast.dialogdismiss();

            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            }
        });
    }
    /**
     * 顶部
     */
    private void setupView() {
        publicHeader = findViewById(R.id.public_header);
        setUpCustomNavBar();
    }

    /**
     * Resets the header, sets the back icon and title, and makes both the back text and the icon
     * close the screen.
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
     * Builds 31 entries with ids and names 1 to 31, one for each possible day of the month, for
     * the month grid.
     */
    private void getMonth() {
        monthlist = new ArrayList<DayBean>();
        for (int i=1;i<32;i++) {
            DayBean bean = new DayBean();
            bean.setId(i);
            bean.setName(i+"");
            monthlist.add(bean);
        }
    }
    /**
     * Builds ids 1 to 7 for Monday to Sunday. This matches the digit-to-name mapping that updata
     * applies to the server's actweek value.
     */
    private void getWeek() {
        weeklist = new ArrayList<DayBean>();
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
     * Builds the timetype options with ids "4", "3" and "2", the same codes updata and Submit
     * test.
     */
    private void getTimeType(){
        specifiedlist = new ArrayList<UserBean.DeptsBean>();
        UserBean.DeptsBean bean = new UserBean.DeptsBean();
        UserBean.DeptsBean bean2 = new UserBean.DeptsBean();
        UserBean.DeptsBean bean3 = new UserBean.DeptsBean();
        bean.setId("4");
        bean.setName("指定时间段内举行");
        bean.setHeadImageUrl("aa");
        bean2.setId("3");
        bean2.setName("每周定时举行");
        bean2.setHeadImageUrl("aa");
        bean3.setId("2");
        bean3.setName("每月定时举行");
        bean3.setHeadImageUrl("aa");
        specifiedlist.add(bean);
        specifiedlist.add(bean2);
        specifiedlist.add(bean3);
    }
    /**
     * Builds the opentype options. Ids "1" to "3" carry the same labels that updata writes into
     * tv_opentype.
     */
    private void getOpenType() {
        openlist = new ArrayList<UserBean.DeptsBean>();
        UserBean.DeptsBean bean = new UserBean.DeptsBean();
        UserBean.DeptsBean bean2 = new UserBean.DeptsBean();
        UserBean.DeptsBean bean3 = new UserBean.DeptsBean();
        bean.setId("1");
        bean.setName("全体开放");
        bean.setHeadImageUrl("aa");
        bean2.setId("2");
        bean2.setName("只允许本组织志愿者签到");
        bean2.setHeadImageUrl("aa");
        bean3.setId("3");
        bean3.setName("指定招募活动志愿者签到");
        bean3.setHeadImageUrl("aa");
        openlist.add(bean);
        openlist.add(bean2);
        openlist.add(bean3);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                status = "4";
                sUrl = VApp.BASE_RUL.concat(VApp.me.getResources().getString(R.string.appactivity_noauth));
                // If the reasons have not arrived yet, this tap only starts another load, and the
                // user must tap again to get the picker.
                if (jsonObjects == null) {
                    updatetype();
                    break;
                }
                OrgPicker picker = new OrgPicker.Builder(this)
                        .textSize(16)
                        .titleTextColor("#000000")
                        .backgroundPop(0xa0000000)
                        .province("浙江省")
                        .title("请选择驳回原因")
                        .typeBean(jsonObjects)
                        .textColor(Color.parseColor("#000000"))
                        .provinceCyclic(false)//省滚轮是否循环滚动
                        .visibleItemsCount(7) //显示几条
                        .itemPadding(10)
                        .build();
                picker.show();
                picker.setOnCityItemClickListener(new OrgPicker.OnCityItemClickListener() {
                    @Override
                    public void onSelected(String... citySelected) {
                        // Only the first picked value is used as the rejection reason, and Submit
                        // is called with status "4" already set.
                        authReason = citySelected[0];
                        Submit();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
            case R.id.lin_choice_org:
                Intent intentorg = new Intent(ExaSign.this,RecruitOrgInfo.class);
                Bundle bundleorg = new Bundle();
                bundleorg.putString("deptid",deptid);
                intentorg.putExtras(bundleorg);
                startActivity(intentorg);
                break;
            case R.id.ll_copy:
                 // When the stored createLimit is 1, copying is blocked. A tips dialog is shown
                 // instead, whose button opens the verification start screen.
                 if(SharedPreferencesUtils.getIntShareData("createLimit",0)==1){
                     UIHelper.showCreditHoursVerifyTipsConfirmDialog(this, true, 0, new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {
                             Intent intent2 = new Intent(ExaSign.this, CreditHoursVerifingStartActivity.class);
                             startActivity(intent2);
                         }
                     });
                    return;
                 }
                UiCommon.showDeleteConfirmDialog(this, "", "确定复制该活动吗?", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent2 = new Intent(ExaSign.this, AddSign.class);
                        // Passes the JSON kept from updata; if the detail never loaded, AddSign
                        // starts without copy data.
                        if (!TextUtils.isEmpty(signDataString)) {
                            intent2.putExtra("signCopyData", signDataString);
                        }
                        startActivity(intent2);
                    }
                }, null);
                break;
            case R.id.pass:
                status = "2";
                sUrl = VApp.BASE_RUL.concat(VApp.me.getResources().getString(R.string.appactivity_auth));
                // listener3 clears authReason and calls Submit once the user confirms.
                UiCommon.INSTANCE.showDialog5(this, "确认通过该活动吗？", listener3, "取消", "确认");
                break;
            case R.id.phone:
                    // The text "null" from the server counts as no number, so no dialog is shown.
                    if (TextUtils.isEmpty(phone.getText().toString()) || phone.getText().toString().equals("null")) {
                        return;
                    }
                    // Dashes are removed so that the tel: URI built in listener1 holds digits
                    // only.
                    String strPhone = phone.getText().toString().replaceAll("-","");
                    UiCommon.INSTANCE.showDialog5(this, strPhone, listener1, "取消", "确定");
                    break;
            case R.id.reback:
                status = "0";
                sUrl = VApp.BASE_RUL.concat(VApp.me.getResources().getString(R.string.appactivity_revoke));
                // Revoking posts status "0" to the revoke URL through the same confirm listener
                // and Submit path as passing.
                UiCommon.INSTANCE.showDialog5(this, "确定撤销吗？撤销后活动状态将变更为待提交。", listener3, "取消", "确认");
                break;
            default:
                break;
        }
    }
    /**
     * Checks the loaded state in a fixed order and stops at the first failure with a toast. It
     * then joins the sign points into actsign and posts all the fields to sUrl with the current
     * status. Because every input is disabled, these checks mostly catch incomplete server data.
     */
    private void Submit() {
        if(TextUtils.isEmpty(edtYzm.getText().toString())||edtYzm.getText().toString().equals("null"))
        {
            DialogToast.showFailureToastShort("请填写签到活动名称");
            return;
        }
        // A recruitment activity is required only for opentype "3".
        if ("3".equals(opentype)) {
            if(TextUtils.isEmpty(recruitid)||recruitid.equals("null"))
            {
                DialogToast.showFailureToastShort("未选择招募活动");
                return;
            }

        }
        if(TextUtils.isEmpty(acttype)||acttype.equals("null"))
        {
            DialogToast.showFailureToastShort("未选择活动类型");
            return;
        }
        if(TextUtils.isEmpty(linkman.getText().toString())||linkman.getText().toString().equals("null"))
        {
            DialogToast.showFailureToastShort("请填写姓名");
            return;
        }
        if(TextUtils.isEmpty(phone.getText().toString())||phone.getText().toString().equals("null"))
        {
            DialogToast.showFailureToastShort("请填写联系电话");
            return;
        }
        if(TextUtils.isEmpty(province)||province.equals("null"))
        {
            DialogToast.showFailureToastShort("未选择活动地区");
            return;
        }
        if(TextUtils.isEmpty(city)||city.equals("null"))
        {
            DialogToast.showFailureToastShort("未选择活动地区");
            return;
        }
        if(TextUtils.isEmpty(county)||county.equals("null"))
        {
            DialogToast.showFailureToastShort("未选择活动地区");
            return;
        }
        // Monthly activities (timetype "2") need day values and weekly ones ("3") need weekday
        // values. The date-range type "4" needs neither.
        if ("2".equals(timetype)) {
            if (TextUtils.isEmpty(monthtype) || monthtype.equals("null")) {
                DialogToast.showFailureToastShort("未选择具体活动时间");
                return;
            }
        }else if ("3".equals(timetype)) {
            if (TextUtils.isEmpty(weektype) || weektype.equals("null")) {
                DialogToast.showFailureToastShort("未选择具体活动时间");
                return;
            }
        }
        if(!actstartflag){
            DialogToast.showFailureToastShort("未选择活动开始时间");
            return;
        }
        if(!actendflag){
            DialogToast.showFailureToastShort("未选择活动结束时间");
            return;
        }
        // Compares the dates only as yyyy-MM-dd. If parsing fails, the exception is caught and
        // printed, and the check is skipped without blocking the post.
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date date1 = format.parse(actstarttime);
            Date date2 = format.parse(actendtime);
            if(date1.getTime()>date2.getTime()){
                DialogToast.showFailureToastShort("活动开始时间不得大于活动结束时间");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(TextUtils.isEmpty(signstarttime)||signstarttime.equals("null"))
        {
            DialogToast.showFailureToastShort("请选择签到开始时间");
            return;
        }
        if(TextUtils.isEmpty(signendtime)||signendtime.equals("null"))
        {
            DialogToast.showFailureToastShort("请选择签到结束时间");
            return;
        }
        // Compares the times only as HH:mm, and equal times are refused. For example, 08:00
        // against 08:00 fails because of the >= test. Unlike the date check, a parse failure here
        // stops the submit without a toast.
        try {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            Date date1 = format.parse(signstarttime);
            Date date2 = format.parse(signendtime);
            if(date1.getTime()>=date2.getTime()){
                DialogToast.showFailureToastShort("签到结束时间必须晚于签到开始时间");
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return;
        }
        if(TextUtils.isEmpty(detailaddress1)||detailaddress1.equals("null"))
        {
            DialogToast.showFailureToastShort("请选择签到地点");
            return;
        }
        if(TextUtils.isEmpty(rangeId)||rangeId.equals("null"))
        {
            DialogToast.showFailureToastShort("请选择签到范围");
            return;
        }
        // Every extra point needs an address and a range; its signtype is not checked.
        if(mlist!=null)
        {
            for (int i = 0;i<mlist.size();i++){
                if(TextUtils.isEmpty(mlist.get(i).getAddress())||mlist.get(i).getAddress().equals("null"))
                {
                    DialogToast.showFailureToastShort("请选择签到地点");
                    return;
                }
                if(TextUtils.isEmpty(mlist.get(i).getRangetype())||mlist.get(i).getRangetype().equals("null"))
                {
                    DialogToast.showFailureToastShort("请选择签到范围");
                    return;
                }
            }
        }
        // Rejections (status "4") skip the content checks. Passing and revoking need at least 30
        // characters in the rendered content text.
        if (!"4".equals(status)) {
            if (TextUtils.isEmpty(et_content.getText().toString()) || et_content.getText().toString().equals("null")) {
                DialogToast.showFailureToastShort("请填写活动详情");
                return;
            }
            if (et_content.getText().length() < 30) {
                DialogToast.showFailureToastShort("活动内容长度不小于30");
                return;
            }
        }
        // Fields are joined with "!##!" in the order address, signtype, range, longitude,
        // latitude, and the points are joined with "!@@!". For example, one extra point gives
        // "A!##!3!##!100!##!120.1!##!30.2!@@!B!##!1!##!50!##!120.3!##!30.4".
        actsign = detailaddress1+"!##!"+rangeStateId+"!##!"+rangeId+"!##!"+longitude1+"!##!"+latitude1;
        for (int i = 0;i<mlist.size();i++){
            actsign = actsign+"!@@!"+mlist.get(i).getAddress()+"!##!"+mlist.get(i).getSigntype()+"!##!"+mlist.get(i).getRangetype()+"!##!"+mlist.get(i).getXcoordinate()+"!##!"+mlist.get(i).getYcoordinate();
        }
        DialogToast.showLoadingDialog(this);
        // Disabling pass and cancel during the post blocks repeat submissions; both callbacks
        // enable them again.
        pass.setEnabled(false);
        cancel.setEnabled(false);
        params.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        params.put("id", id);
        params.put("authReason", authReason);
        params.put("title",edtYzm.getText().toString());
        params.put("province",province);
        params.put("city",city);
        params.put("county",county);
        params.put("actaddress",tvDetailedAddress.getText().toString());
        params.put("opentype",opentype);
        params.put("timetype",timetype);
        params.put("actstarttime",actstarttime);
        params.put("actendtime",actendtime);
        params.put("actweek",weektype);
        params.put("actdate",monthtype);
        params.put("signstarttime",signstarttime);
        params.put("signendtime",signendtime);
        params.put("status",status);
        params.put("deptid",deptid);
        // content is always sent as an empty string, even though its length was checked above.
        params.put("content","");
        params.put("linkman",linkman.getText().toString());
        params.put("tel",phone.getText().toString());
        params.put("recruitid",recruitid);
        params.put("acttype",acttype);
        params.put("actsign",actsign);
        OkGo.<String>post(sUrl).tag(this).params(MyHttp.getPostRequest(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(String response, Call call, Response response1) {
                String s = response;
                DialogToast.dialogdismiss();
                pass.setEnabled(true);
                cancel.setEnabled(true);
                if (s != null) {
                    Gson gson = new Gson();
                    RequestBean acceptanceBean = gson.fromJson(s, RequestBean.class);
                    // "0000" means success. Pass and reject also record an analytics event, while
                    // revoke does not.
                    if (acceptanceBean.getErrCode().equals("0000")) {
                        if(status.equals("2")){
                            TCAgent.onEvent(ExaSign.this, BurialPoint.Gson("PasstSign"));
                        }else if(status.equals("4")){
                            TCAgent.onEvent(ExaSign.this, BurialPoint.Gson("RejectSign"));
                        }
                        DialogToast.showSuccessToastShort("提交成功");
                        // If SignController's static handler exists, it receives the new status as
                        // "substatus" before the screen closes; either way the activity finishes.
                        if(SignController.clickHandler!=null){
                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("substatus", status);
                            message.setData(bundle);
                            SignController.clickHandler.sendMessage(message);
                            finish();
                        }else {
                            finish();
                        }
                    } else {
                        // Any other errCode shows the server's message, and the screen stays open.
                        DialogToast.showFailureToastShort(acceptanceBean.getMessage());
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                DialogToast.dialogdismiss();
                pass.setEnabled(true);
                cancel.setEnabled(true);
                DialogToast.showFailureToastShort("连接失败");
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            }
        });
    }
    /**
     * Posts typecode "activitynoauthreason" and parses the reply as a list of TypeBean. The list
     * serves as the cancel picker's reasons and as the adapter for the campaign-type grid. On
     * error there is no override, so jsonObjects stays null.
     */
    private void updatetype() {
        String subUrl = VApp.me.getResources().getString(R.string.comm_basicdataCombobox);
        String sUrl = VApp.BASE_RUL.concat(subUrl);
        params.put("typecode", "activitynoauthreason");
        OkGo.<String>post(sUrl).tag(this).params(MyHttp.getPostRequest(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(String response, Call call, Response response1) {
                String s = response;
                if (s != null) {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<TypeBean>>() {
                    }.getType();
                    jsonObjects = gson.fromJson(s, listType);
                    sim_adapter = new CampaignTypeAdapter(ExaSign.this, jsonObjects);
                    gv.setAdapter(sim_adapter);
                }
            }
        });
    }
    /**
     * Builds a focusable full-width popup around view, anchored to the bottom of the campaign-type
     * row. The window is dimmed to 0.6 alpha while it is open, and the dismiss listener sets it
     * back to 1.
     */
    public PopupWindow getPopWindow(View view) {

        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.6f;
        getWindow().setAttributes(params);
        // A background drawable is set so that taps outside the popup can dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.showAtLocation(campaign_type, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        return popupWindow;
    }
    /**
     * Turns each 年 and 月 into a dash and drops 日, so "Y年M月D日" becomes "Y-M-D". Any other text is
     * copied unchanged by appendTail.
     */
    private String replace(String replaceTime){
        String regEx="年|月|日";
        Pattern pat = Pattern.compile(regEx);
        Matcher mat=pat.matcher(replaceTime);
        StringBuffer sbf = new StringBuffer();
        while (mat.find()) {
            if (mat.group().equals("年")) {
                mat.appendReplacement(sbf, "-");
            } else if (mat.group().equals("月")) {
                mat.appendReplacement(sbf, "-");
            } else if (mat.group().equals("日")) {
                mat.appendReplacement(sbf, "");
            }
        }
        mat.appendTail(sbf);
        return sbf.toString();
    }
    /**
     * Turns 时 into a colon and drops 分; for example, "8时30分" becomes "8:30".
     */
    private String replaceTime(String replaceTime){
        String regEx="时|分";
        Pattern pat = Pattern.compile(regEx);
        Matcher mat=pat.matcher(replaceTime);
        StringBuffer sbf = new StringBuffer();
        while (mat.find()) {
            if (mat.group().equals("时")) {
                mat.appendReplacement(sbf, ":");
            } else if (mat.group().equals("分")) {
                mat.appendReplacement(sbf, "");
            }
        }
        mat.appendTail(sbf);
        return sbf.toString();
    }
    /**
     * Sets the ListView's height to the total of its rows so that every row shows without inner
     * scrolling. For example, three 100px rows with a 2px divider give 300 + 2 × 2 = 304px.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers fall only between rows, so there is one fewer than the item count, and an empty
        // list gets none.
        params.height = totalHeight+ (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }
    /**
     * Shared by the pass and revoke dialogs. It clears any rejection reason left from an earlier
     * pick, then runs Submit with the status already chosen.
     */
    DialogListener1 listener3 = new DialogListener1() {

        @Override
        public void onConfirm(Dialog dialog) {
            authReason = "";
            Submit();
            dialog.cancel();
        }

        @Override
        public void onCancl(Dialog dialog) {
            dialog.cancel();
        }
    };
    /**
     * Opens the dialer with the dash-free number. If the intent fails, a toast asks the user to
     * enable the phone permission.
     */
    DialogListener1 listener1 = new DialogListener1() {

        @Override
        public void onConfirm(Dialog dialog) {
            try {
                String strPhone = phone.getText().toString().replaceAll("-","");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + strPhone);
                intent.setData(data);
                startActivity(intent);
            }catch (Exception e){
                DialogToast.showFailureToastShort("请于设置打开电话权限");
            }
            dialog.cancel();
        }

        @Override
        public void onCancl(Dialog dialog) {
            dialog.cancel();
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        signPointHandler = null;
        relationHandler = null;
        mHandler = null;
    }
    /**
     * The raw detail JSON from updata, kept for the copy action. It stays "" until a detail load
     * succeeds.
     */
    private String signDataString = "";
}
