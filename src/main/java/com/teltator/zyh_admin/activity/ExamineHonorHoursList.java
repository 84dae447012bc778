/*
 * Shows the signed-in user's pending honor-hour entries in a pull-to-refresh list that loads ten
 * rows per page from a POST endpoint. updata sends the current page and either replaces the list
 * on a refresh or appends to it on a load more. onRefresh resets page to 1, onLoadMore raises it
 * first, and a failed page load lowers it again. The shared list, the adapter and the no-data and
 * no-network panels are all updated from the request callbacks. A static Handler lets other code
 * start a full reload by sending any message.
 */
package com.teltator.zyh_admin.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.teltator.zyh_admin.BaseActivity;
import com.teltator.zyh_admin.MyHttp;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.adapter.ExamineHonorAdapter;
import com.teltator.zyh_admin.bean.ExamineHonorBean;
import com.teltator.zyh_admin.fragment.VolunteerController;
import com.teltator.zyh_admin.listviewdemo.SmoothListView;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.view.CustomNavView;
import com.teltator.zyh_admin.view.PublicHeader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ExamineHonorHoursList extends BaseActivity implements SmoothListView.ISmoothListViewListener, CustomNavView.ICustomNavBar {

    private static String TAG = VolunteerController.class.getName();
    SmoothListView smoothListView;

    private LinearLayout lin_nodata;
    private LinearLayout lin_nowifi;
    private TextView wifi_again;
    /**
     * 1-based page number sent to the server; raised before a load-more request and lowered again
     * when that request returns an error code or fails on the network.
     */
    private int page = 1;
    private String political = "";
    PublicHeader publicHeader;

    private Context mContext;

    String status = "";
    private ExamineHonorAdapter volunteeradapter;
    private int filterViewPosition = 4;

    private boolean isScrollIdle = true;
    /**
     * Time shown in the refresh header on the next pull; set to the current HH:mm:ss in onCreate
     * and again on each refresh.
     */
    String refreshTime;

    /**
     * Backing data for the adapter. A refresh replaces this reference with the server's list and a
     * load more appends to it, so later pages extend whatever the last refresh returned.
     */
    List<ExamineHonorBean.DataBean> list = new ArrayList<>();
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");

    String title = "";

    /**
     * Static so code outside this screen can post to it; it holds the Handler of the most recently
     * created instance, and every message, whatever its content, starts a full reload with the
     * loading dialog.
     */
    public static Handler mHandler;


    public void getOrderHandler() {

        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                updata(true, false);

            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volunteer_evaluate_list);
        getOrderHandler();
        mContext = this;
        Date curDate = new Date();
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        // Seeds refreshTime so the first pull-to-refresh has a time to show.
        refreshTime = format.format(curDate);

        publicHeader = findViewById(R.id.public_header);

        setupView();
        init();
    }

    private void setupView() {
        publicHeader.reset();
        //设置标题
        publicHeader.getBtn_return().setImageResource(R.drawable.back);
        publicHeader.getTitleView().setText("待审核荣誉时数");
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


    private void init() {

        lin_nodata = findViewById(R.id.lin_nodata);
        lin_nowifi = findViewById(R.id.lin_nowifi);
        wifi_again = findViewById(R.id.wifi_again);
        wifi_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry hides the panel that onError showed and reloads with the current page
                // value, replacing the list.
                lin_nowifi.setVisibility(View.GONE);
                smoothListView.setVisibility(View.VISIBLE);
                updata(true, false);
            }
        });
        status = "0";
        smoothListView = findViewById(R.id.listView);
        // The adapter starts on the empty list; updata later hands it the loaded rows through
        // setList.
        volunteeradapter = new ExamineHonorAdapter(mContext, list);
        smoothListView.setAdapter(volunteeradapter);

        // The first load shows the loading dialog and replaces the list while page is still 1.
        updata(true, false);

        smoothListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        filterViewPosition = smoothListView.getHeaderViewsCount() - 1;
        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(true);
        // Pull-to-refresh and load-more gestures call back into onRefresh and onLoadMore below.
        smoothListView.setSmoothListViewListener(ExamineHonorHoursList.this);
        smoothListView.setOnScrollListener(new SmoothListView.OnSmoothScrollListener() {
            @Override
            public void onSmoothScrolling(View view) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    isScrollIdle = true;
                } else {
                    isScrollIdle = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

        });


    }

    /**
     * b decides whether the loading dialog is shown; loadMore chooses between appending and
     * replacing and whether the load-more footer is stopped.
     */
    private void updata(final Boolean b, final Boolean loadMore) {


        if (b) {
            DialogToast.showLoadingDialog(mContext);
        }
        String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.apphisduration_hisauthlist);
        //POST请求
        Map<String, String> params = new HashMap<>();
        // The stored login value is sent as the user id; getString returns null if nothing was
        // stored under that key.
        params.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        params.put("page", page + "");
        // Page size of 10; the size check against 10 in onSuccess depends on this value.
        params.put("rows", "10");
        OkGo.post(url)
                .tag(this)
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        lin_nowifi.setVisibility(View.GONE);
                        if (s != null) {
                            // The JSON body is mapped to ExamineHonorBean; errCode "0000" marks
                            // success, and any other code shows the server's message instead.
                            ExamineHonorBean dsBean = new Gson().fromJson(s, ExamineHonorBean.class);
                            if (dsBean.getErrCode().equals("0000")) {
                                if (loadMore) {
                                    // An empty page on load more leaves the list unchanged and
                                    // tells the user there is nothing more.
                                    if (dsBean.getData().size() == 0) {
                                        DialogToast.showFailureToastShort("没有更多了");
                                    } else {
                                        list.addAll(dsBean.getData());
                                        volunteeradapter.setList(list);
                                    }
                                    smoothListView.stopLoadMore();
                                } else {
                                    // A refresh takes the server's list as the new backing list
                                    // and shows the no-data panel when it is empty.
                                    list = dsBean.getData();
                                    if (list.size() < 1) {
                                        lin_nodata.setVisibility(View.VISIBLE);
                                    } else {
                                        lin_nodata.setVisibility(View.GONE);
                                    }

                                    volunteeradapter.setList(dsBean.getData());
                                    smoothListView.stopRefresh();
                                }

                                // Example: page 3 returns 7 rows while 20 are already shown, so 7
                                // < 10 with a non-empty list gives setNoMore(0); a full page of
                                // 10, or an empty list after a refresh, gives setNoMore(1).
                                if (dsBean.getData().size() < 10 && list.size() > 0) {
                                    smoothListView.setNoMore(0);
                                } else {
                                    smoothListView.setNoMore(1);
                                }

                                smoothListView.stopRefresh();

                            } else {
                                if (loadMore) {
                                    // Undoes the increment from onLoadMore so the next attempt
                                    // asks for the same page: if page 3 fails, page drops to 2 and
                                    // the next load more asks for 3 again.
                                    page--;
                                }
                                smoothListView.stopRefresh();
                                DialogToast.showFailureToastShort(dsBean.getMessage());
                            }
                        }
                        // Runs on every success path, including a null body, so the refresh header,
                        // the load-more footer and the dialog are always cleared.
                        smoothListView.stopRefresh();
                        if (loadMore) {
                            smoothListView.stopLoadMore();
                        }
                        DialogToast.dialogdismiss();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // On a failed full load the no-network panel replaces the list. On a
                        // failed page load, the footer stops and the page steps back.
                        if (!loadMore) {
                            lin_nowifi.setVisibility(View.VISIBLE);
                            lin_nodata.setVisibility(View.GONE);
                            // Empties the adapter's current list in place so no old rows remain
                            // behind the no-network panel.
                            list.clear();
                            volunteeradapter.setList(list);
                            smoothListView.stopRefresh();
                        } else {
                            page--;
                            smoothListView.stopLoadMore();
                        }

                        DialogToast.dialogdismiss();
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }
                });
    }

    @Override
    public void customNavBar(CustomNavView customNavBar) {

    }

    @Override
    public void onRefresh() {
        // The header shows the time of the previous refresh, then refreshTime moves to now for the
        // next pull; a pull at 10:05:00 after a load at 10:00:00 shows 10:00:00 and stores
        // 10:05:00.
        smoothListView.setRefreshTime(refreshTime);
        Date curDate1 = new Date();
        SimpleDateFormat format1 = new SimpleDateFormat("HH:mm:ss");
        refreshTime = format1.format(curDate1);
        // A refresh always restarts from page 1 and replaces the whole list.
        page = 1;
        updata(true, false);
    }

    @Override
    public void onLoadMore() {
        // Raised before the request so updata sends the next page; no loading dialog is shown for
        // a load more.
        page++;
        updata(false, true);
    }
}
