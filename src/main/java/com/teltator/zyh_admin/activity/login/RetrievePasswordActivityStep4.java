/*
 * Runs the identity-verification step of password recovery. The user enters a name and an ID
 * number, picks an ID type from a lazily built dialog, and ticks the agreement checkbox. The
 * submit button is enabled only while both fields hold text and `agree` is "1". Submit validates
 * locally, disables the button, and posts the ID number to the lookup endpoint. On "0000" it calls
 * `getInitialize`, which requests face-verification parameters and starts the face SDK with them.
 * A "9000" result from the SDK opens Step5 with the idcard and name. Each network callback
 * dismisses the loading dialog, and every path except a started face check enables the button
 * again.
 */
package com.teltator.zyh_admin.activity.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.ServiceFactory;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.teltator.zyh_admin.BaseActivity;
import com.teltator.zyh_admin.MyHttp;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.activity.WebActivity;
import com.teltator.zyh_admin.bean.AlipayFaceStatusBean;
import com.teltator.zyh_admin.bean.PhoneBean;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.util.UiCommon;
import com.teltator.zyh_admin.util.CommonUtil;
import com.teltator.zyh_admin.view.DialogPublicHeader;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

public class RetrievePasswordActivityStep4 extends BaseActivity implements View.OnClickListener {

    private static String TAG = RetrievePasswordActivityStep4.class.getName();

    /**
     * Set to the newest instance in `onCreate` so other screens can reach this activity through
     * the class.
     */
    public static Activity mRetrievePasswordActivityStep4 = null;

    /**
     * Built on the first tap of `ll_certificates` and reused after that. Its item views send their
     * clicks to this activity's `onClick`.
     */
    private Dialog certificatesDialog;

    private DialogPublicHeader publicHeader;
    private EditText name;//姓名
    private EditText card_nub;//证件号
    private TextView sumbit;
    LinearLayout ll_certificates;
    TextView tv_certificates;
    /** 证件类型 */
    private String credentials_type = "1";
    /** 提交的姓名 */
    String upname = "";
    /** 提交的证件号 */
    String card_number = "";

    private CheckBox cbx_agree = null;
    /**
     * Mirrors the checkbox: "0" when unchecked, "1" when checked. Both text watchers read it to
     * decide whether submit is enabled.
     */
    private String agree = "0";//0不同意，1同意

