/*
 * Shows one recruitment activity's details and lets the user review, reject, end or revoke it.
 * onCreate binds the views and wires the click listeners. It then starts three requests that run
 * in parallel: reject reasons (updatetype), end reasons (getEndResonData) and the detail itself
 * (update). update fills the screen and chooses which buttons show from the status and permission
 * flags in the response. Each action fills the shared sUrl and params fields and sets substatus,
 * then calls Submit. Submit posts the request, reports success to RecruitController.clickHandler
 * and closes the screen. The static mHandler takes location updates while the activity is alive
 * and is cleared in onDestroy.
 */
package com.teltator.zyh_admin.activity.recruit;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.impl.customization.DefaultP2PSessionCustomization;
import com.netease.nim.uikit.impl.customization.DefaultTeamSessionCustomization;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.tendcloud.tenddata.TCAgent;
import com.teltator.zyh_admin.BaseActivity;
import com.teltator.zyh_admin.MainActivity;
import com.teltator.zyh_admin.MyHttp;
import com.teltator.zyh_admin.ObservableScrollView;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.SharedPreferencesUtils;
import com.teltator.zyh_admin.UIHelper;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.activity.CommentActivity;
import com.teltator.zyh_admin.activity.home.CreditHoursVerifingStartActivity;
import com.teltator.zyh_admin.activity.sign.AddSign;
import com.teltator.zyh_admin.adapter.CampaignTypeAdapter;
import com.teltator.zyh_admin.bean.RecruitInfoBean;
import com.teltator.zyh_admin.bean.RequestBean;
import com.teltator.zyh_admin.bean.TypeBean;
import com.teltator.zyh_admin.bean.UserBean;
import com.teltator.zyh_admin.fragment.RecruitController;
import com.teltator.zyh_admin.listviewdemo.DensityUtil;
import com.teltator.zyh_admin.util.BurialPoint;
import com.teltator.zyh_admin.util.DateUtils;
import com.teltator.zyh_admin.util.DialogListener1;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.util.ShareUtil;
import com.teltator.zyh_admin.util.UiCommon;
import com.teltator.zyh_admin.util.photo.PhotoUtil;
import com.teltator.zyh_admin.view.PublicHeader;
import com.teltator.zyh_admin.view.region_selection.OrgPicker;
import com.teltator.zyh_admin.wangyiim.DemoCache;
import com.teltator.zyh_admin.wangyiim.preference.Preferences;
import com.teltator.zyh_admin.wangyiim.preference.UserPreferences;
import com.teltator.zyh_admin.wangyiim.ui.P2PMessageActivity;
import com.teltator.zyh_admin.wangyiim.ui.TeamMessageActivity;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 招募活动详情（审核）
 */

public class RecruitData extends BaseActivity implements OnClickListener, ObservableScrollView.OnObservableScrollViewListener {
    File avatarFile;
    /**
     * Shared request parameter map. updatetype and getEndResonData each put a typecode into it.
     * The review, reject, end and revoke paths clear it and refill it just before Submit posts it
     * to sUrl.
     */
    HashMap<String, String> params = new HashMap<String, String>();
    private Context mContext;
    private ImageView llChat;
    private LinearLayout llComment;
    private Intent intent;
    private Bundle bundle;
    private TextView authorname;
    private TextView authtime;
    private TextView authreason1;
    /**
     * Filled from the detail response; initUmeng uses activity_name, recruitId and descripition to
     * build the share content.
     */
    private String descripition, admin_name = "", activity_name = "", recruitId;
    private Button submit, cance;
    private Button reback;
    private RelativeLayout re_phone;
    private TextView et_name, et_phone, et_info;
    /**
     * Read from the launching intent's extras and shown in the "已报名" label.
     */
    private String passnumber;
    private TextView recruit_nub_new;
    private ImageView recruit_nub_new_right, tv_choice_org_right;
    private LinearLayout subrecruitaut,select_sub;
    private GridView gv;
    private View popView;
    private TextView complete;
    private PhotoUtil photoUtil;
    private CampaignTypeAdapter sim_adapter;
    private String account = "";
    private String token = "";
    /**
     * Set from the detail response. "1" or "2" makes the chat button visible; at chat time "1"
     * opens a one-to-one chat and any other value opens a team chat.
     */
    private String is_consult = "";
    /**
     * Chat target id from the detail response, passed to the P2P or team message screen.
     */
    private String consult_id;
    private boolean isCut = false;
    // 登录请求
    private static AbortableFuture<LoginInfo> loginRequest;
    public double latitude;
    public double longitude;
    // 单聊界面定制
    private static SessionCustomization commonP2PSessionCustomization;
    // 群聊界面定制
    private static SessionCustomization commonTeamSessionCustomization;
    /**
     * Reject reasons. Null until the updatetype response arrives; tapping reject while it is still
     * null refetches it instead of opening the picker.
     */
    private List<TypeBean> jsonObjects = null;
    /**
     * End reasons. Null until the getEndResonData response arrives; endActivityListener refetches
     * it and returns when it is still null.
     */
    private List<TypeBean> endReasons = null;
    /**
     * Starts as the KEY_ORG preference and is replaced by the department id from the detail
     * response; the org row passes it to RecruitOrgInfo.
     */
    private String deptid = "";
    private List<UserBean.DeptsBean> list = null;
    /**
     * Code of the last submitted action: "2" pass, "4" reject, "3" end, "0" revoke. Submit reads
     * it once the response arrives.
     */
    private String substatus = "";
    List mArrayList = new ArrayList<>();
    private Dialog dialog;
    /**
     * Backs showDateDialog; it starts at the current time and keeps the last picked date.
     */
    private Calendar showDate;
    private LinearLayout choice_place;
    private TextView place_name;
    private String cityname;
    private String countyname;
    private String provincename;
    private LinearLayout region_selection;
    private ImageView tips;
    //活动页面证件审核
    private LinearLayout lin_idcard;
    //活动页面政治面貌
    private LinearLayout lin_political_outlook;
    //选择招募组织
    private RelativeLayout lin_choice_org, lin_recruit_volunteerlist;
    private TextView tv_choice_org;
    //公开注册的提示
    private TextView tv_open_registry;
    //活动类型
    private LinearLayout campaign_type;
    private TextView tv_campaign_type;
    //报名开始时间
    private LinearLayout recruit_start;
    private TextView tv_recruit_start;
    //报名结束时间
    private LinearLayout recruit_end;
    private TextView tv_recruit_end;
    //活动开始时间
    private LinearLayout campaign_start;
    private TextView tv_campaign_start;
    //活动结束时间
    private LinearLayout campaign_end;
    private TextView tv_campaign_end;
    private String recstarttime;
    private String recendtime;
    private String actstarttime;
    private String actendtime;
    // 头像url
    private String picurl;
    /**
     * Status from the detail response. It stays 0 until update succeeds, so before that the pass
     * and revoke confirmations and the reject tap do nothing, because they act only on 1.
     */
    private int status;
    private String authreason;
    private String endReason;
    /**
     * Endpoint that Submit posts to. Each action sets it just before calling Submit.
     */
    private String sUrl;
    /**
     * Recruit id from the "_id" extra. It is sent as recruitid when loading the detail and as id
     * with every action.
     */
    private String id;

