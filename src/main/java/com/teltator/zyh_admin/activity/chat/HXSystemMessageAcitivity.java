/*
 * Shows a paged, pull-to-refresh list of entries fetched from the endpoint named by
 * im_getSysMessageList. onCreate wires the views and starts the first fetch. onRefresh and
 * onLoadMore move the shared page counter and call update, which posts the stored user id, the
 * page and a page size of 10. update then replaces or extends list and passes it to the adapter.
 * Tapping a row opens ImHoursListActivity with that entry's activity id, formatted creation date
 * and name.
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
 * 系统消息列表
 */
public class HXSystemMessageAcitivity extends BaseActivity implements
        SmoothListView.ISmoothListViewListener {
    private TextView tv_message_title;
    private TextView wifi_again;
    private Dialog dialog;
    public static Handler mHandler;
    private SmoothListView smoothListView;
    private LinearLayout lin_nodata,lin_nowifi;
    HxSysAdapter adapter;
    private int filterViewPosition = 4;
    private boolean isScrollIdle = true;
    private String activityid = "";
    /**
     * Page number sent with each request, starting at 1. onRefresh resets it, onLoadMore raises it
     * before requesting, and a failed load-more lowers it again.
     */
    private int page =1;
    /**
     * Rows currently shown. The refresh path replaces this list, the load-more path appends to it,
     * and row clicks read from it at click time.
     */
    private List<HXSystemBean.DataBean> list = new ArrayList<>();
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    private String title = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_system_message);
        // The extras must exist and carry a non-null message_title, since its length is read next.
        // An empty title keeps the layout's own text.
        title = getIntent().getExtras().getString("message_title");
        tv_message_title = (TextView) findViewById(R.id.tv_message_title);
        ImageView mMessageReturn = (ImageView) findViewById(R.id.btn_message_return);
        if (title.length() > 0){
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
                // Retry replaces the list (loadMore is false) but does not reset page, so it
                // requests whatever page value is current.
                update(true,false);
            }
        });
        adapter = new HxSysAdapter(HXSystemMessageAcitivity.this);
        smoothListView.setAdapter(adapter);
        smoothListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HXSystemMessageAcitivity.this, ImHoursListActivity.class);
                Bundle bundle = new Bundle();
                // The clicked row position runs one ahead of the index into list, so tapping
                // position 1 opens list entry 0.
                bundle.putString("activityid",list.get(position-1).getActivityid());
                // The entry's creation time is passed on as year-month-day text through the shared
                // yyyy-MM-dd formatter.
                bundle.putString("time",format.format(list.get(position-1).getCreatetime()));
                bundle.putString("activityname",list.get(position-1).getActivityname());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Replaces the initial 4 with one less than the list view's header count, so a single
        // header gives 0.
        this.filterViewPosition = smoothListView.getHeaderViewsCount() - 1;
        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(true);
        smoothListView.setSmoothListViewListener(this);
        smoothListView.setOnScrollListener(new SmoothListView.OnSmoothScrollListener() {
            @Override
            public void onSmoothScrolling(View view) {}
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only the idle state sets the flag. Any other scroll state clears it.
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
        // The first load shows the loading dialog and replaces the list, with page still at 1.
        update(true,false);//开始加载数据
    }
    /**
     * 实现接口请求函数
     *
     */
    private void update(final Boolean showDialog,final Boolean loadMore){
        // showDialog decides whether the loading dialog is shown. loadMore true means load more
        // (append the page), and false means refresh (replace the list).
        if (showDialog){DialogToast.showLoadingDialog(HXSystemMessageAcitivity.this);}
        String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.im_getSysMessageList);
        Map<String,String> params = new HashMap<>();
        // The stored login value is sent as userid unless it is missing, empty or the literal text
        // "null". In those cases an empty userid is sent instead.
        if(!TextUtils.isEmpty(VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO",null))&&
                !VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO",null).equals("null")){
            params.put("userid",VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO",null));
        }else {params.put("userid","");}
        params.put("page",""+page);
        // The page size is fixed at 10, which is the same threshold the setNoMore check below
        // compares against.
        params.put("rows","10");
        OkGo.post(url)
                .tag(this)
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Any reply, even one carrying an error code, hides the no-network panel.
                        lin_nowifi.setVisibility(View.GONE);
                        if (s!=null) {
                            HXSystemBean bean = new Gson().fromJson(s, HXSystemBean.class);
                            // Any other error code leaves the list as it is, ends the active
                            // indicator and, for a load-more, steps page back.
                            if (bean.getErrCode().equals("0000")){
                                if (loadMore){//加载更多
                                    // An empty extra page only shows a toast. list keeps its rows
                                    // and page keeps its raised value.
                                    if (bean.getData().size() == 0){
                                        DialogToast.showFailureToastShort("没有更多了");
                                    }else {
                                        list.addAll(bean.getData());
                                        adapter.setList(list);
                                    }
                                    smoothListView.stopLoadMore();
                                }else {
                                    // list now refers to the parsed data list itself, so later
                                    // load-more pages are appended to that object.
                                    list = bean.getData();
                                    if (list.size()<1){lin_nodata.setVisibility(View.VISIBLE);}
                                    else {lin_nodata.setVisibility(View.GONE);}
                                    adapter.setList(list);
                                    smoothListView.stopRefresh();
                                }
                                // A short page with rows on screen gives setNoMore(0). For
                                // example, 7 rows on page 1 gives 0. A full page of 10, or an
                                // empty first page, gives 1.
                                if (bean.getData().size() < 10&&list.size()>0){
                                    smoothListView.setNoMore(0);
                                }else {
                                    smoothListView.setNoMore(1);
                                }
                                // This runs after both branches, so a load-more reply also ends
                                // any refresh indicator.
                                smoothListView.stopRefresh();
                            } else if (loadMore) {
                                page--;
                                smoothListView.stopLoadMore();
                            } else {
                                smoothListView.stopRefresh();
                            }
                        }
                        // The dialog is dismissed on every success callback, including one with a
                        // null body.
                        DialogToast.dialogdismiss();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // An error ends whichever indicator loadMore started. The list stays as it
                        // was, and a failed load-more steps page back.
                        if (!loadMore){//下拉刷新
                            smoothListView.stopRefresh();
                        }else{//加载更多
                            page--;
                            smoothListView.stopLoadMore();
                        }
                        DialogToast.dialogdismiss();
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {}
                });
    }
    @Override
    public void onRefresh() {
        smoothListView.setRefreshTime("");
        // A refresh always restarts from page 1 and runs without the loading dialog.
        page = 1;
        update(false,false);
    }
    @Override
    public void onLoadMore() {
        // page is raised before the request. If page 2 fails, update lowers it back to 1, so the
        // next load-more asks for page 2 again.
        page++;
        update(false,true);
    }
}
