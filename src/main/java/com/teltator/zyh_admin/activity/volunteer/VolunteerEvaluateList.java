/*
 * Shows the volunteers still waiting to be evaluated as a paged list, fetched from the server by
 * OkGo POST in pages of ten and parsed with Gson. onCreate registers a static Handler, builds the
 * header and list, and makes the first load. Pull-to-refresh sets page to 1, load-more raises it,
 * and a message posted to mHandler by another screen forces a full reload. updata and its
 * callbacks share page and list with these entry points. isrefresh decides whether the blocking
 * dialog is shown, and isover decides whether the results are appended or replace the list.
 */
package com.teltator.zyh_admin.activity.volunteer;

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
import com.teltator.zyh_admin.adapter.VolunteerEvaluateAdapter;
import com.teltator.zyh_admin.bean.VolunteerEvaluateListBean;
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

import okhttp3.Call;
import okhttp3.Response;

/*
待评价志愿者
 */
public class VolunteerEvaluateList extends BaseActivity implements SmoothListView.ISmoothListViewListener, CustomNavView.ICustomNavBar {
    private static String TAG = VolunteerController.class.getName();
    /**
     * Static, so other activities can post to it without a reference to this screen; set in
     * getOrderHandler and cleared in onDestroy only while it still holds this instance's handler.
     */
    public static Handler mHandler;
    /**
     * Keeps the handler this instance created, so onDestroy can tell whether a newer instance has
     * since replaced the static one.
     */
    private Handler ownHandler;

    private TextView wifi_again;
    /**
     * One-based page number sent as "page"; raised before each load-more request and stepped back
     * when that request fails, so the next load-more asks for the same page again.
     */
    private int page = 1;
    private String political = "";
    private LinearLayout lin_nodata, lin_nowifi;
    private Context mContext;

    private VolunteerEvaluateAdapter volunteeradapter;
    private PublicHeader publicHeader;
    String status = "";
    private int filterViewPosition = 4;
    private boolean isScrollIdle = true;//是否滑动静止
    /**
     * Backing data for the adapter; a refresh replaces it with the server's list, and a load-more
     * appends to it.
     */
    List<VolunteerEvaluateListBean.DataBean> list = new ArrayList<>();
    SmoothListView smoothListView;
    /**
     * Time of the last load, as HH:mm:ss; the list header shows it on the next pull-to-refresh
     * before it is renewed.
     */
    String refreshTime;
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
    String title = "";

