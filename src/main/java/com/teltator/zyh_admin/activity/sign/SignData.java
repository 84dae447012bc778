/*
 * Loads one sign-in activity by the "_id" extra and shows it read-only. An administrator can then
 * refresh its sign code, approve it with a written reason, end it with a reason chosen from a
 * server list, copy it, dial its contact, or open its participant and hours lists. onCreate wires
 * views and popups, starts the two reason-list requests and then calls updata, whose response
 * fills the screen. Approve, end and code refresh first store their endpoint in sUrl, then post
 * through Submit or SubmitCode with the shared params map. Static handlers bring addresses,
 * coordinates or a related recruitment in from other screens until onDestroy clears them.
 */
package com.teltator.zyh_admin.activity.sign;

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
import com.teltator.zyh_admin.util.DateUtils;
import com.teltator.zyh_admin.util.DialogListener1;
import com.teltator.zyh_admin.util.DialogListener2;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.util.MyLengthFilter;
import com.teltator.zyh_admin.util.UiCommon;
import com.teltator.zyh_admin.view.PublicHeader;
import com.teltator.zyh_admin.view.region_selection.OrgPicker;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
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
 * 签到活动详情
 */
public class SignData extends BaseActivity implements View.OnClickListener {
    public static final String[] PERMISSIONS = {"android.permission.ACCESS_FINE_LOCATION"};
    /**
     * Static so other screens can post to it; it is built in getSignPointHandler, set back to null
     * later in onCreate, and cleared again in onDestroy.
     */
    public static Handler signPointHandler;
    /**
     * Receives the chosen related recruitment (name and id) from another screen; it is static and
     * null after onDestroy, so senders have to check it before posting.
     */
    public static Handler relationHandler;

    /**
     * Receives picked locations; the "flag" in each message selects which address the bundle
     * updates, as handled in getOrderHandler.
     */
    public static Handler mHandler;
    /**
     * Last values read by mHandler: flag picks the target address, and item is the row of mlist
     * that is updated when flag is 1.
     */
    public int flag;
    public int item;
    private PublicHeader publicHeader;
    private CampaignTypeAdapter sim_adapter;
    private List<SignInfoBean.DataBean.SignBean> signlist = new ArrayList<>();
    /**
     * One map reused by most requests here and never cleared, so typecode, authReason and
     * endReason put by earlier calls are still present when later posts are built.
     */
    HashMap<String, String> params = new HashMap<>();
    private EditText edtYzm, et_content;
    private EditText linkman, phone;
    private LinearLayout lin_actcode, lin_person, lin_sign_hours;
    private TextView actcode, tv_person, tv_sign_hours;
    private LinearLayout sign_range, sign_point_no1, sign_point;
    private LinearLayout lin_sign_start_time, lin_sign_end_time;
    private TextView tv_sign_range, tv_sign_start_time, tv_sign_end_time;
    private TextView tv_sign_point_no1;
    private LinearLayout lin_specific_time, lin_week_time, campaign_start, campaign_end, campaign_type;
    private TextView tv_specific_time, tv_campaign_start, tv_campaign_end, tv_campaign_type;
    private TextView place_name;
    private RelativeLayout lin_specified_time, detailed_address;
    private LinearLayout choice_place, lin_opentype, lin_related_activity;
    private TextView tv_week_time, tv_specified_time, tv_opentype, tv_related_activity;
    private RelativeLayout lin_choice_org;
    private ImageView iv_choice_org;
    private TextView tv_choice_org;
    private TextView tvDetailedAddress;
    private String actstarttime, actendtime;

    private RelativeLayout re_phone;

    private TextView authorname, authtime, authreason;
    private String actsign = "";
    private String authReason = "";
    private GridView gvweek;
    private GridView gvmonth;
    private WeekAdapter weekAdapter;
    private DayAdapter monthAdapter;
    private View popWeekView;
    private View popMonthView;
    private TextView weekcomplete, weekpopcance, monthcomplete, monthpopcance;
    private Dialog dialog;
    private PopupWindow popupWindow;
    private Button submit, save;
    /**
     * Set true by updata once the activity start and end times have been loaded from the server.
     */
    private Boolean actstartflag = false, actendflag = false;
    private View popView;
    private TextView popcance, complete;
    private GridView gv;
    private ImageView iv_add_sign;
    private ListView listsign;
    /**
     * Reason list from the recruitnoauthreason request; null until updatetype gets a response.
     */
    private List<TypeBean> jsonObjects = null;
    /**
     * Comma-joined type ids ending in a trailing comma, built in updata or copied from the type
     * popup.
     */
    private String acttype = "";
    private List<UserBean.DeptsBean> list = null;
    private String deptid;
    /**
     * Openness code: "1" open to all, "2" own organization only, "3" a named recruitment; the same
     * ids as getOpenType and the branches in updata.
     */
    private String opentype = "1";
    /**
     * Schedule code: "4" a date range, "3" weekly, any other value monthly; the same ids as
     * getTimeType.
     */
    private String timetype = "4";
    private List<UserBean.DeptsBean> openlist = new ArrayList<>();
    /**
     * Id of the related recruitment, set from the response when opentype is "3" or by a
     * relationHandler message.
     */
    private String recruitid = "";
    private List<UserBean.DeptsBean> specifiedlist = new ArrayList<>();
    private List<DayBean> weeklist = new ArrayList<>();
    /**
     * Week string using digits 1 to 7 for Monday to Sunday, taken from the server or from the week
     * popup's selection.
     */
    private String weektype = "";
    private List<DayBean> monthlist = new ArrayList<>();
    private String monthtype = "";
    private String province = "";
    private String city = "";
    private String county = "";
    private String provincename = "";
    private String cityname = "";
    private String countyname = "";
    private String detailaddress = "";
    private PermissionChecker permissionChecker;
    private Permission1Checker permission1Checker;
    /**
     * Main activity coordinates; they start from the app's stored position and are replaced by
     * mHandler messages with flag 0.
     */
    public double latitude;
    public double longitude;