    private TextView personal_agreement;//协议内容-使用协议
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_password_step4);
        mRetrievePasswordActivityStep4 = RetrievePasswordActivityStep4.this;
        sumbit = findViewById(R.id.submit);
        name = findViewById(R.id.name);
        card_nub = findViewById(R.id.card_nub);
        ll_certificates = findViewById(R.id.ll_certificates);
        tv_certificates = findViewById(R.id.tv_certificates);
        // Starts with type "1" and its label, so the 18-character format check applies until
        // another type is picked.
        credentials_type = "1";
        tv_certificates.setText("居民身份证");

        //按钮变灰色
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Both watchers apply the same rule, so editing either field re-checks both fields
                // and the agreement flag.
                if(TextUtils.isEmpty(name.getText().toString())||TextUtils.isEmpty(card_nub.getText().toString()) || agree.equals("0")){
                    sumbit.setEnabled(false);
                }else{
                    sumbit.setEnabled(true);
                }
            }
        });
        //按钮变灰色
        card_nub.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtils.isEmpty(name.getText().toString()) || TextUtils.isEmpty(card_nub.getText().toString()) || agree.equals("0")){
                    sumbit.setEnabled(false);
                }else{
                    sumbit.setEnabled(true);
                }
            }
        });
        setupView();//返回
        // Starts with the unchecked icon, matching the initial `agree` value of "0".
        Drawable drawable = getResources().getDrawable(R.drawable.no_agree);
        drawable.setBounds(0,0, VApp.me.getScreen().dp2px(15),VApp.me.getScreen().dp2px(15));
        cbx_agree = findViewById(R.id.cbx_agree);
        cbx_agree.setCompoundDrawables(drawable, null, null, null); //设置左图标

        cbx_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // `isChecked()` already reflects the toggle from this tap. Checking re-runs the
                // field check, while unchecking always disables submit.
                if(cbx_agree.isChecked()){
                    agree = "1";
                    //选中状态
                    Drawable drawable = getResources().getDrawable(R.drawable.agree);
                    //调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
                    drawable.setBounds(0,0, VApp.me.getScreen().dp2px(15),VApp.me.getScreen().dp2px(15));
                    cbx_agree.setCompoundDrawables(drawable, null, null, null); //设置左图标
                    if(TextUtils.isEmpty(name.getText().toString())||TextUtils.isEmpty(card_nub.getText().toString())){
                        sumbit.setEnabled(false);
                    }else{
                        sumbit.setEnabled(true);
                    }
                }else {
                    agree = "0";
                    //未选中状态
                    Drawable drawable = getResources().getDrawable(R.drawable.no_agree);
                    //调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
                    drawable.setBounds(0,0, VApp.me.getScreen().dp2px(15),VApp.me.getScreen().dp2px(15));
                    cbx_agree.setCompoundDrawables(drawable, null, null, null); //设置左图标
                    sumbit.setEnabled(false);
                }
            }
        });

        personal_agreement = findViewById(R.id.personal_agreement);
        // Colours the agreement link, and a tap on it opens the agreement page in `WebActivity`
        // with an empty title.
        personal_agreement.setTextColor(getResources().getColor(R.color.submit));
        personal_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebActivity.go(RetrievePasswordActivityStep4.this,"","https://appapi.volunteer.example/article/detail-html/?web_id=h5&id=f216c78e-a024-11ec-a2c3-fa163eb1fc31");
            }
        });
        sumbit.setOnClickListener(this);
        ll_certificates.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The dialog items set `credentials_type`: main ID "1", passport "2", Hong Kong "3", Macau
        // "4" and Taiwan "5". Each item updates the label and closes the dialog.
        switch (view.getId()) {
            case R.id.am_idcard:
                credentials_type = "4";
                tv_certificates.setText("澳门居民身份证");
                // Item taps can only come from the dialog, so it already exists when this runs.
                certificatesDialog.cancel();
                break;
            case R.id.hk_idcard:
                credentials_type = "3";
                tv_certificates.setText("香港居民身份证");
                certificatesDialog.cancel();
                break;
            case R.id.main_idcard:
                credentials_type = "1";
                tv_certificates.setText("居民身份证");
                certificatesDialog.cancel();
                break;
            case R.id.passport:
                credentials_type = "2";
                tv_certificates.setText("护照");
                certificatesDialog.cancel();
                break;
            case R.id.tw_idcard:
                credentials_type = "5";
                tv_certificates.setText("台湾身份证");
                certificatesDialog.cancel();
                break;
            case R.id.ll_certificates:
                // The dialog is created only once, and later taps show the same instance.
                if (certificatesDialog == null) {
                    certificatesDialog = UiCommon.INSTANCE.showCertificatesDialog(this, this);
                }
                certificatesDialog.show();
                break;
            case R.id.submit:
                Submit();
                break;
        }
    }

    private void Submit() {
        // A null `getText()` counts as empty, so both checks below see "" and stop with a toast.
        upname = name.getText() == null ? "" : name.getText().toString();
        card_number = card_nub.getText() == null ? "" : card_nub.getText().toString();
        if (upname.equals("")) {
            Toast.makeText(RetrievePasswordActivityStep4.this, "请填写姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (card_number.equals("")) {
            Toast.makeText(RetrievePasswordActivityStep4.this, "请填写证件号", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only type "1" gets the format check. The number must be 18 characters and
        // CommonUtil.IdentityCardVerification must return "". Any non-empty result rejects it.
        if (credentials_type.equals("1")) {
            if (card_number.length() != 18 || !CommonUtil.IdentityCardVerification(card_number).equals("")) {
                DialogToast.showFailureToastShort("身份证无效，不是合法的身份证号码");
                return;
            }
        }

        // Applies to every ID type. An 11-character number made of "1" and then digits, such as
        // "13812345678", is rejected. A type "1" number that passed the 18-character check can
        // never reach this with length 11.
        if(Pattern.matches("^1[0-9]+", card_number) && card_number.length()==11){
            DialogToast.showToastShort(this, "请输入正确的证件号");
            return;
        }

        // Disabled to block repeat taps while the requests run. The request callbacks enable
        // it again.
        sumbit.setEnabled(false);

        validId();
    }

    /**
     * 提交 验证身份
     */
    private void validId(){
        // The loading dialog is shown here and dismissed on every callback path below.
        DialogToast.showLoadingDialog(RetrievePasswordActivityStep4.this);
        HashMap<String, Object> map = new HashMap<>();
        // Looks up the account by ID number only; name and type are sent later to the
        // face-initialize request.
        String uri = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.appuser_getmphone);
        map.put("idcard", card_number);
        OkGo.<String>post(uri).params(MyHttp.getPostRequest(map)).execute(new StringCallback() {
            @Override
            public void onSuccess(String data, Call call, Response response) {
                // A null body is reported as "该志愿者不存在". When face verification starts, the
                // loading dialog is dismissed first and the button stays disabled. On the other
                // success paths the button is enabled again and the loading dialog dismissed.
                if (data != null) {
                    PhoneBean ret = new Gson().fromJson(data, PhoneBean.class);
                    if (ret.getErrCode().equals("0000")) {
                        //得到返回值在这里处理
                        DialogToast.dialogdismiss();
                        getInitialize("FACE_SDK");
                        return;
                    } else {
                        DialogToast.showFailureToastShort(ret.getMessage());
                    }
                }else {
                    DialogToast.showFailureToastShort("该志愿者不存在");
                }
                // Restores the button colour and enables it again, so the user can correct the
                // input and retry.
                sumbit.setBackgroundColor(getResources().getColor(R.color.submit));
                sumbit.setEnabled(true);
                DialogToast.dialogdismiss();
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // The error path only restores the button and dialog and shows no message.
                sumbit.setBackgroundColor(getResources().getColor(R.color.submit));
                sumbit.setEnabled(true);
                DialogToast.dialogdismiss();
            }
        });

    }

    /**
     * 初始化人脸认证并调用认证服务
     */
    private void getInitialize(String bizCode){
        // Opens a second loading dialog for the initialize request. The result of `validId` only
        // decides whether this runs, and none of its data is used here.
        DialogToast.showLoadingDialog(RetrievePasswordActivityStep4.this);

        HashMap<String, Object> map = new HashMap<>();
        // `zyzid` is sent as an empty string. `returnUrl` carries the app's own scheme for
        // returning from the face check.
        map.put("zyzid", "");
        map.put("bizCode", bizCode);
        map.put("idcardType", credentials_type);
        map.put("idcard", card_number);
        map.put("name", upname);
        map.put("returnUrl","zyhadmin://face");
        String uri = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.activity_initialize);
        OkGo.<String>post(uri).params(MyHttp.getPostRequest(map)).execute(new StringCallback() {
            @Override
            public void onSuccess(String data, Call call, Response response) {
                // The dialog is dismissed and the button enabled before parsing, so submit can be
                // tapped again while the SDK runs.
                DialogToast.dialogdismiss();
                sumbit.setEnabled(true);

                if (data == null) {
                    Toast.makeText(RetrievePasswordActivityStep4.this, "请求失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                final AlipayFaceStatusBean alipayFaceStatusBean = new Gson().fromJson(data, AlipayFaceStatusBean.class);

                // On "0000" the response carries `certifyId` and `certifyUrl`, and these go with
                // the same `bizCode` into the SDK's JSON parameter object.
                if (alipayFaceStatusBean.getErrCode().equals("0000")) {

                    String certifyId = alipayFaceStatusBean.getCertifyId();
                        String certifyUrl = alipayFaceStatusBean.getCertifyUrl();

                        //命令参数Json对象
                        JSONObject param = new JSONObject();
                        param.put("url", certifyUrl);
                        param.put("certifyId", certifyId);
                        param.put("bizCode",bizCode);
                        //调用认证服务
                        ServiceFactory.build().startService(RetrievePasswordActivityStep4.this, param, new ICallback() {
                            @Override
                            public void onResponse(Map<String, String> result) {
                                // Maps the SDK status: "9000" opens Step5, "9001" is ignored, and
                                // "6002", "6001" and "4000" each show their own message. Any other
                                // status, including a missing one, shows the generic failure. This
                                // activity stays open in every case.
                                String resultStatus = result.get("resultStatus");
                                if ("9001".equals(resultStatus)) {
                                    // 9001 不作处理
                                } else if ("9000".equals(resultStatus)) {
                                    // 刷脸成功跳转到下一步
                                    Intent intent = new Intent(RetrievePasswordActivityStep4.this,
                                            RetrievePasswordActivityStep5.class);
                                    Bundle bundle = new Bundle();
                                    // Step5 receives the same idcard and name that passed the face
                                    // check.
                                    bundle.putString("idcard", card_number);
                                    bundle.putString("name", upname);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                } else if ("6002".equals(resultStatus)) {
                                    DialogToast.showFailureToastShort("网络异常。");
                                } else if ("6001".equals(resultStatus)) {
                                    DialogToast.showFailureToastShort("您取消了人脸识别验证。");
                                } else if ("4000".equals(resultStatus)) {
                                    DialogToast.showFailureToastShort("人脸校验失败，请核对您的姓名、证件号是否为本人准确信息，人脸校验暂不支持护照等证件类型校验，如仍无法通过校验，请通过其他方式找回。");
                                }  else {
                                    DialogToast.showFailureToastShort("人脸信息验证失败。");
                                }

                            }
                        });


                }else {
                    // Any other initialize error code shows the server's message, and no face
                    // check starts.
                    DialogToast.showFailureToastShort(alipayFaceStatusBean.getMessage());
                }
            }

            // A failed request dismisses the loading dialog, enables the submit button again and
            // reports the error.
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                DialogToast.dialogdismiss();
                sumbit.setEnabled(true);
                DialogToast.showFailureToastShort("网络连接失败");
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
            }
        });
    }

    private void setupView() {
        publicHeader = (DialogPublicHeader) findViewById(R.id.public_header);
        setUpCustomNavBar();
    }

    /**
     * 自定义导航栏
     */
    public void setUpCustomNavBar() {
        // Both the return text and the return icon only finish this screen, so no request is sent.
        publicHeader.reset();
        publicHeader.getBtn_return().setImageResource(R.drawable.return_icon);
        publicHeader.getTitleView().setText("找回密码");
        //tv返回点击事件
        publicHeader.getTv_return().setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                finish();
            }
        });
        //返回
        publicHeader.getBtn_return().setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                finish();
            }
        });
    }
}
