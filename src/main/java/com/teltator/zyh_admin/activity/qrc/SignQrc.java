/*
 * Runs a QR scanner that signs volunteers into an activity the current user manages. On start it
 * loads the first page of the user's activities and preselects the first one in the header.
 * Tapping the header opens a dialog that lists the activities with pull-to-refresh and paging, and
 * choosing a row sets activityId. Each scan result is checked against the allowed domains held by
 * HomeViewController: a match carrying card_zyzid is posted with activityId, any other match opens
 * in ScanWebActivity, and anything else goes to ScanningResultActivity. The shared Flag decides
 * whether a list response feeds the header or the dialog list, so callers set it before calling
 * updata.
 */
package com.teltator.zyh_admin.activity.qrc;

import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.teltator.zyh_admin.MyHttp;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.activity.ScanWebActivity;
import com.teltator.zyh_admin.adapter.SelectActivityAdapter;
import com.teltator.zyh_admin.bean.HomePageBean;
import com.teltator.zyh_admin.bean.RequestBean;
import com.teltator.zyh_admin.bean.SelectActivityBean;
import com.teltator.zyh_admin.fragment.HomeViewController;
import com.teltator.zyh_admin.listviewdemo.SmoothListView;
import com.teltator.zyh_admin.qrcode.QRCodeView;
import com.teltator.zyh_admin.qrcode.ZXingView;
import com.teltator.zyh_admin.util.CRequest;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.util.GpsUtil;
import com.teltator.zyh_admin.util.UiCommon;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

public class SignQrc extends AppCompatActivity implements QRCodeView.Delegate, SmoothListView.ISmoothListViewListener {