    //招募名称、人数
    private TextView recruit_name, recruit_nub;
    //详细地址
    private RelativeLayout detailed_address;
    private String picpath;
    private String name;// 姓名
    private String remark;
    private String tel;// 手机号
    private String linkman;
    private String province;// 所选地区省
    private String city;// 所选地区市
    private String county;// 所选地区县
    private String detailaddress;// 所选地区详细地址
    /**
     * Set by mHandler as string forms of the latitude and longitude it receives.
     */
    private String xCoordinate;
    private String yCoordinate;
	private String userid;
    private String rectype;
    private String acttype;
    /**
     * Parsed detail response, null until update succeeds. The share icon only becomes visible in
     * update's status 2 branch, so initUmeng runs only after this is set.
     */
    RecruitInfoBean recruitInfo;
    // 消息处理器
    public static Handler mHandler;
    private String domendnum;
    private ObservableScrollView mObservableScrollView;
    private PublicHeader publicHeader;
    /**
     * Scroll distance over which the header fades in. It is measured once, after the first layout.
     */
    private int mHeight; //头部渐变的高度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Expects the launching intent to carry extras. Without any, getExtras returns null and
        // the extras lookup below throws.
        super.onCreate(savedInstanceState);
        showDate = Calendar.getInstance();
        // Created before the layout is set, so mHandler exists from the start of the activity.
        getOrderHandler();
        setContentView(R.layout.activity_recruit_info);
        mContext = this;
        Bundle extras = getIntent().getExtras();
        passnumber = extras.getString("passnumber");
        id = extras.getString("_id");
        // Starts from the app's stored position; mHandler messages overwrite it.
        latitude = VApp.me.earth_lat;
        longitude = VApp.me.earth_lnt;
        llChat = (ImageView) findViewById(R.id.llChat);
        llComment = (LinearLayout) findViewById(R.id.llComment);

        //招募数等
        recruit_nub_new = (TextView) findViewById(R.id.recruit_nub_new);
        recruit_nub_new.setText("已报名" + passnumber);
        recruit_nub_new_right = (ImageView) findViewById(R.id.recruit_nub_new_right);
        tv_choice_org_right = (ImageView) findViewById(R.id.tv_choice_org_right);
        subrecruitaut = (LinearLayout) findViewById(R.id.subrecruitaut);
        authorname = (TextView) findViewById(R.id.authorname);
        authtime = (TextView) findViewById(R.id.authtime);
        authreason1 = (TextView) findViewById(R.id.authreason);
        select_sub = (LinearLayout) findViewById(R.id.select_sub);
        //公开注册的提示
        tv_open_registry = (TextView) findViewById(R.id.tv_open_registry);
        recruit_name = (TextView) findViewById(R.id.recruit_name);
        recruit_nub = (TextView) findViewById(R.id.recruit_nub);
        et_name = (TextView) findViewById(R.id.et_name);
        et_phone = (TextView) findViewById(R.id.et_phone);
        et_phone.setTextColor(getResources().getColor(R.color.submit));
        re_phone = (RelativeLayout) findViewById(R.id.re_phone);
        et_info = (TextView) findViewById(R.id.et_info);
        //选择招募组织
        lin_recruit_volunteerlist = (RelativeLayout) findViewById(R.id.lin_recruit_volunteerlist);
        lin_choice_org = (RelativeLayout) findViewById(R.id.lin_choice_org);
        tv_choice_org = (TextView) findViewById(R.id.tv_choice_org);
        //选择活动地点
        choice_place = (LinearLayout) findViewById(R.id.choice_place);
        place_name = findViewById(R.id.place_name);
        tvDetailedAddress = findViewById(R.id.tv_detailed_address);
        detailed_address = findViewById(R.id.detailed_address);
        //活动类型
        campaign_type = (LinearLayout) findViewById(R.id.campaign_type);
        tv_campaign_type = (TextView) findViewById(R.id.tv_campaign_type);
        //报名开始时间
        recruit_start = (LinearLayout) findViewById(R.id.recruit_start);
        tv_recruit_start = (TextView) findViewById(R.id.tv_recruit_start);
        //报名结束时间
        recruit_end = (LinearLayout) findViewById(R.id.recruit_end);
        tv_recruit_end = (TextView) findViewById(R.id.tv_recruit_end);
        //活动开始时间
        campaign_start = (LinearLayout) findViewById(R.id.campaign_start);
        tv_campaign_start = (TextView) findViewById(R.id.tv_campaign_start);

