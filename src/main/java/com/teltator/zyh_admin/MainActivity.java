package com.teltator.zyh_admin;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.teltator.zyh_admin.activity.PersonalCenter;
import com.teltator.zyh_admin.bean.UserBean;
import com.teltator.zyh_admin.fragment.ConversationListFragment;
import com.teltator.zyh_admin.fragment.HomeViewController;
import com.teltator.zyh_admin.fragment.RecruitController;
import com.teltator.zyh_admin.fragment.SignController;
import com.teltator.zyh_admin.fragment.VolunteerController;
import com.teltator.zyh_admin.power.Permission1Checker;
import com.teltator.zyh_admin.power.PermissionChecker;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.view.ConfirmPopWindow;
import com.teltator.zyh_admin.wangyiim.IMLogin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 主页：首页、招募、签到、志愿者、消息五个标签页，顶部个人中心和扫一扫
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    public static MainActivity instance;
    /** 当前登录用户（appuser/detail），及其组织列表、姓名、手机号 */
    public static UserBean userBean;
    public static List<UserBean.DeptsBean> list = new ArrayList<>();
    public static String UserName = "";
    public static String UserPhone = "";
    /** 任意消息：已登录时重新加载用户信息 */
    public static Handler mainHandler;
    /** what 0：切到招募页，what 1：切到签到页 */
    public static Handler selectHandler;
    /** 云信登录后：刷新消息页和未读数 */
    public static Handler imHandler;
    /** Bundle "messageNum"：未读消息数 */
    public static Handler messageHandler;

    static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] TAGS = {"home", "recruit", "sign", "volunteer", "message"};
    private final int[] tabIds = {R.id.tab_home, R.id.tab_recruit, R.id.tab_sign, R.id.tab_volunteer, R.id.tab_message};
    private final Fragment[] fragments = new Fragment[5];
    private int current = -1;
    private TextView tvMessageNum;
    private View header;
    private PermissionChecker permissionChecker;
    private Permission1Checker permission1Checker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;
        header = findViewById(R.id.main_header);
        tvMessageNum = findViewById(R.id.tv_message_num);
        for (int id : tabIds) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.main_personal).setOnClickListener(this);
        findViewById(R.id.main_scan).setOnClickListener(this);

        permissionChecker = new PermissionChecker(this);
        permissionChecker.setTitle(getString(R.string.check_info_title));
        permissionChecker.setMessage(getString(R.string.check_info_camera_message));
        permission1Checker = new Permission1Checker(this);
        permission1Checker.setTitle(getString(R.string.check_info_all_title));
        permission1Checker.setMessage(getString(R.string.check_info_camera_message));

        initHandlers();
        select(0);
        loadUser();
        IMLogin.mainLogin();
    }

    private void initHandlers() {
        mainHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (VApp.me.loginCenter.isLoggedin()) {
                    loadUser();
                }
            }
        };
        selectHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                select(msg.what == 0 ? 1 : 2);
            }
        };
        imHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                showMessageNum(NIMClient.getService(MsgService.class).getTotalUnreadCount());
                if (ConversationListFragment.mHandler != null) {
                    ConversationListFragment.mHandler.sendEmptyMessage(0);
                }
            }
        };
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                showMessageNum(msg.getData().getInt("messageNum"));
            }
        };
    }

    private void showMessageNum(int num) {
        tvMessageNum.setText(num > 99 ? "99+" : String.valueOf(num));
        tvMessageNum.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
    }

    /** 显示第 index 个标签页，首次显示时创建 */
    private void select(int index) {
        if (index == current) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            ft.hide(fragments[current]);
        }
        if (fragments[index] == null) {
            fragments[index] = newTab(index);
            ft.add(R.id.main_container, fragments[index], TAGS[index]);
        } else {
            ft.show(fragments[index]);
        }
        ft.commitNowAllowingStateLoss();
        current = index;
        header.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < tabIds.length; i++) {
            TextView tab = findViewById(tabIds[i]);
            tab.setSelected(i == index);
            tab.setTextColor(i == index ? Color.parseColor("#02DF7F") : Color.parseColor("#999999"));
        }
    }

    private Fragment newTab(int index) {
        switch (index) {
            case 1:
                return new RecruitController();
            case 2:
                return new SignController();
            case 3:
                return new VolunteerController();
            case 4:
                return new ConversationListFragment();
            default:
                return new HomeViewController();
        }
    }

    /** 加载当前用户信息，供发布活动、选择组织等页面使用 */
    private void loadUser() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        OkGo.post(VApp.BASE_RUL + getString(R.string.appuser_detail)).tag(this)
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        UserBean bean = new Gson().fromJson(s, UserBean.class);
                        if ("0000".equals(bean.getErrCode())) {
                            userBean = bean;
                            list = bean.getDepts() == null ? new ArrayList<UserBean.DeptsBean>() : bean.getDepts();
                            UserName = bean.getName();
                            UserPhone = bean.getMobile();
                        } else {
                            DialogToast.showFailureToastShort(bean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.main_personal) {
            startActivity(new Intent(this, PersonalCenter.class));
        } else if (id == R.id.main_scan) {
            new ConfirmPopWindow(this, permissionChecker, permission1Checker, PERMISSIONS).showAtBottom(v);
        } else {
            for (int i = 0; i < tabIds.length; i++) {
                if (tabIds[i] == id) {
                    select(i);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 扫一扫菜单的两项（sao_sign、sao_volunteer）申请权限后：授权则重新打开菜单，否则说明去设置开启
        if (permissionChecker.hasAllPermissionsGranted(grantResults)) {
            findViewById(R.id.main_scan).performClick();
        } else {
            permissionChecker.showDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
        if (instance == this) {
            mainHandler = null;
            selectHandler = null;
            imHandler = null;
            messageHandler = null;
        }
    }
}