    private ZXingView zXingView;
    private ImageView close,iv_return;
    private LinearLayout lin_nowifi,lin_nodata;
    private TextView wifi_again;
    private Dialog dialog;
    private Context mContext;
    /**
     * Page number sent by updata. rl_activity and onRefresh reset it to 1, onLoadMore raises it
     * before the request, and failed load-more responses lower it back.
     */
    private int page = 1;
    String  refreshTime,status="";
    SmoothListView smoothListView;
    private SelectActivityAdapter selectActivityAdapter;
    /**
     * Points at the most recently created scanner screen; it is set in onCreate.
     */
    public static SignQrc instance = null;
    private TextView activity_name,activity_time;
    private RelativeLayout rl_activity;
    /**
     * activityId starts empty and is filled by the first list response or by a row picked in the
     * dialog; upVolunteer sends whatever it holds at scan time.
     */
    private String activityName = "",activityId = "";
    private int filterViewPosition = 4;
    private boolean isScrollIdle = true;
    /**
     * Mode switch for updata responses: it stays true only for the load started in onCreate, which
     * preselects the header activity. Every dialog path sets it false first, so those responses
     * feed the list instead. Success and failure of the first load both set it false.
     */
    private Boolean Flag = true;
    /**
     * Backing rows for the dialog; item clicks read this field, so every response that replaces or
     * extends it also passes it to the adapter.
     */
    List<SelectActivityBean.DataEntity> list = new ArrayList<>();
    List<HomePageBean.Safedomains> safedomainsList = new ArrayList<>();
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
    String title = "";




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar flag is only applied from API 19 on.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.sign_qrc_activity);
        instance = this;
        mContext = this;
        iv_return = (ImageView) findViewById(R.id.iv_return);
        iv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        activity_name = (TextView) findViewById(R.id.activity_name);
        activity_time = (TextView) findViewById(R.id.activity_time);
        zXingView = (ZXingView) findViewById(R.id.zxingview);
        rl_activity = (RelativeLayout) findViewById(R.id.rl_activity);
        rl_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the picker restarts paging at page 1 and clears Flag so the dialog's
                // load fills the list.
                page = 1;
                Flag = false;
                Notice();
            }
        });

        zXingView.setDelegate(this);
        // Recognition starts here and again in onResume; the camera itself is opened in onStart.
        zXingView.startSpotAndShowRect();
        // Initial load with Flag still true, so its response only picks the default activity for
        // the header.
        updata(true,false);




    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // The allowed domain list is read from HomeViewController on each scan, so it reflects
        // whatever that class holds at that moment.
        safedomainsList = HomeViewController.safedomainsList;
        Boolean aBoolean = GpsUtil.isOPen(this);
        // With GPS off, the user is only offered the location settings and the scanned code is
        // neither matched nor opened.
        if (!aBoolean){//判断gps权限
            UiCommon.showDeleteConfirmDialog(this, "", "使用本服务需要获取您设备的GPS定位权限，暂未获取到您设备的GPS定位权限，需要开启吗？",
                    new  View.OnClickListener(){

                        @Override
                        public void onClick(View v) {
                            GpsUtil.openSetting(SignQrc.this);
                        }

                    },  new  View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                        }
                    });

        }else{
            if (safedomainsList.size() != 0){
                for (int i = 0; i < safedomainsList.size(); i++) {
                    // Only the first allowed domain that matches is acted on; the return ends the
                    // method, so the fallback below never runs for a matched code.
                    if (matchesDomain(result, safedomainsList.get(i).getValue())){//判断是否有有效域名
                        Log.i("zhh","result:"+result);
                        Map<String, String> map = CRequest.URLRequest(result);
                        // card_zyzid must be present and not the text "null" for a volunteer
                        // sign-in; e.g., a matched URL with ?card_zyzid=abc calls
                        // upVolunteer("abc"), while one without that parameter opens as a web
                        // page.
                        if (!TextUtils.isEmpty(map.get("card_zyzid")) && !map.get("card_zyzid").equals("null")){
                            upVolunteer(map.get("card_zyzid"));
                        }else {
                            Intent intent = new Intent(this, ScanWebActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("url",result);
                            bundle.putString("title","");
                            intent.putExtras(bundle);
                            startActivity(intent);
                            vibrate();
                            // Recognition is restarted after each handled result so the next code
                            // can be scanned.
                            zXingView.startSpot();

                        }
                        return;
                    }

                }
            }

            // Reached when no domain matched or the domain list was empty; the raw result goes to
            // ScanningResultActivity.
            Intent intent = new Intent(this, ScanningResultActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url",result);
            intent.putExtras(bundle);
            startActivity(intent);
            vibrate();
            zXingView.startSpot();
        }
    }

    private static boolean matchesDomain(String url, String domain) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(domain)) {
            return false;
        }
        String d = domain.trim();
        String host = Uri.parse(url.trim()).getHost();
        String domainHost = Uri.parse(d.contains("://") ? d : "http://" + d).getHost();
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(domainHost)) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        domainHost = domainHost.toLowerCase(Locale.ROOT);
        return host.equals(domainHost) || host.endsWith("." + domainHost);
    }

    /**
     * Posts the login id, the scanned volunteer id and the selected activityId. A "0000" reply
     * opens SignVolunteerActivity with the volunteer and activity ids; any other code shows the
     * server's message. Success and error both vibrate and restart recognition. The request is
     * tagged with this activity so onDestroy can cancel it.
     */
    private void upVolunteer(final String zyzid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid",VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO",null));
        params.put("volunteerid",zyzid);
        params.put("activityid",activityId);
        OkGo.post(VApp.BASE_RUL + VApp.me.getResources().getString(R.string.appactivity_getSignData) )
                .tag(this)
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(final String result, Call call, okhttp3.Response response) {
                        RequestBean requestBean = new Gson().fromJson(result, RequestBean.class);
                        if (requestBean.getErrCode().equals("0000")) {
                            Intent intent = new Intent(SignQrc.this, SignVolunteerActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("zyzid",zyzid);
                            bundle.putString("card_activityid",activityId);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            DialogToast.showFailureToastShort(requestBean.getMessage());
                        }
                        vibrate();
                        zXingView.startSpot();

                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        super.onError(call, response, e);
                        vibrate();
                        zXingView.startSpot();
                        DialogToast.showFailureToastShort("请求失败");
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }
                });
    }

    /**
     * Builds a new picker dialog on each call. init binds its views and starts the list load
     * before the dialog is shown. The window is then moved to x 0, y 40 and the change is applied
     * through onWindowAttributesChanged.
     */
    private void Notice() {
        dialog = new Dialog(this, R.style.myDialogTheme);
        dialog.setContentView(R.layout.dialog_select_activity_list);
        init(dialog);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 40; // 新位置Y坐标

        dialog.onWindowAttributesChanged(lp);


        close = (ImageView) dialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e("zhh", "打开相机出错");
        Toast.makeText(this,"打开相机出错", Toast.LENGTH_SHORT).show();
        // Without a working camera the screen closes after the toast.
        finish();
    }
    @Override
    protected void onStart() {
        super.onStart();
        // The camera is opened in onStart and released in onStop, so it is held only while the
        // screen is visible.
        zXingView.startCamera();
    }

    @Override
    protected void onStop() {
        zXingView.stopCamera();
        super.onStop();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    protected void onResume() {
        super.onResume();
        zXingView.startSpotAndShowRect(); // 显示扫描框并开始识别
    }

    @Override
    protected void onDestroy() {
        // Cancels every request tagged with this activity so no callback reaches views after they
        // are gone, then releases the scanner view.
        OkGo.getInstance().cancelTag(this);
        zXingView.onDestroy();
        super.onDestroy();
    }


    /**
     * Binds the dialog's views into activity fields that the list branch of updata then uses; it
     * has to run before that response arrives, which is why Notice calls it before showing the
     * dialog.
     */
    private void init(Dialog dialog) {
        lin_nodata = (LinearLayout) dialog.findViewById(R.id.lin_nodata);
        lin_nowifi = (LinearLayout) dialog.findViewById(R.id.lin_nowifi);
        wifi_again = (TextView) dialog.findViewById(R.id.wifi_again);
        wifi_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lin_nowifi.setVisibility(View.GONE);
                smoothListView.setVisibility(View.VISIBLE);
                Flag = false;
                // Retry hides the error panel and reloads as a refresh at the current page number.
                updata(true,false);
            }
        });

        status = "0";


        smoothListView = (SmoothListView) dialog.findViewById(R.id.listView);

        // The adapter starts on the current list; later responses pass data in through setList.
        selectActivityAdapter = new SelectActivityAdapter(mContext, list);

        smoothListView.setAdapter(selectActivityAdapter);
        Flag = false;
        // Starts the dialog's first load; Flag is cleared so the response fills the list rather
        // than the header.
        updata(true,false);
        smoothListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions are offset by one row at the top of the list, so position i maps to
                // list index i - 1; e.g., tapping position 1 selects list.get(0). The picked
                // activity becomes the target for later scans.
                activity_name.setText(list.get(i - 1).getTitle());
                activity_time.setText(list.get(i - 1).getSignstarttime());
                activityId = list.get(i -1).get_id();
                activityName = list.get(i -1).getTitle();
                SignQrc.this.dialog.dismiss();
            }
        });


        filterViewPosition = smoothListView.getHeaderViewsCount() - 1;
        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(true);
        smoothListView.setSmoothListViewListener(this);
        smoothListView.setOnScrollListener(new SmoothListView.OnSmoothScrollListener() {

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
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });

    }



    /**
     * Posts a request for one page of 10 of the user's activities at the current page. With Flag
     * true, the response only preselects the first activity, or closes the screen with a toast if
     * there is none. Otherwise isMore chooses between appending to list (load-more) and replacing
     * it (refresh), and the footer and the empty and error panels are updated to match.
     */
    private void updata(final Boolean isShow, final Boolean isMore) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        params.put("page", "" + page);
        params.put("rows", "10");
        OkGo.post(VApp.BASE_RUL + VApp.me.getResources().getString(R.string.appactivity_getMyActList) )
                .tag(this)
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String result, Call call, okhttp3.Response response) {
                        if (Flag) {
                            Flag = false;
                            if (result != null) {
                                SelectActivityBean selectActivityBean = new Gson().fromJson(result, SelectActivityBean.class);
                                if (selectActivityBean.getErrCode().equals("0000")) {
                                    list = selectActivityBean.getData();
                                    if (list.size() > 0){
                                        activityId = list.get(0).get_id();
                                        activityName = list.get(0).getTitle();
                                        activity_name.setText(activityName);
                                        // The header shows the activity start time and the sign-in
                                        // start time joined by a space.
                                        activity_time.setText(list.get(0).getActstarttime() +" "+ list.get(0).getSignstarttime());
                                    }else {
                                        finish();
                                        DialogToast.showFailureToastShort("您当前没有签到活动");
                                    }

                                }
                            }
                        } else {
                            // lin_nowifi is bound only once init has run, so this branch depends
                            // on the dialog having been built.
                            lin_nowifi.setVisibility(View.GONE);
                            if (result != null) {
                                SelectActivityBean selectActivityBean = new Gson().fromJson(result, SelectActivityBean.class);
                                if (selectActivityBean.getErrCode().equals("0000")) {
                                    if (isMore) {
                                        if (selectActivityBean.getData().size() == 0) {
                                            DialogToast.showFailureToastShort("没有更多了");
                                        } else {
                                            list.addAll(selectActivityBean.getData());
                                            selectActivityAdapter.setList(list);
                                        }
                                        smoothListView.stopLoadMore();
                                    } else {
                                        list = selectActivityBean.getData();
                                        if (list.size() < 1) {
                                            lin_nodata.setVisibility(View.VISIBLE);
                                        } else {
                                            lin_nodata.setVisibility(View.GONE);
                                        }

                                        selectActivityAdapter.setList(selectActivityBean.getData());
                                        smoothListView.stopRefresh();
                                    }
                                    // Fewer than 10 rows with a non-empty list passes 0 to
                                    // setNoMore, otherwise 1; e.g., a refresh returning 7 rows
                                    // passes 0, and a full page of 10 passes 1.
                                    if (selectActivityBean.getData().size() < 10 && list.size() > 0) {
                                        smoothListView.setNoMore(0);
                                    } else {
                                        smoothListView.setNoMore(1);
                                    }
                                    smoothListView.stopRefresh();
                                } else {
                                    if (isMore) {
                                        // Undoes the increment made by onLoadMore so the failed
                                        // page is requested again next time; e.g., if page 3
                                        // fails, page returns to 2.
                                        page--;
                                    }
                                    smoothListView.stopRefresh();
                                    DialogToast.showFailureToastShort(selectActivityBean.getMessage());
                                }
                            }
                            smoothListView.stopRefresh();
                        }
                    }
                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        super.onError(call, response, e);
                        // A failed first load only leaves header mode; the error panels are not
                        // bound until the dialog is built.
                        if (Flag){
                            Flag = false;
                        }else {
                            // A failed refresh shows the retry panel and empties the list. A
                            // failed load-more stops the footer, steps the page back and keeps
                            // the rows already shown.
                            if (!isMore) {
                                lin_nowifi.setVisibility(View.VISIBLE);
                                lin_nodata.setVisibility(View.GONE);
                                list.clear();
                                smoothListView.stopRefresh();
                            } else {
                                page--;
                                smoothListView.stopLoadMore();
                            }
                        }

                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }
                });
    }



    @Override
    public void onRefresh() {
        // The list gets the previous refresh time before refreshTime is updated, so it shows when
        // the last refresh happened; on the first refresh refreshTime is still null.
        smoothListView.setRefreshTime(refreshTime);
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        refreshTime = sdf.format(date);
        page = 1;
        Flag = false;
        updata(true,false);
    }

    @Override
    public void onLoadMore() {
        // page is raised before the request; the failure paths in updata lower it again.
        page++;
        Flag = false;
        updata(false, true);
    }

}