        //活动结束时间
        campaign_end = (LinearLayout) findViewById(R.id.campaign_end);
        tv_campaign_end = (TextView) findViewById(R.id.tv_campaign_end);
        //审核
        submit = (Button) findViewById(R.id.submit);
        cance = (Button) findViewById(R.id.cance);
        //撤回
        reback = (Button) findViewById(R.id.reback);
        // Each of the four date strings starts as today's date in yyyy-MM-dd form.
        Date date = new Date();
        SimpleDateFormat sp = new SimpleDateFormat("yyyy-MM-dd");
        recstarttime = sp.format(date);
        recendtime = sp.format(date);
        actstarttime = sp.format(date);
        actendtime = sp.format(date);
        tips = (ImageView) findViewById(R.id.ivtips);
        publicHeader = findViewById(R.id.public_header);
        mObservableScrollView = findViewById(R.id.sv_main_content);
        //此方法用于获取当前控件的宽高属性，当控件绘制完成会回调此方法
        tips.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //移除当前页面的监听
                tips.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                //获得头部高度
                mHeight = tips.getHeight() - publicHeader.getHeight();
                //给ScrollView添加一个滑动的监听
                mObservableScrollView.setOnObservableScrollViewListener(RecruitData.this);
            }
        });
        setUpCustomNavBar();
        llComment.setOnClickListener(this);
        re_phone.setOnClickListener(this);
        tips.setOnClickListener(this);
        recruit_start.setOnClickListener(this);
        recruit_end.setOnClickListener(this);
        campaign_start.setOnClickListener(this);
        campaign_end.setOnClickListener(this);
        choice_place.setOnClickListener(this);
        campaign_type.setOnClickListener(this);
        submit.setOnClickListener(this);
        cance.setOnClickListener(this);
        reback.setOnClickListener(this);
        lin_choice_org.setOnClickListener(this);
        lin_recruit_volunteerlist.setOnClickListener(this);
        photoUtil = new PhotoUtil(this);
        llChat.setOnClickListener(this);
        findViewById(R.id.ll_copy).setOnClickListener(this);
        findViewById(R.id.ll_made_sign).setOnClickListener(this);

        // 招募活动类型
        popView = this.getLayoutInflater().inflate(R.layout.popwindow_choose_icon, null);
        gv = (GridView) popView.findViewById(R.id.image_gv);
        complete = (TextView) popView.findViewById(R.id.complete);

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The grid has items only after updatetype sets sim_adapter as its adapter, so
                // sim_adapter is set whenever an item can be clicked.
                sim_adapter.setSeclection(position);
                sim_adapter.notifyDataSetChanged();

            }
        });


        complete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stores the adapter's selected type value and shows its label.
                acttype = sim_adapter.getData();
                tv_campaign_type.setText(sim_adapter.getTy());
            }
        });
        list = MainActivity.list;
        // These preference values fill the org fields until the detail response replaces them.
        deptid = VApp.me.mSharedPreferences.getString("KEY_ORG", null);
        tv_choice_org.setText(VApp.me.mSharedPreferences.getString("KEY_ORGNAME", null));
        // The org and volunteer-list rows stay inert until update sees status 2 or 3.
        lin_choice_org.setClickable(false);
        lin_recruit_volunteerlist.setClickable(false);
        // These three requests run in parallel and may finish in any order. The reject and end
        // buttons refetch their reasons if they are still null when tapped.
        updatetype();
        getEndResonData();
        // 招募详情
        update();

    }

    /**
     * 招募详情
     */
    private void update() {
        // The loading dialog is dismissed on both success and error.
        DialogToast.showLoadingDialog(this);
        String sUrl = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.apprecruit_detail);

        HashMap<String, String> params = new HashMap<String, String>();
        // The logged-in user id is kept under KEY_LOGIN_INFO and sent as userid.
        params.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        params.put("recruitid", id);
        OkGo.<String>post(sUrl).tag(this).params(MyHttp.getPostRequest(params)).execute(new StringCallback() {

            @Override
            public void onSuccess(String s, Call call, Response response) {
                DialogToast.dialogdismiss();
                if (null != s) {
                    Gson gson = new Gson();
                    recruitInfo = gson.fromJson(s, RecruitInfoBean.class);
                    // Any other error code leaves the views unfilled and shows nothing.
                    if (recruitInfo.getErrCode().equals("0000")) {
                        //招募头像
                        RequestOptions options = new RequestOptions().placeholder(R.color.white);
                        Glide.with(VApp.me).load(recruitInfo.getPicurl()).apply(options).into(tips);
                        //IM
                        is_consult = recruitInfo.getIs_consult();
                        if ("1".equals(recruitInfo.getIs_consult()) || "2".equals(recruitInfo.getIs_consult())) {
                            llChat.setVisibility(View.VISIBLE);
                        } else {
                            llChat.setVisibility(View.GONE);
                        }
                        recruitId = recruitInfo.getRecruitid();
                        descripition = recruitInfo.getContent();
                        admin_name = recruitInfo.getLinkman();
                        activity_name = recruitInfo.getName();
                        consult_id = recruitInfo.getConsult_id();
                        deptid = recruitInfo.getDepartmentid();
                        recruit_name.setText(recruitInfo.getName());
                        // Appending "" turns the numeric count into text for setText.
                        recruit_nub.setText(recruitInfo.getDemandnum() + "");
                        tv_choice_org.setText(recruitInfo.getDepartment_name());
                        tv_campaign_type.setText(recruitInfo.getCategory() + "");
                        place_name.setText(recruitInfo.getProvinceName() + recruitInfo.getCityName() + recruitInfo.getCountyName());
                        tvDetailedAddress.setText(recruitInfo.getDetailaddress());
                        // The four times arrive as epoch milliseconds in string form. Long.valueOf
                        // parses them, so a non-numeric value throws NumberFormatException inside
                        // this callback.
                        tv_recruit_start.setText(UiCommon.transferLongToDate("yyyy年MM月dd日", Long.valueOf(recruitInfo.getRecruit_start_time())) + " 开始招募");
                        tv_recruit_end.setText(UiCommon.transferLongToDate("yyyy年MM月dd日", Long.valueOf(recruitInfo.getRecruit_finish_time())) + " 结束招募");
                        et_name.setText(recruitInfo.getLinkman());
                        et_phone.setText(recruitInfo.getTel());
                        tv_campaign_start.setText(UiCommon.transferLongToDate("yyyy年MM月dd日", Long.valueOf(recruitInfo.getAct_start_time())) + " 开始活动");
                        tv_campaign_end.setText(UiCommon.transferLongToDate("yyyy年MM月dd日", Long.valueOf(recruitInfo.getAct_finish_time())) + " 结束活动");

                        try {
                            // The content is HTML. If rendering throws, the field shows a single
                            // space instead.
                            et_info.setText(Html.fromHtml(recruitInfo.getContent()));
                        } catch (Exception e) {
                            et_info.setText(" ");
                            e.printStackTrace();

                        }
                        //status为0时，按钮显示为保存草稿和提交审核
                        status = recruitInfo.getStatus();
                        // Status 0 relabels the two buttons as save draft and submit for review,
                        // and hides the review record block.
                        if (status == 0) {
                            cance.setText("保存草稿");
                            submit.setText("提交审核");
                            findViewById(R.id.subrecruitaut).setVisibility(View.GONE);
                        } else if (status == 1) {
                            // In status 1 the left button is resized to 100x40dp and placed left
                            // of submit with a 5dp gap. At density 2 that is 200x80px with a 10px
                            // margin.
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(RecruitData.this, 100), DensityUtil.dip2px(RecruitData.this, 40));
                            layoutParams.rightMargin = DensityUtil.dip2px(RecruitData.this, 5);
                            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.submit);
                            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                            cance.setLayoutParams(layoutParams);
                            // The owner always gets only the revoke button. A non-owner gets pass
                            // and reject when isNormalAuth is true, and no action button
                            // otherwise.
                            if (recruitInfo.isNormalAuth() && !recruitInfo.isOwner()) {
                                submit.setVisibility(View.VISIBLE);
                                cance.setVisibility(View.VISIBLE);
                                reback.setVisibility(View.GONE);
                            } else if (!recruitInfo.isNormalAuth() && !recruitInfo.isOwner()) {
                                submit.setVisibility(View.GONE);
                                cance.setVisibility(View.GONE);
                                reback.setVisibility(View.GONE);
                            } else if (!recruitInfo.isNormalAuth() && recruitInfo.isOwner()) {
                                submit.setVisibility(View.GONE);
                                cance.setVisibility(View.GONE);
                                reback.setVisibility(View.VISIBLE);
                            } else if (recruitInfo.isNormalAuth() && recruitInfo.isOwner()) {
                                submit.setVisibility(View.GONE);
                                cance.setVisibility(View.GONE);
                                reback.setVisibility(View.VISIBLE);
                            }

                            llComment.setVisibility(View.GONE);
                            // In this status the left button means reject; onClick routes it to
                            // the reason picker.
                            cance.setText("驳回");
                            submit.setText("审核通过");
                            cance.setBackgroundResource(R.drawable.btn_bg_common2);
                            cance.setTextColor(Color.parseColor("#EF5362"));
                            findViewById(R.id.ll_check).setVisibility(View.GONE);
                        } else if (status == 2) {
                            // Status 2 shows the share icon and enables the org and volunteer-list
                            // rows. The left button becomes end-activity, which onClick sends to
                            // endActivityListener.
                            publicHeader.getRightItemImageView().setVisibility(View.VISIBLE);
                            select_sub.setVisibility(View.VISIBLE);
                            lin_choice_org.setClickable(true);
                            lin_recruit_volunteerlist.setClickable(true);
                            recruit_nub_new.setVisibility(View.VISIBLE);
                            recruit_nub_new_right.setVisibility(View.VISIBLE);
                            tv_choice_org_right.setVisibility(View.VISIBLE);
                            subrecruitaut.setVisibility(View.VISIBLE);
                            cance.setText("结束活动");
                            submit.setVisibility(View.GONE);
                        } else if (status == 3) {
                            // Status 3 shows the end reason and restyles the left button as a
                            // plain label; onClick ignores taps on it in this status.
                            select_sub.setVisibility(View.VISIBLE);
                            lin_choice_org.setClickable(true);
                            lin_recruit_volunteerlist.setClickable(true);
                            recruit_nub_new.setVisibility(View.VISIBLE);
                            recruit_nub_new_right.setVisibility(View.VISIBLE);
                            tv_choice_org_right.setVisibility(View.VISIBLE);
                            cance.setText("活动已结束");
                            cance.setBackgroundResource(R.color.white);
                            cance.setTextColor(getResources().getColor(R.color.tvtext));

                            subrecruitaut.setVisibility(View.VISIBLE);
                            submit.setVisibility(View.GONE);

                            findViewById(R.id.ll_end_reason).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.endreason)).setText(recruitInfo.getEndReason());
                        } else if (status == 4) {
                            // In status 4 the left button only shows the rejected label; onClick
                            // ignores taps in this status.
                            cance.setText("已驳回");
                            submit.setVisibility(View.GONE);
                        }
                        //1：按天招募，其他：开放招募，
                        if (recruitInfo.getRectype() == 1) {
                            tv_open_registry.setText("按天招募");
                        } else {
                            tv_open_registry.setText("开放招募");
                        }
                        authorname.setText(recruitInfo.getAuthorname());
                        // authtime is in epoch milliseconds and is shown as yyyy-MM-dd HH:mm:ss.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = new Date(recruitInfo.getAuthtime());
                        String authTime = formatter.format(date);
                        authtime.setText(authTime);
                        // A missing review reason, or the literal string "null", shows "暂无".
                        if (!TextUtils.isEmpty(recruitInfo.getAuthreason()) && !recruitInfo.getAuthreason().equals("null")) {
                            authreason1.setText(recruitInfo.getAuthreason());
                        } else {
                            authreason1.setText("暂无");
                        }
                        // When the creator name is empty, the layout's default text stays.
                        if (!TextUtils.isEmpty(recruitInfo.getCreateusername())) {
                            ((TextView) findViewById(R.id.create_name)).setText(recruitInfo.getCreateusername());
                        }
                        ((TextView) findViewById(R.id.create_time)).setText(DateUtils.getDateTimeString(recruitInfo.getCreatetime(), "yyyy-MM-dd HH:mm:ss"));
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
     * 获取驳回理由
     */
    private void updatetype() {

        // Adds typecode to the shared params map and posts it. The response is a JSON array of
        // TypeBean items, which also backs the type grid. There is no error handler, so a failed
        // request leaves jsonObjects null and the next reject tap refetches.
        String sUrl = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.comm_basicdataCombobox);
        params.put("typecode", "recruitnoauthreason");
        OkGo.<String>post(sUrl).tag(this).params(MyHttp.getPostRequest(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(String json, Call call, Response response) {

                if (json != null) {
                    // 驳回理由的json集合
                    Type listType = new TypeToken<ArrayList<TypeBean>>() {
                    }.getType();
                    Gson gson = new Gson();
                    jsonObjects = gson.fromJson(json, listType);
                    sim_adapter = new CampaignTypeAdapter(RecruitData.this, jsonObjects);
                    gv.setAdapter(sim_adapter);
                }
            }

        });

    }

    private void getEndResonData() {

        // Same request as updatetype but with typecode activityEndReason. It only stores the list
        // for endActivityListener.
        String sUrl = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.comm_basicdataCombobox);
        params.put("typecode", "activityEndReason");
        OkGo.<String>post(sUrl).tag(this).params(MyHttp.getPostRequest(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(String json, Call call, Response response) {

                if (json != null) {
                    // 结束理由的json集合
                    Type listType = new TypeToken<ArrayList<TypeBean>>() {
                    }.getType();
                    Gson gson = new Gson();
                    endReasons = gson.fromJson(json, listType);
                }
            }

        });

    }

    private void initUmeng() {
        // Opens the share panel with the activity name, a detail link built from recruitId, the
        // cover picture and the description.
        ShareUtil shareUtil = new ShareUtil(this);
        shareUtil.open(activity_name, "https://appapi.recruit-share.example/static/html/actdetail.html?id=" + recruitId, recruitInfo.getPicurl()
                , descripition);
    }

    public void setUpCustomNavBar() {
        // The header starts with alpha 0 on both background and title, and the share icon starts
        // hidden. The scroll listener fades the header in, and update reveals the share icon in
        // status 2.
        publicHeader.reset();
        publicHeader.getBtn_return().setImageResource(R.drawable.back_recruit);
        //标题
        publicHeader.getTitleView().setText("招募活动详情");
        //右边图标
        publicHeader.getRightItemImageView().setImageResource(R.drawable.weball_share_icon);
        //设置返回按钮，结束当前的activity
        publicHeader.getBtn_return().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RecruitData.this.finish();
            }
        });
        publicHeader.getLayout_top().setBackgroundColor(Color.argb(0, 2, 223, 127));
        publicHeader.getTitleView().setTextColor(Color.argb(0, 255, 255, 255));
        publicHeader.getRightItemImageView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                initUmeng();
            }
        });
        publicHeader.getRightItemImageView().setVisibility(View.GONE);
    }
    public void getOrderHandler() {
        // Each message bundle carries latitude, longitude and address. Bundle.getDouble returns
        // 0.0 for a missing key, and a missing address yields null text.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle date = msg.getData();
                latitude = date.getDouble("latitude");
                longitude = date.getDouble("longitude");
                xCoordinate = "" + latitude;
                yCoordinate = "" + longitude;
                tvDetailedAddress.setText(date.getString("address"));
                detailaddress = date.getString("address");
            }
        };
    }
    /**
     * Assigned in onCreate and written by mHandler when a location arrives.
     */
    private TextView tvDetailedAddress;

    private void showDateDialog() {
        // Opens at showDate and writes the picked day back into it. DatePicker months are
        // zero-based like Calendar.MONTH, so monthOfYear is stored without adjustment.
        DatePickerDialog dpDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                showDate.set(Calendar.YEAR, year);
                showDate.set(Calendar.MONTH, monthOfYear);
                showDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            }
        }, showDate.get(Calendar.YEAR), showDate.get(Calendar.MONTH), showDate.get(Calendar.DAY_OF_MONTH));
        dpDialog.show();

    }

    /**
     * Creates each static chat customization only if it is still null, so every instance of the
     * screen shares one of each.
     */
    private static void initDefaultSessionCustomization() {
        if (commonP2PSessionCustomization == null) {
            commonP2PSessionCustomization = new DefaultP2PSessionCustomization();
        }
        if (commonTeamSessionCustomization == null) {
            commonTeamSessionCustomization = new DefaultTeamSessionCustomization();
        }

    }

    @Override
    public void onClick(View v) {

        Bundle bun;
        // Dispatches by view id. Several cases store the new intent in the shared intent field.
        switch (v.getId()) {
            // Reachable only after update has enabled the row for status 2 or 3.
            case R.id.lin_recruit_volunteerlist:
                intent = new Intent(mContext, VolunteerRecruitList.class);
                bun = new Bundle();
                bun.putString("recruitid", id);
                intent.putExtras(bun);
                mContext.startActivity(intent);
                break;
            case R.id.llChat:
                // If the IM client is already logged in the chat opens directly; otherwise starIM
                // logs in first and opens the chat from its success callback.
                if (NIMClient.getStatus() == StatusCode.LOGINED) {
                    if (is_consult.equals("1")) {
                        P2PMessageActivity.start(this, consult_id, commonP2PSessionCustomization, null);
                    } else {
                        // 进入群聊界面
                        TeamMessageActivity.start(this, consult_id, commonTeamSessionCustomization, null, null);
                    }

                } else {
                    starIM(is_consult);
                }

                break;
            case R.id.llComment:
                CommentActivity.go(mContext, id, "recruit_activity");
                break;
            case R.id.ll_copy:
             // When createLimit is 1, copy opens a verification prompt instead of copying.
             if (SharedPreferencesUtils.getIntShareData("createLimit", 0) == 1) {
                    UIHelper.showCreditHoursVerifyTipsConfirmDialog(this, true, 0, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, CreditHoursVerifingStartActivity.class);
                            mContext.startActivity(intent);
                        }
                    });
                } else {
                    UiCommon.showDeleteConfirmDialog(this, "", "确定复制该活动吗？", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The copy carries the whole parsed detail as JSON in the
                            // "recruitData" extra for AddRecruit to prefill.
                            String json = new Gson().toJson(recruitInfo);
                            Intent intent = new Intent(RecruitData.this, AddRecruit.class);
                            intent.putExtra("recruitData", json);
                            startActivity(intent);
                        }
                    }, null);
                }
                break;
            case R.id.ll_made_sign:
                if (SharedPreferencesUtils.getIntShareData("createLimit", 0) == 1) {
                    UIHelper.showCreditHoursVerifyTipsConfirmDialog(this, true, 0, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, CreditHoursVerifingStartActivity.class);
                            mContext.startActivity(intent);
                        }
                    });
                } else {
                    UiCommon.showDeleteConfirmDialog(this, "", "确定生成签到活动吗？", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same hand-off as copy, but to AddSign, which builds a sign-in
                            // activity from the detail.
                            String json = new Gson().toJson(recruitInfo);
                            Intent intent = new Intent(RecruitData.this, AddSign.class);
                            intent.putExtra("recruitData", json);
                            startActivity(intent);
                        }
                    }, null);
                }
                break;
            case R.id.lin_choice_org:
                intent = new Intent(this, RecruitOrgInfo.class);
                bun = new Bundle();
                bun.putString("deptid", deptid);
                intent.putExtras(bun);
                startActivity(intent);
                break;

            case R.id.re_phone:
                // Asks to dial only when the phone text is non-empty and not "null". Dashes are
                // stripped, so 12-34 becomes 1234.
                if (!TextUtils.isEmpty(et_phone.getText().toString()) && !et_phone.getText().toString().equals("null")) {
                    String strPhone = et_phone.getText().toString().replaceAll("-", "");
                    UiCommon.INSTANCE.showDialog5(this, strPhone, callPhoneListener, "取消", "确定");
                }

                break;

            case R.id.submit:
                UiCommon.showDeleteConfirmDialog(this, "", "确定通过审核吗？", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Pass acts only in status 1. It sends status "2" with an empty reason to
                        // the auth endpoint.
                        if (status == 1) {
                            sUrl = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.apprecruit_auth);
                            params.clear();
                            params.put("id", id);
                            params.put("author", VApp.me.mSharedPreferences
                                    .getString("KEY_LOGIN_INFO", null));
                            params.put("userid", VApp.me.mSharedPreferences
                                    .getString("KEY_LOGIN_INFO", null));
                            params.put("authreason", "");
                            params.put("status", "2");
                            substatus = "2";
                            Submit();
                        }
                    }
                }, null);

                break;
            case R.id.cance:
                if (status == 1) {
                    // If the reasons have not loaded yet, this tap only starts a refetch and the
                    // user must tap again.
                    if (null == jsonObjects) {
                        updatetype();
                    } else {
                        OrgPicker picker = new OrgPicker.Builder(this)
                                .textSize(16).titleTextColor("#000000")
                                .backgroundPop(0xa0000000)
                                .province("浙江省")
                                .typeBean(jsonObjects).title("请选择驳回理由")
                                .textColor(Color.parseColor("#000000"))
                                .provinceCyclic(false).visibleItemsCount(7)
                                .itemPadding(10).build();
                        picker.show();
                        picker.setOnCityItemClickListener(new OrgPicker.OnCityItemClickListener() {
                            @Override
                            public void onSelected(String... citySelected) {
                                sUrl = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.apprecruit_auth);
                                params.clear();
                                params.put("id", id);
                                params.put("author", VApp.me.mSharedPreferences
                                        .getString("KEY_LOGIN_INFO", null));
                                params.put("userid", VApp.me.mSharedPreferences
                                        .getString("KEY_LOGIN_INFO", null));
                                // The picker's first selected string is the chosen reason text,
                                // sent as authreason with status "4".
                                params.put("authreason", citySelected[0]);
                                params.put("status", "4");
                                substatus = "4";
                                Submit();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }

                }else if(status == 2){
                    // Status 2 confirms first; endActivityListener then asks for an end reason.
                    UiCommon.INSTANCE.showDialog5(this, "确定结束活动吗？", endActivityListener, "取消", "确定");
                }

                break;
            case R.id.reback:
                UiCommon.showDeleteConfirmDialog(this, "", "确定撤销吗？撤销后活动状态将变更为待提交。", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (status == 1) {
                            // Revoke posts status "0" to the revoke endpoint. update shows this
                            // button only to the owner in status 1.
                            sUrl = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.apprecruit_revoke);
                            params.clear();
                            params.put("id", id);
                            params.put("author", VApp.me.mSharedPreferences
                                    .getString("KEY_LOGIN_INFO", null));
                            params.put("userid", VApp.me.mSharedPreferences
                                    .getString("KEY_LOGIN_INFO", null));
                            params.put("authreason", "");
                            params.put("status", "0");
                            // substatus is what the list screen receives and what selects the
                            // analytics event. "0" triggers neither event.
                            substatus = "0";
                            Submit();
                        }
                    }
                }, null);
                break;
            default:

                break;
        }

    }

    /**
     * Runs when the user confirms ending the activity. It needs endReasons, shows them in a
     * picker, and sends the chosen reason as endReason to the end endpoint. No status parameter is
     * sent; only substatus records "3".
     */
    DialogListener1 endActivityListener = new DialogListener1() {


        @Override
        public void onConfirm(Dialog dialog) {
            dialog.cancel();
            if (null == endReasons) {
                getEndResonData();
                return;
            }
            OrgPicker picker = new OrgPicker.Builder(RecruitData.this)
                    .textSize(16).titleTextColor("#000000")
                    .backgroundPop(0xa0000000)
                    .typeBean(endReasons).title("请选择结束理由")
                    .textColor(Color.parseColor("#000000"))
                    .provinceCyclic(false).visibleItemsCount(7)
                    .itemPadding(10).build();
            picker.show();
            picker.setOnCityItemClickListener(new OrgPicker.OnCityItemClickListener() {
                @Override
                public void onSelected(String... citySelected) {
                    endReason = citySelected[0];

                    sUrl = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.apprecruit_end);
                    params.clear();
                    params.put("id", id);
                    params.put("author", VApp.me.mSharedPreferences
                            .getString("KEY_LOGIN_INFO", null));
                    params.put("userid", VApp.me.mSharedPreferences
                            .getString("KEY_LOGIN_INFO", null));
                    params.put("endReason", endReason);
                    substatus = "3";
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
     * Opens the dialer with the displayed number, dashes removed. Any exception, such as a missing
     * permission, shows a toast instead; the dialog is closed in both cases.
     */
    DialogListener1 callPhoneListener = new DialogListener1() {

        @Override
        public void onConfirm(Dialog dialog) {
            try {
                String strPhone1 = et_phone.getText().toString().replaceAll(
                        "-", "");
                Intent intent1 = new Intent();
                intent1.setAction("android.intent.action.DIAL");
                Uri data = Uri.parse("tel:" + strPhone1);
                intent1.setData(data);
                startActivity(intent1);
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

    public void starIM(String consultType) {
        // Reads the IM account and token from preferences. If reading throws, the previous values
        // stay, which start as "".
        try {
            account = VApp.me.mSharedPreferences.getString(
                    "IMID", null);
            token = VApp.me.mSharedPreferences.getString(
                    "IMPWD", null);
        } catch (Exception e) {
        }

        // Logs in asynchronously and keeps the pending future in the static loginRequest until
        // success clears it. On success it saves the credentials, applies notification settings,
        // tells MainActivity.imHandler, then opens a chat chosen by the is_consult field. Failure
        // and exception only notify MainActivity.imHandler.
        loginRequest = NimUIKit.login(new LoginInfo(account, token),
                new RequestCallback<LoginInfo>() {

                    @Override
                    public void onSuccess(LoginInfo param) {
                        loginRequest = null;
                        DialogMaker.dismissProgressDialog();
                        Preferences.saveUserAccount(account);
                        Preferences.saveUserToken(token);
                        // 初始化消息提醒
                        NIMClient.toggleNotification(UserPreferences
                                .getNotificationToggle());

                        // 初始化免打扰
                        StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences
                                .getStatusConfig();
                        // With no saved status-bar config, the DemoCache default is used and saved
                        // for next time.
                        if (statusBarNotificationConfig == null) {
                            statusBarNotificationConfig = DemoCache
                                    .getNotificationConfig();
                            UserPreferences
                                    .setStatusConfig(statusBarNotificationConfig);
                        }
                        // 更新配置
                        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);

                        if (MainActivity.imHandler != null) {
                            MainActivity.imHandler.sendEmptyMessage(1);
                        }

                        if (is_consult.equals("1")) {
                            P2PMessageActivity.start(RecruitData.this, consult_id, commonP2PSessionCustomization, null);
                        } else {
                            TeamMessageActivity.start(RecruitData.this, consult_id, commonTeamSessionCustomization, null, null);
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        if (MainActivity.imHandler != null) {
                            MainActivity.imHandler.sendEmptyMessage(1);
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        if (MainActivity.imHandler != null) {
                            MainActivity.imHandler.sendEmptyMessage(1);
                        }
                    }
                });

    }

    /**
     * 审核提交方法
     */
    private void Submit() {
        // Both buttons stay disabled while the request runs, so a second tap cannot send the
        // action twice; both outcomes re-enable them.
        submit.setEnabled(false);
        cance.setEnabled(false);
        DialogToast.showLoadingDialog(this);
        OkGo.<String>post(sUrl).tag(this).params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String json, Call call, Response response) {
                        DialogToast.dialogdismiss();
                        submit.setEnabled(true);
                        cance.setEnabled(true);
                        if (json != null) {
                            Gson gson = new Gson();
                            RequestBean requestinfo = gson.fromJson(json,
                                    RequestBean.class);
                            if (requestinfo.getErrCode().equals("0000")) {
                                // Analytics events fire only for pass ("2") and reject ("4"); end
                                // and revoke send none.
                                if (substatus.equals("2")) {
                                    TCAgent.onEvent(RecruitData.this, BurialPoint.Gson("PasstRecruit"));
                                } else if (substatus.equals("4")) {
                                    TCAgent.onEvent(RecruitData.this, BurialPoint.Gson("RejectRecruit"));
                                }
                                // On success the list screen's handler, when present, receives
                                // substatus and the screen closes. Without it the server message
                                // is shown and the screen still closes.
                                if (RecruitController.clickHandler != null) {
                                    Message msg = new Message();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("substatus", substatus);
                                    msg.setData(bundle);
                                    RecruitController.clickHandler.sendMessage(msg);
                                    RecruitData.this.finish();
                                } else {
                                    DialogToast.showFailureToastShort(requestinfo.getMessage());
                                    RecruitData.this.finish();
                                }

                            } else {
                                // A non-0000 error code shows the server message and keeps the
                                // screen open for another try.
                                DialogToast.showFailureToastShort(requestinfo.getMessage());
                            }

                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        DialogToast.dialogdismiss();
                        submit.setEnabled(true);
                        cance.setEnabled(true);
                        DialogToast.showFailureToastShort("连接失败");
                    }
                });

    }

    private String replace(String strDate) {
        // Each 年 or 月 becomes "-" and each 日 is removed; appendTail keeps the rest. For example
        // "X年Y月Z日" becomes "X-Y-Z", and a string with none of these characters comes back
        // unchanged.
        Pattern pattern = Pattern.compile("年|月|日");
        Matcher matcher = pattern.matcher(strDate);
        StringBuffer bf = new StringBuffer();
        while (matcher.find()) {
            if (matcher.group().equals("年")) {
                matcher.appendReplacement(bf, "-");
            } else if (matcher.group().equals("月")) {
                matcher.appendReplacement(bf, "-");
            } else if (matcher.group().equals("日")) {
                matcher.appendReplacement(bf, "");
            }
        }
        matcher.appendTail(bf);
        return bf.toString();
    }

    @Override
    public void onObservableScrollViewListener(int l, int t, int oldl, int oldt) {
        // t is the vertical scroll offset. At or above the top, the header is fully transparent.
        if (t <= 0) {  //设置标题的背景颜色
            publicHeader.getLayout_top().setBackgroundColor(Color.argb(0, 2, 223, 127));
            publicHeader.getTitleView().setTextColor(Color.argb(0, 255, 255, 255));
        } else if (t > 0 && t < mHeight) { //滑动过程中渐变
            // The fade is linear in t. With mHeight 450 and t 225, scale is 0.5 and alpha 127.5,
            // cast to 127. When mHeight is zero or negative this branch never runs and the header
            // jumps straight to opaque.
            float scale = (float) t / mHeight;
            float alpha = (255 * scale);
            publicHeader.getLayout_top().setBackgroundColor(Color.argb((int) alpha, 2, 223, 127));
            publicHeader.getTitleView().setTextColor(Color.argb((int) alpha, 255, 255, 255));
        } else {    //过顶部后固定头部
            publicHeader.getLayout_top().setBackgroundColor(Color.argb(255, 2, 223, 127));
            publicHeader.getTitleView().setTextColor(Color.argb(255, 255, 255,
                    255));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static handler so it no longer refers to this destroyed activity.
        mHandler = null;
    }
}
