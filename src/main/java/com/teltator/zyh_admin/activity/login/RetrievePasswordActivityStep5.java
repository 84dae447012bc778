/*
 * Runs the final screen of password recovery. The user enters a phone number, gets an SMS code,
 * and types the new password twice. getCode calls PictureCode, which either opens an image-captcha
 * dialog whose confirm calls getMessage, or calls getMessage directly; a sent SMS starts a Timer
 * countdown that posts ticks to handler, which updates the code button. Submit checks the inputs,
 * then calls Next (checks the SMS code), validId (resets the password by idcard), login (verifies
 * a response signature and stores the session) and SubmitPhone (saves the mobile and opens
 * MainActivity). The shared fields open, code_id, captcha_code, tanchuang and second carry state
 * between these asynchronous callbacks.
 */
package com.teltator.zyh_admin.activity.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.tendcloud.tenddata.TCAgent;
import com.teltator.zyh_admin.APIValidateUtil;
import com.teltator.zyh_admin.BaseActivity;
import com.teltator.zyh_admin.MainActivity;
import com.teltator.zyh_admin.MyHttp;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.SharedPreferencesUtils;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.bean.UserBean;
import com.teltator.zyh_admin.bean.PictureCodeBean;
import com.teltator.zyh_admin.bean.PublicXiaopangBean;
import com.teltator.zyh_admin.bean.RequestBean;
import com.teltator.zyh_admin.listener.CodeDialogListener;
import com.teltator.zyh_admin.util.BurialPoint;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.util.UiCommon;
import com.teltator.zyh_admin.view.DialogPublicHeader;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Needs the launching Intent to carry "idcard" and "name" extras. Each network step re-enables the
 * submit button on its failure paths so the user can try again.
 */
public class RetrievePasswordActivityStep5 extends BaseActivity implements View.OnClickListener {
    TextView verification_Code;
    EditText phone, phone_code;
    private ImageView picture;//图片验证码
    /**
     * Holds the image link URL after PictureCode succeeds, then the text the user types in the
     * captcha dialog once onConfirm runs. getMessage sends it only when open is "1".
     */
    private String captcha_code;//图片验证码
    private PictureCodeBean pictureCodeBean;//图片验证码
    /**
     * Server-issued id of the current captcha. getMessage sends it whether or not the captcha has
     * to be typed.
     */
    private String code_id;//图片验证码
    /**
     * "1" means the captcha must be entered and "0" means it is skipped, as returned by the
     * picture-code request. It stays null until a PictureCode call succeeds, and getMessage reads
     * it, so getMessage must only run after that.
     */
    private String open;//图片验证码
    private PublicXiaopangBean codeBean;
    private TextView sumbit;
    private ImageView iv_new_password;
    private ImageView ivoldpassword;//显示密码的可用性
    /**
     * True while new_password is shown as plain text; the eye icon's click handler flips it.
     */
    private Boolean newflagpassword = false;
    private EditText password;
    private DialogPublicHeader publicHeader;
    private String name,idcard,token,iscertification,invitationcode,regprovince,regcity,regcounty,idcardtype;
    /**
     * Same visibility flag as newflagpassword, for the password field.
     */
    private Boolean flagpassword = false;
    private EditText new_password;
    private boolean isOver = true;
    /**
     * Countdown seconds. It starts at 121 because each timer tick decrements before posting, so
     * the first value shown is 120. It is reset to 121 when it reaches 0 so the next countdown
     * starts the same way.
     */
    private int second = 121;
    /**
     * Keeps the most recently started countdown Timer so onDestroy can cancel it.
     */
    private Timer countdownTimer;
    private static final int FRESH_SECOND = 1;
    private static String TAG = RetrievePasswordActivityStep5.class.getName();
    /**
     * Created on the main thread, so the messages that initTimer posts from the Timer's background
     * thread are handled where views may be touched. It returns false, leaving the message
     * unconsumed.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == FRESH_SECOND) {
                int sencond = msg.arg1;
                // Each tick with seconds remaining keeps the button disabled. For example, arg1 =
                // 57 shows the regist_tip8 text formatted with 57 in the normal colour. arg1 = 0
                // re-enables the button with the selected colour and the "get verification code"
                // label.
                if (verification_Code.isEnabled()) {
                    verification_Code.setEnabled(false);
                }
                if (sencond > 0) {
                    verification_Code.setText(getString(R.string.regist_tip8, sencond));
                    verification_Code.setTextColor(getResources().getColor(R.color.colorTextNor));
                } else {//结束
                    verification_Code.setEnabled(true);
                    verification_Code.setTextColor(getResources().getColor(R.color.colorTextSel));
                    verification_Code.setText("获取验证码");
                }
            }
            return false;
        }
    });
    /**
     * Callbacks for the captcha dialog built by UiCommon in PictureCode(0). Each callback receives
     * that dialog and looks up its views itself.
     */
    CodeDialogListener listener3 = new CodeDialogListener() {
        @Override
        public void onRefresh(Dialog dialog) {
            // Points picture at this dialog's image view so that PictureCode(1) loads the fresh
            // image into the open dialog instead of opening a new one.
            picture = (ImageView) dialog.findViewById(R.id.picture);
            PictureCode(1);
        }

        @Override
        public void onConfirm(Dialog dialog) {
            EditText pic_code = (EditText) dialog.findViewById(R.id.pic_code);
            picture = (ImageView) dialog.findViewById(R.id.picture);
            captcha_code = pic_code.getText().toString();
            // tanchuang lets only one SMS request start per captcha load. Repeated confirm taps
            // are ignored until PictureCode succeeds again or getMessage fails with a network
            // error.
            if (tanchuang) {
                tanchuang = false;
                getMessage(dialog);
            }

        }

        @Override
        public void onCancl(Dialog dialog) {
            dialog.cancel();
        }
    };
    /**
     * Guard flag read by onConfirm. It is set back to true by a successful PictureCode, by a
     * PictureCode error and by a getMessage network error.
     */
    private Boolean tanchuang=true;

