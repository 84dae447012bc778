/*
 * Shows a paged, pull-to-refresh list of interaction messages loaded from the server, under a
 * title passed in the launching Intent. onCreate sets up the views and listeners and then calls
 * update for page 1. update either replaces the shared list (refresh) or appends to it (load
 * more), and rolls the page back when a load-more fails. Tapping a row opens ImHoursListActivity
 * with that row's activity id, name and creation date formatted as yyyy-MM-dd.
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
 *
 * 聊天互动消息列表  所有互动消息列表
 */
public class HXInteractionMessageAcitivity extends BaseActivity implements SmoothListView.ISmoothListViewListener {
    private SmoothListView smoothListView;
    public static Handler mHandler;
    private LinearLayout lin_nodata, lin_nowifi;

    private TextView wifi_again;
    private int filterViewPosition = 4;
    private boolean isScrollIdle = true;
    private String activityid = "";
    /**
     * One-based page index; onLoadMore raises it before requesting, and failed load-mores lower it
     * again.
     */
    private int page = 1;
    /**
     * Shared with the adapter; a refresh swaps in the server's list object and a load-more appends
     * to it.
     */
    private List<HXSystemBean.DataBean> list = new ArrayList<>();


    HxSysAdapter adapter;
    /**
     * DateFormat.format(Object) accepts a Date or a Number of milliseconds, so getCreatetime must
     * return one of those for the row tap to work.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    private TextView tv_message_title;
    private String title = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_system_message);
        // The Intent must carry extras with a non-null "message_title", because title.length()
        // below is called on it.
        title = getIntent().getExtras().getString("message_title");
        tv_message_title = (TextView) findViewById(R.id.tv_message_title);



        ImageView btn_message_return = (ImageView) findViewById(R.id.btn_message_return);
        // An empty title keeps whatever text the layout already shows.
        if(title.length()>0){
            tv_message_title.setText(title);
        }
         btn_message_return.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 finish();
             }
        });
        smoothListView = (SmoothListView) findViewById(R.id.listView);


        lin_nodata = findViewById(R.id.lin_nodata);
        lin_nowifi = findViewById(R.id.lin_nowifi);
        wifi_again = (TextView) findViewById(R.id.wifi_again);
        wifi_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lin_nowifi.setVisibility(View.GONE);
                smoothListView.setVisibility(View.VISIBLE);
                update(true, false);
            }
        });
        adapter = new HxSysAdapter(this);
        smoothListView.setAdapter(adapter);
        smoothListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(HXInteractionMessageAcitivity.this, ImHoursListActivity.class );
                Bundle bundle = new Bundle();
                // position includes the list header
                bundle.putString("activityid", list.get(position-1).getActivityid());
                // The same position-1 offset applies here: row 1 reads list index 0.
                bundle.putString("time",format.format(list.get(position-1).getCreatetime()));
                bundle.putString("activityname",list.get(position-1).getActivityname());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        filterViewPosition = smoothListView.getHeaderViewsCount() - 1;
        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(true);
        smoothListView.setSmoothListViewListener(this);
        smoothListView.setOnScrollListener(new SmoothListView.OnSmoothScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {
                isScrollIdle = (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE);

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }

            @Override
            public void onSmoothScrolling(View view) {

            }
        });
        // The first load starts only after all listeners are attached, showing the loading dialog.
        update(true, false);
    }


    private Dialog dialog;


    /**
     * 获取系统 消息
     */
    private void update(final Boolean showDialog, final Boolean addupload) {
        // showDialog only controls the loading dialog; addupload picks append (load more) over
        // replace (refresh, retry).
        if (showDialog) {
            DialogToast.showLoadingDialog(this);
        }

        String requestURL = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.im_getSysMessageList);

        Map<String, String> map = new HashMap<>();
        // userid is sent as an empty string when the stored login value is missing, empty or the
        // literal text "null".
        if (TextUtils.isEmpty(VApp.me.mSharedPreferences.getString(
                "KEY_LOGIN_INFO", null)) || VApp.me.mSharedPreferences.getString(
                "KEY_LOGIN_INFO", null).equals("null")) {
            map.put("userid", "");
        } else {
            map.put("userid", VApp.me.mSharedPreferences.getString(
                    "KEY_LOGIN_INFO", null));
        }
        map.put("page", "" + page);
        map.put("rows", "10");
        OkGo.post(requestURL).tag(this)
                .params(MyHttp.getPostRequest(map)).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                lin_nowifi.setVisibility(View.GONE);
                // A null body skips all list updates, but the dialog below is still dismissed.
                if (s != null) {
                    HXSystemBean indexbean = new Gson().fromJson(s, HXSystemBean.class);
                    if (indexbean.getErrCode().equals("0000")) {
                        if (addupload) {
                            // An empty load-more page only shows a short toast; page is not rolled
                            // back, so the next load-more asks for the page after it.
                            if (indexbean.getData().size() == 0) {
                                DialogToast.showFailureToastShort("没有更多了");
                            } else {
                                list.addAll(indexbean.getData());
                                adapter.setList(list);
                            }
                            smoothListView.stopLoadMore();
                        } else {
                            // The reference is replaced, so setList must run again for the adapter
                            // to show the new rows.
                            list = indexbean.getData();
                            if (list.size() < 1) {
                                lin_nodata.setVisibility(View.VISIBLE);
                            } else {
                                lin_nodata.setVisibility(View.GONE);
                            }
                            adapter.setList(list);
                            smoothListView.stopRefresh();
                        }
                        // Worked example: 4 rows returned with a non-empty list gives
                        // setNoMore(0); a full 10-row page or an empty list gives setNoMore(1).
                        if (indexbean.getData().size() < 10 && list.size() > 0) {
                            smoothListView.setNoMore(0);
                        } else {
                            smoothListView.setNoMore(1);
                        }
                        smoothListView.stopRefresh();
                    } else if (addupload) {
                        page--;
                        smoothListView.stopLoadMore();
                    } else {
                        smoothListView.stopRefresh();
                    }
                }
                DialogToast.dialogdismiss();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // A failed refresh only stops the pull indicator and leaves the current rows in
                // place; a failed load-more also rolls the page back.
                if (!addupload) {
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
        // The last-refresh label is cleared, and no dialog is shown because the pull indicator
        // already shows progress.
        smoothListView.setRefreshTime("");
        page = 1;
        update(false, false);
    }

    @Override
    public void onLoadMore() {
        // Worked example: page 3 becomes 4 before the request and returns to 3 if it fails.
        page++;
        update(false, true);
    }
}
