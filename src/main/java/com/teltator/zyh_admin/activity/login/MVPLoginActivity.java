/*
 * Login screen: it checks that both fields are filled, posts username and password as a form to
 * the login endpoint and parses the reply as a UserBean. A reply is accepted only if errCode is
 * "0000", the signature recomputed over the raw JSON matches, and the user has an id and a first
 * department with an id. It then stores the session through LoginCenter, saves the display name
 * and avatar, and opens MainActivity. The progress view and the disabled login button bracket the
 * request.
 */
package com.teltator.zyh_admin.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.tendcloud.tenddata.TCAgent;
import com.teltator.zyh_admin.APIValidateUtil;
import com.teltator.zyh_admin.BaseActivity;
import com.teltator.zyh_admin.MainActivity;
import com.teltator.zyh_admin.MyHttp;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.SharedPreferencesUtils;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.bean.UserBean;
import com.teltator.zyh_admin.util.BurialPoint;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.util.PassWordFindBackUtil;
import com.teltator.zyh_admin.view.MVPLoginView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 登录页
 */
public class MVPLoginActivity extends BaseActivity implements MVPLoginView {
    private EditText username, password;
    private ImageView iv_password;
    private View progress, login;
    /**
     * Tracks whether the password is shown in clear; the eye icon flips it.
     */
    private boolean passwordShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        username = (EditText) findViewById(R.id.username);
        password = (EditText) findViewById(R.id.password);
        iv_password = (ImageView) findViewById(R.id.iv_password);
        progress = findViewById(R.id.progress);
        login = findViewById(R.id.login);
        // Prefills the account saved after the last reply with errCode 0000.
        username.setText(VApp.me.mSharedPreferences.getString("USER_NAME", ""));
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        findViewById(R.id.forget_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PassWordFindBackUtil(MVPLoginActivity.this).showRetrieveDialog();
            }
        });
        iv_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordShown = !passwordShown;
                // HideReturnsTransformationMethod shows the text plainly;
                // PasswordTransformationMethod masks it again.
                password.setTransformationMethod(passwordShown ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                iv_password.setImageResource(passwordShown ? R.drawable.passwordvisible : R.drawable.passwordgone);
            }
        });
    }

    private void login() {
        // The name is trimmed but the password is not, so " admin " is sent as "admin" while a
        // password of spaces passes the empty check.
        final String name = username.getText().toString().trim();
        String pwd = password.getText().toString();
        if (TextUtils.isEmpty(name)) {
            setUsernameError();
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            setPasswordError();
            return;
        }
        // The login button stays disabled until a callback re-enables it, so a second tap can't
        // start a parallel request.
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("username", name);
        params.put("password", pwd);
        OkGo.<String>post(VApp.BASE_RUL + getString(R.string.appuser_login)).tag(this)
                .params(MyHttp.getPostRequest(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Called first so every return path below leaves the button enabled again.
                hideProgress();
                // These two run for any reply that reaches onSuccess, before errCode is checked;
                // initThirdSDK acts only on its first call.
                SharedPreferencesUtils.putShareData("isReadConceal", "yes");
                VApp.me.initThirdSDK();
                UserBean bean = new Gson().fromJson(s, UserBean.class);
                // Only the exact string "0000" counts as success; otherwise the server's message
                // is shown, or 登录失败 when nothing was parsed.
                if (bean == null || !"0000".equals(bean.getErrCode())) {
                    DialogToast.showFailureToastShort(bean == null ? "登录失败" : bean.getMessage());
                    return;
                }
                // The account name is saved before the signature and department checks, so it is
                // prefilled next time even if they fail.
                VApp.me.mSharedPreferences.edit().putString("USER_NAME", name).commit();
                // The signature is recomputed from the raw reply text s, not from the parsed bean.
                if (!checkSignature(s, bean.getSignature())) {
                    DialogToast.showFailureToastShort("非法操作");
                    return;
                }
                // Only the first department is used; an empty list or a missing department or user
                // id stops the login.
                if (bean.getDepts() == null || bean.getDepts().isEmpty() || TextUtils.isEmpty(bean.getDepts().get(0).getId())
                        || TextUtils.isEmpty(bean.getId())) {
                    DialogToast.showFailureToastShort("没有组织");
                    return;
                }
                TCAgent.onEvent(MVPLoginActivity.this, BurialPoint.Gson("LoginAction"));
                UserBean.DeptsBean d = bean.getDepts().get(0);
                // Argument order follows LoginCenter's key order: user id, department id and name,
                // then province, city and county codes and names.
                VApp.me.loginCenter.logIn(bean.getId(), d.getId(), d.getName(), d.getProvince(), d.getCity(), d.getCounty(),
                        d.getProvince_name(), d.getCity_name(), d.getCounty_name());
                // A name of "张三" gives 管理员[张三]; an empty name or the string "null" gives 管理员[].
                // The same text is stored as userName and userNick.
                String nick = "管理员[" + (TextUtils.isEmpty(bean.getName()) || bean.getName().equals("null") ? "" : bean.getName()) + "]";
                SharedPreferencesUtils.setParam(MVPLoginActivity.this, "userName", nick);
                SharedPreferencesUtils.setParam(MVPLoginActivity.this, "userNick", nick);
                String avatar = bean.getHeadimgUrl();
                // An empty avatar or any case of "null" is stored as an empty string.
                SharedPreferencesUtils.setParam(MVPLoginActivity.this, "userAvatar",
                        TextUtils.isEmpty(avatar) || avatar.equalsIgnoreCase("null") ? "" : avatar);
                // navigateToHome finishes this activity, so Back from the main screen doesn't
                // return to login.
                navigateToHome("管理员");
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Network or HTTP failures re-enable the button and show 连接失败.
                super.onError(call, response, e);
                hideProgress();
                DialogToast.showFailureToastShort("连接失败");
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
            }
        });
    }

    /** 除签名和组织列表外的字段参与签名校验（与找回密码后的登录相同） */
    private boolean checkSignature(String s, String signature) {
        // Keeps every top-level field except signature and depts, each as its toString text, with
        // null, empty or "null" turned into empty. For
        // {"errCode":"0000","id":"7","name":null,"depts":[…],"signature":"…"} the signed text is
        // errCode=0000&id=7&name= once computeSignature sorts the keys.
        Map<String, Object> map = (Map<String, Object>) JSON.parse(s);
        Map<String, String> mapApi = new HashMap<>();
        for (Map.Entry<String, Object> m : map.entrySet()) {
            if (!m.getKey().equals("signature") && !m.getKey().equals("depts")) {
                String v = m.getValue() == null ? "" : m.getValue().toString();
                mapApi.put(m.getKey(), TextUtils.isEmpty(v) || v.equals("null") ? "" : v);
            }
        }
        try {
            // The match is exact and case-sensitive against the lowercase hex result; any
            // exception while computing counts as a mismatch.
            return new APIValidateUtil().computeSignature(mapApi, "YOUR_API_KEY").equals(signature);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
        login.setEnabled(false);
    }

    @Override
    public void hideProgress() {
        progress.setVisibility(View.GONE);
        login.setEnabled(true);
    }

    @Override
    public void setUsernameError() {
        DialogToast.showFailureToastShort("请输入账号");
    }

    @Override
    public void setPasswordError() {
        DialogToast.showFailureToastShort("请输入密码");
    }

    @Override
    public void navigateToHome(String role) {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
