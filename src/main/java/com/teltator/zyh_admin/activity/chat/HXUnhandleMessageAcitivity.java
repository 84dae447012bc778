/*
 * Shows a paged, pull-to-refresh list that uses the same layout, adapter, endpoint and item type
 * as the sibling system-message screen. onCreate sets up the views and requests page 1. The
 * SmoothListView refresh and load-more callbacks adjust page and call update. update posts the
 * user id, page and a row count of 10, then replaces or extends list depending on loadMore. A row
 * tap forwards that entry's activity id, date and name to ImHoursListActivity.
 */
package com.teltator.zyh_admin.activity.chat;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.teltator.zyh_admin.BaseActivity;
import com.teltator.zyh_admin.MyHttp;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.adapter.HxSysAdapter;
import com.teltator.zyh_admin.bean.HXSystemBean;
import com.teltator.zyh_admin.listviewdemo.SmoothListView;
import com.teltator.zyh_admin.util.DialogToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 待处理活动消息 列表
 */
public class HXUnhandleMessageAcitivity extends BaseActivity implements SmoothListView.ISmoothListViewListener {
    private TextView tv_message_title;
    private Dialog dialog;
    public static Handler mHandler;
    private SmoothListView smoothListView;
    private LinearLayout lin_nodata,lin_nowifi;
    private TextView wifi_again;
    HxSysAdapter adapter;
    private int filterViewPosition = 4;
    private boolean isScrollIdle = true;
    private String activityid = "";
    /**
     * Current request page, starting at 1. It is reset by onRefresh, raised by onLoadMore, and
     * lowered again when a load-more fails.
     */
    private int page = 1;
    /**
     * Backing rows for the adapter, also read by row clicks. A refresh swaps in the parsed list,
     * and a load-more appends to it.
     */
    private List<HXSystemBean.DataBean> list = new ArrayList<>();
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    private String title = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_system_message);
        // getExtras() must be non-null and include message_title, because title.length() is called
        // right after. An empty title leaves the default header text.
        title = getIntent().getExtras().getString("message_title");
        tv_message_title = (TextView) findViewById(R.id.tv_message_title);
        ImageView mMessageReturn = (ImageView) findViewById(R.id.btn_message_return);
        if (title.length() > 0) {
            tv_message_title.setText(title);
        }
        mMessageReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        smoothListView = (SmoothListView) findViewById(R.id.listView);
        lin_nodata =(LinearLayout)findViewById(R.id.lin_nodata);
        lin_nowifi =(LinearLayout)findViewById(R.id.lin_nowifi);
        wifi_again =(TextView) findViewById(R.id.wifi_again);
        wifi_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lin_nowifi.setVisibility(View.GONE);
                smoothListView.setVisibility(View.VISIBLE);
                // Retry reloads in replace mode (loadMore is false) without resetting page, so the
                // current page number is requested.
                update(true,false);
            }
        });
        adapter = new HxSysAdapter(HXUnhandleMessageAcitivity.this);
        smoothListView.setAdapter(adapter);
        smoothListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HXUnhandleMessageAcitivity.this, ImHoursListActivity.class);
                Bundle bundle = new Bundle();
                // Positions in the list view are one greater than indexes in list, so position 3
                // reads list entry 2.
                bundle.putString("activityid",list.get(position-1).getActivityid());
                // The creation time becomes year-month-day text through the yyyy-MM-dd formatter
                // shared by all rows.
                bundle.putString("time",format.format(list.get(position-1).getCreatetime()));
                bundle.putString("activityname",list.get(position-1).getActivityname());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Derived from the header count, so one header yields 0 and two headers yield 1.
        this.filterViewPosition = smoothListView.getHeaderViewsCount() - 1;
        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(true);
        smoothListView.setSmoothListViewListener(this);
        smoothListView.setOnScrollListener(new SmoothListView.OnSmoothScrollListener() {
            @Override
            public void onSmoothScrolling(View view) {
            }
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The flag is true only in the idle state and false for every other scroll state.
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
        // The initial load shows the dialog and runs in replace mode, requesting page 1.
        update(true, false);// 开始加载数据
    }

    /**
     * 实现接口请求函数
     *
     */
    private void update(final Boolean showDialog, final Boolean loadMore) {
        // showDialog controls the loading dialog. loadMore true appends a load-more page, and false
        // replaces the list as a refresh.
        if (showDialog) {
            DialogToast.showLoadingDialog(HXUnhandleMessageAcitivity.this);
        }
        String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.im_getSysMessageList);
        Map<String, String> params = new HashMap<>();
        // userid is the stored login value when present. A missing, empty or "null" text value is
        // sent as an empty userid.
        if (!TextUtils.isEmpty(VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null)) &&
                !VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null).equals("null")) {
            params.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        } else {
            params.put("userid", "");
        }
        params.put("page", "" + page);
        // Ten rows per page, the same count the setNoMore decision below relies on.
        params.put("rows", "10");
        OkGo.post(url)
                .tag(this)
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Hidden for any successful HTTP reply, whatever error code the body
                        // carries.
                        lin_nowifi.setVisibility(View.GONE);
                        if (s != null) {
                            HXSystemBean bean = new Gson().fromJson(s, HXSystemBean.class);
                            // For any code other than "0000", the list is kept and the indicator
                            // matching loadMore is stopped. A failed load-more lowers page back.
                            if (bean.getErrCode().equals("0000")) {
                                if (loadMore) {// 加载更多
                                    // When a load-more returns nothing, only a toast appears. The
                                    // rows stay and page is not lowered.
                                    if (bean.getData().size() == 0) {
                                        DialogToast.showFailureToastShort("没有更多了");
                                    } else {
                                        list.addAll(bean.getData());
                                        adapter.setList(list);
                                    }
                                    smoothListView.stopLoadMore();
                                } else {
                                    // After this assignment, list is the parsed bean's own data
                                    // list, and later pages are added to that object.
                                    list = bean.getData();
                                    if (list.size() < 1) {lin_nodata.setVisibility(View.VISIBLE);}
                                    else {lin_nodata.setVisibility(View.GONE);}
                                    adapter.setList(list);
                                    smoothListView.stopRefresh();
                                }
                                // 设置能否加载更多
                                if (bean.getData().size() < 10&&list.size()>0){
                                    smoothListView.setNoMore(0);
                                }else {
                                    smoothListView.setNoMore(1);
                                }
                                // Called after either branch, so a successful load-more also stops
                                // any active refresh indicator.
                                smoothListView.stopRefresh();
                            } else if (!loadMore) {
                                smoothListView.stopRefresh();
                            } else {
                                page--;
                                smoothListView.stopLoadMore();
                            }
                        }
                        // The loading dialog is closed after every success callback, even when the
                        // body is null.
                        DialogToast.dialogdismiss();
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // On error only the indicator matching loadMore is stopped. The list is
                        // kept, and a failed load-more lowers page back.
                        if (!loadMore) {// 下拉刷新
                            smoothListView.stopRefresh();
                        } else {// 加载更多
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
        smoothListView.setRefreshTime("");
        // A refresh always starts again from page 1, without the loading dialog.
        page = 1;
        update(false,false);
    }
    @Override
    public void onLoadMore() {
        // Raised before the request. For example, if loading page 3 fails, update returns page to
        // 2, and the next load-more retries page 3.
        page++;
        update(false,true);
    }
}
