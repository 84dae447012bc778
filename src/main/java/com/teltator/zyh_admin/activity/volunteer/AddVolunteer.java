/*
 * Adds a volunteer to the signed-in user's organization, either by ID document (the ID tab) or by
 * an existing volunteer number. Pressing submit first calls SaveAuth, which posts the name and the
 * number; the status in the reply decides what comes next. Status "0" in ID mode reveals the full
 * registration fields and locks the checked values, and the next submit goes to Submit. Status "1"
 * asks for confirmation and then calls AddOrg. The shared params map and the IdCardFlag and
 * isAddAsId flags carry state between these steps, and each successful save messages
 * VolunteerController.addHandler and closes the screen.
 */
package com.teltator.zyh_admin.activity.volunteer;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.teltator.zyh_admin.activity.WebActivity;
import com.teltator.zyh_admin.bean.RequestBean;
import com.teltator.zyh_admin.bean.TypeBean;
import com.teltator.zyh_admin.bean.UserBean;
import com.teltator.zyh_admin.bean.VolunteerIdBean;
import com.teltator.zyh_admin.fragment.VolunteerController;
import com.teltator.zyh_admin.util.BurialPoint;
import com.teltator.zyh_admin.util.DialogListener1;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.util.UiCommon;
import com.teltator.zyh_admin.view.PublicHeader;
import com.teltator.zyh_admin.view.region_selection.CityPicker;
import com.teltator.zyh_admin.view.region_selection.OrgPicker;
import com.teltator.zyh_admin.view.region_selection.TeamPicker;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Acts as the click listener both for its own form rows and for the items inside the sex and
 * certificate dialogs, because UiCommon builds those dialogs with this activity as their listener.
 */
