/*
 * Collects an organization's certification details, saves them as a draft or submits them, and
 * shows the review status of an earlier submission. onCreate reads the organization type, name,
 * registration label and status from the intent, creates two Handlers that other classes post
 * address picks to, and lays out the fields for the type. Unless the screen was opened after a
 * reset, it then loads the saved record from the server. A picked photo comes back through
 * onActivityResult to Success, which gets an upload token and uploads the file to Qiniu; the
 * resulting URL fills the slot chosen earlier through photoNum. upOrgData checks the fields for
 * the type and posts them, while reConfrim asks the server to reset and reopens this screen in
 * editable mode.
 */
package com.teltator.zyh_admin.activity.authentication;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.teltator.zyh_admin.BaseActivity;
import com.teltator.zyh_admin.MyHttp;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.activity.AboutOrganization;
import com.teltator.zyh_admin.activity.ImageActivity;
import com.teltator.zyh_admin.adapter.CampaignTypeAdapter;
import com.teltator.zyh_admin.adapter.OrganAddressAdapter;
import com.teltator.zyh_admin.bean.AppdeptconfirmDetailBean;
import com.teltator.zyh_admin.bean.BaseBeanWTF;
import com.teltator.zyh_admin.bean.RequestBean;
import com.teltator.zyh_admin.bean.SignInfoBean;
import com.teltator.zyh_admin.bean.TokenBean;
import com.teltator.zyh_admin.bean.TypeBean;
import com.teltator.zyh_admin.power.PermissionChecker;
import com.teltator.zyh_admin.util.CommonUtil;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.util.UiCommon;
import com.teltator.zyh_admin.util.photo.GetPhotoFromAlbum;
import com.teltator.zyh_admin.util.photo.PhotoCallBack;
import com.teltator.zyh_admin.util.photo.PhotoUtil;
import com.teltator.zyh_admin.view.DialogPublicHeader;
import com.teltator.zyh_admin.view.PublicHeader;
import com.teltator.zyh_admin.view.region_selection.DatePicker1;
import com.teltator.zyh_admin.view.region_selection.OrgPicker;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Activity that is the click listener for most of its rows and the PhotoCallBack for picked
 * images. Its state lives in instance fields that onClick, the network callbacks and the upload
 * callback all read and write on the main thread. Each image slot is held in three fields: a URL
 * string, an upload key and a Boolean flag.
 */
public class OrganAuthentication extends BaseActivity implements View.OnClickListener, PhotoCallBack {

    /**
     * Checked before every photo pick. If either permission is missing, PermissionChecker shows
     * its explanation dialog or requests the permissions, depending on the "FirstRun" preference.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private RelativeLayout lin_orgclassification;
    private TextView tv_orgclassification;
    private RelativeLayout rl_org_id;
    private TextView tv_org_code;
    private RelativeLayout rl_register_status;
    private TextView tv_register_status;
    private RelativeLayout rl_org_type;
    private TextView tv_org_type;
    private RelativeLayout rlCredit;
    private TextView tvCreditCode;
    private TextView tv_company, tv_contact_nub, tv_economic_source, tvDetailedAddress,
            tv_service_content, tv_contacts_name, tv_school_type, tv_school_name, tv_founding_date, tvUnitName;
    private TextView tv_platform;
    private RelativeLayout rl_company, rl_platform, rl_contact_nub, rl_economic_source, rl_service_content, rl_contacts_name,
            rl_org_code_photo, rl_authorization_photo, school_name, school_type, founding_date;
    private TextView title_service_content, star_service_content;
    private EditText text_content;
    private GridView gv;

    private GridView gvPlatform;
    private View platformView;
    private TextView platform_title, completePlatform, popcancePlatform;
    private TextView complete, pop_layout_title;
    private TextView popcance;

    private ImageView delete_orgname;
    private View popView;
    private ImageView org_code_photo, orgcode_photo_close, authorize_photo, authorize_photo_close,
            add_address, prove_photo_one, prove_photo_two, prove_photo_three, prove_photo_four, prove_photo_five,
            prove_close_one, prove_close_two, prove_close_three, prove_close_four, prove_close_five;
    private TextView submit_org, save_draft;
    private LinearLayout lin_submission, agreement_photo, submit_bottom, lin_success;
    private PopupWindow popupWindow;
    private Dialog dialog;
    private DialogPublicHeader dialogPublicHeader;
    private TextView submit;
    private String today;
    private PermissionChecker permissionChecker;
    private RelativeLayout main_address;
    private ListView listAddress;
    private PublicHeader publicHeader;
    private PhotoUtil photoUtil;
    private CampaignTypeAdapter sim_adapter;
    private CampaignTypeAdapter platformAdapter;
    private boolean isCut = false;
    private TextView tvProveFileName;
    /**
     * Image slots come in Str/Key pairs. Str holds the full image URL that is displayed and posted
     * by upOrgData. Key holds the bare upload key set by uploadFile. Both are reset to "" when the
     * slot's close icon is tapped.
     */
    private String orgCodePhotoStr = "";
    private String orgCodePhotoKey = "";
    private String authorizePhotoStr = "";
    private String authorizePhotoKey = "";
    /**
     * Filled only by upOrgData, which joins the non-empty proof slots one to five into
     * comma-separated lists just before posting.
     */
    private String provePhotoStr = "";
    private String provePhotoKey = "";
    private String provePhotoOneStr = "";
    private String provePhotoOneKey = "";
    private String provePhotoTwoStr = "";
    private String provePhotoTwoKey = "";
    private String provePhotoThreeStr = "";
    private String provePhotoThreeKey = "";
    private String provePhotoFourStr = "";
    private String provePhotoFourKey = "";
    private String provePhotoFiveStr = "";
    private String provePhotoFiveKey = "";
    /**
     * A true flag means the slot holds an image, so tapping the slot opens the full-size viewer
     * instead of starting a new pick. uploadFile and initData set the flags to true, and the close
     * icons set them back to false.
     */
    private Boolean orgcodeFlag = false;
    private Boolean authorizeFlag = false;
    private Boolean photoOneFlag = false;
    private Boolean photoTwoFlag = false;
    private Boolean photoThreeFlag = false;
    private Boolean photoFourFlag = false;
    private Boolean photoFiveFlag = false;
    /**
     * Filled asynchronously by platformPaths. It stays null until that response arrives, and the
     * rl_platform click handler checks for this before opening the chooser.
     */
    private List<TypeBean> platformTypelist = null;
    /**
     * Code string built by the platform chooser's complete button from platformAdapter.getData().
     * The label shown beside it is kept separately in tv_platform.
     */
    private String platformtype = "";
    private String schoolType = "";
    /**
     * Options for the school-type picker, loaded by schoolType(). The school_type click
     * re-requests the list and returns early while it is still null.
     */
    private List<TypeBean> schooltypeDept = null;
    /**
     * Comma-separated funding-source codes sent as "financeSource". The funding chooser sets this
     * value, and initData restores it from the saved record.
     */
    private String moneytype = "";
    private List<TypeBean> moneyResources = null;
    /**
     * The intent extras are copied into these fields in onCreate. ORGTYPENAME decides which fields
     * are shown and which are required. ORGREGISTER decides how initData reads certificates and
     * which title the service-content editor gets. AskReConfrim passes these values on unchanged.
     */
    private String ORGTYPE = "";
    private String typeValue = "1";
    private String ORGTYPENAME = "";
    private String ORGNAME = "";
    private String ORGREGISTER = "";
    /**
     * Review status. A value of "1" or "2" opens the form read-only; for "2", submit becomes
     * re-certification. Any other value opens the form editable. initData later replaces it with
     * the status the server returns.
     */
    private String ISCONFIRM = "";
    private ImageView label_success;
    private TextView time_success, submission_text, submission_time, submission_men;
    /**
     * Address rows shown in listAddress through OrganAddressAdapter, which wraps this same list.
     * The add_address click appends rows, message flag 1 updates them, and chaList sets their
     * editFlag.
     */
    private List<SignInfoBean.DataBean.SignBean> mlist = new ArrayList<SignInfoBean.DataBean.SignBean>();

    private OrganAddressAdapter adapter;
    /**
     * Static so that other classes can post address results here without holding this activity.
     * Each new instance overwrites both static fields with its own handlers, and onDestroy clears
     * them only if they still belong to the instance being destroyed.
     */
    public static Handler mHandler = null;
    public static Handler childrenHandler = null;
    private Handler ownOrderHandler;
    private Handler ownChildrenHandler;
    /**
     * Coordinates of the main activity area, set by a flag 0 message on mHandler together with
     * detailaddress.
     */
    public double latitude = 0.0f;
    public double longitude = 0.0f;
    public String detailaddress = "";
    private String actsign = "";
    /**
     * Copied from the most recent mHandler message. A message whose Bundle lacks the keys yields 0
     * for both, because Bundle.getInt defaults to 0.
     */
    public int flag;
    public int item;

