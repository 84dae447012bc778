/*
 * Runs the last screen of password recovery, where the user sets a new password. The activity must
 * be started with the "mphonecode" and "idcard" extras, and both go unchanged into the reset
 * request. On submit, the password is checked locally first. It is then posted to the reset
 * endpoint through OkGo. If the server answers "0000", the activity closes the earlier recovery
 * screens through their static references and then closes itself. The eye icon switches the field
 * between masked and plain text, and `passwordflag` holds the current mode.
 */
package com.teltator.zyh_admin.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.teltator.zyh_admin.BaseActivity;
import com.teltator.zyh_admin.MyHttp;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.bean.RequestBean;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.view.DialogPublicHeader;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class RetrievePasswordActivityStep3 extends BaseActivity {

    private static String TAG = RetrievePasswordActivityStep3.class.getName();

    /**
     * True while the password field shows plain text. It starts false, so the field starts masked,
     * and the `iv_password` click handler flips it.
     */
    private boolean passwordflag = false;//false 初始不可见
    private ImageView iv_password;
    private EditText password;//密码

    private DialogPublicHeader publicHeader;
    private static final int FRESH_SECOND = 1;//时间线程标识
    private int second = 60 + FRESH_SECOND;//重新获取的计时
    private String phone = "";//电话号码
    private String yzm = "";//验证码
    private TextView tvGetYzm;//获取验证码
    private TextView tvSecond;//倒计时
    private EditText userAccount;//输入选择的手机号
    private boolean isOver = true;//是否倒计时结束，能否点击获取验证码(true能点击，false不能点击)
    private String idcard = "";//证件号
    private String mphonecode = "";//验证码
    private String passwordnumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_password_step3);
        TextView submit = (TextView) findViewById(R.id.submit);
        password = (EditText) findViewById(R.id.password);
        iv_password = (ImageView) findViewById(R.id.iv_password);

        // `getExtras()` gives null when the intent carries no extras, so this screen relies on
        // being launched with both keys set.
        Bundle bundle = getIntent().getExtras();
        mphonecode = bundle.getString("mphonecode");
        idcard = bundle.getString("idcard");

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setupView();
        iv_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // `PasswordTransformationMethod` masks the text and
                // `HideReturnsTransformationMethod` shows it as typed. The icon is swapped at the
                // same time so it matches the new mode.
                if(passwordflag) {
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    iv_password.setImageResource(R.drawable.passwordgone);
                    passwordflag = false;
                }else {
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    iv_password.setImageResource(R.drawable.passwordvisible);
                    passwordflag = true;
                }
            }
        });
        // Validation runs in order and stops at the first failure, each with its own toast. A
        // request is sent only when all checks pass.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                passwordnumber = password.getText().toString();
                // The literal text "null" is handled the same as an empty field.
                if(TextUtils.isEmpty(passwordnumber) || (passwordnumber).equals("null")){
                    DialogToast.showFailureToastShort("未填写密码");
                    return;
                }
                // The length must be 8 to 16 characters inclusive. A 7-character password is
                // rejected, and 8 or 16 characters pass.
                if(passwordnumber.equals("") || passwordnumber.length() < 8 || passwordnumber.length() > 16){
                    DialogToast.showFailureToastShort("请按正确格式输入密码");
                    return;
                }
                // `matches` tests the whole string, so "12345678" is rejected as digits only,
                // while "abc12345" passes.
                if(passwordnumber.matches("[0-9]+")){
                    DialogToast.showFailureToastShort("密码不能为纯数字");
                    return;
                }
                Submit();
            }
        });
    }

    /**
     * Builds the idcard, code and password map and wraps it with `MyHttp.getPostRequest`. The post
     * is tagged with this activity so the request is tied to it.
     */
    private void Submit() {
        HashMap<String, Object> map = new HashMap<>();
        String uri = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.appuser_findpwd_reset);
        map.put("idcard", idcard);
        map.put("code", mphonecode);
        map.put("password", passwordnumber);
        OkGo.<String>post(uri).tag(this).params(MyHttp.getPostRequest(map)).execute(new StringCallback() {
            @Override
            public void onSuccess(String data, Call call, Response response) {
                // A null body does nothing. On "0000" the static Step1 and Step2 instances are
                // finished only if they are set, so the whole recovery flow closes rather than
                // just this screen.
                if (data != null) {
                     RequestBean ret = new Gson().fromJson(data, RequestBean.class);
                     if (ret.getErrCode().equals("0000")) {
                        DialogToast.showSuccessToastShort("密码重置成功");
                         if (RetrievePasswordActivityStep1.RetrievePassword1 != null) {
                             RetrievePasswordActivityStep1.RetrievePassword1.finish();
                         }
                         if (RetrievePasswordActivityStep2.RetrievePassword2 != null) {
                             RetrievePasswordActivityStep2.RetrievePassword2.finish();
                         }
                         finish();
                    }else{
                       // Any other error code shows the server's message, and the screen stays
                       // open so the user can retry.
                       DialogToast.showFailureToastShort(ret.getMessage());
                    }
                }
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // A network failure shows a generic toast, and the entered password is kept.
                DialogToast.showFailureToastShort("连接失败");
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
        // Both return controls in the header only finish this screen and send no request.
        publicHeader.reset();
        publicHeader.getBtn_return().setImageResource(R.drawable.backblack);
        publicHeader.getTitleView().setText("找回密码");
        publicHeader.getTv_return().setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                finish();
            }
        });
        publicHeader.getBtn_return().setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                finish();
            }
        });
    }
}
