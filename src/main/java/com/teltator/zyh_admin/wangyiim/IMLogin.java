package com.teltator.zyh_admin.wangyiim;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.teltator.zyh_admin.MainActivity;
import com.teltator.zyh_admin.MyHttp;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.bean.IMBean;
import com.teltator.zyh_admin.wangyiim.preference.Preferences;
import com.teltator.zyh_admin.wangyiim.preference.UserPreferences;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class IMLogin {
    private static AbortableFuture<LoginInfo> loginRequest;

    //判断是否需要登录IM，需要则登录
    public static void mainLogin() {
        //查询是否需要登录IM
        String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.im_isNeedLogin);
        HashMap<String, String> params = new HashMap<>();

        if (!TextUtils.isEmpty(VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null))
                && !VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null).equals("null")) {
            params.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
            params.put("usertype", "sysuser");
            OkGo.post(url)
                    .params(MyHttp.getPostRequest(params))
                    .execute(new StringCallback() {
                        @Override
                        public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                        }

                        @Override
                        public void onSuccess(String data, Call call, Response response) {
                            IMBean imbean = new Gson().fromJson(data, IMBean.class);

                            if (imbean.getErrCode().equals("0000")) {//如果正确获取到im账号和密码

                                if (imbean.isIsNeedLoginIM()) {
                                    mainStarIM(imbean.getImid(), imbean.getImpwd());
                                }

                            }


                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);


                        }
                    });
        }
    }

    public static void mainStarIM(final String account, final String token) {

        loginRequest = NimUIKit.login(new LoginInfo(account, token), new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                LogUtil.i("NetworkUtil", "login success");

                loginRequest = null;
                DialogMaker.dismissProgressDialog();

                Preferences.saveUserAccount(account);
                Preferences.saveUserToken(token);

                // 初始化消息提醒
                NIMClient.toggleNotification(UserPreferences.getNotificationToggle());

                // 初始化免打扰
                StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
                if (statusBarNotificationConfig == null) {
                    statusBarNotificationConfig = DemoCache.getNotificationConfig();
                    UserPreferences.setStatusConfig(statusBarNotificationConfig);
                }
                NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);

                int mUnreadNumTotal = NIMClient.getService(MsgService.class).getTotalUnreadCount();

                if (MainActivity.messageHandler != null) {
                    Message msg = new Message();
                    Bundle bun = new Bundle();
                    bun.putInt("messageNum", mUnreadNumTotal);
                    msg.setData(bun);
                    MainActivity.messageHandler.sendMessage(msg);
                }

            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
    }

    //判断是否需要登录IM，需要则登录，并通知MainActivity.imHandler
    public static void Login() {
        //查询是否需要登录IM
        String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.im_isNeedLogin);
        HashMap<String, String> params = new HashMap<>();

        if (!TextUtils.isEmpty(VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null))
                && !VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null).equals("null")) {
            params.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
            params.put("usertype", "sysuser");
            OkGo.post(url)
                    .params(MyHttp.getPostRequest(params))
                    .execute(new StringCallback() {
                        @Override
                        public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                        }

                        @Override
                        public void onSuccess(String data, Call call, Response response) {
                            IMBean imbean = new Gson().fromJson(data, IMBean.class);

                            if (imbean.getErrCode().equals("0000")) {//如果正确获取到im账号和密码

                                if (imbean.isIsNeedLoginIM()) {
                                    starIM(imbean.getImid(), imbean.getImpwd());
                                } else {
                                    if (MainActivity.imHandler != null) {
                                        MainActivity.imHandler.sendEmptyMessage(1);
                                    }
                                }

                            } else {
                                if (MainActivity.imHandler != null) {
                                    MainActivity.imHandler.sendEmptyMessage(1);
                                }
                            }


                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);

                            if (MainActivity.imHandler != null) {
                                MainActivity.imHandler.sendEmptyMessage(1);
                            }

                        }
                    });
        }
    }

    public static void starIM(final String account, final String token) {

        loginRequest = NimUIKit.login(new LoginInfo(account, token), new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                LogUtil.i("NetworkUtil", "login success");

                loginRequest = null;
                DialogMaker.dismissProgressDialog();

                Preferences.saveUserAccount(account);
                Preferences.saveUserToken(token);

                // 初始化消息提醒
                NIMClient.toggleNotification(UserPreferences.getNotificationToggle());

                // 初始化免打扰
                StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
                if (statusBarNotificationConfig == null) {
                    statusBarNotificationConfig = DemoCache.getNotificationConfig();
                    UserPreferences.setStatusConfig(statusBarNotificationConfig);
                }
                NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);

                if (MainActivity.imHandler != null) {
                    MainActivity.imHandler.sendEmptyMessage(1);
                }
                int mUnreadNumTotal = NIMClient.getService(MsgService.class).getTotalUnreadCount();

                if (MainActivity.messageHandler != null) {
                    Message msg = new Message();
                    Bundle bun = new Bundle();
                    bun.putInt("messageNum", mUnreadNumTotal);
                    msg.setData(bun);
                    MainActivity.messageHandler.sendMessage(msg);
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
            }
        });
    }
}