    /**
     * Creates the handler that receives address picks. The Bundle key "flag" selects the target: 0
     * writes "latitude", "longitude" and "address" to the main activity-area fields, while 1
     * writes them into row "item" of mlist. Any other flag only logs. For flag 1, "item" must be a
     * valid index into mlist, or get throws.
     */
    public void getOrderHandler() {
        mHandler = ownOrderHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle bund = msg.getData();
                flag = bund.getInt("flag");
                item = bund.getInt("item");
                if (flag == 0) {
                    latitude = bund.getDouble("latitude");
                    longitude = bund.getDouble("longitude");
                    // The address is written to the view twice, once directly from the Bundle and
                    // again after it is stored in detailaddress. The result is the same either
                    // way.
                    tvDetailedAddress.setText(bund.getString("address"));
                    detailaddress = bund.getString("address");
                    tvDetailedAddress.setText(detailaddress);
                } else if (flag == 1) {
                    // Rows keep longitude in the x coordinate and latitude in the y coordinate,
                    // the same mapping the add_address click uses when it seeds a new row from
                    // VApp.me.
                    mlist.get(item).setAddress(bund.getString("address"));
                    mlist.get(item).setXcoordinate(bund.getDouble("longitude"));
                    mlist.get(item).setYcoordinate(bund.getDouble("latitude"));
                    // The adapter shares mlist by reference, so refreshing it is enough to redraw
                    // the edited row.
                    adapter.notifyDataSetChanged();
                }
                System.out.println("得到的地点是：" + detailaddress + latitude + "---" + longitude);
            }
        };
    }

    /**
     * Creates a handler that recalculates listAddress's explicit height whenever any message
     * arrives, whatever its content. Other classes use it to ask for a resize after row content
     * changes height.
     */
    public void getChildrenHandler() {
        childrenHandler = ownChildrenHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                setListViewHeightBasedOnChildren(listAddress);
            }
        };

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages so that neither handler touches this activity's views after
        // destruction.
        ownOrderHandler.removeCallbacksAndMessages(null);
        ownChildrenHandler.removeCallbacksAndMessages(null);
        // AskReConfrim starts a new instance before finishing this one, so the new instance's
        // onCreate can replace the static handlers before this onDestroy runs. The identity checks
        // keep this cleanup from clearing the newer instance's handlers.
        if (mHandler == ownOrderHandler) {
            mHandler = null;
        }
        if (childrenHandler == ownChildrenHandler) {
            childrenHandler = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organization_authen);
        Intent intent = getIntent();
        // The intent must carry extras, and ORGTYPENAME, ORGREGISTER and ISCONFIRM must be
        // non-null, because later code calls equals on all three.
        Bundle extras = intent.getExtras();
        ORGTYPE = extras.getString("ORGTYPE");
        ORGNAME = extras.getString("ORGNAME");
        ORGREGISTER = extras.getString("ORGREGISTER");
        ORGTYPENAME = extras.getString("ORGTYPENAME");
        ISCONFIRM = extras.getString("ISCONFIRM");
        ISCONFIRMAGAIN = extras.getString("ISCONFIRMAGAIN");
        getOrderHandler();
        getChildrenHandler();
        initView();
        setUpCustomNavBar();
        initOrgTypePage();
        // AskReConfrim passes "1" here after the server has cleared the record, so the form starts
        // empty instead of loading stale data. Any other value, including a missing one, loads the
        // saved record.
        if (TextUtils.isEmpty(ISCONFIRMAGAIN) || !ISCONFIRMAGAIN.equals("1")) {
            initData();
        }
        initPlatform();
        initFinaceSource();
        initClick(ISCONFIRM);
        schoolType();
        platformPaths();
        monetaryPaths();
    }

    /**
     * Binds the views, copies the intent labels into the header rows, records today's date for the
     * founding-date picker and creates the permission checker and photo helper. Every close icon
     * starts hidden because no slot holds an image yet.
     */
    private void initView() {
        lin_orgclassification = (RelativeLayout) findViewById(R.id.lin_orgclassification);
        tv_orgclassification = (TextView) findViewById(R.id.tv_orgclassification);
        rl_org_id = (RelativeLayout) findViewById(R.id.rl_org_id);
        tv_org_code = (TextView) findViewById(R.id.tv_org_code);
        rl_register_status = (RelativeLayout) findViewById(R.id.rl_register_status);
        tv_register_status = (TextView) findViewById(R.id.tv_register_status);
        rl_org_type = (RelativeLayout) findViewById(R.id.rl_org_type);
        tv_org_type = (TextView) findViewById(R.id.tv_org_type);
        tv_orgclassification.setText(ORGNAME);
        tv_register_status.setText(ORGREGISTER);
        tv_org_type.setText(ORGTYPENAME);
        rlCredit = findViewById(R.id.rl_xingyong_id);
        // The credit-code row gets its listener here in every mode. In read-only mode initClick
        // disables it instead, and the header's right button enables it again.
        findViewById(R.id.rl_xingyong_id).setOnClickListener(this);
        tvCreditCode = findViewById(R.id.tv_xingyong_code);
        Date dNow = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Formatted as yyyy-MM-dd and passed to DatePicker1 as its starting value.
        today = simpleDateFormat.format(dNow);
        permissionChecker = new PermissionChecker(this);
        permissionChecker.setTitle(getString(R.string.check_info_title));
        permissionChecker.setMessage(getString(R.string.check_info_message));
        publicHeader = findViewById(R.id.public_header);
        rl_org_code_photo = findViewById(R.id.rl_org_code_photo);
        org_code_photo = findViewById(R.id.org_code_photo);
        orgcode_photo_close = (ImageView) findViewById(R.id.orgcode_photo_close);
        orgcode_photo_close.setVisibility(View.GONE);
        rl_authorization_photo = findViewById(R.id.rl_authorization_photo);
        authorize_photo = findViewById(R.id.authorize_photo);
        authorize_photo_close = (ImageView) findViewById(R.id.authorize_photo_close);
        authorize_photo_close.setVisibility(View.GONE);
        add_address = findViewById(R.id.add_address);
        listAddress = findViewById(R.id.listAddress);
        agreement_photo = findViewById(R.id.agreement_photo);
        tvProveFileName = (TextView) findViewById(R.id.prove_file_name);
        prove_photo_one = findViewById(R.id.prove_photo_one);
        prove_photo_two = findViewById(R.id.prove_photo_two);
        prove_photo_three = findViewById(R.id.prove_photo_three);
        prove_photo_four = findViewById(R.id.prove_photo_four);
        prove_photo_five = findViewById(R.id.prove_photo_five);
        prove_close_one = findViewById(R.id.prove_close_one);
        prove_close_two = findViewById(R.id.prove_close_two);
        prove_close_three = findViewById(R.id.prove_close_three);
        prove_close_four = findViewById(R.id.prove_close_four);
        prove_close_five = findViewById(R.id.prove_close_five);
        prove_close_one.setVisibility(View.GONE);
        prove_close_two.setVisibility(View.GONE);
        prove_close_three.setVisibility(View.GONE);
        prove_close_four.setVisibility(View.GONE);
        prove_close_five.setVisibility(View.GONE);
        submit_bottom = findViewById(R.id.submit_bottom);
        submit_org = findViewById(R.id.submit_org);
        submit_org.setOnClickListener(this);
        save_draft = findViewById(R.id.save_draft);
        main_address = findViewById(R.id.main_addreess);
        tvDetailedAddress = (TextView) findViewById(R.id.tvDetailedAddress);
        rl_platform = (RelativeLayout) findViewById(R.id.rl_platform);
        tv_platform = (TextView) findViewById(R.id.tv_platform);
        rl_company = findViewById(R.id.rl_company);
        tv_company = (TextView) findViewById(R.id.tv_company);
        school_type = findViewById(R.id.school_type);
        tv_school_type = (TextView) findViewById(R.id.tv_school_type);
        school_name = findViewById(R.id.school_name);
        tvUnitName = (TextView) findViewById(R.id.tv_unit_name);
        tv_school_name = (TextView) findViewById(R.id.tv_school_name);
        rl_economic_source = findViewById(R.id.rl_economic_source);
        tv_economic_source = (TextView) findViewById(R.id.tv_economic_source);
        rl_service_content = findViewById(R.id.rl_service_content);
        tv_service_content = (TextView) findViewById(R.id.tv_service_content);
        title_service_content = (TextView) findViewById(R.id.title_service_content);
        star_service_content = (TextView) findViewById(R.id.star_service_content);
        rl_contacts_name = findViewById(R.id.rl_contacts_name);
        tv_contacts_name = (TextView) findViewById(R.id.tv_contacts_name);
        rl_contact_nub = findViewById(R.id.rl_contact_nub);
        tv_contact_nub = (TextView) findViewById(R.id.tv_contact_nub);
        tv_founding_date = (TextView) findViewById(R.id.tv_founding_date);
        founding_date = findViewById(R.id.founding_date);
        lin_submission = findViewById(R.id.lin_submission);
        submission_text = (TextView) findViewById(R.id.submission_text);
        submission_time = (TextView) findViewById(R.id.submission_time);
        submission_men = (TextView) findViewById(R.id.submission_men);
        lin_success = findViewById(R.id.lin_success);
        label_success = (ImageView) findViewById(R.id.label_success);
        time_success = (TextView) findViewById(R.id.time_success);
        // The adapter is created once over mlist. Later code only mutates mlist and calls
        // notifyDataSetChanged and never swaps the adapter.
        adapter = new OrganAddressAdapter(this, mlist);
        listAddress.setAdapter(adapter);
        photoUtil = new PhotoUtil(this);
        findViewById(R.id.look_ex_authorization_photo).setOnClickListener(this);
        findViewById(R.id.look_org_code_photo).setOnClickListener(this);
        submission_text.setOnClickListener(this);
    }

    /**
     * Chooses between two layouts. The three types "社会团体", "基金会" and "社会服务机构" show the credit
     * code, registration certificate and authorization letter, with the service content titled and
     * starred as required. Every other type shows the proof-letter images, contact person, phone,
     * founding date and a unit-name row. The unit-name label and the proof title in that row
     * depend on the exact type name.
     */
    private void initOrgTypePage() {
        main_address.setVisibility(View.VISIBLE);
        rl_economic_source.setVisibility(View.VISIBLE);
        if (ORGTYPENAME.equals("社会团体") || ORGTYPENAME.equals("基金会") || ORGTYPENAME.equals("社会服务机构")) {
            rlCredit.setVisibility(View.VISIBLE);
            rl_org_code_photo.setVisibility(View.VISIBLE);
            rl_authorization_photo.setVisibility(View.VISIBLE);
            // The leading space in this title and in the proof titles below is part of the
            // displayed text.
            title_service_content.setText(" 业务范围");
            star_service_content.setVisibility(View.VISIBLE);
        } else {
            agreement_photo.setVisibility(View.VISIBLE);
            title_service_content.setText("主要服务内容");
            rl_contacts_name.setVisibility(View.VISIBLE);
            rl_contact_nub.setVisibility(View.VISIBLE);
            founding_date.setVisibility(View.VISIBLE);
            tvProveFileName.setText(" 证明函");
            // Names not matched by any branch below fall through to the final else, which uses
            // "所在单位" and " 挂靠函". "高校内部成立" and "中小学等其他学校内部成立" leave tvUnitName with whatever label
            // the layout gives it.
            if (ORGTYPENAME.equals("党政机关内部成立")) {
                tvUnitName.setText("所在单位");
                school_name.setVisibility(View.VISIBLE);
            } else if (ORGTYPENAME.equals("乡镇街道社区备案")) {
                school_name.setVisibility(View.VISIBLE);
                tvUnitName.setText("所在单位");
            } else if (ORGTYPENAME.equals("高校内部成立")) {
                school_name.setVisibility(View.VISIBLE);
            } else if (ORGTYPENAME.equals("中小学等其他学校内部成立")) {
                school_name.setVisibility(View.VISIBLE);
            } else if (ORGTYPENAME.equals("国有企业内部成立")) {
                school_name.setVisibility(View.VISIBLE);
                tvUnitName.setText("企业名称");
            } else if (ORGTYPENAME.equals("民营等其他企业内部成立")) {
                school_name.setVisibility(View.VISIBLE);
                tvUnitName.setText("企业名称");
                tvProveFileName.setText(" 挂靠函");
            } else if (ORGTYPENAME.equals("事业单位内部成立")) {
                school_name.setVisibility(View.VISIBLE);
                tvUnitName.setText("所在单位");
                tvProveFileName.setText(" 证明函");
            } else if (ORGTYPENAME.equals("群团组织")) {
                school_name.setVisibility(View.VISIBLE);
                tvUnitName.setText("所在单位");
                tvProveFileName.setText(" 证明函");
            } else if (ORGTYPENAME.equals("乡镇街道备案")) {
                school_name.setVisibility(View.VISIBLE);
                tvUnitName.setText("所在单位");
                tvProveFileName.setText(" 证明函");
            } else {
                school_name.setVisibility(View.VISIBLE);
                tvUnitName.setText("所在单位");
                tvProveFileName.setText(" 挂靠函");
            }
        }
    }

    /**
     * Builds the launch-platform chooser popup from the shared icon-grid layout. Tapping a cell
     * makes a single selection through setSeclection. The complete button copies the adapter's
     * code string into platformtype and its label text into tv_platform. platformAdapter is
     * assigned later by platformPaths, and these listeners read it only when clicked.
     */
    private void initPlatform() {
        platformView = getLayoutInflater().inflate(R.layout.popwindow_choose_icon, null);
        platform_title = platformView.findViewById(R.id.pop_layout_title);
        gvPlatform = platformView.findViewById(R.id.image_gv);
        completePlatform = platformView.findViewById(R.id.complete);
        popcancePlatform = platformView.findViewById(R.id.popcance);
        gvPlatform.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                platformAdapter.setSeclection(arg2);
                platformAdapter.notifyDataSetChanged();
            }
        });
        popcancePlatform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // popupWindow holds whichever popup getPopWindow created last, which is the one on
                // screen when this button is pressed.
                popupWindow.dismiss();
            }
        });

        completePlatform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                platformtype = platformAdapter.getData();
                tv_platform.setText(platformAdapter.getTy());
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Builds the funding-source chooser from its own inflation of the same layout, so the two
     * popups never share views. Cells use setMuiSelection, which lets several sources be chosen.
     * The complete button writes the label text to tv_economic_source and the code string to
     * moneytype, which upOrgData posts.
     */
    private void initFinaceSource() {
        popView = getLayoutInflater().inflate(R.layout.popwindow_choose_icon, null);
        pop_layout_title = popView.findViewById(R.id.pop_layout_title);
        gv = popView.findViewById(R.id.image_gv);
        complete = popView.findViewById(R.id.complete);
        popcance = popView.findViewById(R.id.popcance);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                sim_adapter.setMuiSelection(arg2);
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
                tv_economic_source.setText(sim_adapter.getTy());
                moneytype = sim_adapter.getData();
                popupWindow.dismiss();
            }
        });
    }


    /**
     * Sets up the form for the status passed in. For "1" and "2" the form is read-only: sample
     * links and tips are hidden, empty fields show hint text, and the editable rows are disabled
     * until the header's right button is pressed. For "1" a pending banner replaces the buttons.
     * For "2" a success banner appears and submit becomes re-certification. Any other status makes
     * every row and close icon clickable.
     */
    private void initClick(String ISCONFIRM) {
        save_draft.setOnClickListener(this);
        findViewById(R.id.look_ex_agreement_photo).setOnClickListener(this);
        findViewById(R.id.look_ex_authorization_photo).setOnClickListener(this);
        findViewById(R.id.look_org_code_photo).setOnClickListener(this);
        if (ISCONFIRM.equals("1") || ISCONFIRM.equals("2")) {
            findViewById(R.id.tips1).setVisibility(View.GONE);
            findViewById(R.id.look_ex_agreement_photo).setVisibility(View.GONE);
            findViewById(R.id.look_ex_authorization_photo).setVisibility(View.GONE);
            findViewById(R.id.look_org_code_photo).setVisibility(View.GONE);
            tvDetailedAddress.setHint("未填写");
            tv_economic_source.setHint("未选择");
            // Rows for the registration label "民政部门登记注册" keep the service-content hint from the
            // layout.
            if (!ORGREGISTER.equals("民政部门登记注册")) {
                tv_service_content.setHint("未填写");
            }
            tvUnitName.setHint("未填写");
            tv_contact_nub.setHint("未填写");
            tv_founding_date.setHint("未选择");
            if (ISCONFIRM.equals("1")) {
                lin_submission.setVisibility(View.VISIBLE);
                submit_bottom.setVisibility(View.GONE);
            } else {
                lin_success.setVisibility(View.VISIBLE);
                submit_bottom.setVisibility(View.VISIBLE);
                save_draft.setVisibility(View.GONE);
                submit_org.setText("重新完善信息");
                // With this set, the submit_org click calls reConfrim instead of upOrgData.
                isReConfrim = true;
            }
            // The proof images start disabled. initData enables the ones that hold a saved image,
            // so in read-only mode only filled slots can be tapped, and a tap opens the viewer.
            prove_photo_one.setEnabled(false);
            prove_photo_two.setEnabled(false);
            prove_photo_three.setEnabled(false);
            prove_photo_four.setEnabled(false);
            prove_photo_five.setEnabled(false);
            org_code_photo.setOnClickListener(this);
            authorize_photo.setOnClickListener(this);
            prove_photo_one.setOnClickListener(this);
            prove_photo_two.setOnClickListener(this);
            prove_photo_three.setOnClickListener(this);
            prove_photo_four.setOnClickListener(this);
            prove_photo_five.setOnClickListener(this);
            rl_contact_nub.setOnClickListener(this);
            founding_date.setOnClickListener(this);
            rl_economic_source.setOnClickListener(this);
            add_address.setOnClickListener(this);

            // These rows get listeners but stay disabled until the header's right button enables
            // them. The save_draft click disables them again in this mode.
            rl_contact_nub.setEnabled(false);
            founding_date.setEnabled(false);
            rl_economic_source.setEnabled(false);
            add_address.setEnabled(false);
            rlCredit.setEnabled(false);
            // Enters edit mode inside a read-only status. It shows the submit bar, enables the
            // contact, founding-date, funding, address and credit rows, and marks every address
            // row with editFlag 1.
            publicHeader.getBtn_right().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submit_bottom.setVisibility(View.VISIBLE);
                    rl_contact_nub.setEnabled(true);
                    founding_date.setEnabled(true);
                    rl_economic_source.setEnabled(true);
                    add_address.setEnabled(true);
                    rlCredit.setEnabled(true);
                    chaList(1);
                }
            });
        } else {
            findViewById(R.id.tips1).setVisibility(View.VISIBLE);
            findViewById(R.id.look_ex_agreement_photo).setVisibility(View.VISIBLE);
            findViewById(R.id.look_ex_authorization_photo).setVisibility(View.VISIBLE);
            findViewById(R.id.look_org_code_photo).setVisibility(View.VISIBLE);
            submit_bottom.setVisibility(View.VISIBLE);
            org_code_photo.setOnClickListener(this);
            authorize_photo.setOnClickListener(this);
            add_address.setOnClickListener(this);
            orgcode_photo_close.setOnClickListener(this);
            authorize_photo_close.setOnClickListener(this);
            rl_company.setOnClickListener(this);
            rl_platform.setOnClickListener(this);
            school_type.setOnClickListener(this);
            school_name.setOnClickListener(this);
            rl_economic_source.setOnClickListener(this);
            rl_service_content.setOnClickListener(this);
            rl_contacts_name.setOnClickListener(this);
            rl_contact_nub.setOnClickListener(this);
            main_address.setOnClickListener(this);
            founding_date.setOnClickListener(this);
            rl_org_id.setOnClickListener(this);
            prove_photo_one.setOnClickListener(this);
            prove_photo_two.setOnClickListener(this);
            prove_photo_three.setOnClickListener(this);
            prove_photo_four.setOnClickListener(this);
            prove_photo_five.setOnClickListener(this);
            prove_close_one.setOnClickListener(this);
            prove_close_two.setOnClickListener(this);
            prove_close_three.setOnClickListener(this);
            prove_close_four.setOnClickListener(this);
            prove_close_five.setOnClickListener(this);
        }
    }

    /**
     * Resets the shared header and sets its title. Both the return text and the return icon close
     * the activity.
     */
    public void setUpCustomNavBar() {
        publicHeader.reset();
        publicHeader.getBtn_return().setImageResource(R.drawable.back);
        publicHeader.getTitleView().setText("组织信息完善");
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
     * Loads the saved certification record for the logged-in user and the organization stored in
     * shared preferences, and fills the form from it. The callback runs only after onCreate
     * returns, so initClick has already laid out the form from the intent's status. This callback
     * then overwrites ISCONFIRM with the server's status, which later clicks use. Only errCode
     * "0000" counts as success; any other code shows the server message.
     */
    private void initData() {
        String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.appdeptconfirm_detail);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        params.put("deptId", VApp.me.mSharedPreferences.getString("KEY_ORG", null));
        OkGo.<String>post(url)
                .tag(this)
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                             @Override
                             public void onSuccess(String s, Call call, Response response) {
                                 DialogToast.dialogdismiss();
                                 if (s != null) {
                                     AppdeptconfirmDetailBean bean = new Gson().fromJson(s, AppdeptconfirmDetailBean.class);
                                     if (bean.getErrCode().equals("0000")) {
                                         if (bean.getData() != null) {
                                             // submitTime is a string of epoch milliseconds.
                                             // Long.valueOf throws if it is not numeric.
                                             Long longSubmissionTime = Long.valueOf(bean.getData().getSubmitTime()).longValue();
                                             Date d = new Date(longSubmissionTime);
                                             SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                             ISCONFIRM = bean.getData().getStatus();
                                             // Status "3" shows the rejection reason, review time
                                             // and reviewer. Status "1" shows the pending notice
                                             // with submit time and submitter. Any other status
                                             // leaves the banner text unchanged.
                                             if (ISCONFIRM.equals("3")) {
                                                 lin_submission.setVisibility(View.VISIBLE);
                                                 submission_text.setText(Html.fromHtml("<font color=\"#666666\">失败原因：</font>" + bean.getData().getAuthReason() + "，<font color=\"#666666\">如果疑问，请联系示例平台官方客服：</font><font color=\"#02d49b\">400-000-0000</font>"));
                                                 Date d1 = new Date(Long.parseLong(bean.getData().getAuthTime()));
                                                 SimpleDateFormat sf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                 submission_time.setText("审核时间：" + sf1.format(d1));
                                                 submission_men.setText("审核人：" + bean.getData().getAuthUserName());
                                             } else if (ISCONFIRM.equals("1")) {
                                                 submission_text.setText(Html.fromHtml("<font color=\"#666666\">您的信息上传成功，平台将会在1-3个工作日内审核，请耐心等待，如果疑问，请联系示例平台官方客服：</font><font color=\"#02d49b\">400-000-0000</font>"));
                                                 submission_time.setText("提交时间：" + sf.format(d));
                                                 submission_men.setText("提交人：" + bean.getData().getSubmitUserName());
                                             }
                                             // The review time is shown only when present, and the
                                             // literal text "null" counts as absent.
                                             if (!TextUtils.isEmpty(bean.getData().getAuthTime()) && !"null".equals(bean.getData().getAuthTime())) {
                                                 Date time_success1 = new Date(Long.parseLong(bean.getData().getAuthTime()));
                                                 time_success.setText("完善时间：" + sf.format(time_success1));
                                             }
                                             tv_org_code.setText(bean.getData().getDeptId());
                                             tv_contacts_name.setText(bean.getData().getContactPerson());
                                             tv_contact_nub.setText(bean.getData().getContactPhone());
                                             tv_company.setText(bean.getData().getUnitName());
                                             tvCreditCode.setText(bean.getData().getCreditCode());
                                             tv_founding_date.setText(bean.getData().getUnitCreateTime());
                                             // The school-type, school-name and unit rows are all
                                             // prefilled from the same unitName value.
                                             tv_school_type.setText(bean.getData().getUnitName());
                                             tv_school_name.setText(bean.getData().getUnitName());
                                             // Saved certificates fill proof slots one to five in
                                             // list order, and entries after the fifth are
                                             // skipped. If the list is null, size() throws and the
                                             // catch leaves every proof slot empty. In read-only
                                             // statuses a filled slot is enabled so it can be
                                             // viewed, and its close icon is hidden. Otherwise the
                                             // close icon is shown so the image can be removed.
                                             try {
                                                 List<String> certificates = bean.getData().getCertificates();
                                                 for (int i = 0; i < certificates.size(); i++) {
                                                     if (i == 0) {
                                                         provePhotoOneStr = certificates.get(i);
                                                         Glide.with(VApp.me).load(provePhotoOneStr).into(prove_photo_one);
                                                         photoOneFlag = true;
                                                         //完善成功、申请中
                                                         if (ISCONFIRM.equals("1") || ISCONFIRM.equals("2")) {
                                                             prove_photo_one.setEnabled(true);
                                                             prove_close_one.setVisibility(View.GONE);
                                                         } else {
                                                             prove_close_one.setVisibility(View.VISIBLE);
                                                         }
                                                     } else if (i == 1) {
                                                         provePhotoTwoStr = certificates.get(i);
                                                         Glide.with(VApp.me).load(provePhotoTwoStr).into(prove_photo_two);
                                                         photoTwoFlag = true;
                                                         if (ISCONFIRM.equals("1") || ISCONFIRM.equals("2")) {
                                                             prove_photo_two.setEnabled(true);
                                                             prove_close_two.setVisibility(View.GONE);
                                                         } else {
                                                             prove_close_two.setVisibility(View.VISIBLE);
                                                         }
                                                     } else if (i == 2) {
                                                         provePhotoThreeStr = certificates.get(i);
                                                         Glide.with(VApp.me).load(provePhotoThreeStr).into(prove_photo_three);
                                                         photoThreeFlag = true;
                                                         if (ISCONFIRM.equals("1") || ISCONFIRM.equals("2")) {
                                                             prove_photo_three.setEnabled(true);
                                                             prove_close_three.setVisibility(View.GONE);
                                                         } else {
                                                             prove_close_three.setVisibility(View.VISIBLE);
                                                         }
                                                     } else if (i == 3) {
                                                         provePhotoFourStr = certificates.get(i);
                                                         Glide.with(VApp.me).load(provePhotoFourStr).into(prove_photo_four);
                                                         photoFourFlag = true;
                                                         if (ISCONFIRM.equals("1") || ISCONFIRM.equals("2")) {
                                                             prove_photo_four.setEnabled(true);
                                                             prove_close_four.setVisibility(View.GONE);
                                                         } else {
                                                             prove_close_four.setVisibility(View.VISIBLE);
                                                         }
                                                     } else if (i == 4) {
                                                         provePhotoFiveStr = certificates.get(i);
                                                         Glide.with(VApp.me).load(provePhotoFiveStr).into(prove_photo_five);
                                                         photoFiveFlag = true;
                                                         if (ISCONFIRM.equals("1") || ISCONFIRM.equals("2")) {
                                                             prove_photo_five.setEnabled(true);
                                                             prove_close_five.setVisibility(View.GONE);
                                                         } else {
                                                             prove_close_five.setVisibility(View.VISIBLE);
                                                         }
                                                     }
                                                 }
                                             } catch (Exception e) {
                                                 e.printStackTrace();
                                             }

                                             // For this registration label, the record keeps the
                                             // registration certificate in its own field and the
                                             // authorization letter as the first certificate. That
                                             // first certificate therefore fills both the
                                             // authorization slot and proof slot one. upOrgData
                                             // posts authorizePhotoStr under "certificates" for
                                             // the registered types, which matches this layout.
                                             if (ORGREGISTER.equals("民政部门登记注册")) {
                                                 String registerCertificate = bean.getData().getRegisterCertificate();
                                                 List<String> certificates = bean.getData().getCertificates();
                                                 if (!TextUtils.isEmpty(registerCertificate)) {
                                                     orgcodeFlag = true;
                                                     if (ISCONFIRM.equals("1") || ISCONFIRM.equals("2")) {
                                                         orgcode_photo_close.setVisibility(View.GONE);
                                                     } else {
                                                         orgcode_photo_close.setVisibility(View.VISIBLE);
                                                     }
                                                     orgCodePhotoStr = registerCertificate;
                                                     Glide.with(VApp.me).load(registerCertificate).into(org_code_photo);
                                                 }
                                                 if (certificates != null && certificates.size() >= 1 && !TextUtils.isEmpty(certificates.get(0))) {
                                                     authorizeFlag = true;
                                                     if (ISCONFIRM.equals("1") || ISCONFIRM.equals("2")) {
                                                         authorize_photo_close.setVisibility(View.GONE);
                                                     } else {
                                                         authorize_photo_close.setVisibility(View.VISIBLE);
                                                     }
                                                     authorizePhotoStr = certificates.get(0);
                                                     Glide.with(VApp.me).load(certificates.get(0)).into(authorize_photo);
                                                 }
                                             }
                                             // The code list is joined back into moneytype, so a
                                             // draft saved again unchanged posts the same codes.
                                             // For example, ["a","b"] becomes "a,b". The label
                                             // text comes separately from financeSourceText.
                                             if (bean.getData().getFinanceSource() != null && bean.getData().getFinanceSource().size() > 0) {
                                                 moneytype = getMoneyResourceString(bean.getData().getFinanceSource());
                                             }
                                             if (!TextUtils.isEmpty(bean.getData().getFinanceSourceText())) {
                                                 tv_economic_source.setText(bean.getData().getFinanceSourceText());
                                             }
                                             tv_service_content.setText(bean.getData().getServiceContent());
                                             if (!TextUtils.isEmpty(bean.getData().getActivityArea())) {
                                                 tvDetailedAddress.setText(bean.getData().getActivityArea());
                                                 detailaddress = bean.getData().getActivityArea();
                                             }
                                             // The address list is refreshed and its explicit
                                             // height recalculated after the form is filled.
                                             adapter.notifyDataSetChanged();
                                             setListViewHeightBasedOnChildren(listAddress);
                                         }
                                     } else {
                                         DialogToast.showFailureToastShort(bean.getMessage());
                                     }
                                 }
                             }

                             @Override
                             public void onError(Call call, Response response, Exception e) {
                                 super.onError(call, response, e);
                             }

                             @Override
                             public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                             }
                         }
                );
    }

    /**
     * Joins the items with commas and no trailing separator; an empty list gives "". Because the
     * check is for an empty result so far, leading empty items are absorbed: ["", "x"] gives "x".
     */
    private String getMoneyResourceString(List<String> listData) {
        String returnStr = "";
        for (String temp : listData) {
            if ("".equals(returnStr)) {
                returnStr = temp;
            } else {
                returnStr += "," + temp;
            }
        }
        return returnStr;
    }

    /**
     * Opens the full-size viewer for a slot's stored URL, with a fixed page title.
     */
    private void toImageActivity(String url) {
        Intent intent = new Intent(this, ImageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("imageUrl", url);
        bundle.putString("title", "图片详情");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Shows a sample image URL from the template remarks in UiCommon's web popup.
     */
    private void toImageWebPop(String url) {
        UiCommon.showWebPop(this, url);
    }

    /**
     * Edit state given to each newly added address row. chaList sets rows to 1 when editing starts
     * and 0 when it is cancelled.
     */
    public int editFlag = 1;

    /**
     * Builds and posts the certification form. The caller must set saveType first: "0" saves a
     * draft and "1" submits. Every failed check shows a toast and returns before the loading
     * dialog appears, so nothing is sent. On "0000", a submission opens OrganSubmissionSuccess and
     * a draft shows a toast; both then finish this screen.
     */
    private void upOrgData() {
        provePhotoStr = "";
        provePhotoKey = "";
        // Joins the filled proof slots in order and skips empty ones. For example, slot one empty,
        // two "u2" and three "u3" give "u2,u3", with the keys joined the same way.
        if (!TextUtils.isEmpty(provePhotoOneStr)) {
            provePhotoStr = provePhotoOneStr;
            provePhotoKey = provePhotoOneKey;
        }
        if (!TextUtils.isEmpty(provePhotoTwoStr)) {
            if (TextUtils.isEmpty(provePhotoStr)) {
                provePhotoStr = provePhotoTwoStr;
                provePhotoKey = provePhotoTwoKey;
            } else {
                provePhotoStr += "," + provePhotoTwoStr;
                provePhotoKey += "," + provePhotoTwoKey;
            }
        }
        if (!TextUtils.isEmpty(provePhotoThreeStr)) {
            if (TextUtils.isEmpty(provePhotoStr)) {
                provePhotoStr = provePhotoThreeStr;
                provePhotoKey = provePhotoThreeKey;
            } else {
                provePhotoStr += "," + provePhotoThreeStr;
                provePhotoKey += "," + provePhotoThreeKey;
            }
        }
        if (!TextUtils.isEmpty(provePhotoFourStr)) {
            if (TextUtils.isEmpty(provePhotoStr)) {
                provePhotoStr = provePhotoFourStr;
                provePhotoKey = provePhotoFourKey;
            } else {
                provePhotoStr += "," + provePhotoFourStr;
                provePhotoKey += "," + provePhotoFourKey;
            }
        }
        if (!TextUtils.isEmpty(provePhotoFiveStr)) {
            if (TextUtils.isEmpty(provePhotoStr)) {
                provePhotoStr = provePhotoFiveStr;
                provePhotoKey = provePhotoFiveKey;
            } else {
                provePhotoStr += "," + provePhotoFiveStr;
                provePhotoKey += "," + provePhotoFiveKey;
            }
        }
        String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.appdeptconfirm_save);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        params.put("deptId", VApp.me.mSharedPreferences.getString("KEY_ORG", null));
        // The registered types require the service content. Every other type sends it only when it
        // was filled in.
        if (ORGTYPENAME.equals("社会团体") || ORGTYPENAME.equals("基金会") || ORGTYPENAME.equals("社会服务机构")) {
            if (TextUtils.isEmpty(tv_service_content.getText())) {
                DialogToast.showFailureToastShort("业务范围不能为空");
                return;
            } else {
                params.put("serviceContent", tv_service_content.getText().toString());
            }
        } else {
            if (!TextUtils.isEmpty(tv_service_content.getText())) {
                params.put("serviceContent", tv_service_content.getText().toString());
            }
        }
        // Optional values are added only when non-empty, so the request carries no blank keys for
        // them.
        if (!TextUtils.isEmpty(moneytype)) {
            params.put("financeSource", moneytype);
        }
        if (!TextUtils.isEmpty(tvDetailedAddress.getText())) {
            params.put("activityArea", tvDetailedAddress.getText().toString());
        }
        params.put("savetype", saveType);
        if (ORGTYPENAME.equals("社会团体") || ORGTYPENAME.equals("基金会") || ORGTYPENAME.equals("社会服务机构")) {
            // Registered types need the registration certificate, the authorization letter and the
            // credit code, checked in that order. The first one missing stops the save. The
            // literal text "null" counts as missing.
            if (TextUtils.isEmpty(orgCodePhotoStr) || orgCodePhotoStr.equals("null")) {
                DialogToast.showFailureToastShort("请选择组织登记证");
                return;
            }
            params.put("registerCertificate", orgCodePhotoStr);
            if (TextUtils.isEmpty(authorizePhotoStr) || authorizePhotoStr.equals("null")) {
                DialogToast.showFailureToastShort("请选择组织入驻授权函");
                return;
            }
            params.put("certificates", authorizePhotoStr);
            String creditCodeStr = tvCreditCode.getText().toString();
            if (TextUtils.isEmpty(creditCodeStr)) {
                DialogToast.showFailureToastShort("请输入统一社会信用代码");
                return;
            } else {
                params.put("creditCode", creditCodeStr);
            }
        } else {
            // Every other type needs a proof letter, a contact person and a unit name. The phone
            // and founding date are optional, and any of them set to the text "null" is treated as
            // empty.
            if (TextUtils.isEmpty(provePhotoStr) || provePhotoStr.equals("null")) {
                DialogToast.showFailureToastShort("请选择挂靠函或证明函");
                return;
            }
            params.put("certificates", provePhotoStr);
            if (TextUtils.isEmpty(tv_contacts_name.getText().toString()) || tv_contacts_name.getText().toString().equals("null")) {
                DialogToast.showFailureToastShort("请输入负责人姓名");
                return;
            } else {
                params.put("contactPerson", tv_contacts_name.getText().toString());
            }
            if (!TextUtils.isEmpty(tv_contact_nub.getText().toString()) && !tv_contact_nub.getText().toString().equals("null")) {
                params.put("contactPhone", tv_contact_nub.getText().toString());
            }
            if (!TextUtils.isEmpty(tv_founding_date.getText().toString()) && !tv_founding_date.getText().toString().equals("null")) {
                params.put("unitCreateTime", tv_founding_date.getText().toString());
            }
            if (TextUtils.isEmpty(tv_school_name.getText().toString()) || tv_school_name.getText().toString().equals("null")) {
                DialogToast.showFailureToastShort("请输入学校或企业或所在单位名称");
                return;
            } else {
                params.put("unitName", tv_school_name.getText().toString());
            }
        }

        // The loading dialog appears only after all checks pass. It is closed in onSuccess or
        // onError.
        DialogToast.showLoadingDialog(this);
        OkGo.<String>post(url)      //请求方式和请求url
                .tag(this)                  //请求的 tag, 主要用于取消对应的请求
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                             @Override
                             public void onSuccess(String s, Call call, Response response) {
                                 DialogToast.dialogdismiss();
                                 if (s != null) {
                                     RequestBean bean = new Gson().fromJson(s, RequestBean.class);
                                     if (bean.getErrCode().equals("0000")) {
                                         if (saveType.equals("1")) {
                                             Intent intent = new Intent(OrganAuthentication.this, OrganSubmissionSuccess.class);
                                             startActivity(intent);
                                             DialogToast.dialogdismiss();
                                         } else {
                                             DialogToast.showSuccessToastShort("保存草稿成功");
                                         }
                                         finish();
                                     } else {
                                         DialogToast.dialogdismiss();
                                         DialogToast.showFailureToastShort(bean.getMessage());
                                     }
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
                         }
                );
    }

    /**
     * Sets the given editFlag on every address row, then redraws the list once.
     */
    private void chaList(int num) {
        for (int i = 0; i < mlist.size(); i++) {
            mlist.get(i).setEditFlag(num);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 保存类型 0 保存草稿  1 提交申请
     */
    private String saveType;
    /**
     * Replaced in onCreate by the intent extra, which may be absent.
     */
    private String ISCONFIRMAGAIN = "0";
    /**
     * Set by initClick for status "2". It routes the submit button to the reset flow.
     */
    private boolean isReConfrim = false;

    @Override
    public void onClick(View v) {
        // A new full-screen Dialog is built on every click, before the switch, so ShowEdit always
        // fills a fresh dialog. On API 19 and above its window gets a translucent status bar.
        dialog = new Dialog(this, R.style.Dialog_Fullscreen) {
            @Override
            public void dismiss() {
                super.dismiss();
            }
        };
        if (Build.VERSION.SDK_INT >= 19) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        switch (v.getId()) {
            // Tapping the status banner dials the support number through CommonUtil.
            case R.id.submission_text:
                CommonUtil.callPhone(OrganAuthentication.this, "400-000-0000");
                break;
            // In editable mode this submits the form as type "1". After a successful review it
            // starts the reset confirmation instead.
            case R.id.submit_org:
                if (!isReConfrim) {
                    saveType = "1";
                    upOrgData();
                } else {
                    reConfrim();
                }
                break;
            // In read-only statuses this button cancels the edit mode started by the header's
            // right button: it disables the rows again, hides the bar and marks the address rows
            // 0. Otherwise it saves a draft.
            case R.id.save_draft:
                if (ISCONFIRM.equals("1") || ISCONFIRM.equals("2")) {
                    rl_contact_nub.setEnabled(false);
                    founding_date.setEnabled(false);
                    rl_economic_source.setEnabled(false);
                    add_address.setEnabled(false);
                    rlCredit.setEnabled(false);
                    submit_bottom.setVisibility(View.GONE);
                    chaList(0);
                } else {
                    saveType = "0";
                    upOrgData();
                }
                break;
            // If the platform list has not loaded yet, this click only re-requests it and no popup
            // opens, so the user has to tap again. After the popup opens, every name in the
            // current comma-separated label that matches a list item is selected again.
            case R.id.rl_platform:
                if (platformAdapter == null) {
                    platformPaths();
                    break;
                }
                getPopWindow(platformView);
                platform_title.setText("发起平台");
                platformAdapter.setRefresh();
                try {
                    String[] selectedPlatformNames = tv_platform.getText().toString().split(",");
                    for (int j = 0; j < selectedPlatformNames.length; j++) {
                        for (int k = 0; k < platformTypelist.size(); k++) {
                            if (selectedPlatformNames[j].equals(platformTypelist.get(k).getName())) {
                                platformAdapter.setSeclection(k);
                                platformAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Adds a blank address row at the app's current coordinates, with the default edit
            // state. The list height is set explicitly, so it has to be recalculated after each
            // change to the rows.
            case R.id.add_address:
                SignInfoBean.DataBean.SignBean signBean = new SignInfoBean.DataBean.SignBean();
                signBean.setXcoordinate(VApp.me.earth_lnt);
                signBean.setYcoordinate(VApp.me.earth_lat);
                signBean.setEditFlag(editFlag);
                signBean.setAddress("");
                mlist.add(signBean);
                adapter.notifyDataSetChanged();
                setListViewHeightBasedOnChildren(listAddress);
                break;
            case R.id.look_ex_authorization_photo://授权证明
                checkDemo("authorization_photo");
                break;
            case R.id.look_org_code_photo://登记注册
                checkDemo("org_code_photo");
                break;
            case R.id.look_ex_agreement_photo://证明函
                checkDemo("agreement_photo");
                break;
            // Taps on an image slot share one pattern. A filled slot opens the viewer. An empty
            // slot records its number in photoNum and then opens the photo picker, or first deals
            // with missing permissions. When "FirstRun" is false or absent the checker's dialog is
            // shown; when it is true the permissions are requested directly.
            case R.id.authorize_photo:
                if (authorizeFlag) {
                    toImageActivity(authorizePhotoStr);
                } else {
                    //缺省的权限
                    photoNum = 1;
                    if (permissionChecker.isLackPermissions(PERMISSIONS)) {
                        if (!VApp.me.mSharedPreferences.getBoolean("FirstRun", true)) {
                            permissionChecker.showDialog();
                        } else {
                            permissionChecker.requestPermissions();
                        }
                    } else {
                        photoUtil.showPhotoDialog();
                    }
                }
                break;
            // Taps on a close icon share one pattern: the slot's URL and key are cleared, the
            // placeholder image is shown, the icon is hidden and the slot is marked empty, so the
            // next tap starts a new pick.
            case R.id.authorize_photo_close:
                authorizePhotoStr = "";
                authorizePhotoKey = "";
                Glide.with(VApp.me).load(R.mipmap.zanwei_icon).into(authorize_photo);
                authorize_photo_close.setVisibility(View.GONE);
                authorizeFlag = false;
                break;
            case R.id.main_addreess:
                ShowEdit(tvDetailedAddress, "活动地域");
                break;
            case R.id.school_name:
                ShowEdit(tv_school_name, String.valueOf(tvUnitName.getText()));
                break;
            case R.id.rl_org_id:
                ShowEdit(tv_org_code, "组织机构代码");
                break;
            case R.id.rl_xingyong_id:
                ShowEdit(tvCreditCode, "统一社会信用代码");
                break;
            case R.id.rl_contacts_name:
                ShowEdit(tv_contacts_name, "负责人姓名");
                break;
            case R.id.rl_company:
                ShowEdit(tv_company, "所在单位");
                break;
            case R.id.rl_contact_nub:
                ShowEdit(tv_contact_nub, "负责人联系方式");
                break;
            // Works like the platform popup but with multiple selection. Every label in the
            // current text that matches a funding-source name is ticked again before the user
            // edits.
            case R.id.rl_economic_source:
                if (sim_adapter == null) {
                    monetaryPaths();
                    break;
                }
                getPopWindow(popView);
                pop_layout_title.setText("资金来源");
                sim_adapter.setRefresh();
                try {
                    String[] s = tv_economic_source.getText().toString().split(",");
                    for (int j = 0; j < s.length; j++) {
                        for (int k = 0; k < moneyResources.size(); k++) {
                            if (s[j].equals(moneyResources.get(k).getName())) {
                                sim_adapter.setMuiSelection(k);
                                sim_adapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_service_content:
                // The editor title is "业务范围" only when registered (ORGREGISTER is that label). ShowEdit treats the
                // title "主要服务内容" as optional.
                if (ORGREGISTER.equals("民政部门登记注册")) {
                    ShowEdit(tv_service_content, "业务范围");
                } else {
                    ShowEdit(tv_service_content, "主要服务内容");
                }
                break;
            case R.id.founding_date:
                // The picker opens at today and offers years from 1949 onward. The selection
                // arrives as text in the form "yyyy年M月d日" and is stored as yyyy-MM-dd, the format
                // upOrgData posts as unitCreateTime. If the text cannot be parsed, the field keeps
                // its old value.
                final DatePicker1 picker = new DatePicker1.Builder(this)
                        .textSize(16)
                        .titleTextColor("#000000")
                        .backgroundPop(0xa0000000)
                        .time(today)
                        .startYear(1949)
                        .title("请选择成立时间")
                        .textColor(Color.parseColor("#000000"))
                        .provinceCyclic(false)
                        .visibleItemsCount(7)
                        .itemPadding(10)
                        .build();
                picker.show();
                picker.setOnCityItemClickListener(new DatePicker1.OnCityItemClickListener() {
                    @Override
                    public void onSelected(String date) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月d日");
                        try {
                            Date time = sdf.parse(date);
                            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                            tv_founding_date.setText(sdf1.format(time));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.prove_photo_one:
                if (photoOneFlag) {
                    toImageActivity(provePhotoOneStr);
                } else {
                    // photoNum values: 0 is the registration certificate, 1 the authorization
                    // letter, and 2 to 6 the proof slots one to five. uploadFile reads this value
                    // to decide where an uploaded image goes.
                    photoNum = 2;
                    if (permissionChecker.isLackPermissions(PERMISSIONS)) {
                        if (!VApp.me.mSharedPreferences.getBoolean("FirstRun", true)) {
                            permissionChecker.showDialog();
                        } else {
                            permissionChecker.requestPermissions();
                        }
                    } else {
                        photoUtil.showPhotoDialog();
                    }
                }
                break;
            case R.id.prove_photo_two:
                if (photoTwoFlag) {
                    toImageActivity(provePhotoTwoStr);
                } else {
                    photoNum = 3;
                    if (permissionChecker.isLackPermissions(PERMISSIONS)) {
                        if (!VApp.me.mSharedPreferences.getBoolean("FirstRun", true)) {
                            permissionChecker.showDialog();
                        } else {
                            permissionChecker.requestPermissions();
                        }
                    } else {
                        photoUtil.showPhotoDialog();
                    }
                }
                break;
            case R.id.prove_photo_three:
                if (photoThreeFlag) {
                    toImageActivity(provePhotoThreeStr);
                } else {
                    photoNum = 4;
                    if (permissionChecker.isLackPermissions(PERMISSIONS)) {
                        if (!VApp.me.mSharedPreferences.getBoolean("FirstRun", true)) {
                            permissionChecker.showDialog();
                        } else {
                            permissionChecker.requestPermissions();
                        }
                    } else {
                        photoUtil.showPhotoDialog();
                    }
                }
                break;
            case R.id.prove_photo_four:
                if (photoFourFlag) {
                    toImageActivity(provePhotoFourStr);
                } else {
                    photoNum = 5;
                    if (permissionChecker.isLackPermissions(PERMISSIONS)) {
                        if (!VApp.me.mSharedPreferences.getBoolean("FirstRun", true)) {
                            permissionChecker.showDialog();
                        } else {
                            permissionChecker.requestPermissions();
                        }
                    } else {
                        photoUtil.showPhotoDialog();
                    }
                }
                break;
            case R.id.prove_photo_five:
                if (photoFiveFlag) {
                    toImageActivity(provePhotoFiveStr);
                } else {
                    photoNum = 6;
                    if (permissionChecker.isLackPermissions(PERMISSIONS)) {
                        if (!VApp.me.mSharedPreferences.getBoolean("FirstRun", true)) {
                            permissionChecker.showDialog();
                        } else {
                            permissionChecker.requestPermissions();
                        }
                    } else {
                        photoUtil.showPhotoDialog();
                    }
                }
                break;
            case R.id.prove_close_one:
                provePhotoOneStr = "";
                provePhotoOneKey = "";
                Glide.with(VApp.me).load(R.mipmap.zanwei_icon).into(prove_photo_one);
                prove_close_one.setVisibility(View.GONE);
                photoOneFlag = false;
                break;
            case R.id.prove_close_two:
                provePhotoTwoStr = "";
                provePhotoTwoKey = "";
                Glide.with(VApp.me).load(R.mipmap.zanwei_icon).into(prove_photo_two);
                prove_close_two.setVisibility(View.GONE);
                photoTwoFlag = false;
                break;
            case R.id.prove_close_three:
                provePhotoThreeStr = "";
                provePhotoThreeKey = "";
                Glide.with(VApp.me).load(R.mipmap.zanwei_icon).into(prove_photo_three);
                prove_close_three.setVisibility(View.GONE);
                photoThreeFlag = false;
                break;
            case R.id.prove_close_four:
                provePhotoFourStr = "";
                provePhotoFourKey = "";
                Glide.with(VApp.me).load(R.mipmap.zanwei_icon).into(prove_photo_four);
                prove_close_four.setVisibility(View.GONE);
                photoFourFlag = false;
                break;
            case R.id.prove_close_five:
                provePhotoFiveStr = "";
                provePhotoFiveKey = "";
                Glide.with(VApp.me).load(R.mipmap.zanwei_icon).into(prove_photo_five);
                prove_close_five.setVisibility(View.GONE);
                photoFiveFlag = false;
                break;
            case R.id.org_code_photo:
                if (orgcodeFlag) {
                    toImageActivity(orgCodePhotoStr);
                } else {
                    //缺省的权限
                    photoNum = 0;
                    if (permissionChecker.isLackPermissions(PERMISSIONS)) {
                        if (!VApp.me.mSharedPreferences.getBoolean("FirstRun", true)) {
                            permissionChecker.showDialog();
                        } else {
                            permissionChecker.requestPermissions();
                        }
                    } else {
                        photoUtil.showPhotoDialog();
                    }
                }
                break;
            case R.id.orgcode_photo_close:
                orgCodePhotoStr = "";
                orgCodePhotoKey = "";
                Glide.with(VApp.me).load(R.mipmap.zanwei_icon).into(org_code_photo);
                orgcode_photo_close.setVisibility(View.GONE);
                orgcodeFlag = false;
                break;
            case R.id.school_type:
                // The return also ends onClick, so nothing opens until a later tap finds the list
                // loaded.
                if (schooltypeDept == null) {
                    schoolType();
                    return;
                }
                school_type.setClickable(false);
                final OrgPicker picker2 = new OrgPicker.Builder(this)
                        .textSize(20)
                        .titleTextColor("#000000")
                        .backgroundPop(0xa0000000)
                        .province("")
                        .title("学校类型")
                        .typeBean(schooltypeDept)
                        .textColor(Color.parseColor("#000000"))
                        .provinceCyclic(false)
                        .visibleItemsCount(7)
                        .itemPadding(10)
                        .build();
                picker2.show();
                school_type.setClickable(true);
                picker2.setOnCityItemClickListener(new OrgPicker.OnCityItemClickListener() {
                    // The picker returns the display name at index 0 and the code at index 1. Only
                    // the code is kept in schoolType.
                    @Override
                    public void onSelected(String... selectOrg) {
                        tv_school_type.setText(selectOrg[0]);
                        schoolType = selectOrg[1];
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Finds the sample images for this organization type. typeBeanListString is a JSON list of
     * TypeBean. The last entry whose name equals ORGTYPENAME supplies the remark. The remark's
     * first comma-separated part is the registration sample and its second part is the
     * authorization sample; the agreement link uses the whole remark. An authorization sample
     * needs at least two parts, or nothing opens.
     */
    private void checkDemo(String string) {
        String typeBeanListString = getIntent().getStringExtra("typeBeanListString");
        // Without the extra, a toast is shown and nothing opens.
        if (TextUtils.isEmpty(typeBeanListString)) {
            DialogToast.showFailureToastShort("没有模板图片");
            return;
        }
        Gson mGson = new Gson();
        List<TypeBean> typeBeanList = mGson.fromJson(typeBeanListString, new TypeToken<ArrayList<TypeBean>>() {
        }.getType());
        if (typeBeanList == null) {
            return;
        }
        String remark = "";
        for (TypeBean typeBean : typeBeanList) {
            if (ORGTYPENAME.equals(typeBean.getName())) {
                remark = typeBean.getRemark();
            }
        }
        switch (string) {
            case "org_code_photo":
                String[] split = remark.split(",");
                if (split.length > 0) {
                    toImageWebPop(split[0]);
                }
                break;
            case "authorization_photo":
                String[] split2 = remark.split(",");
                if (split2.length > 1) {
                    toImageWebPop(split2[1]);
                }
                break;
            case "agreement_photo":
                toImageWebPop(remark);
                break;
        }
    }

    /**
     * Asks the user to confirm a reset that clears the completed information and review status.
     * Only the confirm button continues to AskReConfrim; the null cancel listener adds nothing on
     * dismiss.
     */
    private void reConfrim() {
        UiCommon.showDeleteConfirmDialog(this, "温馨提示",
                "是否重新完善信息，确定后您的组织相关已完善信息、已审核状态将会被清空，需重新提交资料完善。",
                "确定重新完善信息",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AskReConfrim();
                    }
                }, null);
    }

    /**
     * Asks the server to reset this organization's certification. On "0000" it opens a fresh
     * instance of this screen with the same type extras, status "0" so the form is editable,
     * ISCONFIRMAGAIN "1" so the cleared record is not loaded, and the same template list, then
     * finishes this one. Any other code only closes the loading dialog.
     */
    private void AskReConfrim() {
        DialogToast.showLoadingDialog(this);
        String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.appdeptconfirm_reauth);
        Map<String, String> params = new HashMap<String, String>();
        params.put("deptId", VApp.me.mSharedPreferences.getString("KEY_ORG", null));
        OkGo.<String>post(url)
                .tag(this)
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                             @Override
                             public void onSuccess(String s, Call call, Response response) {
                                 BaseBeanWTF bean = new Gson().fromJson(s, BaseBeanWTF.class);
                                 if (bean.getErrCode().equals("0000")
                                 ) {
                                     Intent intent = new Intent(OrganAuthentication.this
                                             , OrganAuthentication.class);
                                     Bundle bundle = new Bundle();
                                     bundle.putString("ORGTYPE", ORGTYPE);
                                     bundle.putString("ORGTYPENAME", ORGTYPENAME);
                                     bundle.putString("ORGNAME", ORGNAME);
                                     bundle.putString("ORGREGISTER", ORGREGISTER);
                                     bundle.putString("ISCONFIRM", "0");
                                     bundle.putString("ISCONFIRMAGAIN", "1");
                                     bundle.putString("typeBeanListString", getIntent().getStringExtra("typeBeanListString"));
                                     intent.putExtras(bundle);
                                     startActivity(intent);
                                     finish();
                                 }
                                 DialogToast.dialogdismiss();
                             }

                             @Override
                             public void onError(Call call, Response response, Exception e) {
                                 super.onError(call, response, e);
                                 DialogToast.showFailureToastShort("连接失败");
                                 DialogToast.dialogdismiss();
                             }

                             @Override
                             public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                             }
                         }
                );
    }

    @Override
    public void Success(String uri) {
        avatarFile = new File(uri);
        try {
            getToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void Failed(String message) {

    }

    private int photoNum;
    private File avatarFile;

    /**
     * Shows the upload dialog and requests an upload key and token for a jpg file, then passes
     * both to uploadFile. onError closes the dialog and shows a toast.
     */
    private void getToken() {
        DialogToast.showLoading(this, "正在上传图片..");
        String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.comm_upload_getToken);
        Map<String, String> params = new HashMap<String, String>();
        params.put("fileType", "jpg");
        OkGo.<String>post(url)  // 请求方式和请求url
                .tag(this)      // 请求的 tag, 主要用于取消对应的请求
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                             @Override
                             public void onSuccess(String s, Call call, Response response) {

                                 TokenBean bean = new Gson().fromJson(s, TokenBean.class);
                                 // A null bean leaves the upload dialog open, because on
                                 // success only uploadFile closes it.
                                 if (bean != null) {
                                     String key = bean.getKey();
                                     String token = bean.getToken();
                                     uploadFile(key, token);
                                 }
                             }

                             @Override
                             public void onError(Call call, Response response, Exception e) {
                                 super.onError(call, response, e);
                                 DialogToast.showFailureToastShort("连接失败");
                                 DialogToast.dismiss();
                             }

                             @Override
                             public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                             }
                         }
                );
    }

    /**
     * Uploads avatarFile with the server-issued key and token. Files larger than 512 KiB go in 256
     * KiB chunks: a 1,000,000-byte file is sent as three 262,144-byte chunks and one of 213,568
     * bytes. Connect and response timeouts are 10 and 30. No recorder is set, so an interrupted
     * chunked upload cannot be resumed.
     */
    public void uploadFile(String key, String token) {
        File avatarFileList = avatarFile;
        Configuration config = new Configuration.Builder()
                .chunkSize(256 * 1024)  //分片上传时，每片的大小
                .putThreshold(512 * 1024)  // 启用分片上传阀值
                .connectTimeout(10) // 链接超时
                .responseTimeout(30) // 服务器响应超时
                .recorder(null)  // recorder分片上传时，已上传片记录器
                .recorder(null, null)  // keyGen 分片上传时，生成标识符，用于片记录器区分是那个文件的上传记录
                .build();
        UploadManager uploadManager = new UploadManager(config);
        uploadManager.put(avatarFileList, key, token, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        // The image URL is VApp.BASE_IMG followed by the returned key. photoNum,
                        // set when the slot was tapped, decides which slot receives the URL and
                        // the key, has its close icon shown and is marked filled.
                        if (info.isOK()) {
                            Log.i("qiniu", "Upload Success");
                            if (photoNum == 0) {
                                orgCodePhotoStr = VApp.BASE_IMG + key;
                                orgCodePhotoKey = key;
                                Glide.with(VApp.me)
                                        .load(VApp.BASE_IMG + key)
                                        .into(org_code_photo);
                                orgcode_photo_close.setVisibility(View.VISIBLE);
                                orgcodeFlag = true;
                            } else if (photoNum == 1) {
                                authorizePhotoStr = VApp.BASE_IMG + key;
                                authorizePhotoKey = key;
                                Glide.with(VApp.me)
                                        .load(VApp.BASE_IMG + key)
                                        .into(authorize_photo);
                                authorize_photo_close.setVisibility(View.VISIBLE);
                                authorizeFlag = true;
                            } else if (photoNum == 2) {
                                provePhotoOneStr = VApp.BASE_IMG + key;
                                provePhotoOneKey = key;
                                Glide.with(VApp.me)
                                        .load(VApp.BASE_IMG + key)
                                        .into(prove_photo_one);
                                prove_close_one.setVisibility(View.VISIBLE);
                                photoOneFlag = true;
                            } else if (photoNum == 3) {
                                provePhotoTwoStr = VApp.BASE_IMG + key;
                                provePhotoTwoKey = key;
                                Glide.with(VApp.me)
                                        .load(VApp.BASE_IMG + key)
                                        .into(prove_photo_two);
                                prove_close_two.setVisibility(View.VISIBLE);
                                photoTwoFlag = true;
                            } else if (photoNum == 4) {
                                provePhotoThreeStr = VApp.BASE_IMG + key;
                                provePhotoThreeKey = key;
                                Glide.with(VApp.me)
                                        .load(VApp.BASE_IMG + key)
                                        .into(prove_photo_three);
                                prove_close_three.setVisibility(View.VISIBLE);
                                photoThreeFlag = true;
                            } else if (photoNum == 5) {
                                provePhotoFourStr = VApp.BASE_IMG + key;
                                provePhotoFourKey = key;
                                Glide.with(VApp.me)
                                        .load(VApp.BASE_IMG + key)
                                        .into(prove_photo_four);
                                prove_close_four.setVisibility(View.VISIBLE);
                                photoFourFlag = true;
                            } else if (photoNum == 6) {
                                provePhotoFiveStr = VApp.BASE_IMG + key;
                                provePhotoFiveKey = key;
                                Glide.with(VApp.me)
                                        .load(VApp.BASE_IMG + key)
                                        .into(prove_photo_five);
                                prove_close_five.setVisibility(View.VISIBLE);
                                photoFiveFlag = true;
                            }
                            // The upload dialog opened in getToken is closed here on success or
                            // failure, or in getToken when the token request fails.
                            DialogToast.dismiss();
                        } else {
                            Log.i("qiniu", "Upload Fail");
                            DialogToast.dismiss();
                        }
                        // Logs the key, the response info and the body for every upload, whether
                        // it succeeded or failed.
                        Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + response);
                    }
                }
                , null);
    }

    /**
     * Sets the list height to the sum of its row heights plus the dividers between them. For
     * example, 3 rows of 120 px with a 2 px divider give 360 + 2 * 2 = 364 px. With no rows the
     * result is 0.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports the height it wants
            // rather than a height capped by the list.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 0 is handled. If every permission is granted, the picker opens for the
        // slot already recorded in photoNum; otherwise the checker's explanation dialog appears.
        if (requestCode == 0) {
            if (permissionChecker.hasAllPermissionsGranted(grantResults)) {
                photoUtil.showPhotoDialog();
            } else {
                permissionChecker.showDialog();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result with one of these three request codes is passed to GetPhotoFromAlbum,
        // which reports back through Success or Failed. Both branches make the same call, and the
        // result always reaches super as well.
        if (resultCode == RESULT_OK) {
            if (requestCode == 12321 || requestCode == 12323) {
                GetPhotoFromAlbum.GetPhoto(this, requestCode, data, false, this);
            } else if (requestCode == 12322) {
                GetPhotoFromAlbum.GetPhoto(this, requestCode, data, false, this);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Requests the "schooltypeDept" list and stores it for the school-type picker. No adapter is
     * built, and a failed request leaves the list null.
     */
    private void schoolType() {
        String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.comm_basicdataCombobox);
        Map<String, String> params = new HashMap<String, String>();
        params.put("typecode", "schooltypeDept");
        OkGo.<String>post(url)
                .tag(this)
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (s != null) {
                            Gson gson = new Gson();
                            java.lang.reflect.Type type = new TypeToken<ArrayList<TypeBean>>() {
                            }.getType();
                            schooltypeDept = gson.fromJson(s, type);

                        }
                    }

                });
    }

    /**
     * Requests the "financesourceDept" list and builds the multi-select funding adapter on the
     * grid created by initFinaceSource. sim_adapter stays null until this succeeds, which the
     * funding click checks.
     */
    private void monetaryPaths() {
        String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.comm_basicdataCombobox);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        params.put("typecode", "financesourceDept");
        OkGo.<String>post(url)  //请求方式和请求url
                .tag(this)      //请求的 tag, 主要用于取消对应的请求
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                             @Override
                             public void onSuccess(String s, Call call, Response response) {
                                 if (s != null) {
                                     Gson gson = new Gson();
                                     java.lang.reflect.Type type = new TypeToken<ArrayList<TypeBean>>() {
                                     }.getType();
                                     moneyResources = gson.fromJson(s, type);
                                     sim_adapter = new CampaignTypeAdapter(OrganAuthentication.this, moneyResources);
                                     gv.setAdapter(sim_adapter);
                                 }
                             }
                         }
                );
    }

    /**
     * Requests the "launchplatformDept" list and builds the platform adapter on the grid created
     * by initPlatform. platformAdapter stays null until this succeeds, which the platform click
     * checks.
     */
    private void platformPaths() {
        String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.comm_basicdataCombobox);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        params.put("typecode", "launchplatformDept");
        OkGo.<String>post(url)  //请求方式和请求url
                .tag(this)      //请求的 tag, 主要用于取消对应的请求
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                             @Override
                             public void onSuccess(String s, Call call, Response response) {
                                 if (s != null) {
                                     Gson gson = new Gson();
                                     java.lang.reflect.Type type = new TypeToken<ArrayList<TypeBean>>() {
                                     }.getType();
                                     platformTypelist = gson.fromJson(s, type);

                                     platformAdapter = new CampaignTypeAdapter(OrganAuthentication.this, platformTypelist);
                                     gvPlatform.setAdapter(platformAdapter);


                                 }
                             }

                         }
                );
    }

    /**
     * Turns the dialog built by onClick into a one-field editor titled editName. The field is
     * prefilled with the target TextView's text, and a clear icon is shown while the field has
     * text. On submit the text is copied back and the editor closes. Titles "活动地域" and "负责人联系方式"
     * accept empty text, while any other title not treated as optional refuses empty text and
     * shows "<title>不能为空".
     */
    private void ShowEdit(final TextView textView, final String editName) {
        dialog.setContentView(R.layout.dialog_orgname);
        dialogPublicHeader = dialog.findViewById(R.id.public_header);
        dialogPublicHeader.reset();
        dialogPublicHeader.getBtn_return().setImageResource(R.drawable.backblack);
        dialogPublicHeader.getTitleView().setText(editName);
        dialogPublicHeader.getTv_return().setText("");
        dialogPublicHeader.getTv_return().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialogPublicHeader.getBtn_return().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        delete_orgname = dialog.findViewById(R.id.delete_orgname);
        submit = dialog.findViewById(R.id.submit);
        text_content = dialog.findViewById(R.id.text_content);
        // The watcher is added before setText further down, so the prefilled text already triggers
        // afterTextChanged and shows the clear icon.
        if (text_content.getText().length() > 0) {
            delete_orgname.setVisibility(View.VISIBLE);
        }
        text_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                if (text_content.getText().length() > 0) {
                    delete_orgname.setVisibility(View.VISIBLE);
                } else {
                    delete_orgname.setVisibility(View.GONE);
                }

            }
        });

        delete_orgname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_content.setText("");
                delete_orgname.setVisibility(View.GONE);
            }
        });

        text_content.setHint("请输入" + editName);
        // The editor works on a copy, so backing out with the header buttons leaves the target
        // field unchanged.
        text_content.setText(textView.getText());
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("活动地域".equals(editName) || "负责人联系方式".equals(editName) || "主要服务内容".equals(editName)) {
                    textView.setText(text_content.getText());
                    dialog.dismiss();
                } else {
                    if (!"".equals(text_content.getText().toString())) {
                        textView.setText(text_content.getText());
                        dialog.dismiss();
                    } else {
                        DialogToast.showFailureToastShort(editName + "不能为空");
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Shows the given chooser as a focusable, full-width popup at the bottom of the screen and
     * dims the activity window to 0.6 alpha; dismissing the popup restores full opacity. The
     * anchor view only supplies a window token. The popup is stored in popupWindow so the
     * chooser's buttons can dismiss it.
     */
    public PopupWindow getPopWindow(View contentView) {


        popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);   //动画

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.6f;
        getWindow().setAttributes(lp);
        // An empty background drawable is set so that outside touches dismiss the popup on older
        // Android versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.showAtLocation(rl_economic_source, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {// popupWindow隐藏时恢复屏幕正常透明度
            @Override
            public void onDismiss() {

                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        return popupWindow;
    }
}
