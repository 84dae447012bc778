/*
 * Builds the admin home screen: a pull-to-refresh list that carries no rows and instead stacks
 * header views (top bar, channel strip, scrolling notices, locked modules, custom modules) that
 * are filled from the main endpoint's response. initView runs the sequence: it installs the static
 * message handler, builds the headers once with init or else reloads through updata, checks the
 * organisation's certification through initAuthStatus, and schedules the popup notice through
 * getAds. Help addresses, the notice popup count, the notice id and the credit-hours limit flag
 * are kept in shared preferences. Other screens can post to the static homeHandler to make this
 * screen reload or show the organisation dialog.
 */
package com.teltator.zyh_admin.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.fragment.app.FragmentPagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.teltator.zyh_admin.BaseFragment;
import com.teltator.zyh_admin.MyHttp;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.SharedPreferencesUtils;
import com.teltator.zyh_admin.StatisticsPoint;
import com.teltator.zyh_admin.UIHelper;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.activity.AboutOrganization;
import com.teltator.zyh_admin.activity.FillDetailActivity;
import com.teltator.zyh_admin.activity.WebActivity;
import com.teltator.zyh_admin.activity.home.CreditHoursVerifingStartActivity;
import com.teltator.zyh_admin.bean.BaseBean;
import com.teltator.zyh_admin.bean.CreditHoursVerifyTipsDataBean;
import com.teltator.zyh_admin.bean.HelpUrlBean;
import com.teltator.zyh_admin.bean.HomePageBean;
import com.teltator.zyh_admin.bean.OrgBean;
import com.teltator.zyh_admin.listviewdemo.HeaderBannerView;
import com.teltator.zyh_admin.listviewdemo.SmoothListViewWhite;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.util.UiCommon;
import com.teltator.zyh_admin.view.CustomNavView;
import com.teltator.zyh_admin.view.NoScrollViewPager;
import com.teltator.zyh_admin.view.headerchannelview.ChannelEntity;
import com.teltator.zyh_admin.view.headerchannelview.CustomEntity;
import com.teltator.zyh_admin.view.headerchannelview.HeaderChannelView;
import com.teltator.zyh_admin.view.headerchannelview.HeaderCustomView;
import com.teltator.zyh_admin.view.headerchannelview.HeaderLabelView;
import com.teltator.zyh_admin.view.headerchannelview.HomeTop;
import com.teltator.zyh_admin.view.headerchannelview.LabelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Serves as the pull-to-refresh listener of its own list; the nav-bar callback and load-more
 * callback are left empty.
 */
public class HomeViewController extends BaseFragment implements SmoothListViewWhite.ISmoothListViewListener, CustomNavView.ICustomNavBar {

    SmoothListViewWhite smoothListView;
    private View rootView;

    private List<HomePageBean.RollNoticeBean> bannerList = new ArrayList<>();   //滚动公告列表
    private List<ChannelEntity> channelList = new ArrayList<>();
    private List<HomePageBean.LockModelsBean> labelList = new ArrayList<>();