    /**
     * Every message triggers a full reload with the blocking dialog, whatever its content. page is
     * reset here, so the first page is requested.
     */
    public void getOrderHandler() {
//        handler 接收其它activity传递的值
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                page = 1;
                updata(true, false);
            }
        };
        ownHandler = mHandler;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping pending messages stops a queued reload from running against a destroyed
        // activity.
        if (ownHandler != null) {
            ownHandler.removeCallbacksAndMessages(null);
        }
        // The static field is cleared only if it still points here, so a newer instance's handler
        // is not wiped out.
        if (mHandler == ownHandler) {
            mHandler = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volunteer_evaluate_list);
        getOrderHandler();
        mContext = this;
        // Records the open time, so the first pull-to-refresh shows when the list was first
        // loaded.
        Date data = new Date();
        refreshTime = sdf.format(data);
        publicHeader = (PublicHeader) findViewById(R.id.public_header);
        // setupView uses publicHeader, so the header must be looked up first.
        setupView();
        init();
    }

    private void setupView() {
        publicHeader.reset();
        publicHeader.getBtn_return().setImageResource(R.drawable.back);
        publicHeader.getTitleView().setText("待评价志愿者");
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
        lin_nodata = (LinearLayout) findViewById(R.id.lin_nodata);
        lin_nowifi = (LinearLayout) findViewById(R.id.lin_nowifi);
        wifi_again = (TextView) findViewById(R.id.wifi_again);
        wifi_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry hides the no-network panel and reloads with the dialog; page is not reset
                // here, so the current page value is requested.
                lin_nowifi.setVisibility(View.GONE);
                smoothListView.setVisibility(View.VISIBLE);
                updata(true, false);
            }
        });
        status = "0";
        smoothListView = (SmoothListView) findViewById(R.id.listView);
        // The adapter starts with the same list instance that the load-more path appends to.
        volunteeradapter = new VolunteerEvaluateAdapter(mContext, list);
        smoothListView.setAdapter(volunteeradapter);
        updata(true, false);

        smoothListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        // With one header view this gives 0.
        filterViewPosition = smoothListView.getHeaderViewsCount() - 1;
        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(true);
        // Routes the refresh and load-more gestures enabled above to onRefresh and onLoadMore.
        smoothListView.setSmoothListViewListener(this);
        smoothListView.setOnScrollListener(new SmoothListView.OnSmoothScrollListener() {
            @Override
            public void onSmoothScrolling(View view) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // True only in SCROLL_STATE_IDLE; any fling or touch scroll sets it false.
                isScrollIdle = (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /*
   网络请求获取数据
    */
    private void updata(final Boolean isrefresh, final Boolean isover) {
        // Only full loads block with the dialog; load-more relies on the list footer instead.
        if (isrefresh) {
            DialogToast.showLoadingDialog(mContext);
        }
        String AppUrl = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.appevaluate_WaitEvaluateList);
        HashMap<String, String> params = new HashMap<>();
        // getString returns null when no login info is stored under this key.
        params.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        params.put("page", page + "");
        // Page size of ten; the "< 10" check below treats a shorter page as the last one.
        params.put("rows", "10");
        OkGo.<String>post(AppUrl)
                .tag(this)
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        lin_nowifi.setVisibility(View.GONE);
                        // A null body skips parsing, but the refresh header is still stopped and
                        // the dialog still dismissed below.
                        if (s != null) {
                            VolunteerEvaluateListBean volunteerListBean = new Gson().fromJson(s, VolunteerEvaluateListBean.class);
                            // "0000" is the only code treated as success; any other code shows the
                            // server's message.
                            if (volunteerListBean.getErrCode().equals("0000")) {
                                if (isover) {
                                    // An empty load-more page leaves the list unchanged and only
                                    // shows the "no more" toast.
                                    if (volunteerListBean.getData().size() == 0) {
                                        DialogToast.showFailureToastShort("没有更多了");
                                    } else {
                                        list.addAll(volunteerListBean.getData());
                                        volunteeradapter.setList(list);
                                    }

                                    smoothListView.stopLoadMore();
                                } else {
                                    // Refresh takes the server's list as the new backing list, so
                                    // a later load-more appends to it.
                                    list = volunteerListBean.getData();
                                    if (list.size() < 1) {
                                        lin_nodata.setVisibility(View.VISIBLE);
                                    } else {
                                        lin_nodata.setVisibility(View.GONE);
                                    }
                                    volunteeradapter.setList(volunteerListBean.getData());
                                    smoothListView.stopRefresh();
                                }
                                // A short page with data present marks the end (0); anything else
                                // keeps load-more open (1). Example: 23 items give page 3 with 3
                                // rows, so 0. An empty first load gives list size 0, so 1. A full
                                // page of 10 gives 1.
                                if (volunteerListBean.getData().size() < 10 && list.size() > 0) {
                                    smoothListView.setNoMore(0);
                                } else {
                                    smoothListView.setNoMore(1);
                                }
                                smoothListView.stopRefresh();
                            } else {
                                smoothListView.stopRefresh();
                                if (isover) {
                                    // Steps page back so the next load-more retries the page whose
                                    // request just failed.
                                    page--;
                                    smoothListView.stopLoadMore();
                                }
                                DialogToast.showFailureToastShort(volunteerListBean.getMessage());
                            }
                        }
                        smoothListView.stopRefresh();
                        // Dismissed on every success path, including load-more, where no dialog
                        // was shown.
                        DialogToast.dialogdismiss();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A failed first load or refresh shows the no-network panel and empties
                        // the list. A failed load-more closes the footer and steps page back.
                        if (!isover) {
                            lin_nowifi.setVisibility(View.VISIBLE);
                            lin_nodata.setVisibility(View.GONE);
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
    public void onRefresh() {
        // The header shows the previous load time; refreshTime is then renewed for the next pull.
        smoothListView.setRefreshTime(refreshTime);
        Date data = new Date();
        refreshTime = sdf.format(data);
        page = 1;
        updata(true, false);
    }

    @Override
    public void onLoadMore() {
        // page is raised before the request; both failure paths in updata step it back.
        page++;
        updata(false, true);
    }

    @Override
    public void customNavBar(CustomNavView view) {

    }

}
