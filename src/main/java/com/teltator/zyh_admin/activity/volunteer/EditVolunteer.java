/*
 * Shows one volunteer's record, passed in through intent extras, and lets the user edit the name,
 * phone, sex, political status and region before posting an update or a delete request with OkGo.
 * onCreate copies the extras into string fields, fills the views and starts loading the
 * political-status options. onClick then updates those same fields through the sex dialog and the
 * two pickers. Submit reads the fields back to build the update request. Each request whose reply
 * carries errCode "0000" sets result 0 and finishes the activity; otherwise the server message is
 * shown as a toast.
 */
package com.teltator.zyh_admin.activity.volunteer;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.teltator.zyh_admin.BaseActivity;
import com.teltator.zyh_admin.MyHttp;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.bean.RequestBean;
import com.teltator.zyh_admin.bean.TypeBean;
import com.teltator.zyh_admin.util.DialogListener1;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.util.UiCommon;
import com.teltator.zyh_admin.view.region_selection.CityPicker;
import com.teltator.zyh_admin.view.region_selection.OrgPicker;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Acts as the click listener both for this layout's views and for the buttons of the sex dialog,
 * because onClick hands itself to UiCommon.showSexDialog.
 */
public class EditVolunteer extends BaseActivity implements View.OnClickListener {
    private TextView tv_return;
    private ImageView btn_return;
    private TextView submit;
    private ImageView volunteer_del;
    private EditText edtYzm;
    private EditText phone_number;
    private TextView card_number;
    private RelativeLayout lin_sex;
    private TextView tv_card_type;
    private TextView tv_sex;
    private RelativeLayout region_selection;
    private TextView tv_region_selection;
    private Dialog sexDialog;
    private RelativeLayout lin_political_outlook;
    private TextView political_outlook;
    private RelativeLayout lin_idcard;
    /**
     * Record key sent with every update, delete and reset request; it comes unchanged from the
     * extras.
     */
    private String volunteerid = "";
    private String idcard = "";
    private String idcardtype = "";
    /**
     * political holds the option code that is sent to the server, and politicalName holds the
     * label that is shown. The picker sets the code from index 1 of its result.
     */
    private String political = "";
    private String politicalName = "";
    private String volunteerName = "";
    private String mphone = "";
    /**
     * Region codes that are sent on submit. They come from the extras, or from CityPicker result
     * indices 3 to 5.
     */
    private String province = "";
    private String city = "";
    private String county = "";
    /**
     * Region names start empty and are filled only from CityPicker indices 0 to 2, so the first
     * picker opening gets empty presets.
     */
    private String provincename = "";
    private String cityname = "";
    private String countyname = "";
    private String address = "";
    /**
     * Sex code, "1" or "2". It is overwritten in onCreate by the extra, which is null when the key
     * is missing; a null or other value shows the third label.
     */
    private String sex = "1";
    /**
     * A value of 1 locks the name field. Bundle.getInt returns 0 for a missing key, which leaves
     * the field editable.
     */
    private int iscertification = 1;
    private ImageView edtYzm_right;
    /**
     * Phone editing is disabled when this is null, empty or "1".
     */
    private String isMobileBind;
    /**
     * Stays null until updatetype's reply is parsed; the political-status row opens a picker only
     * once this is set.
     */
    private List<TypeBean> jsonObjects = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_volunteer);
        // Requires the launching intent to carry extras. Each value read here replaces the field
        // default, and getString yields null for an absent key.
        Bundle bundle = getIntent().getExtras();
        volunteerid = bundle.getString("volunteerid");
        idcard = bundle.getString("idcard");
        idcardtype = bundle.getString("idcardtype");
        political = bundle.getString("political");
        politicalName = bundle.getString("politicalName");
        volunteerName = bundle.getString("volunteerName");
        mphone = bundle.getString("mphone");
        province = bundle.getString("province");
        city = bundle.getString("city");
        county = bundle.getString("county");
        address = bundle.getString("address");
        iscertification = bundle.getInt("iscertification");
        sex = bundle.getString("sex");
        isMobileBind = bundle.getString("isMobileBind");
        edtYzm_right = (ImageView) findViewById(R.id.edtYzm_right);
        submit = (TextView) findViewById(R.id.submit);
        submit.setOnClickListener(this);
        edtYzm = (EditText) findViewById(R.id.edtYzm);
        edtYzm.setText(volunteerName);

        // The edit icon is first shown, then hidden for certified volunteers, so it is visible
        // exactly when the name is editable.
        edtYzm_right.setVisibility(View.VISIBLE);
        if (iscertification == 1) {
            edtYzm.setEnabled(false);
            edtYzm_right.setVisibility(View.GONE);
        }
        card_number = (TextView) findViewById(R.id.card_number);
        card_number.setText(idcard);
        tv_card_type = (TextView) findViewById(R.id.tv_card_type);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        lin_sex = (RelativeLayout) findViewById(R.id.lin_sex);
        lin_sex.setOnClickListener(this);
        // Maps card-type codes 1 to 5 to labels. Any other code leaves the layout's default text
        // in tv_card_type.
        if ("1".equals(idcardtype)) {
            tv_card_type.setText("居民身份证");
        } else if ("2".equals(idcardtype)) {
            tv_card_type.setText("护照");
        } else if ("3".equals(idcardtype)) {
            tv_card_type.setText("香港居民身份证");
        } else if ("4".equals(idcardtype)) {
            tv_card_type.setText("澳门居民身份证");
        } else if ("5".equals(idcardtype)) {
            tv_card_type.setText("台湾身份证");
        }
        // "1".equals and "2".equals do not throw on a null sex, so a missing extra falls through
        // to the unknown label.
        if ("1".equals(sex)) {
            tv_sex.setText("男");
        } else if ("2".equals(sex)) {
            tv_sex.setText("女");
        } else {
            tv_sex.setText("未知");
        }
        phone_number = (EditText) findViewById(R.id.phone_number);
        phone_number.setText(mphone);
        political_outlook = (TextView) findViewById(R.id.political_outlook);
        political_outlook.setText(politicalName);
        tv_region_selection = (TextView) findViewById(R.id.tv_region_selection);
        tv_region_selection.setText(address);
        volunteer_del = (ImageView) findViewById(R.id.volunteer_del);
        volunteer_del.setOnClickListener(this);
        tv_return = (TextView) findViewById(R.id.tv_return);
        tv_return.setOnClickListener(this);
        btn_return = (ImageView) findViewById(R.id.btn_return);
        btn_return.setOnClickListener(this);
        lin_political_outlook = (RelativeLayout) findViewById(R.id.lin_political_outlook);
        region_selection = (RelativeLayout) findViewById(R.id.region_selection);
        lin_political_outlook.setOnClickListener(this);
        region_selection.setOnClickListener(this);
        // isEmpty runs first, so a null isMobileBind never reaches equals.
        if (TextUtils.isEmpty(isMobileBind) || isMobileBind.equals("1")) {
            phone_number.setEnabled(false);
        }
        // Starts the option fetch early so the list is usually ready by the time the
        // political-status row is tapped.
        updatetype();
    }

    /**
     * Posts typecode "political" to the combobox endpoint and parses the body as a JSON array of
     * TypeBean into jsonObjects. There is no error override, so after a failure jsonObjects stays
     * null and the next tap on the row calls this again.
     */
    private void updatetype() {
        String url_levelcount = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.comm_basicdataCombobox);
        HashMap<String, String> parames = new HashMap<>();
        parames.put("typecode", "political");
        OkGo.<String>post(url_levelcount)
                .tag(this)
                .params(MyHttp.getPostRequest(parames))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (s != null) {
                            Gson gson = new Gson();
                            // An anonymous TypeToken subclass keeps the generic element type, so
                            // Gson builds TypeBean objects rather than generic maps.
                            Type listType = new TypeToken<ArrayList<TypeBean>>() {
                            }.getType();
                            jsonObjects = gson.fromJson(s, listType);
                        }

                    }
                });
    }

    /**
     * Posts the logged-in user id and volunteerid to the password-reset endpoint; listener3's
     * confirm action is what calls it.
     */
    private void RePassword() {
        String url_loginByAccount = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.appvolunteer_resetpwd);
        HashMap<String, String> parames = new HashMap<>();
        // The user id comes from shared preferences under KEY_LOGIN_INFO and is null when that key
        // is absent.
        parames.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        parames.put("volunteerid", volunteerid);
        OkGo.<String>post(url_loginByAccount)
                .tag(this)
                .params(MyHttp.getPostRequest(parames))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (s != null) {
                            Gson gson = new Gson();
                            RequestBean requestBean = gson.fromJson(s, RequestBean.class);
                            // On success the caller receives result code 0, the same value as
                            // Activity.RESULT_CANCELED, so it has to test for 0 itself.
                            if (requestBean.getErrCode().equals("0000")) {
                                DialogToast.showSuccessToastShort("提交成功");
                                setResult(0);
                                finish();
                            } else {
                                DialogToast.showFailureToastShort(requestBean.getMessage());
                            }

                        }

                    }

                    // Empty override: no upload progress is shown.
                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }


                    // Network or HTTP failures show a generic toast and leave the screen open so
                    // the user can retry.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        DialogToast.showFailureToastShort("连接失败");
                    }
                });
    }
    /**
     * Same request shape as RePassword, but aimed at the delete endpoint. It runs only after the
     * user confirms listener2's dialog.
     */
    private void VolunteerDel() {
        String url_loginByAccount = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.appvolunteer_delete);
        HashMap<String, String> parames = new HashMap<>();
        parames.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        parames.put("volunteerid", volunteerid);
        OkGo.<String>post(url_loginByAccount)
                .tag(this)
                .params(MyHttp.getPostRequest(parames))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (s != null) {
                            Gson gson = new Gson();
                            RequestBean requestBean = gson.fromJson(s, RequestBean.class);
                            // A successful delete also returns result 0, so the caller cannot tell
                            // it apart from a successful update.
                            if (requestBean.getErrCode().equals("0000")) {
                                DialogToast.showSuccessToastShort("提交成功");
                                setResult(0);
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

    //自定义监听器实例
    DialogListener1 listener3 = new DialogListener1() {
        // Starts the reset request, then dismisses the dialog without waiting for the reply.
        @Override
        public void onConfirm(Dialog d) {
            RePassword();
            d.cancel();
        }

        @Override
        public void onCancl(Dialog d) {
            d.cancel();
        }
    };

    @Override
    public void onClick(View v) {
        // A single dispatcher keyed by view id. The men and women ids belong to the sex dialog's
        // buttons.
        switch (v.getId()) {
            case R.id.tv_return:
                finish();
                break;
            case R.id.btn_return:
                finish();
                break;
            case R.id.lin_sex:
                // The dialog is built once on the first tap and reused afterwards.
                if (sexDialog == null) {
                    sexDialog = UiCommon.showSexDialog(EditVolunteer.this, this);
                }
                sexDialog.show();
                break;
            // Assumes sexDialog already exists, which the lin_sex case ensures before these
            // buttons can be shown.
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
            case R.id.lin_political_outlook:
                // While the options are still missing, a tap only refetches them, and the user
                // must tap again after the reply arrives.
                if (jsonObjects == null) {
                    updatetype();
                } else {
                    // The row is made unclickable while the picker is built and shown, then
                    // clickable again.
                    lin_political_outlook.setClickable(false);
                    final OrgPicker picker = new OrgPicker.Builder(EditVolunteer.this)
                            .textSize(16)
                            .titleTextColor("#000000")
                            .backgroundPop(0xA0000000)
                            .province("浙江省")
                            .typeBean(jsonObjects)
                            .title("请选择政治面貌")
                            .textColor(Color.parseColor("#000000"))
                            .provinceCyclic(false)
                            .visibleItemsCount(7)
                            .itemPadding(10)
                            .build();
                    picker.show();
                    lin_political_outlook.setClickable(true);
                    picker.setOnCityItemClickListener(new OrgPicker.OnCityItemClickListener() {
                        @Override
                        public void onSelected(String... citySelected) {
                            // The picker returns the label at index 0 and the option code at index
                            // 1.
                            political = citySelected[1];
                            political_outlook.setText(citySelected[0]);

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }

                break;
            case R.id.region_selection:
                // Presets the picker with the last chosen names, which are empty on the first
                // opening.
                final CityPicker picker1 = new CityPicker.Builder(EditVolunteer.this)
                        .textSize(16)
                        .titleTextColor("#000000")
                        .backgroundPop(0xA0000000)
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
                        // Codes arrive at indices 3 to 5 and names at 0 to 2. The shown text joins
                        // the three names, so "A", "B" and "C" display as "ABC".
                        province = citySelected[3];
                        city = citySelected[4];
                        county = citySelected[5];
                        provincename = citySelected[0];
                        cityname = citySelected[1];
                        countyname = citySelected[2];
                        tv_region_selection.setText(citySelected[0] + citySelected[1] + citySelected[2]);

                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.submit:
                Submit();
                break;
            case R.id.volunteer_del:
                // Deletion waits for confirmation in this dialog; listener2 sends the request.
                UiCommon.INSTANCE.showDialog5(this, "确定删除志愿者？", listener2,
                        "取消", "确定");
                break;
        }
    }

    /**
     * Validates the name, phone, political code and all three region codes in that order, stopping
     * at the first failure with a toast. Only then does it post the update.
     */
    private void Submit() {
        // The phone is read from the field at submit time, so edits made after onCreate are the
        // ones sent.
        mphone = phone_number.getText().toString();
        // Both empty text and the literal text "null" are rejected.
        if (TextUtils.isEmpty(edtYzm.getText().toString()) || edtYzm.getText().toString().equals("null")) {
            DialogToast.showFailureToastShort("志愿者姓名不能为空");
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
        // Each region code is checked separately, but all three failures show the same message.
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

        String url_loginByAccount = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.appvolunteer_update);
        HashMap<String, String> parames = new HashMap<>();
        // Sex is included only for card type "2"; for other card types a changed sex is not sent.
        if ("2".equals(idcardtype)) {
            parames.put("sex", sex);
        }
        // The user and department ids come from shared preferences, and each is null when its key
        // is absent.
        parames.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        parames.put("deptid", VApp.me.mSharedPreferences.getString("KEY_ORG", null));
        parames.put("volunteerid", volunteerid);
        // The card number and type are sent exactly as received, since card_number is a TextView
        // and cannot be edited here.
        parames.put("idcard", idcard);
        parames.put("idcardtype", idcardtype);
        parames.put("political", political);
        parames.put("name", edtYzm.getText().toString());
        parames.put("mphone", mphone);
        parames.put("province", province);
        parames.put("city", city);
        parames.put("county", county);
        OkGo.<String>post(url_loginByAccount)
                .tag(this)
                .params(MyHttp.getPostRequest(parames))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (s != null) {
                            Gson gson = new Gson();
                            RequestBean requestBean = gson.fromJson(s, RequestBean.class);
                            // Only errCode "0000" counts as success; any other code shows the
                            // server's message and keeps the screen open.
                            if (requestBean.getErrCode().equals("0000")) {
                                DialogToast.showSuccessToastShort("提交成功");
                                setResult(0);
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

    //自定义监听器实例
    DialogListener1 listener2 = new DialogListener1() {
        // Sends the delete request and closes the confirmation dialog at once, without waiting for
        // the reply.
        @Override
        public void onConfirm(Dialog d) {
            VolunteerDel();
            d.cancel();
        }

        @Override
        public void onCancl(Dialog d) {
            d.cancel();
        }
    };
}