    //重发验证码的定时器
    private void initTimer() {
        // Ticks start at once and repeat every 1000 ms on the Timer's own thread. Example: second
        // = 121, so the first run posts 120; after about 120 further runs it posts 0, cancels this
        // timer and resets second to 121.
        final Timer timer = new Timer();
        countdownTimer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                second--;
                Message message = new Message();
                message.arg1 = second;
                message.what = FRESH_SECOND;
                handler.sendMessage(message);
                if (second <= 0) {
                    timer.cancel();//取消定时器
                    second = 121;
                }
            }
        }, 0, 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_password_step5);
        // Only idcard and name are read here. idcard later serves as the reset key and as the
        // login username.
        Bundle bundle = getIntent().getExtras();
        idcard = bundle.getString("idcard");
        name = bundle.getString("name");

        verification_Code = (TextView) findViewById(R.id.verification_Code);
        phone = (EditText) findViewById(R.id.phone);
        phone_code = (EditText) findViewById(R.id.phone_code);
        new_password = (EditText) findViewById(R.id.new_password);
        password = (EditText) findViewById(R.id.password);
        iv_new_password=(ImageView) findViewById(R.id.iv_new_password);//隐藏显示密码
        ivoldpassword=(ImageView) findViewById(R.id.iv_password);
        sumbit=(TextView) findViewById(R.id.submit);
        // Must run after setContentView, because it looks up the header view from the inflated
        // layout.
        setupView();

        // Toggles between masked and plain display of new_password and swaps the eye icon to match
        // the state.
        iv_new_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newflagpassword) {
                    //设置EditText文本为隐藏的
                    new_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    iv_new_password.setImageResource(R.mipmap.password_gone);
                    newflagpassword = false;
                } else {
                    new_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    iv_new_password.setImageResource(R.mipmap.password_show);
                    newflagpassword = true;
                }
            }
        });
        ivoldpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flagpassword) {
                    //设置EditText文本为隐藏的
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivoldpassword.setImageResource(R.mipmap.password_gone);
                    flagpassword = false;
                } else {
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivoldpassword.setImageResource(R.mipmap.password_show);
                    flagpassword = true;
                }
            }
        });

        // The four text watchers apply the same rule: submit is enabled only when phone, SMS code,
        // password and confirmation are all non-empty. Because each field re-checks after every
        // edit, clearing any one of them disables submit again. Before the first edit, the
        // button's state comes from the layout.
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(phone.getText().toString()) || TextUtils.isEmpty(phone_code.getText().toString()) || TextUtils.isEmpty(password.getText().toString()) || TextUtils.isEmpty(new_password.getText().toString())) {
                    sumbit.setEnabled(false);

                } else {
                    sumbit.setEnabled(true);
                }
            }
        });
        phone_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(phone.getText().toString()) || TextUtils.isEmpty(phone_code.getText().toString()) || TextUtils.isEmpty(password.getText().toString()) || TextUtils.isEmpty(new_password.getText().toString())) {
                    sumbit.setEnabled(false);

                } else {
                    sumbit.setEnabled(true);
                }
            }
        });
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(phone.getText().toString()) || TextUtils.isEmpty(phone_code.getText().toString()) || TextUtils.isEmpty(password.getText().toString()) || TextUtils.isEmpty(new_password.getText().toString())) {
                    sumbit.setEnabled(false);

                } else {
                    sumbit.setEnabled(true);
                }
            }
        });
        new_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(phone.getText().toString()) || TextUtils.isEmpty(phone_code.getText().toString()) || TextUtils.isEmpty(password.getText().toString()) || TextUtils.isEmpty(new_password.getText().toString())) {
                    sumbit.setEnabled(false);

                } else {
                    sumbit.setEnabled(true);
                }
            }
        });

        // Both views route to onClick below, which dispatches on the view id.
        verification_Code.setOnClickListener(this);
        sumbit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Submit runs the full validation and reset chain, and verification_Code starts the
        // captcha/SMS flow.
        switch (v.getId()) {
            case R.id.submit:
                Submit();
                break;
            case R.id.verification_Code:
                getCode();
                break;
        }
    }


    /*
   *获取图片验证码
   * */
    private void PictureCode(final int kind) {
        // kind 0 opens a new captcha dialog, and any other kind reloads the image into picture,
        // which must already point at a dialog's view. The code button stays disabled until the
        // request returns.
        verification_Code.setEnabled(false);
        Map<String, String> params = new HashMap<>();
        PostRequest post = OkGo.post(VApp.BASE_RUL_XIAOPANG + VApp.me.getResources().getString(R.string.picture_code));
        post.params(MyHttp.getPostRequest(params));
        post.execute(new StringCallback() {
            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            }

            @Override
            public void onSuccess(String s, okhttp3.Call call, Response response) {
                // Re-enabled on any successful HTTP response, before the body is checked, so the
                // user can request again. tanchuang is reset here too, which lets the next dialog
                // confirm go through.
                verification_Code.setEnabled(true);
                tanchuang = true;
                if (s != null) {
                    Gson gson = new Gson();
                    pictureCodeBean = gson.fromJson(s, PictureCodeBean.class);
                    if (pictureCodeBean.isStatus()) {//访问成功
                        // When open is not "1", no captcha is shown and the SMS is requested at
                        // once with dialog = null.
                        open = pictureCodeBean.getData().getOpen();//是否输入图片验证码，1是需输入  0是免输
                        if (open.equals("1")) {

                            code_id = pictureCodeBean.getData().getCode_id();
                            // captcha_code temporarily holds the image URL; onConfirm replaces it
                            // with the typed text before getMessage uses it.
                            captcha_code = pictureCodeBean.getData().getLinkurl();
                            if (kind == 0) {
                                UiCommon.INSTANCE.PictureCodeDialog(RetrievePasswordActivityStep5.this, pictureCodeBean.getData().getLinkurl(),
                                        listener3, "取消", "确认");
                            } else {
                                // The transparent placeholder keeps the old image area blank while
                                // Glide loads the new one.
                                RequestOptions options = new RequestOptions().placeholder(R.drawable.transparent);
                                Glide.with(VApp.me).load(pictureCodeBean.getData().getLinkurl()).apply(options).into(picture);
                            }

                        } else {
                            getMessage(null);
                        }
                        DialogToast.dialogdismiss();
                    } else {
                        DialogToast.dialogdismiss();
                        DialogToast.showFailureToastShort("网络请求错误");
                    }
                }

            }

            @Override
            public void onError(okhttp3.Call call, Response response, Exception e) {
                // Resets the button and guard so a network failure does not leave the flow stuck.
                super.onError(call, response, e);
                DialogToast.dialogdismiss();
                verification_Code.setEnabled(true);
                tanchuang=true;
            }

        });

    }

    /*
   *获取验证码
   * */
    private void getMessage(final Dialog dialog) {
        // The request always carries type forget_password, the typed mobile and an empty username.
        // Captcha fields depend on open: for "1" the code_id plus the typed text, for "0" the
        // code_id with an empty captcha, and for any other value neither field is sent.
        DialogToast.showLoadingDialog(this);
        Map<String, String> params = new HashMap<>();
        params.put("type", "forget_password");
        params.put("mobile", phone.getText().toString());
        params.put("username", "");
        if (open.equals("1")) {
            params.put("code_id", code_id);
            params.put("captcha_code", captcha_code);
        } else if (open.equals("0")) {
            params.put("code_id", code_id);
            params.put("captcha_code", "");
        }
        PostRequest post = OkGo.post(VApp.BASE_RUL_XIAOPANG + VApp.me.getResources().getString(R.string.get_code));
        post.params(MyHttp.getPostRequest(params));
        post.execute(new StringCallback() {
            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            }

            @Override
            public void onSuccess(String arg0, okhttp3.Call call, Response response) {
                Gson gson = new Gson();
                if (arg0 != null) {
                    codeBean = gson.fromJson(arg0, PublicXiaopangBean.class);
                    if (codeBean.isStatus()) {
                        DialogToast.dialogdismiss();
                        // dialog is null when getMessage was called directly because no captcha
                        // was required.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // The countdown starts only after the server confirms the SMS was sent.
                        initTimer();
                    } else {
                        DialogToast.dialogdismiss();
                        // After a rejected request in captcha mode, a new image is loaded into the
                        // still-open dialog. The success of that PictureCode call also re-arms
                        // tanchuang so the user can confirm again.
                        if (open.equals("1")) {
                            PictureCode(1);
                        }
                        DialogToast.showFailureToastShort(codeBean.getMessage());
                    }
                }
            }

            @Override
            public void onError(okhttp3.Call call, Response response, Exception e) {
                super.onError(call, response, e);

                DialogToast.dialogdismiss();
                // Only the network-error path re-arms tanchuang here; a rejected response relies
                // on PictureCode(1) to do it.
                tanchuang = true;
            }
        });

    }

    /*
   *点击获取验证码
   * */
    private void getCode() {
        // Only an empty phone is rejected here; any format checking is left to the server.
        if (phone.getText().toString().equals("")) {
            Toast.makeText(this, "请填写手机号", Toast.LENGTH_SHORT).show();
        } else {
            PictureCode(0);
        }
    }

    /*
     *提交
     * */
    private void Submit() {
        // Checks run in order and the first failure shows its toast. Both passwords must be 8 to
        // 16 characters inclusive and not made only of digits. For example, "12345678" passes the
        // length check but is refused as all digits, while "abc12345" passes both. The equality
        // check compares trimmed text and is skipped when either side trims to empty.
        if (phone.getText().toString().equals("")) {
            Toast.makeText(this, "请填写手机号", Toast.LENGTH_SHORT).show();
        } else if (phone_code.getText().toString().equals("")) {
            Toast.makeText(this, "请填写验证码", Toast.LENGTH_SHORT).show();
        } else if (password.getText().toString().equals("") || password.getText().toString().length() < 8 ||password.getText().toString().length() > 16) {
            Toast.makeText(this, "请按正确格式输入密码", Toast.LENGTH_SHORT).show();
        } else if (new_password.getText().toString().equals("") || new_password.getText().toString().length() < 8 ||new_password.getText().toString().length() > 16) {
            Toast.makeText(this, "请按正确格式输入密码", Toast.LENGTH_SHORT).show();
        } else if(password.getText().toString().matches("[0-9]+")){
            Toast.makeText(this, "密码不能为纯数字", Toast.LENGTH_SHORT).show();
        } else if(new_password.getText().toString().matches("[0-9]+")){
            Toast.makeText(this, "密码不能为纯数字", Toast.LENGTH_SHORT).show();
        } else if(!TextUtils.isEmpty(password.getText().toString().trim()) && !TextUtils.isEmpty(new_password.getText().toString().trim()) && !password.getText().toString().trim().equals(new_password.getText().toString().trim())){
            Toast.makeText(this,"密码设置不一致",Toast.LENGTH_SHORT).show();
        } else {
            // Disabled before the network chain so a second tap cannot start a parallel reset;
            // later failure paths turn it back on.
            sumbit.setEnabled(false);
            Next(phone_code.getText().toString());
        }
    }

    /*
 *判断短信验证码是否正确
 * */
    private void Next(final String code) {
        // Checks the SMS code with the same forget_password type used when requesting it. On
        // success, validId receives the same code string.
        sumbit.setEnabled(false);
        Map<String, String> params = new HashMap<>();
        PostRequest req_http = OkGo.post(VApp.BASE_RUL_XIAOPANG+VApp.me.getResources().getString(R.string.other_mobile_code)).tag(this);
        params.put("mobile", phone.getText().toString());
        params.put("code", code);
        params.put("type", "forget_password");
        req_http.params(MyHttp.getPostRequest(params));
        req_http.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (s != null) {
                    Gson gson = new Gson();
                    PublicXiaopangBean requestBean = gson.fromJson(s, PublicXiaopangBean.class);
                    if (requestBean.isStatus()) {
                        validId(code,requestBean.getToken());
                    } else {
                        // A rejected code re-enables submit and shows the server's message.
                        sumbit.setEnabled(true);
                        DialogToast.showFailureToastShort(requestBean.getMessage());
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Also restores the submit background colour along with re-enabling it.
                sumbit.setBackgroundColor(getResources().getColor(R.color.submit));
                sumbit.setEnabled(true);
                DialogToast.dialogdismiss();
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            }
        });

    }


    /*重置密码*/
    private void validId(String code,String token) {
        // Resets the password keyed by the idcard from the Intent extras, the SMS code and the
        // new_password text. Submit has already checked that this text matches the password field
        // after trimming. errCode "0000" counts as success and leads to login with the new
        // password.
        DialogToast.showLoadingDialog(this);
        Map<String, String> params = new HashMap<>();
        PostRequest req_http = OkGo.post(VApp.BASE_RUL + VApp.me.getResources().getString(R.string.appuser_findpwd_reset)).tag(this);
        params.put("idcard", idcard);
        params.put("code", code);
        params.put("password", new_password.getText().toString());
        req_http.params(MyHttp.getPostRequest(params));
        req_http.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (s != null) {
                    Gson gson = new Gson();
                    RequestBean bean = gson.fromJson(s, RequestBean.class);
                    if (bean.getErrCode().equals("0000")) {//成功
                        DialogToast.showSuccessToastShort("密码重置成功");
                        login();
                        DialogToast.dialogdismiss();
                    } else {
                        DialogToast.dialogdismiss();
                        // The loading dialog is closed and submit is re-enabled so the user can
                        // retry.
                        sumbit.setEnabled(true);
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
                DialogToast.dialogdismiss();
                sumbit.setEnabled(true);
                DialogToast.showFailureToastShort("连接失败");
            }
        });

    }
    /*
*提交手机号
* */
    private void SubmitPhone() {

        // Posts the stored KEY_LOGIN_INFO id with the typed mobile. The response only drives
        // toasts and the button state.
        Map<String, String> map = new HashMap<>();
        PostRequest post = OkGo.post(VApp.BASE_RUL + VApp.me.getResources().getString(R.string.appuser_save)).tag(this);
        map.put("id", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        map.put("mobile", phone.getText().toString());
        post.params(MyHttp.getPostRequest(map));
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                DialogToast.dialogdismiss();
                if (s != null) {
                    Gson gson = new Gson();
                    RequestBean requestBean = gson.fromJson(s, RequestBean.class);
                    if (requestBean.getErrCode().equals("0000")) {
                        DialogToast.showSuccessToastShort("提交成功");
                    } else {
                        DialogToast.showFailureToastShort("提交失败，请重试");
                    }
                    sumbit.setBackgroundColor(getResources().getColor(R.color.submit));
                    sumbit.setEnabled(true);
                    DialogToast.dialogdismiss();
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                sumbit.setBackgroundColor(getResources().getColor(R.color.submit));
                sumbit.setEnabled(true);
                DialogToast.dialogdismiss();
                DialogToast.showFailureToastShort("连接失败");
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            }
        });
        // These lines run right after the request is queued, without waiting for its response.
        // Step 4's static reference is used without a null check, so this screen expects to be
        // reached through step 4; steps 1 and 2 are finished only if their references are set.
        RetrievePasswordActivityStep4.mRetrievePasswordActivityStep4.finish();
        if (RetrievePasswordActivityStep1.RetrievePassword1 != null){
            RetrievePasswordActivityStep1.RetrievePassword1.finish();
        }
        if (RetrievePasswordActivityStep2.RetrievePassword2 != null){
            RetrievePasswordActivityStep2.RetrievePassword2.finish();
        }
        // After the earlier steps are closed, MainActivity is started and this screen finishes, so
        // back navigation does not return into the recovery flow.
        Intent intent = new Intent(RetrievePasswordActivityStep5.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /*提交身份证号、手机号和密码*/
    private void validIdMobile(String token  ) {
        DialogToast.showLoadingDialog(this);
        Map<String, String> params = new HashMap<>();
        String url=VApp.VMS_URL + VApp.me.getResources().getString(R.string.volunteer_forgetPasswordAlipay);
        PostRequest req_http = OkGo.post(url);
        params.put("idcard",idcard);
        params.put("mphone",phone.getText().toString());//手机号码
        params.put("password",password.getText().toString());//密码
        params.put("token",token);
        params.put("name",name);//姓名
        req_http.params(MyHttp.getPostRequest(params));
        req_http.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (s != null) {
                    Gson gson = new Gson();
                    RequestBean bean = gson.fromJson(s, RequestBean.class);
                    if (bean.getErrCode().equals("0000")) {
                        DialogToast.showSuccessToastShort("提交成功");
                        login();
                        RetrievePasswordActivityStep4.mRetrievePasswordActivityStep4.finish();
                        if (RetrievePasswordActivityStep1.RetrievePassword1 != null){
                            RetrievePasswordActivityStep1.RetrievePassword1.finish();
                        }
                        if (RetrievePasswordActivityStep2.RetrievePassword2 != null){
                            RetrievePasswordActivityStep2.RetrievePassword2.finish();
                        }
                    } else {
                        DialogToast.showFailureToastShort(bean.getMessage());
                    }
                } else {
                    DialogToast.showFailureToastShort("提交失败，请重试");
                }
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
                sumbit.setBackgroundColor(getResources().getColor(R.color.submit));
                sumbit.setEnabled(true);
                DialogToast.dialogdismiss();
            }
        });

    }


    /*
 *登录
 * */
    private void login() {
        DialogToast.showLoadingDialog(this);
        Map<String, String> params = new HashMap<>();
        // Logs in with the idcard as username and the just-reset password.
        String userpassword = "";
        userpassword = new_password.getText().toString();
        params.put("username", idcard);
        params.put("password", userpassword);

        PostRequest req_http = OkGo.post(VApp.BASE_RUL +
                VApp.me.getResources().getString(R.string.appuser_login));
        req_http.params(MyHttp.getPostRequest(params));
        req_http.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Runs for any successful HTTP response, before the body is parsed or its error
                // code is checked.
                SharedPreferencesUtils.putShareData("isReadConceal", "yes");
                VApp.me.initThirdSDK();
                DialogToast.dialogdismiss();
                Gson gson = new Gson();
                UserBean bean = gson.fromJson(s, UserBean.class);
                if (bean.getErrCode().equals("0000")) {
                    // USER_NAME is written with commit(), which saves synchronously before the
                    // signature check.
                    VApp.me.mSharedPreferences.edit().putString("USER_NAME", idcard).commit();
                    // The body is re-parsed as a generic map to rebuild the signed fields. Every
                    // top-level key except signature and depts is kept, and values that are empty,
                    // the text "null", or that throw on toString become "". Example:
                    // {"id":"7","name":null,"depts":[...],"signature":"x"} gives {id:"7",
                    // name:""}; here the null value throws a NullPointerException that the catch
                    // turns into "".
                    Map<String, Object> map = (Map<String, Object>) JSON.parse(s);
                    Map<String, String> mapApi = new HashMap<>();
                    // 除签名和组织列表外的字段参与签名校验
                    for (Map.Entry<String, Object> m : map.entrySet()) {
                        if (!m.getKey().equals("signature") && !m.getKey().equals("depts")) {
                            try {
                                if (!TextUtils.isEmpty(m.getValue().toString()) && !m.getValue().toString().equals("null")) {
                                    mapApi.put(m.getKey().toString(), m.getValue().toString());
                                } else {
                                    mapApi.put(m.getKey().toString(), "");
                                }
                            } catch (Exception e) {
                                mapApi.put(m.getKey().toString(), "");
                            }
                        }

                    }
                    String signature = "";
                    APIValidateUtil apiValidateUtil = new APIValidateUtil();
                    try {
                        // Any exception leaves signature as "", which then has to equal the
                        // server's signature for the check to pass.
                        signature = apiValidateUtil.computeSignature(mapApi, "YOUR_API_KEY");
                    } catch (Exception e) {
                    }
                    // Only a matching signature lets the session be stored; otherwise an "illegal
                    // operation" toast is shown.
                    if (signature.equals(bean.getSignature())) {

                        // Requires a user id and a first department with an id. Only depts.get(0)
                        // supplies the department data passed to loginCenter.
                        if (!bean.getDepts().isEmpty() && !TextUtils.isEmpty(bean.getDepts().get(0).getId()) && !TextUtils.isEmpty(bean.getId())) {

                            TCAgent.onEvent(RetrievePasswordActivityStep5.this,BurialPoint.Gson("LoginAction"));
                            VApp.me.loginCenter.logIn(bean.getId(), bean.getDepts().get(0).getId(), bean.getDepts().get(0).getName(), bean.getDepts().get(0).getProvince(), bean.getDepts().get(0).getCity(), bean.getDepts().get(0).getCounty(),bean.getDepts().get(0).getProvince_name(), bean.getDepts().get(0).getCity_name(), bean.getDepts().get(0).getCounty_name());
                            if (!TextUtils.isEmpty(bean.getName()) && !bean.getName().equals("null")) {
                                // Both userName and userNick are stored as the admin label with
                                // the name in brackets. A missing name, or the literal "null",
                                // leaves the brackets empty.
                                SharedPreferencesUtils.setParam(RetrievePasswordActivityStep5.this, "userName", "管理员[" + bean.getName() + "]");
                                SharedPreferencesUtils.setParam(RetrievePasswordActivityStep5.this, "userNick", "管理员[" + bean.getName() + "]");
                            } else {
                                SharedPreferencesUtils.setParam(RetrievePasswordActivityStep5.this, "userName", "管理员[]");
                                SharedPreferencesUtils.setParam(RetrievePasswordActivityStep5.this, "userNick", "管理员[]");
                            }
                            // The check for "null" is case-insensitive here, unlike the name check
                            // above.
                            if (!TextUtils.isEmpty(bean.getHeadimgUrl()) && !bean.getHeadimgUrl().equalsIgnoreCase("null")) {
                                SharedPreferencesUtils.setParam(RetrievePasswordActivityStep5.this, "userAvatar", bean.getHeadimgUrl());
                            } else {
                                SharedPreferencesUtils.setParam(RetrievePasswordActivityStep5.this, "userAvatar","");
                            }

                            // SubmitPhone then closes the recovery screens and opens MainActivity.
                            SubmitPhone();

                        } else {
                            // Only the missing-department case shows the "no organization" toast.
                            // If the department is fine but the user id is empty, nothing is shown
                            // and the screen stays open.
                            if (bean.getDepts().isEmpty() || TextUtils.isEmpty(bean.getDepts().get(0).getId())) {
                                DialogToast.showSuccessToastShort("没有组织");
                            }
                        }
                    } else {
                        DialogToast.showFailureToastShort("非法操作");
                    }
                } else {
                    DialogToast.showFailureToastShort(bean.getMessage());
                }
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Re-enables submit so the user can retry the login step.
                sumbit.setEnabled(true);
                DialogToast.dialogdismiss();
            }
        });

    }
    @Override
    protected void onDestroy() {
        // Stops the Timer thread and drops queued ticks, so no message updates the views after the
        // activity is destroyed.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void setupView() {
        publicHeader = (DialogPublicHeader) findViewById(R.id.public_header);
        setUpCustomNavBar();
    }

    public void setUpCustomNavBar() {
        // Both the return text and the return icon finish only this screen, leaving the earlier
        // recovery steps on the back stack.
        publicHeader.reset();
        publicHeader.getBtn_return().setImageResource(R.drawable.return_icon);
        publicHeader.getTitleView().setText("找回密码");
        publicHeader.getTv_return().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RetrievePasswordActivityStep5.this.finish();
            }
        });
        publicHeader.getBtn_return().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RetrievePasswordActivityStep5.this.finish();
            }
        });
    }

}