    /**
     * Reported to SignController after a successful Submit: "2" after approval, "3" after ending.
     */
    private String status;
    /**
     * Endpoint for the next Submit or SubmitCode; each click branch sets it before showing its
     * dialog, because those methods read this field when they post.
     */
    private String sUrl = "";
    private LinearLayout lin_sub;

    /**
     * Activity id from the "_id" extra, posted with every detail, refresh, approve and end
     * request.
     */
    private String id;
    private EditText etRemark;
    private SignPoint2Adapter adapter;
    /**
     * Sign points after the first one; this same list instance is handed to the adapter, so updata
     * clears and refills it rather than replacing it.
     */
    private List<SignInfoBean.DataBean.SignBean> mlist = new ArrayList<>();

    /**
     * Filled from the first sign point in updata; rangeName is this value followed by 米.
     */
    private String rangeId = "";//签到范围
    private String rangeName = "";
    /**
     * Sign type code of the first point: "3" sign in and out, "1" sign in only, "2" sign out only.
     */
    private String rangeStateId = "";//签到状态
    private String rangeStateName = "";
    private String signstarttime = "";//签到开始时间
    private String signendtime = "";//签到结束时间
    /**
     * Address of the first sign point, set by updata or by an mHandler message with flag 2.
     */
    private String detailaddress1;
    private String endReason = "";
    /**
     * Coordinates of the first sign point, updated by mHandler messages with flag 2.
     */
    public double latitude1;
    public double longitude1;
    /**
     * Raw detail JSON from the last successful updata; it is passed to AddSign when copying and
     * stays empty until then.
     */
    private String signDataString = "";
    /**
     * Choices for the end picker; null until askEndReason's response arrives, and the save button
     * checks for that.
     */
    private List<TypeBean> endReasons;