    private List<HomePageBean.CustomModelsBean> customEntityList = new ArrayList<>();
    /**
     * Starts at 4 and is overwritten in init with the index of the last header view once every
     * header has been added.
     */
    private int filterViewPosition = 4;
    /**
     * Written only by the scroll listener set in init: true once the list reports
     * SCROLL_STATE_IDLE, false while touch scrolling or flinging.
     */
    private boolean isScrollIdle = true;    //标识当前滚动的状态（惯性滚动 or 静止）
    private HomeTop homeTop;    //顶部bar
    private HeaderChannelView headerChannelView;    //头部bar
    private HeaderBannerView headerBannerView;
    private HeaderLabelView headerLabelView;
    private HeaderCustomView headerCustomView;
    /**
     * Static so that other classes can post to it. getOrderHandler replaces it on every initView
     * call, and onDestroy sets it back to null, so a sender has to check it for null first.
     */
    public static  Handler homeHandler;
    /**
     * Recreated on each getAds call; it only delays the popup request.
     */
    public static  Handler adsHandler;
    // 刷新时间
    String refreshTime;
    /**
     * Formats the time of each pull-to-refresh as 24-hour hours:minutes:seconds.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
    /**
     * Replaced with the server's list on each successful main response; it is static so it can be
     * read without holding this fragment.
     */
    public static List<HomePageBean.Safedomains> safedomainsList = new ArrayList<>();
    private static String TAG = HomeViewController.class.getName();
    public static String recruitFlag="";
    public static String signFlag="";
    private Boolean noticeflag=true;
    /**
     * True only when the current initView call inflated the root view, which decides between
     * building the headers and merely reloading.
     */
    private Boolean FLAG=false;
    FragmentPagerAdapter adapter;
    Dialog dialog;
    Context context;
    NoScrollViewPager pager;
    /**
     * Copied from the credit-hours tips response and also saved in preferences as 1 or 0 under
     * "createLimit".
     */
    private boolean createLimit;
    @Override
    public View initView() {
        if (rootView == null) {
            rootView = View.inflate(mContext, R.layout.fragment_home, null);
            FLAG=true;
        }else{
            FLAG=false;
        }
        getOrderHandler();
        // An Android View can have only one parent, so a reused root must be detached from its old
        // container before it is returned; otherwise attaching it again throws
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // init runs only on the call that inflated the root, so the header views are added once;
        // a reused root only reloads the home data.
        if (FLAG) {
            init();
        } else {
            updata(true);
        }
        // Runs on every call, so certification status and the missing-details check are refreshed
        // even when the root is reused.
        initAuthStatus();

        /*首页弹框*/
        getAds();
        return rootView;
    }