public class AddVolunteer extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the volunteer's name: submit copies its text into name.
     */
    private EditText edtYzm;
    private EditText phone_number;
    /**
     * Holds an ID document number on the ID tab, or a volunteer number on the other tab. SaveAuth
     * sends it as idcard or as vcode to match.
     */
    private EditText card_number;
    private RelativeLayout lin_sex;
    private RelativeLayout lin_idcard;
    private RelativeLayout lin_political_outlook;
    private RelativeLayout lin_choice_org;
    private RelativeLayout region_selection;

    private TextView tv_sex;
    private TextView choice_org;
    private TextView tv_idcard;
    private TextView political_outlook;
    private TextView tv_region_selection;
    private LinearLayout idcard_auth;

    private Dialog sexDialog;
    private Dialog certificatesDialog;

    private TextView submit;
    private TextView addAsId;
    private TextView addAsVid;

    private PublicHeader publicHeader;

    private List<UserBean.DeptsBean> list = null;
    /**
     * One map is shared by every request. SaveAuth and Submit clear it first, while updatetype and
     * AddOrg only add keys, so AddOrg also sends whatever SaveAuth left in it.
     */
    HashMap<String, String> params = new HashMap<>();
    /**
     * Political-status options parsed from the updatetype reply. It stays null until a non-null
     * reply arrives, and the picker needs it before it can open.
     */
    private List<TypeBean> jsonObjects = null;
    private String idcard = "";
    /**
     * Set by the certificate dialog items. SaveAuth uses it to decide which length checks apply to
     * the number.
     */
    private String idcardtype = "1";// 1：居民身份证 2：护照 3：香港居民身份证 4：澳门居民身份证 5：台湾居民身份证

    private String name = "";
    private String mphone = "";

    /**
     * Region codes, taken at first from preferences and later from indexes 3 to 5 of the city
     * picker result. Submit requires all three before it sends anything.
     */
    private String province, city, county;
    /**
     * Display names for the region. They fill the label and preselect the city picker wheels.
     */
    private String provinceName = "";
    private String cityName = "";
    private String countyName = "";

    /**
     * Political-status code taken from index 1 of the picker result. Its label goes to the
     * TextView instead.
     */
    private String political;
    /**
     * Organization sent by Submit. SaveAuth and AddOrg read KEY_ORG from preferences directly, so
     * a team picked here only affects Submit.
     */
    private String deptid;
    /**
     * Defaults to "1" and changes only through the sex dialog. Submit sends it only for passports.
     */
    private String sex = "1";
    /**
     * Stays true until a status "0" reply arrives in ID mode. After that, a submit on the ID tab
     * goes straight to Submit and the certificate dialog no longer opens; no code in this class
     * sets it back to true.
     */
    private Boolean IdCardFlag = true;
    /**
     * Filled from a status "1" reply and sent by AddOrg once the user confirms joining.
     */
    private String volunteerid = "";
    /**
     * The ID number that was checked when status "0" came back. Switching back to the ID tab
     * restores it into the locked field.
     */
    private String authIdcard = "";
    /**
     * True while the ID tab is selected. It picks the request fields and the validation rules used
     * in SaveAuth and Submit.
     */
    private boolean isAddAsId = true;
    private CheckBox cbx_agree = null;
    private TextView user_agreement; //用户协议
    /**
     * Submit refuses to proceed unless this is "1". Only the checkbox handler changes it.
     */
    private String agree = "0"; //1-同意

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Finds the views, wires the listeners, loads the stored organization and region defaults,
        // and starts the political-type fetch. The form starts on the ID tab with resident ID as
        // the document type.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_add_volunteer);

        edtYzm = findViewById(R.id.edtYzm);
        phone_number = findViewById(R.id.phone_number);
        card_number = findViewById(R.id.card_number);
        tv_sex = findViewById(R.id.tv_sex);
        lin_sex = findViewById(R.id.lin_sex);
        lin_idcard = findViewById(R.id.lin_idcard);
        lin_political_outlook = findViewById(R.id.lin_political_outlook);
        lin_choice_org = findViewById(R.id.lin_choice_org);
        region_selection = findViewById(R.id.region_selection);
        choice_org = findViewById(R.id.choice_org);
        tv_idcard = findViewById(R.id.tv_idcard);
        political_outlook = findViewById(R.id.political_outlook);
        tv_region_selection = findViewById(R.id.tv_region_selection);
        idcard_auth = findViewById(R.id.idcard_auth);
        submit = findViewById(R.id.submit);
        addAsId = findViewById(R.id.add_as_id);
        addAsVid = findViewById(R.id.add_as_vid);

        // Switches between the two tabs by swapping colours and backgrounds, showing or hiding the
        // document-type row, and setting the field hint and isAddAsId.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.add_as_id:
                        addAsId.setTextColor(Color.parseColor("#ffffff"));
                        addAsId.setBackgroundResource(R.drawable.half_conner_left_blue);
                        addAsVid.setTextColor(Color.parseColor("#8f8f8f"));
                        addAsVid.setBackgroundResource(R.drawable.half_conner_right_white);
                        lin_idcard.setVisibility(View.VISIBLE);
                        card_number.setHint("请输入证件号码");
                        isAddAsId = true;
                        // Returning to the ID tab after a status "0" answer brings the extra
                        // registration fields and the checked, locked number back, so the user
                        // lands on the second step again.
                        if (!IdCardFlag){
                            idcard_auth.setVisibility(View.VISIBLE);
                            card_number.setText(authIdcard);
                            card_number.setEnabled(false);

                        }else {
                            idcard_auth.setVisibility(View.GONE);

                        }
                        break;
                    case R.id.add_as_vid:
                        addAsId.setTextColor(Color.parseColor("#8f8f8f"));
                        addAsId.setBackgroundResource(R.drawable.half_conner_left_white);
                        addAsVid.setTextColor(Color.parseColor("#ffffff"));
                        addAsVid.setBackgroundResource(R.drawable.half_conner_right_blue);
                        lin_idcard.setVisibility(View.GONE);
                        card_number.setHint("请输入志愿者编号");
                        // Moving to the volunteer-number tab always hides the extra registration
                        // fields and re-enables the number field, even after a status "0" reply.
                        idcard_auth.setVisibility(View.GONE);
                        submit.setText("提交");
                        card_number.setEnabled(true);
                        isAddAsId = false;
                        break;
                }
            }
        };

        addAsId.setOnClickListener(onClickListener);
        addAsVid.setOnClickListener(onClickListener);

        lin_sex.setOnClickListener(this);
        lin_idcard.setOnClickListener(this);
        lin_political_outlook.setOnClickListener(this);
        lin_choice_org.setOnClickListener(this);
        region_selection.setOnClickListener(this);
        submit.setOnClickListener(this);
        publicHeader = findViewById(R.id.public_header);
        // Organization list kept statically by MainActivity. The team picker shows it unchanged.
        list = MainActivity.list;
        tv_idcard.setText("居民身份证");
        // Stored defaults from preferences: the organization label and id, the region codes and
        // the region names. The names default to empty, so a missing region shows a blank label
        // instead of the text "null".
        choice_org.setText(VApp.me.mSharedPreferences.getString("KEY_ORGNAME", null));
        deptid = VApp.me.mSharedPreferences.getString("KEY_ORG", null);
        province = VApp.me.mSharedPreferences.getString("KEY_PROVINCE", null);
        city = VApp.me.mSharedPreferences.getString("KEY_CITY", null);
        county = VApp.me.mSharedPreferences.getString("KEY_COUNTY", null);
        provinceName = VApp.me.mSharedPreferences.getString("KEY_PROVINCENAME", "");
        cityName = VApp.me.mSharedPreferences.getString("KEY_CITYNAME", "");
        countyName = VApp.me.mSharedPreferences.getString("KEY_COUNTYNAME", "");

        tv_region_selection.setText(provinceName + cityName + countyName);

        setUpCustomNavBar();

        // Fetches the political options now, so the picker can usually open on the first tap.
        updatetype();

        user_agreement = findViewById(R.id.user_agreement);
        user_agreement.setOnClickListener(this);

        //同意须知复选框
        Drawable drawable = getResources().getDrawable(R.drawable.no_agree);
        // setCompoundDrawables draws a drawable using its own bounds, so each icon gets an
        // explicit 15dp square before it is set.
        drawable.setBounds(0, 0, VApp.me.getScreen().dp2px(15), VApp.me.getScreen().dp2px(15));
        cbx_agree = (CheckBox) findViewById(R.id.cbx_agree);
        cbx_agree.setCompoundDrawables(drawable, null, null, null);
        cbx_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checkbox has already toggled by the time this runs, so isChecked is its new
                // state. The agree flag and the icon are kept in step with it.
                if (cbx_agree.isChecked()) {
                    agree = "1";
                    Drawable drawable = getResources().getDrawable(R.drawable.agree);
                    drawable.setBounds(0, 0, VApp.me.getScreen().dp2px(15), VApp.me.getScreen().dp2px(15));
                    cbx_agree.setCompoundDrawables(drawable, null, null, null);
                } else {
                    agree = "0";
                    Drawable drawable = getResources().getDrawable(R.drawable.no_agree);
                    drawable.setBounds(0, 0, VApp.me.getScreen().dp2px(15), VApp.me.getScreen().dp2px(15));
                    cbx_agree.setCompoundDrawables(drawable, null, null, null);
                }
            }
        });
    }

    /**
     * Loads the options for typecode "political" into jsonObjects. A failed or empty reply leaves
     * the list null, and the next tap on the row tries again.
     */
    private void updatetype() {
        String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.comm_basicdataCombobox);
        // Added without clearing params. The first SaveAuth or Submit call clears it, so this key
        // does not reach those requests.
        params.put("typecode", "political");
        OkGo.<String>post(url)
                .tag(this)
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String response, Call call, okhttp3.Response response1) {
                        if (response != null) {
                            Type listType = new TypeToken<ArrayList<TypeBean>>() {
                            }.getType();
                            Gson gson = new Gson();
                            jsonObjects = gson.fromJson(response, listType);
                        }
                    }
                });
    }

    /**
     * Sets the header title and back icon. Both the back text and the back icon close the
     * activity.
     */
    public void setUpCustomNavBar() {
        publicHeader.reset();
        publicHeader.getBtn_return().setImageResource(R.drawable.back);
        publicHeader.getTitleView().setText("新增志愿者");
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


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_sex:
                // Each dialog is built on first use and then reused. The dialog item cases below
                // cancel the same instance.
                if (null == sexDialog)
                    sexDialog = UiCommon.INSTANCE.showSexDialog(this, this);
                sexDialog.show();
                break;
            case R.id.lin_idcard:
                if (null == certificatesDialog)
                    certificatesDialog = UiCommon.INSTANCE.showCertificatesDialog(this, this);
                // Once a status "0" reply has locked the ID, the document type can no longer
                // change, because the dialog is simply not shown.
                if (IdCardFlag){
                    certificatesDialog.show();
                }

                break;
            case R.id.lin_political_outlook:
                // With no options loaded yet, this tap only starts the fetch, and the user has to
                // tap again after it arrives.
                if (null == jsonObjects) {
                    updatetype();
                } else {
                    lin_political_outlook.setClickable(false);
                    OrgPicker cityPicker = new OrgPicker.Builder(this)

                            .textSize(16)
                            .titleTextColor("#000000")
                            .backgroundPop(0xa0000000)
                            .province("浙江省")
                            .typeBean(jsonObjects)
                            .title("请选择政治面貌")
                            .textColor(Color.parseColor("#000000"))
                            .provinceCyclic(false)// 省份滚轮是否循环滚动
                            .visibleItemsCount(7)
                            .itemPadding(10)
                            .build();

                    cityPicker.show();
                    lin_political_outlook.setClickable(true);

                    //监听选择点
                    cityPicker.setOnCityItemClickListener(new OrgPicker.OnCityItemClickListener() {
                        @Override
                        public void onSelected(String... citySelected) {
                            // The picker returns the label at index 0 and the code at index 1.
                            political = citySelected[1];
                            political_outlook.setText(citySelected[0]);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }
                break;
            case R.id.lin_choice_org:
                // Shows the organization list from MainActivity. The chosen id replaces deptid,
                // and that value is sent only by Submit.
                TeamPicker cityPicker1 = new TeamPicker.Builder(this)
                        .textSize(16)
                        .titleTextColor("#000000")
                        .backgroundPop(0xa0000000)
                        .province("浙江省")
                        .team(list)
                        .title("请选择组织")
                        .textColor(Color.parseColor("#000000"))
                        .provinceCyclic(false)// 省份滚轮是否循环滚动
                        .visibleItemsCount(7)
                        .itemPadding(10)
                        .build();

                cityPicker1.show();
                lin_political_outlook.setClickable(true);

                //监听选择点
                cityPicker1.setOnCityItemClickListener(new TeamPicker.OnCityItemClickListener() {
                    @Override
                    public void onSelected(String... citySelected) {
                        choice_org.setText(citySelected[0]);
                        deptid = citySelected[1];
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
            // The sex and certificate cases are taps inside the dialogs. Each one records a code
            // and a label and then closes its dialog, which must already exist because only that
            // dialog shows these views.
            case R.id.men:
                sex = "1";
                tv_sex.setText("男");
                sexDialog.cancel();
                break;
            case R.id.women:
                sex = "2";
                tv_sex.setText("女");
                sexDialog.cancel();
                break;


            case R.id.main_idcard:
                idcardtype = "1";
                tv_idcard.setText("居民身份证");
                certificatesDialog.cancel();
                break;
            case R.id.hk_idcard:
                idcardtype = "3";
                tv_idcard.setText("香港居民身份证");
                certificatesDialog.cancel();
                break;
            case R.id.passport:
                idcardtype = "2";
                tv_idcard.setText("护照");
                certificatesDialog.cancel();
                break;
            case R.id.am_idcard:
                idcardtype = "4";
                tv_idcard.setText("澳门居民身份证");
                certificatesDialog.cancel();
                break;
            case R.id.tw_idcard:
                idcardtype = "5";
                tv_idcard.setText("台湾身份证");
                certificatesDialog.cancel();
                break;
            case R.id.region_selection:
                // Preselects the stored province, city and district names so the wheels open at
                // the current choice.
                CityPicker cityPicker = new CityPicker.Builder(this)

                        .textSize(16)
                        .titleTextColor("#000000")
                        .backgroundPop(0xa0000000)
                        .province(provinceName)
                        .city(cityName)
                        .district(countyName)
                        .textColor(Color.parseColor("#000000"))
                        .provinceCyclic(false)// 省份滚轮是否循环滚动
                        .cityCyclic(false)// 市滚轮是否循环滚动
                        .districtCyclic(false)// 区滚轮是否循环滚动
                        .visibleItemsCount(7)
                        .itemPadding(10)
                        .build();

                cityPicker.show();


                //监听选择点
                cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
                    @Override
                    public void onSelected(String... citySelected) {
                        // Indexes 3 to 5 hold the province, city and county codes, and indexes 0
                        // to 2 hold their names. For example, the picked names are joined into the
                        // label with no separator.
                        province = citySelected[3];
                        city = citySelected[4];
                        county = citySelected[5];
                        provinceName = citySelected[0];
                        cityName = citySelected[1];
                        countyName = citySelected[2];
                        tv_region_selection.setText(provinceName + cityName + countyName);

                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.submit:
                // Routing example: on the ID tab a first submit calls SaveAuth. After a status "0"
                // reply, IdCardFlag is false and the next submit calls Submit. On the number tab
                // every submit calls SaveAuth.
                if (agree.equals("1")) {
                    // The field values are copied into members here, and SaveAuth and Submit
                    // validate only these copies.
                    name = edtYzm.getText().toString();
                    mphone = phone_number.getText().toString();
                    idcard = card_number.getText().toString();
                    if (isAddAsId) {
                        if (IdCardFlag){
                            SaveAuth();
                        }else {
                            Submit();
                        }
                    } else {
                        SaveAuth();
                    }
                } else {
                    DialogToast.showFailureToastShort("请勾选须知");
                }
                break;
            case R.id.user_agreement:
                // Opens the agreement page in WebActivity.
                WebActivity.go(this, "协议详情", "https://appapi.volunteer.example/article/detail-html/?web_id=h5&id=bf7fd573-c511-11ec-a2c3-fa163eb1fc31");
                break;
        }
    }

    /**
     * 保存实名认证
     */
    private void SaveAuth() {

        // Checks the name and number, then posts them for real-name verification and acts on the
        // returned status. It clears params first, so keys from any earlier request are not sent.
        params.clear();
        // Empty input and the literal text "null" are both treated as missing.
        if (TextUtils.isEmpty(name) || name.equals("null")) {
            DialogToast.showFailureToastShort("未填写姓名");
            return;
        }
        if (TextUtils.isEmpty(idcard) || idcard.equals("null")) {
            DialogToast.showFailureToastShort("未填写证件号");
            return;
        }
        // Length checks apply only on the ID tab. For example, an 18-character number with type
        // "3" is rejected, a resident ID ("1") of 16 characters is rejected, and one of 15 or 18
        // passes.
        if (isAddAsId) {
            if (18 == idcard.length() && !"1".equals(idcardtype)) {
                DialogToast.showFailureToastShort("证件号码格式不正确");
                return;
            }
            if (idcard != null && idcardtype.equals("1") && idcard.length() != 18 && idcard.length() != 15) {
                DialogToast.showFailureToastShort("证件号码格式不正确");
                return;
            }
        }

        String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.appvolunteer_savevalidate);
        // The signed-in user id stored under KEY_LOGIN_INFO goes with every save request.
        params.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        // The same field is sent as idcard plus its type on the ID tab, or as vcode on the number
        // tab.
        if (isAddAsId) {
            params.put("idcard", idcard);
            params.put("idcardtype", idcardtype);
        } else {
            //填写ID
            params.put("vcode", idcard);
        }
        params.put("name", name);
        // The organization always comes from preferences here, not from the team picker.
        params.put("deptid", VApp.me.mSharedPreferences.getString("KEY_ORG", null));
        OkGo.<String>post(url)
                .tag(this)
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String response, Call call, okhttp3.Response response1) {
                        if (response != null) {
                            Gson gson = new Gson();
                            VolunteerIdBean volunteerIdBean = gson.fromJson(response, VolunteerIdBean.class);

                            // Only errCode "0000" is read as success, and then the status decides
                            // the next step. Any other code shows the server's message.
                            if (volunteerIdBean.getErrCode().equals("0000")) {
                                // 0:志愿者不存在；1:志愿者已存在，可加入当前组织；2:提示返回信息；9:实名认证不通过
                                if (volunteerIdBean.getStatus().equals("0")) {
                                    // The volunteer is unknown, so the form switches to full
                                    // registration. The name and ID number fields are disabled so
                                    // the registered values match the ones just checked.
                                    if (isAddAsId) {
                                        // Reveals the registration fields, freezes the name and
                                        // number, and remembers the number so a tab switch can
                                        // restore it.
                                        idcard_auth.setVisibility(View.VISIBLE);
                                        IdCardFlag = false;
                                        edtYzm.setEnabled(false);
                                        authIdcard = idcard;
                                        card_number.setEnabled(false);
                                        submit.setText("提交");
                                    } else {
                                        DialogToast.showFailureToastShort("志愿者不存在");
                                    }
                                } else if (volunteerIdBean.getStatus().equals("1")) {
                                    // The dialog's confirm button runs listener3, which calls
                                    // AddOrg. volunteerid is stored straight after the dialog is
                                    // shown, and the user has not answered by then, so it is set
                                    // before AddOrg can read it.
                                    UiCommon.INSTANCE.showDialog5(AddVolunteer.this, "志愿者已存在，是否加入当前组织", listener3, "取消", "加入");
                                    volunteerid = volunteerIdBean.getVolunteerid();

                                } else if (volunteerIdBean.getStatus().equals("2")) {
                                    DialogToast.showSuccessToastShort(volunteerIdBean.getMessage());
                                } else if (volunteerIdBean.getStatus().equals("9")) {
                                    DialogToast.showFailureToastShort("实名认证不通过");
                                }
                            } else {
                                DialogToast.showFailureToastShort(volunteerIdBean.getMessage());
                            }
                        }
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Every failed request reports the same generic connection error, whatever
                        // the cause.
                        DialogToast.showFailureToastShort("连接失败");

                    }
                });
    }

    /**
     * Adds the volunteer found by SaveAuth to the stored organization. params is not cleared
     * first, so the name and number or vcode from SaveAuth are sent along with it, while userid
     * and deptid are replaced with the same preference values.
     */
    private void AddOrg() {
        String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.appvolunteer_savedept);
        params.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        params.put("deptid", VApp.me.mSharedPreferences.getString("KEY_ORG", null));
        params.put("volunteerid", volunteerid);
        OkGo.<String>post(url)
                .tag(this)
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String response, Call call, okhttp3.Response response1) {
                        if (response != null) {
                            Gson gson = new Gson();
                            RequestBean requestBean = gson.fromJson(response, RequestBean.class);

                            // On success, message 0 makes the volunteers tab reload from page 1,
                            // but only if that handler exists. Then a toast is shown and the
                            // screen closes.
                            if (requestBean.getErrCode().equals("0000")) {
                                // Tells the volunteers tab to reload from page 1.
                                if (VolunteerController.addHandler != null) {
                                    VolunteerController.addHandler.sendEmptyMessage(0);
                                }
                                DialogToast.showSuccessToastShort("加入成功");
                                finish();
                            } else {
                                DialogToast.showFailureToastShort(requestBean.getMessage());
                            }
                        }
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        DialogToast.showFailureToastShort("连接失败");

                    }
                });
    }

    /**
     * Registers a new volunteer after a status "0" reply. On the ID tab the checks run in order:
     * name, number, phone, political status, province, city and county, and the first missing one
     * shows its message and stops.
     */
    private void Submit() {
        params.clear();
        if (isAddAsId) {
            if (TextUtils.isEmpty(name) || name.equals("null")) {
                DialogToast.showFailureToastShort("未填写姓名");
                return;
            }
            if (TextUtils.isEmpty(idcard) || idcard.equals("null")) {
                DialogToast.showFailureToastShort("未填写证件号");
                return;
            }
            if (TextUtils.isEmpty(mphone) || mphone.equals("null")) {
                DialogToast.showFailureToastShort("未填写手机号");
                return;
            }

            if (TextUtils.isEmpty(political) || political.equals("null")) {
                DialogToast.showFailureToastShort("未选择政治面貌");
                return;
            }

            if (TextUtils.isEmpty(province) || province.equals("null")) {
                DialogToast.showFailureToastShort("未选择省市区");
                return;
            }
            if (TextUtils.isEmpty(city) || city.equals("null")) {
                DialogToast.showFailureToastShort("未选择省市区");
                return;
            }
            if (TextUtils.isEmpty(county) || county.equals("null")) {
                DialogToast.showFailureToastShort("未选择省市区");
                return;
            }

            // For example, with idcardtype "2" the request carries sex "1" or "2", and for other
            // document types no sex key is sent.
            if ("2".equals(idcardtype)) {
                //护照才需要上报
                params.put("sex", sex);
            }
        }
        String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.appvolunteer_save);
        params.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        if (isAddAsId) {
            // Uses the deptid field, which starts from KEY_ORG and changes if a team is picked.
            params.put("deptid", deptid);
            params.put("idcard", idcard);
            params.put("idcardtype", idcardtype);

            params.put("political", political);
            params.put("name", name);
            params.put("mphone", mphone);
            params.put("province", province);
            params.put("city", city);
            params.put("county", county);
        } else {
            //填写ID
            params.put("vcode", idcard);
        }

        OkGo.<String>post(url)
                .tag(this)
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String response, Call call, okhttp3.Response response1) {
                        if (response != null) {
                            Gson gson = new Gson();
                            RequestBean requestBean = gson.fromJson(response, RequestBean.class);

                            if (requestBean.getErrCode().equals("0000")) {
                                // Records an analytics event for the new volunteer before
                                // notifying the list and closing the screen.
                                TCAgent.onEvent(AddVolunteer.this, BurialPoint.Gson("NewVolunteer"));
                                // Tells the volunteers tab to reload from page 1.
                                if (VolunteerController.addHandler != null) {
                                    VolunteerController.addHandler.sendEmptyMessage(0);
                                }
                                DialogToast.showSuccessToastShort("提交成功");
                                finish();
                            } else {
                                DialogToast.showFailureToastShort(requestBean.getMessage());
                            }
                        }
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        DialogToast.showFailureToastShort("连接失败");

                    }
                });
    }

    /**
     * Answers the "volunteer already exists" dialog: confirm joins the organization through
     * AddOrg, cancel only closes the dialog.
     */
    DialogListener1 listener3 = new DialogListener1() {

        @Override
        public void onConfirm(Dialog mDialog) {
            AddOrg();
            mDialog.cancel();
        }

        @Override
        public void onCancl(Dialog mDialog) {
            mDialog.cancel();
        }
    };

}