    /**
     * Builds mHandler on the creating thread's looper. A message with flag 0 moves the activity
     * address and coordinates. Flag 1 updates row item of mlist and refreshes the list, and flag 2
     * moves the first sign point. Bundle.getInt returns 0 for a missing key, so a message without
     * a flag updates the activity address. Any other flag value changes only the fields flag and
     * item.
     */
    public void getOrderHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle bundle = msg.getData();
                flag = bundle.getInt("flag");
                item = bundle.getInt("item");
                if (flag == 0) {
                    latitude = bundle.getDouble("latitude");
                    longitude = bundle.getDouble("longitude");
                    tvDetailedAddress.setText(bundle.getString("address"));
                    detailaddress = bundle.getString("address");
                } else if (flag == 1) {
                    // item must be a valid index into mlist or get throws
                    // IndexOutOfBoundsException; longitude goes to the x coordinate and latitude
                    // to y.
                    mlist.get(item).setAddress(bundle.getString("address"));
                    mlist.get(item).setXcoordinate(bundle.getDouble("longitude"));
                    mlist.get(item).setYcoordinate(bundle.getDouble("latitude"));
                    adapter.notifyDataSetChanged();
                } else if (flag == 2) {
                    latitude1 = bundle.getDouble("latitude");
                    longitude1 = bundle.getDouble("longitude");
                    tv_sign_point_no1.setText(bundle.getString("address"));
                    detailaddress1 = bundle.getString("address");
                }
            }
        };
    }

    /**
     * Builds relationHandler; each message sets the related recruitment's label and recruitid from
     * its "name" and "id" entries.
     */
    public void getRelationHandler() {
        relationHandler = new Handler() {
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
     * Builds signPointHandler; each message re-measures listsign so that its height fits all of
     * its rows.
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
        setContentView(R.layout.activity_sign_data);
        // 检测申请权限工具类
        permissionChecker = new PermissionChecker(this);
        permissionChecker.setTitle(getString(R.string.check_info_title));
        permissionChecker.setMessage(getString(R.string.check_info_position));

        permission1Checker = new Permission1Checker(this);
        permission1Checker.setTitle(getString(R.string.check_info_all_title));
        permission1Checker.setMessage(getString(R.string.check_info_position));


        // Handlers and the fixed option lists are made first, because the week and month lists
        // must be filled before WeekAdapter and DayAdapter are built from them below.
        getOrderHandler();
        getSignPointHandler();
        getRelationHandler();
        getOpenType();
        getTimeType();
        getWeek();
        getMonth();
        // Until a location is picked, both coordinate pairs start from the position stored in the
        // app object.
        latitude = VApp.me.earth_lat;
        longitude = VApp.me.earth_lnt;
        latitude1 = VApp.me.earth_lat;
        longitude1 = VApp.me.earth_lnt;
        sign_point = findViewById(R.id.sign_point);
        sign_point.setVisibility(View.GONE);
        // Clears the handler just built by getSignPointHandler, so any sender reading it from now
        // on finds null; updata re-measures the list itself.
        signPointHandler = null;
        re_phone = findViewById(R.id.re_phone);
        re_phone.setOnClickListener(this);
        authorname = findViewById(R.id.authorname);
        authtime = findViewById(R.id.authtime);
        authreason = findViewById(R.id.authreason);
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(this);
        save = findViewById(R.id.save);
        save.setOnClickListener(this);
        findViewById(R.id.ll_copy).setOnClickListener(this);
        edtYzm = findViewById(R.id.edtYzm);
        et_content = findViewById(R.id.et_content);
        linkman = findViewById(R.id.linkman);
        phone = findViewById(R.id.phone);
        // The form is shown read-only: text fields are disabled, and the phone field is not
        // focusable but clickable, so a tap opens the dial prompt instead of editing.
        edtYzm.setEnabled(false);
        et_content.setEnabled(false);
        linkman.setEnabled(false);
        phone.setFocusable(false);
        phone.setClickable(true);
        phone.setOnClickListener(this);
        lin_sub = findViewById(R.id.lin_sub);
        lin_actcode = findViewById(R.id.lin_actcode);
        lin_actcode.setOnClickListener(this);
        actcode = findViewById(R.id.actcode);
        lin_person = findViewById(R.id.lin_person);
        lin_person.setOnClickListener(this);
        tv_person = findViewById(R.id.tv_person);
        lin_sign_hours = findViewById(R.id.lin_sign_hours);
        lin_sign_hours.setOnClickListener(this);
        tv_sign_hours = findViewById(R.id.tv_sign_hours);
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
        iv_add_sign.setVisibility(View.GONE);
        listsign = findViewById(R.id.MyListView);
        // The adapter receives mlist itself plus the location permission checker.
        adapter = new SignPoint2Adapter(this, mlist, permissionChecker);
        listsign.setAdapter(adapter);
        listsign.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


            }
        });
        etRemark = findViewById(R.id.et_remark);
        // The remark keeps MyLengthFilter with 200 as its limit but stays disabled, so its text
        // comes only from updata.
        etRemark.setFilters(new InputFilter[]{new MyLengthFilter(200, this)});
        etRemark.setEnabled(false);
        campaign_start = findViewById(R.id.campaign_start);
        tv_campaign_start = findViewById(R.id.tv_campaign_start);
        campaign_start.setOnClickListener(this);
        campaign_end = findViewById(R.id.campaign_end);
        tv_campaign_end = findViewById(R.id.tv_campaign_end);
        campaign_end.setOnClickListener(this);
        //获取当前时间
        Date date = new Date();
        // Both activity dates default to today as yyyy-MM-dd until updata replaces them with the
        // server values.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        actstarttime = simpleDateFormat.format(date);
        //获取当前时间
        Date date1 = new Date();
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
        actendtime = simpleDateFormat1.format(date1);
        detailed_address = findViewById(R.id.detailed_address);
        tvDetailedAddress = findViewById(R.id.tv_detailed_address);
        detailed_address.setOnClickListener(this);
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
        // Week popup: tapping a cell marks it in the adapter, complete copies the adapter's
        // selection into weektype and the label, and cancel just closes. Both buttons use
        // popupWindow, which only getPopWindow sets, so this view has to be shown through that
        // method.
        popWeekView = getLayoutInflater().inflate(R.layout.popwindow_week_icon, null);
        gvweek = popWeekView.findViewById(R.id.image_gv);
        weekAdapter = new WeekAdapter(this, weeklist);
        gvweek.setAdapter(weekAdapter);
        weekcomplete = popWeekView.findViewById(R.id.complete);
        weekpopcance = popWeekView.findViewById(R.id.popcance);
        gvweek.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                weekAdapter.setSeclection(position);
                weekAdapter.notifyDataSetChanged();
            }
        });
        weekpopcance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        //日
        popMonthView = getLayoutInflater().inflate(R.layout.popwindow_week_icon, null);
        gvmonth = popMonthView.findViewById(R.id.image_gv);
        gvmonth.setNumColumns(7);
        monthAdapter = new DayAdapter(this, monthlist);
        gvmonth.setAdapter(monthAdapter);
        monthcomplete = popMonthView.findViewById(R.id.complete);
        monthpopcance = popMonthView.findViewById(R.id.popcance);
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

        lin_opentype = findViewById(R.id.lin_opentype);
        tv_opentype = findViewById(R.id.tv_opentype);
        lin_opentype.setOnClickListener(this);
        // The default openness is "1" until updata runs, so the related-recruitment row starts
        // hidden.
        tv_opentype.setText("全体开放");
        lin_related_activity = findViewById(R.id.lin_related_activity);
        tv_related_activity = findViewById(R.id.tv_related_activity);
        if ("3".equals(opentype)) {
            lin_related_activity.setVisibility(View.VISIBLE);
        } else {
            lin_related_activity.setVisibility(View.GONE);
        }
        lin_related_activity.setOnClickListener(this);
        lin_choice_org = findViewById(R.id.lin_choice_org);
        tv_choice_org = findViewById(R.id.tv_choice_org);
        iv_choice_org = findViewById(R.id.iv_choice_org);
        lin_choice_org.setOnClickListener(this);
        // The organization list comes from MainActivity's static list. deptid and its name come
        // from preferences and are overwritten with the activity's own organization in updata.
        list = MainActivity.list;
        deptid = VApp.me.mSharedPreferences.getString("KEY_ORG", null);
        tv_choice_org.setText(VApp.me.mSharedPreferences.getString("KEY_ORGNAME", null));

        campaign_type = findViewById(R.id.campaign_type);
        tv_campaign_type = findViewById(R.id.tv_campaign_type);
        campaign_type.setOnClickListener(this);
        // Type popup: its grid gets an adapter only when updatetype's response arrives, so until
        // then it has no cells. Complete copies the chosen ids into acttype.
        popView = getLayoutInflater().inflate(R.layout.popwindow_choose_icon, null);
        gv = popView.findViewById(R.id.image_gv);
        complete = popView.findViewById(R.id.complete);
        popcance = popView.findViewById(R.id.popcance);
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
                acttype = sim_adapter.getData();
                tv_campaign_type.setText(sim_adapter.getTy());
                popupWindow.dismiss();
            }
        });
        // gv is already found before updatetype runs, whose callback sets its adapter, and
        // setupView runs before updata fills the screen. getExtras must not be null, so the
        // starting intent has to carry the "_id" extra.
        updatetype();
        askEndReason();
        setupView();
        id = getIntent().getExtras().getString("_id");
        updata();
    }

    /**
     * Posts userid and id to the detail endpoint and fills every view from the SignInfoBean
     * response. It keeps the raw JSON for copying and derives opentype, timetype, acttype, week
     * and month. The first sign point fills the header rows and the rest fill the list. For ended
     * activities it also shows the end block. Called from onCreate and again after a successful
     * code refresh.
     */
    private void updata() {
        DialogToast.showLoadingDialog(this);
        String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.appactivity_detail);
        // A local map, so this request carries only userid and id and none of the keys left in the
        // shared params field.
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        params.put("id", id);
        OkGo.<String>post(url).tag(this)
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        DialogToast.dialogdismiss();
                        Gson gson = new Gson();
                        SignInfoBean signInfoBean = gson.fromJson(s, SignInfoBean.class);
                        signDataString = s;
                        // Status 3 hides the code and participant rows and turns the end button
                        // into a disabled label.
                        if (signInfoBean.getData().getStatus() == 3) {//活动已结束
                            lin_actcode.setVisibility(View.GONE);
                            lin_person.setVisibility(View.GONE);
                            save.setBackgroundColor(Color.WHITE);
                            save.setTextColor(Color.parseColor("#333333"));
                            save.setText("活动已结束");
                            save.setEnabled(false);
                        }
                        actcode.setText(signInfoBean.getData().getActcode());
                        tv_person.setText(signInfoBean.getData().getPerson() + "");
                        // Two fixed decimals: a duration of 2.5 shows as 2.50 and 0 as 0.00.
                        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
                        tv_sign_hours.setText(decimalFormat.format(signInfoBean.getData().getDuration()));
                        edtYzm.setText(signInfoBean.getData().getTitle());
                        tv_choice_org.setText(signInfoBean.getData().getDeptname());
                        deptid = signInfoBean.getData().getDeptid();
                        signlist = signInfoBean.getData().getSign();
                        // Codes follow getOpenType. Only "3" shows the related-recruitment row and
                        // loads its id and name, and an unknown code leaves the default label.
                        if ("1".equals(signInfoBean.getData().getOpentype())) {
                            tv_opentype.setText("全体开放");
                        } else if ("2".equals(signInfoBean.getData().getOpentype())) {
                            tv_opentype.setText("只允许本组织志愿者签到");
                        } else if ("3".equals(signInfoBean.getData().getOpentype())) {
                            tv_opentype.setText("指定招募活动志愿者签到");
                            lin_related_activity.setVisibility(View.VISIBLE);
                            recruitid = signInfoBean.getData().getRecruitid();
                            tv_related_activity.setText(signInfoBean.getData().getRecruitname());
                        }
                        opentype = signInfoBean.getData().getOpentype();
                        String ty = "";
                        acttype = "";
                        // Ids and names are each joined with a trailing comma: types with ids a
                        // and b give acttype "a,b,", and an empty type list gives empty strings.
                        for (int i = 0; i < signInfoBean.getData().getActtype().size(); i++) {
                            acttype = acttype + signInfoBean.getData().getActtype().get(i).get_id() + ",";
                            ty = ty + signInfoBean.getData().getActtype().get(i).getName() + ",";
                        }
                        if (!TextUtils.isEmpty(signInfoBean.getData().getRemark())) {
                            etRemark.setText(signInfoBean.getData().getRemark());
                        }
                        tv_campaign_type.setText(ty);
                        linkman.setText(signInfoBean.getData().getLinkman());
                        phone.setText(signInfoBean.getData().getTel());
                        province = signInfoBean.getData().getProvince();
                        provincename = signInfoBean.getData().getProvince_name();
                        city = signInfoBean.getData().getCity();
                        cityname = signInfoBean.getData().getCity_name();
                        county = signInfoBean.getData().getCounty();
                        countyname = signInfoBean.getData().getCounty_name();
                        place_name.setText(provincename + cityname + countyname);
                        tvDetailedAddress.setText(signInfoBean.getData().getActaddress());
                        detailaddress = signInfoBean.getData().getActaddress();
                        // Codes follow getTimeType: "4" hides both schedule rows, "3" shows the
                        // week row, and every other value, including null, shows the month row.
                        timetype = signInfoBean.getData().getTimetype();
                        if ("4".equals(timetype)) {
                            lin_specific_time.setVisibility(View.GONE);
                            lin_week_time.setVisibility(View.GONE);
                            tv_specified_time.setText("指定时间段内举行");
                            tv_specified_time.setTextColor(Color.parseColor("#333333"));
                        } else if ("3".equals(timetype)) {//按周
                            lin_week_time.setVisibility(View.VISIBLE);
                            lin_specific_time.setVisibility(View.GONE);
                            tv_specified_time.setText("每周定时举行");
                        } else {//按月
                            lin_specific_time.setVisibility(View.VISIBLE);
                            lin_week_time.setVisibility(View.GONE);
                            tv_specified_time.setText("每月定时举行");
                        }
                        // Empty values and the text "null" are skipped. Each digit 1 to 7 then
                        // becomes its weekday name in turn, so "1,3" shows as 星期一,星期三; the names
                        // contain no digits, so later replacements never touch earlier ones.
                        if (!TextUtils.isEmpty(signInfoBean.getData().getActweek()) && !signInfoBean.getData().getActweek().equals("null")) {
                            weektype = signInfoBean.getData().getActweek();
                            String s1 = weektype.replaceAll("1", "星期一");
                            String s2 = s1.replaceAll("2", "星期二");
                            String s3 = s2.replaceAll("3", "星期三");
                            String s4 = s3.replaceAll("4", "星期四");
                            String s5 = s4.replaceAll("5", "星期五");
                            String s6 = s5.replaceAll("6", "星期六");
                            String s7 = s6.replaceAll("7", "星期日");
                            tv_week_time.setText(s7);
                        }
                        if (!TextUtils.isEmpty(signInfoBean.getData().getActdate()) && !signInfoBean.getData().getActdate().equals("null")) {
                            monthtype = signInfoBean.getData().getActdate();
                            tv_specific_time.setText(signInfoBean.getData().getActdate());
                        }
                        // Server dates use 年, 月 and 日, which replace turns into dashes; the flags
                        // record that both dates are loaded.
                        actstarttime = signInfoBean.getData().getActstarttime();
                        tv_campaign_start.setText(replace(actstarttime) + " 开始活动");
                        actstartflag = true;
                        actendtime = signInfoBean.getData().getActendtime();
                        tv_campaign_end.setText(replace(actendtime) + " 结束活动");
                        actendflag = true;
                        // Sign times use 时 and 分, which replaceTime turns into a colon form such
                        // as 08:30.
                        signstarttime = signInfoBean.getData().getSignstarttime();
                        tv_sign_start_time.setText(replaceTime(signstarttime) + " 签到开始");
                        signendtime = signInfoBean.getData().getSignendtime();
                        tv_sign_end_time.setText(replaceTime(signendtime) + " 截止签退");
                        // Content is HTML; if converting it throws, the field shows a single space
                        // instead.
                        try {
                            et_content.setText(Html.fromHtml(signInfoBean.getData().getContent()));
                        } catch (Exception e) {
                            et_content.setText(" ");
                            e.printStackTrace();
                        }
                        // The first sign point fills the address, range and state rows and is then
                        // removed, so mlist holds only the other points. An empty sign list makes
                        // get(0) throw IndexOutOfBoundsException.
                        detailaddress1 = signlist.get(0).getAddress();
                        tv_sign_point_no1.setText(detailaddress1);

                        rangeId = signlist.get(0).getRangetype();
                        // The range is a radius in metres: "100" becomes "100米", shown as "100米
                        // 范围内 可签到/签退" when the state code is "3". An unknown state code keeps the
                        // previous rangeStateName.
                        rangeName = rangeId + "米";
                        rangeStateId = signlist.get(0).getSigntype();
                        if ("3".equals(rangeStateId)) {
                            rangeStateName = "可签到/签退";
                        } else if ("1".equals(rangeStateId)) {
                            rangeStateName = "只能签到";
                        } else if ("2".equals(rangeStateId)) {
                            rangeStateName = "只能签退";
                        }
                        tv_sign_range.setText(rangeName + " 范围内 " + rangeStateName);
                        signlist.remove(0);
                        mlist.clear();
                        mlist.addAll(signlist);
                        // 准备好新的数据之后, 调用此方法通知ListView更新数据
                        adapter.notifyDataSetChanged();
                        // Resized to the total height of all rows after the data change.
                        setListViewHeightBasedOnChildren(listsign);
                        authorname.setText(signInfoBean.getData().getAuthorname());
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // authtime is epoch milliseconds, formatted as local date and time.
                        String format = simpleDateFormat.format(new Date(signInfoBean.getData().getAuthtime()));
                        authtime.setText(format);
                        if (!TextUtils.isEmpty(signInfoBean.getData().getAuthReason()) && !signInfoBean.getData().getAuthReason().equals("null")) {
                            authreason.setText(signInfoBean.getData().getAuthReason());
                        } else {
                            authreason.setText("暂无");
                        }
                        //创建人及创建时间
                        if (!TextUtils.isEmpty(signInfoBean.getData().getCreateusername())) {
                            TextView createName = findViewById(R.id.create_name);
                            createName.setText(signInfoBean.getData().getCreateusername());
                        }
                        // The creation time is always formatted, unlike the creator name above,
                        // which is set only when present.
                        TextView createTime = findViewById(R.id.create_time);
                        createTime.setText(DateUtils.getDateTimeString(signInfoBean.getData().getCreatetime(), "yyyy-MM-dd HH:mm:ss"));
                        if (signInfoBean.getData().getStatus() == 3) {
                            findViewById(R.id.ll_end).setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(signInfoBean.getData().getEndReason())) {
                                TextView endReason = findViewById(R.id.end_reason);
                                endReason.setText(signInfoBean.getData().getEndReason());
                            }
                            if (!TextUtils.isEmpty(signInfoBean.getData().getEndtime()) && !"null".equals(signInfoBean.getData().getEndtime())) {
                                TextView endTime = findViewById(R.id.end_time);
                                // endtime arrives as a string of epoch milliseconds; any text that
                                // is not a valid long makes parseLong throw NumberFormatException.
                                endTime.setText(DateUtils.getDateTimeString(Long.parseLong(signInfoBean.getData().getEndtime()), "yyyy-MM-dd HH:mm:ss"));
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // On failure only the loading dialog is closed, and the screen keeps its
                        // defaults.
                        super.onError(call, response, e);
                        DialogToast.dialogdismiss();
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }
                });
    }

    private void setupView() {
        publicHeader = findViewById(R.id.public_header);
        setUpCustomNavBar();
    }

    /**
     * Resets the header, sets its title and makes both the back icon and the back text close the
     * screen.
     */
    public void setUpCustomNavBar() {
        publicHeader.reset();
        publicHeader.getBtn_return().setImageResource(R.drawable.back);
        publicHeader.getTitleView().setText("签到活动");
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

    //日
    private void getMonth() {
        // Days 1 to 31, each using the same number as id and name.
        for (int i = 1; i < 32; i++) {
            DayBean dayBean = new DayBean();
            dayBean.setId(i);
            dayBean.setName(i + "");
            monthlist.add(dayBean);
        }

    }

    //周
    private void getWeek() {
        // Ids 1 to 7 map Monday to Sunday, the same digits updata decodes from actweek.
        DayBean dayBean = new DayBean();
        DayBean dayBean1 = new DayBean();
        DayBean dayBean2 = new DayBean();
        DayBean dayBean3 = new DayBean();
        DayBean dayBean4 = new DayBean();
        DayBean dayBean5 = new DayBean();
        DayBean dayBean6 = new DayBean();
        dayBean.setId(1);
        dayBean.setName("星期一");
        dayBean1.setId(2);
        dayBean1.setName("星期二");
        dayBean2.setId(3);
        dayBean2.setName("星期三");
        dayBean3.setId(4);
        dayBean3.setName("星期四");
        dayBean4.setId(5);
        dayBean4.setName("星期五");
        dayBean5.setId(6);
        dayBean5.setName("星期六");
        dayBean6.setId(7);
        dayBean6.setName("星期日");
        weeklist.add(dayBean);
        weeklist.add(dayBean1);
        weeklist.add(dayBean2);
        weeklist.add(dayBean3);
        weeklist.add(dayBean4);
        weeklist.add(dayBean5);
        weeklist.add(dayBean6);

    }

    /**
     * Schedule options whose ids 4, 3 and 2 are the timetype codes updata branches on.
     */
    private void getTimeType() {
        UserBean.DeptsBean deptsBean = new UserBean.DeptsBean();
        UserBean.DeptsBean deptsBean1 = new UserBean.DeptsBean();
        UserBean.DeptsBean deptsBean2 = new UserBean.DeptsBean();
        deptsBean.setId("4");
        deptsBean.setName("指定时间段内举行");
        deptsBean.setHeadImageUrl("aa");

        deptsBean1.setId("3");
        deptsBean1.setName("每周定时举行");
        deptsBean1.setHeadImageUrl("aa");

        deptsBean2.setId("2");
        deptsBean2.setName("每月定时举行");
        deptsBean2.setHeadImageUrl("aa");

        specifiedlist.add(deptsBean);
        specifiedlist.add(deptsBean1);
        specifiedlist.add(deptsBean2);
    }

    //公开属性
    private void getOpenType() {
        // Openness options with ids 1 to 3, the same opentype codes updata branches on; openlist
        // is replaced, not appended to.
        openlist = new ArrayList<>();
        UserBean.DeptsBean deptsBean = new UserBean.DeptsBean();
        UserBean.DeptsBean deptsBean1 = new UserBean.DeptsBean();
        UserBean.DeptsBean deptsBean2 = new UserBean.DeptsBean();
        deptsBean.setId("1");
        deptsBean.setName("全体开放");
        deptsBean.setHeadImageUrl("aa");

        deptsBean1.setId("2");
        deptsBean1.setName("只允许本组织志愿者签到");
        deptsBean1.setHeadImageUrl("aa");

        deptsBean2.setId("3");
        deptsBean2.setName("指定招募活动志愿者签到");
        deptsBean2.setHeadImageUrl("aa");

        openlist.add(deptsBean);
        openlist.add(deptsBean1);
        openlist.add(deptsBean2);
    }

    /**
     * Dispatches taps by view id. Branches that post go through a confirm dialog whose listener
     * calls Submit or SubmitCode, so each one sets sUrl, and status where needed, before showing
     * it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_actcode:
                // 刷新活动签到码
                sUrl = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.appactivity_refreshcode);
                UiCommon.INSTANCE.showDialog5(this, "确认更换签到码吗？", listener1, "取消", "确认");
                break;
            case R.id.lin_person:
                Intent intent9 = new Intent(this, SignPersonList.class);
                Bundle bundle9 = new Bundle();
                bundle9.putString("activityid", id);
                intent9.putExtras(bundle9);
                startActivity(intent9);
                break;

            case R.id.submit:
                // Approval: status "2" is later reported to SignController, and listener3 requires
                // a written reason before Submit runs.
                status = "2";
                sUrl = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.appactivity_auth);
                UiCommon.INSTANCE.showDialogRecovery(SignData.this, "请填写审核意见", listener3, "请填写审核意见", "取消", "确认");
                break;
            case R.id.save:
                // If the end reasons have not loaded yet, the tap only requests them again and
                // shows nothing; a later tap opens the confirm.
                if (endReasons == null) {
                    askEndReason();
                } else {
                    //手动结束活动
                    UiCommon.INSTANCE.showDialog5(this, "确认结束该活动吗？结束后不可再次开启", listener5, "取消", "确定");
                }
                break;
            case R.id.ll_copy://创建受限时跳转认证页面
                // With createLimit 1 in preferences the user is sent to the verification screen.
                // Otherwise a confirm opens AddSign with the raw detail JSON, or with no extra if
                // updata has not yet succeeded.
                if (SharedPreferencesUtils.getIntShareData("createLimit", 0) == 1) {
                    UIHelper.showCreditHoursVerifyTipsConfirmDialog(this, true, 0L, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(SignData.this, CreditHoursVerifingStartActivity.class);
                            startActivity(intent);
                        }
                    });
                } else {
                    UiCommon.showDeleteConfirmDialog(SignData.this, "", "确定复制该活动吗?", v1 -> {
                        // 复制活动
                        Intent intent = new Intent(SignData.this, AddSign.class);
                        if (!TextUtils.isEmpty(signDataString)) {
                            intent.putExtra("signCopyData", signDataString);
                        }
                        SignData.this.startActivity(intent);
                    }, null);
                }
                break;
            case R.id.phone:
                String tel = "";
                // Empty phone text or "null" leaves the switch without a dialog; otherwise hyphens
                // are removed, so "12-34" becomes "1234".
                if (!TextUtils.isEmpty(phone.getText().toString()) && !phone.getText().toString().equals("null")) {
                    tel = phone.getText().toString().replaceAll("-", "");
                } else {
                    break;
                }
                UiCommon.INSTANCE.showDialog5(this, tel, listener2, "取消", "确定");
                break;
            case R.id.lin_choice_org:
                // Opens the organization screen for the activity's deptid, which updata may have
                // replaced.
                Intent intent33 = new Intent(this, RecruitOrgInfo.class);
                Bundle bundle33 = new Bundle();
                bundle33.putString("deptid", deptid);
                intent33.putExtras(bundle33);
                startActivity(intent33);
                break;
            case R.id.lin_sign_hours:
                Intent intent2 = new Intent(SignData.this, SignHoursList.class);
                Bundle bundle = new Bundle();
                bundle.putString("activityid", id);
                intent2.putExtras(bundle);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    /**
     * Posts userid and id to sUrl without a loading dialog, together with any keys already in the
     * shared params. An errCode of "0000" shows success and reloads through updata. Any other code
     * shows the server message, and a null body does nothing.
     */
    private void SubmitCode() {
        params.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        params.put("id", id);
        OkGo.<String>post(sUrl).tag(this)
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String sdCardResult, Call call, Response response) {
                        if (sdCardResult != null) {//如果结果内容不为空
                            Gson gson = new Gson();
                            RequestBean result = gson.fromJson(sdCardResult, RequestBean.class);
                            if (result.getErrCode().equals("0000")) {//接口状态码等于0000时提交成功
                                DialogToast.showSuccessToastShort("提交成功");
                                updata();
                            } else {
                                DialogToast.showFailureToastShort(result.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        DialogToast.showFailureToastShort("更新失败");
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }
                });
    }

    /**
     * Posts to sUrl with the shared params and disables both buttons until the answer arrives, so
     * a second tap cannot post again. Either callback re-enables them. Non-"0000" codes show the
     * server message and keep the screen open.
     */
    private void Submit() {
        DialogToast.showLoadingDialog(this);
        params.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        params.put("id", id);
        submit.setEnabled(false);
        save.setEnabled(false);
        OkGo.<String>post(sUrl).tag(this)
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String sdCardResult, Call call, Response response) {
                        DialogToast.dialogdismiss();
                        submit.setEnabled(true);
                        save.setEnabled(true);
                        if (sdCardResult != null) {//如果结果内容不为空
                            Gson gson = new Gson();
                            RequestBean result = gson.fromJson(sdCardResult, RequestBean.class);
                            if (result.getErrCode().equals("0000")) {//接口状态码等于0000时提交成功
                                DialogToast.showSuccessToastShort("提交成功");
                                // The new status is passed as "substatus" only when SignController
                                // has a handler; the screen closes in both cases.
                                if (SignController.clickHandler != null) {
                                    Message message = new Message();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("substatus", status);
                                    message.setData(bundle);
                                    SignController.clickHandler.sendMessage(message);
                                    finish();
                                } else {
                                    finish();
                                }
                            } else {
                                DialogToast.showFailureToastShort(result.getMessage());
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

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }
                });
    }


    /**
     * Rejects an empty reason or the text "null" and leaves the dialog open; otherwise stores the
     * reason in params and submits.
     */
    DialogListener2 listener3 = new DialogListener2() {
        @Override
        public void onConfirm(Dialog dialog, String result) {
            if (TextUtils.isEmpty(result) || result.equals("null")) {
                DialogToast.showFailureToastShort("请输入审核通过理由");
            } else {
                authReason = result;
                params.put("authReason", authReason);
                Submit();
                dialog.cancel();
            }
        }

        @Override
        public void onCancl(Dialog dialog) {
            dialog.cancel();
        }
    };

    /**
     * Closes the confirm and opens a picker over endReasons. Choosing one sets status "3", points
     * sUrl at the end endpoint and submits with that reason, while cancelling the picker does
     * nothing.
     */
    DialogListener1 listener5 = new DialogListener1() {
        @Override
        public void onConfirm(Dialog dialog) {
            dialog.cancel();
            OrgPicker picker = new OrgPicker.Builder(SignData.this)
                    .textSize(16)
                    .titleTextColor("#000000")
                    .backgroundPop(0xa0000000)
                    .province("浙江省")
                    .title("请选择结束原因")
                    .typeBean(endReasons)
                    .textColor(Color.parseColor("#000000"))
                    .provinceCyclic(false)
                    .visibleItemsCount(7)    //显示条目数
                    .itemPadding(10)         //行间距
                    .build();
            picker.show();
            picker.setOnCityItemClickListener(new OrgPicker.OnCityItemClickListener() {
                @Override
                public void onSelected(String... citySelected) {
                    // Only the first selected value is used as the reason.
                    endReason = citySelected[0];
                    status = "3";
                    sUrl = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.appactivity_end);
                    params.put("endReason", endReason);
                    Submit();
                }

                @Override
                public void onCancel() {
                }
            });
        }

        @Override
        public void onCancl(Dialog dialog) {
            dialog.cancel();
        }
    };

    /**
     * Reads the phone text again, strips hyphens and opens the dialer with a tel: uri. Any
     * exception while starting it shows a permission hint, and the dialog closes either way.
     */
    DialogListener1 listener2 = new DialogListener1() {
        @Override
        public void onConfirm(Dialog dialog) {
            try {
                String tel = phone.getText().toString().replaceAll("-", "");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + tel));
                startActivity(intent);
            } catch (Exception e) {
                DialogToast.showFailureToastShort("请于设置打开电话权限");
            }
            dialog.cancel();
        }

        @Override
        public void onCancl(Dialog dialog) {
            dialog.cancel();
        }
    };


    /**
     * Runs the code refresh against the url stored in sUrl, then closes the dialog.
     */
    DialogListener1 listener1 = new DialogListener1() {
        @Override
        public void onConfirm(Dialog dialog) {
            SubmitCode();
            dialog.cancel();
        }

        @Override
        public void onCancl(Dialog dialog) {
            dialog.cancel();
        }
    };

    /**
     * Loads the recruitnoauthreason list into the type grid. It writes typecode into the shared
     * params, where it stays for later posts, and has no error callback, so a failure leaves the
     * grid empty.
     */
    private void updatetype() {
        String urlString = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.comm_basicdataCombobox);
        params.put("typecode", "recruitnoauthreason");
        OkGo.<String>post(urlString)
                .tag(this)
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String sdCardResult, Call call, Response response) {
                        if (sdCardResult != null) {//如果结果内容不为空
                            Type listType = new TypeToken<ArrayList<TypeBean>>() {
                            }.getType();
                            Gson gson = new Gson();
                            jsonObjects = gson.fromJson(sdCardResult, listType);
                            sim_adapter = new CampaignTypeAdapter(SignData.this, jsonObjects);
                            gv.setAdapter(sim_adapter);
                        }
                    }

                });
    }

    /**
     * 手动结束时，获取结束原因
     */
    private void askEndReason() {
        // Loads the activityEndReason list into endReasons and overwrites typecode in the shared
        // params. Called from onCreate and again from the save button while the list is still
        // null.
        String urlString = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.comm_basicdataCombobox);
        params.put("typecode", "activityEndReason");
        OkGo.<String>post(urlString)
                .tag(this)
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String sdCardResult, Call call, Response response) {
                        if (sdCardResult != null) {//如果结果内容不为空
                            Type listType = new TypeToken<ArrayList<TypeBean>>() {
                            }.getType();
                            Gson gson = new Gson();
                            endReasons = gson.fromJson(sdCardResult, listType);
                        }
                    }

                });
    }

    /**
     * Shows v in a focusable full-width popup at the bottom of the window and dims the activity to
     * 0.6 alpha, restoring 1 on dismiss. The popup is stored in popupWindow, which the popup
     * buttons later dismiss.
     */
    public PopupWindow getPopWindow(View v) {
        // 创建一个PopuWidow对象
        popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        // 设置动画效果
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // 背景变暗，0.6代表透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.6f;
        getWindow().setAttributes(lp);
        // An empty background drawable lets touches outside the popup close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // 在屏幕的底部显示
        popupWindow.showAtLocation(campaign_type, Gravity.BOTTOM, 0, 0);
        //退出重置底色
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
     * Turns 年 and 月 into dashes and drops 日 in one pass, so a value shaped yyyy年MM月dd日 becomes
     * yyyy-MM-dd while other text is kept. A null input makes matcher throw.
     */
    private String replace(String st) {
        String regex = "年|月|日";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(st);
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
     * Turns 时 into a colon and drops 分, so 08时30分 becomes 08:30; a null input makes matcher throw.
     */
    private String replaceTime(String st) {
        String regex = "时|分";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(st);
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
     * 设置ListView高度
     *
     * @param listView
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Sums each row's measured height and adds one divider between rows: three rows of 100
        // with a divider of 2 give 300 + 2 × 2 = 304. Without an adapter the height is left
        // unchanged.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Each row is built fresh, with no recycled view, only to be measured.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Max keeps the divider count from going negative when there are no rows.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Clears the static handlers, so messages sent after the screen closes find null instead of
     * this destroyed activity's views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        signPointHandler = null;
        relationHandler = null;
        mHandler = null;
    }
}