    /**
     * Delays the popup request by 100 ms on the calling thread's looper, after the view returned
     * by initView has been handed back.
     */
    public void getAds() {
        adsHandler =new Handler();
        adsHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                IndexPop();
            }
        },100);
    }

    //处理首页刷新及弹框消息
    public void getOrderHandler() {
        // The message code picks the action: 1 reloads the home data with the loading dialog and
        // checks certification again, 3 shows a picture dialog whose button opens
        // AboutOrganization, and any other code is ignored.
        homeHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        updata(true);
                        initAuthStatus();
                        break;
                    case 3:
                        UiCommon.showPicConfirmDialog(getActivity(), 0, "", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent starter = new Intent(getContext(), AboutOrganization.class);
                                startActivity(starter);
                            }
                        }, null);
                        break;
                }
                super.handleMessage(msg);
            }
        };

    }


    /**
     * Sends an empty parameter map through MyHttp.getPostRequest. On errCode "0000" it stores
     * three returned strings under EVALUEZZB, EVALUEDETAIL and ZyzHelpUrl for use elsewhere; any
     * other code shows the server message as a toast, and a network error shows nothing.
     */
    private void getHelpUrl() {
        Map<String, String> maps = new HashMap<>();
        final String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.appcomm_getHelpUrl);
        PostRequest postRequest = OkGo.post(url)
                .tag(this)
                .params(MyHttp.getPostRequest(maps));
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (s != null) {
                    HelpUrlBean helpUrlBean = new Gson().fromJson(s, HelpUrlBean.class);
                    if (helpUrlBean.getErrCode().equals("0000")) {
                        // commit() writes each key to disk synchronously before the next edit
                        // starts.
                        VApp.me.mSharedPreferences.edit().putString("EVALUEZZB", helpUrlBean.getEvalue_zzb()).commit();
                        VApp.me.mSharedPreferences.edit().putString("EVALUEDETAIL", helpUrlBean.getEvalue_detail()).commit();
                        VApp.me.mSharedPreferences.edit().putString("ZyzHelpUrl", helpUrlBean.getHelp()).commit();
                    } else {
                        DialogToast.showFailureToastShort(helpUrlBean.getMessage());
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
        });
    }

    /*弹窗*/
    private void IndexPop() {
        String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.appmain_main);
        StatisticsPoint.StatisticsPoint("api/" + VApp.me.getResources().getString(R.string.appmain_main));
        Map<String, String> maps = new HashMap<>();
        maps.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        maps.put("deptid", VApp.me.mSharedPreferences.getString("KEY_ORG", null));
        PostRequest postRequest = OkGo.post(url)
                .tag(this)
                .params(MyHttp.getPostRequest(maps));
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                HomePageBean indexBean = new Gson().fromJson(s, HomePageBean.class);
                if (indexBean.getErrCode().equals("0000")) {
                    try {
                        // When no notice id has been saved yet, the else branch below shows the
                        // first notice with a count of 1.
                        if (!TextUtils.isEmpty(VApp.me.mSharedPreferences.getString("KEY_NOTICE_ID", null))) {
                            // Unlike the other branches, this one reads element 0 without a null
                            // or size check; if that list is null or empty, the exception lands in
                            // the catch below and no dialog appears.
                            if (indexBean.getPopupNotice().get(0).getId().equals(VApp.me.mSharedPreferences.getString("KEY_NOTICE_ID", null))) {
                                // Shows the same notice again only while the stored count is below
                                // 5, raising it by one. Example: the first showing stores 1, and
                                // the user closes it, so the id is saved. Later launches read 1,
                                // 2, 3 and 4 and show the notice with counts 2 through 5. A stored
                                // 5 fails the check, so the notice appears at most five times.
                                if (5 > VApp.me.mSharedPreferences.getInt("POPTIMES", 1)) {//同一公告最多弹出5次
                                    POPTIMES = VApp.me.mSharedPreferences.getInt("POPTIMES", 1);
                                    POPTIMES = POPTIMES + 1;
                                    Notice(indexBean.getPopupNotice().get(0).getPic(), indexBean.getPopupNotice().get(0).getHref(), indexBean.getPopupNotice().get(0).getTitle(), indexBean.getPopupNotice().get(0).getId());
                                }
                            } else {
                                // A different notice id starts counting again from 1; the new id
                                // is saved only after the user taps or closes the dialog.
                                POPTIMES = 1;
                                if (indexBean.getPopupNotice() != null && indexBean.getPopupNotice().size() > 0) {
                                    Notice(indexBean.getPopupNotice().get(0).getPic(), indexBean.getPopupNotice().get(0).getHref(), indexBean.getPopupNotice().get(0).getTitle(), indexBean.getPopupNotice().get(0).getId());
                                }
                            }
                        } else {
                            POPTIMES = 1;
                            if (indexBean.getPopupNotice() != null && indexBean.getPopupNotice().size() > 0) {
                                Notice(indexBean.getPopupNotice().get(0).getPic(), indexBean.getPopupNotice().get(0).getHref(), indexBean.getPopupNotice().get(0).getTitle(), indexBean.getPopupNotice().get(0).getId());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Failure handling matches updata's, so a failed popup request also ends any
                // refresh animation and closes the loading dialog.
                smoothListView.stopRefresh();
                DialogToast.showFailureToastShort("连接失败");
                DialogToast.dialogdismiss();
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
            }
        });

    }

    /**
     * showLoading is true for first loads and handler reloads, and false for pull-to-refresh. Only
     * the true case shows the loading dialog and fetches the help addresses again. A successful
     * response is pushed into every header view, and the list is made visible.
     */
    private void updata(final Boolean showLoading) {

        if (showLoading) {
            DialogToast.showLoadingDialog(mContext);
            getHelpUrl();
        }

        String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.appmain_main);
        StatisticsPoint.StatisticsPoint("api/" + VApp.me.getResources().getString(R.string.appmain_main));
        Map<String, String> maps = new HashMap<>();
        maps.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        maps.put("deptid", VApp.me.mSharedPreferences.getString("KEY_ORG", null));
        PostRequest postRequest = OkGo.post(url)
                .tag(this)
                .params(MyHttp.getPostRequest(maps));
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Clears the shared custom-module list on every response, before parsing.
                customEntityList.clear();
                HomePageBean indexBean = new Gson().fromJson(s, HomePageBean.class);
                if (indexBean.getErrCode().equals("0000")) {

                    VApp.me.mSharedPreferences.edit().putString("QRPOWER", indexBean.getQrpower()).commit();
                    smoothListView.setVisibility(View.VISIBLE);
                    // Holds a reference to the parsed list instead of copying it, so the static
                    // field follows the latest response.
                    safedomainsList = indexBean.getSafedomains();
                    homeTop.dealWithTheView(indexBean.getDeptHeadImageUrl(), indexBean.getDeptName());
                    headerCustomView.dealWithTheView(indexBean.getCustomModels());
                    headerLabelView.dealWithTheView(indexBean.getLockModels());

                    // The banner's pending loop message is removed before its notice data is
                    // replaced and enqueued again afterwards.
                    headerBannerView.removeBannerLoopMessage();
                    headerBannerView.dealWithTheView(indexBean.getRollNotice());
                    headerBannerView.enqueueBannerLoopMessage();
                }
                // Runs for any parsed response, including a non-"0000" one, so the refresh header
                // and loading dialog close in both cases.
                smoothListView.stopRefresh();
                DialogToast.dialogdismiss();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                smoothListView.stopRefresh();
                DialogToast.showFailureToastShort("连接失败");
                DialogToast.dialogdismiss();
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
            }
        });
    }


    /**
     * 获取小时数验证弹框提示
     */
    private void getCreditVerifyTips() {
        String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.credit_hours_verify_tips);
        StatisticsPoint.StatisticsPoint("api/" + VApp.me.getResources().getString(R.string.credit_hours_verify_tips));
        Map<String, String> maps = new HashMap<>();
        maps.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        PostRequest postRequest = OkGo.post(url)
                .params(MyHttp.getPostRequest(maps));
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Empties the same custom-module list that updata clears, on every tips response.
                customEntityList.clear();
                BaseBean<CreditHoursVerifyTipsDataBean> baseBean = new Gson().fromJson(s, new TypeToken<BaseBean<CreditHoursVerifyTipsDataBean>>() {
                }.getType());
                if (baseBean.getErrCode().equals("0000")) {
                    if (baseBean.getData() != null) {
                        if (baseBean.getData().isShowTips()) {  //判断是否显示弹框提示
                            createLimit = baseBean.getData().isLimit();
                            SharedPreferencesUtils.putIntShareData("createLimit",createLimit ? 1 : 0);
                            UIHelper.showCreditHoursVerifyTipsConfirmDialog(getActivity(), baseBean.getData().isLimit(), baseBean.getData().getTipsTime(), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent starter = new Intent(mContext, CreditHoursVerifingStartActivity.class);
                                    mContext.startActivity(starter);
                                }
                            });

                        }else {
                            SharedPreferencesUtils.putIntShareData("createLimit",0);//不弹框的情况，默认不限制
                        }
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
        });
    }

    /**
     * The popup count for the notice on screen. IndexPop sets it before calling Notice, and Notice
     * stores it as soon as the dialog is shown.
     */
    int POPTIMES = 1;
    /**
     * Shows a full-screen image dialog for one notice. Tapping the image opens WebActivity with
     * the notice title and link in a Bundle. Tapping the image or the close icon records the
     * notice id; the count is reset to 1 only when that id differs from the one stored. Tapping
     * the image does not dismiss the dialog.
     */
    private void Notice(String pic, final String url, final String title, final String noticeid) {

        dialog = new Dialog(mContext, R.style.myDialogTheme);
        dialog.setContentView(R.layout.dialog_advertisement);
        ImageView view = (ImageView) dialog.findViewById(R.id.start_img);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("url", url);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                if (!noticeid.equals(VApp.me.mSharedPreferences.getString("KEY_NOTICE_ID", null))) {
                    VApp.me.mSharedPreferences.edit().putString("KEY_NOTICE_ID", noticeid).commit();
                    POPTIMES = 1;
                    VApp.me.mSharedPreferences.edit().putInt("POPTIMES", POPTIMES).commit();
                }
            }
        });
        RequestOptions options = new RequestOptions().placeholder(R.drawable.dialog_zanwei);
        // Glide loads the picture into the dialog's ImageView and shows the placeholder drawable
        // until it arrives.
        Glide.with(VApp.me).load(pic).apply(options).into(view);
        dialog.show();
        // Touches outside the dialog do not close it, so the close icon is the dialog's own way to
        // dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setWindowAnimations(R.style.myDialogTheme);
        // Saves the count chosen in IndexPop, such as 1 for a new notice or the raised value for a
        // repeat, so the next launch compares against it.
        VApp.me.mSharedPreferences.edit().putInt("POPTIMES", POPTIMES).commit(); //存入次数
        ImageView dialog_de = (ImageView) dialog.findViewById(R.id.dialog_de);
        dialog_de.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!noticeid.equals(VApp.me.mSharedPreferences.getString("KEY_NOTICE_ID", null))) {
                    VApp.me.mSharedPreferences.edit().putString("KEY_NOTICE_ID", noticeid).commit();
                    POPTIMES = 1;
                    VApp.me.mSharedPreferences.edit().putInt("POPTIMES", POPTIMES).commit();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Fetches the current organisation's details by user id and stored org id. An isconfirm value
     * of 2 shows the certified badge in the top bar, and any other number hides it. A non-numeric
     * value throws NumberFormatException, which is caught and leaves the badge as it was. If any
     * of type, type name, register status or name is empty, the user is sent to fill in details.
     */
    private void initAuthStatus() {
        Map<String, String> maps = new HashMap<>();
        maps.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        maps.put("id", VApp.me.mSharedPreferences.getString("KEY_ORG", null));
        String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.appdept_detail);
        PostRequest postRequest = OkGo.post(url)
                .tag(this)
                .params(MyHttp.getPostRequest(maps));
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Closes the loading dialog for any non-null response, before parsing.
                DialogToast.dialogdismiss();
                if (s != null) {
                    OrgBean orgBean = new Gson().fromJson(s, OrgBean.class);
                    if (orgBean.getErrCode().equals("0000")) {
                        try {
                            if (!TextUtils.isEmpty(orgBean.getIsconfirm())) {
                                //判断是否已认证
                                int isConfirm = Integer.parseInt(orgBean.getIsconfirm());
                                if (2 == isConfirm) {
                                    showAuthSuccess();
                                } else {
                                    hideAuthSuccess();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The check runs even when isconfirm could not be parsed, because it sits
                        // outside the try block.
                        if (TextUtils.isEmpty(orgBean.getDepttype()) || TextUtils.isEmpty(orgBean.getDepttypeName()) || TextUtils.isEmpty(orgBean.getRegisterstatus()) || TextUtils.isEmpty(orgBean.getName())) {
                            goToFillDetailActivity();
                        }

                    } else {
                        DialogToast.showFailureToastShort(orgBean.getMessage());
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
        });
    }

    /**
     * 跳转填写详细信息页面
     */
    private void goToFillDetailActivity() {
        Intent intent = new Intent(getActivity(), FillDetailActivity.class);
        startActivity(intent);
    }

    private void showAuthSuccess() {
        homeTop.showAuthSuccess();
    }

    private void hideAuthSuccess() {
        homeTop.hideAuthSuccess();
    }

    /**
     * Runs only when initView has just inflated the root, so each header view is created and added
     * to the list once. The headers start with empty lists, except the channel strip, which gets
     * fixed entries; real data arrives later through updata. Each header is built with mContext
     * cast to Activity, which throws ClassCastException if the fragment's context is not an
     * Activity.
     */
    private void init() {
        smoothListView = (SmoothListViewWhite) rootView.findViewById(R.id.listView);
        // An adapter with zero items makes the list show nothing but its headers, while the list
        // can still scroll and refresh.
        String[] strings = new String[0];
        ArrayAdapter<String> emptyAdapter = new ArrayAdapter<>(mContext,
                android.R.layout.simple_list_item_1,
                strings);
        smoothListView.setAdapter(emptyAdapter);

        channelList = getChannelData();

        // 顶部
        homeTop = new HomeTop((Activity) mContext);
        homeTop.fillView("", "", smoothListView);
        // Header
        headerChannelView = new HeaderChannelView((Activity) mContext);
        headerChannelView.fillView(channelList, smoothListView);

        // 滚动消息
        headerBannerView = new HeaderBannerView((Activity) mContext);
        headerBannerView.fillView(bannerList, smoothListView);

        // 模块标签
        headerLabelView = new HeaderLabelView((Activity) mContext);
        headerLabelView.fillView(labelList, smoothListView);
        // 自定义模块

        headerCustomView = new HeaderCustomView((Activity) mContext);
        headerCustomView.fillView(customEntityList, smoothListView);

        // Computed after all headers are added. Example: if the list reports five header views,
        // this gives 4, the index of the last one.
        filterViewPosition = smoothListView.getHeaderViewsCount() - 1;
        updata(true);
        smoothListView.setRefreshEnable(true);
        // Refresh is enabled and load-more is disabled, because the screen has no paged rows to
        // append.
        smoothListView.setLoadMoreEnable(false);
        smoothListView.setSmoothListViewListener(this);
        /**
         * 记录滚动状态
         */
        smoothListView.setOnScrollListener(new SmoothListViewWhite.OnSmoothScrollListener() {
            @Override
            public void onSmoothScrolling(View view) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    isScrollIdle = true;
                } else {
                    isScrollIdle = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {

            }
        });

        //执行获取是否能否徐兴任务的请求
        getCreditVerifyTips();


    }

    /**
     * 获得广告数据
     */
    public static List<String> getBannerData() {
        List<String> list = new ArrayList<>();
        list.add("http://img2.imgtn.bdimg.com/it/u=2850936076,2080165544&fm=206&gp=0.jpg");
        list.add("http://img3.imgtn.bdimg.com/it/u=524208507,12616758&fm=206&gp=0.jpg");
        list.add("http://img3.imgtn.bdimg.com/it/u=698582197,4250615262&fm=206&gp=0.jpg");
        list.add("http://img5.imgtn.bdimg.com/it/u=1467751238,3257336851&fm=11&gp=0.jpg");
        return list;
    }

    /**
     * 获得列表数据
     */
    public static List<ChannelEntity> getChannelData() {
        List<ChannelEntity> list = new ArrayList<>();
        list.add(new ChannelEntity("招募活动", "天安门", "http://img2.imgtn.bdimg.com/it/u=2850936076,2080165544&fm=206&gp=0.jpg"));
        list.add(new ChannelEntity("签到活动", "白宫", "http://img3.imgtn.bdimg.com/it/u=524208507,12616758&fm=206&gp=0.jpg"));
        list.add(new ChannelEntity("志愿者", "伦敦塔桥", "http://img3.imgtn.bdimg.com/it/u=698582197,4250615262&fm=206&gp=0.jpg"));
        list.add(new ChannelEntity("荣誉时数", "城堡", "http://img5.imgtn.bdimg.com/it/u=1467751238,3257336851&fm=11&gp=0.jpg"));
        return list;
    }

    /**
     * 获得标签数据
     */
    public static List<LabelView> getLabelList() {
        List<LabelView> list = new ArrayList<>();
        list.add(new LabelView("招募活动", "未审核", "6"));
        list.add(new LabelView("签到活动", "未审核", "65"));
        list.add(new LabelView("加入组织", "未审核", "78"));
        return list;
    }

    /**
     * 获得自定义模块数据
     */
    public static List<CustomEntity> getCustomEntity() {
        List<CustomEntity> list = new ArrayList<>();
        list.add(new CustomEntity("招募活动", "未审核", "6"));
        list.add(new CustomEntity("签到活动", "未审核", "65"));
        list.add(new CustomEntity("加入组织", "未审核", "78"));
        return list;
    }


    @Override
    public void onRefresh() {
        smoothListView.setRefreshTime(refreshTime);
        Date date = new Date();
        refreshTime = sdf.format(date);
        updata(false);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onDestroy() {
        if (homeHandler != null) {
            homeHandler.removeCallbacksAndMessages(null);
            homeHandler = null;
        }
        super.onDestroy();
    }

    @Override
    public void customNavBar(CustomNavView customNavView) {

    }

    /**
     * Has no body, so calling it has no effect.
     */
    public void onReStart() {

    }
}
