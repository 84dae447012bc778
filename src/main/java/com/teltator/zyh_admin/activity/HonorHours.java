/*
 * Shows a paged list of honor-hour records for one volunteer. The volunteer's id and identity
 * fields arrive as intent extras and are passed on unchanged to the add screen. update posts the
 * volunteer id, a page number and a fixed row count of 10. It replaces the shown list on first
 * load and on pull-to-refresh, and appends to it on load more. onRefresh and onLoadMore set the
 * shared page field before calling update, and update's callbacks step page back when a load-more
 * fails, so page tracks the last page loaded. Tapping a row opens a details screen keyed by that
 * record's id.
 */
package com.teltator.zyh_admin.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.teltator.zyh_admin.activity.volunteer.AddHonorVolunteer;
import com.teltator.zyh_admin.adapter.RongyuTimeNewAdapter;
import com.teltator.zyh_admin.bean.HonorHourListBean;
import com.teltator.zyh_admin.listviewdemo.SmoothListView;
import com.teltator.zyh_admin.util.DialogToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class HonorHours extends BaseActivity implements SmoothListView.ISmoothListViewListener {
    public static Handler mHandler;
    private SmoothListView smoothListView;
    private RongyuTimeNewAdapter adapter;
    private int filterViewPosition = 4;
    private boolean isScrollIdle = true;
    private ImageView tv_add;
    private String volunteerid = "";
    /**
     * Backing rows given to the adapter. update either appends to this list or swaps in the
     * server's list, and the item click handler reads from whichever list is current.
     */
    List<HonorHourListBean.DataBean> list = new ArrayList<>();
    /**
     * One-based page number sent with each request. It is 1 on first load and after a refresh.
     */
    private int page = 1;
    private Dialog dialog;
    private List mArrayList = new ArrayList();
    private LinearLayout lin_nowifi;
    private LinearLayout lin_nodata;
    private TextView wifi_again;
    private LinearLayout serviceBtn;
    private ImageView btn_return;
    private TextView tv_return;
    private String year;
    private String idcard = "";
    private String idcardtype = "";
    private String volunteerName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_honor_hours);
        // getExtras() is used without a null check, so the launching intent must carry a bundle. A
        // key that is absent yields a null string.
        Bundle extras = getIntent().getExtras();
        volunteerid = extras.getString("volunteerid");
        idcard = extras.getString("idcard");
        idcardtype = extras.getString("idcardtype");
        volunteerName = extras.getString("volunteerName");
        tv_add = (ImageView) findViewById(R.id.tv_add);
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_add = new Intent(HonorHours.this, AddHonorVolunteer.class);
                Bundle volunteerBundle = new Bundle();
                volunteerBundle.putString("volunteerid", volunteerid);
                volunteerBundle.putString("idcard", idcard);
                volunteerBundle.putString("idcardtype", idcardtype);
                volunteerBundle.putString("volunteerName", volunteerName);
                intent_add.putExtras(volunteerBundle);
                startActivity(intent_add);
            }
        });
        btn_return = (ImageView) findViewById(R.id.btn_return);
        btn_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_return = (TextView) findViewById(R.id.tv_return);
        tv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        smoothListView = (SmoothListView) findViewById(R.id.listView);
        lin_nodata = (LinearLayout) findViewById(R.id.lin_nodata);
        lin_nowifi = (LinearLayout) findViewById(R.id.lin_nowifi);
        wifi_again = (TextView) findViewById(R.id.wifi_again);
        wifi_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads using the page field. That field is still 1 after a failed first
                // load or refresh, because only load-more failures change it.
                lin_nowifi.setVisibility(View.GONE);
                smoothListView.setVisibility(View.VISIBLE);
                update(true, false);
            }
        });
        adapter = new RongyuTimeNewAdapter(this, "");
        adapter.setList(list);
        smoothListView.setAdapter(adapter);
        smoothListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HonorHours.this, VolunteerHonor2Details.class);
                Bundle bundle = new Bundle();
                // The click position is shifted down by one before indexing the list, so position
                // 3 reads index 2. If the shifted index is past the end, the details screen opens
                // without a durationflowid.
                if (list != null && list.size() > position - 1) {
                    bundle.putString("durationflowid", list.get(position - 1).get_id());
                }
                bundle.putString("year", "");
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
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Scroll state 0 is AbsListView's SCROLL_STATE_IDLE, so this flag is true only
                // while the list is at rest.
                isScrollIdle = (scrollState == 0);

            }

            @Override
            public void onSmoothScrolling(View view) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // Initial fetch shows the loading dialog and uses page 1 from the field initializer.
        update(true, false);
    }

    /**
     * Fetches the page in the current page field, so callers must set page first. showLoading
     * shows the loading dialog. loadMore appends the result; otherwise the result replaces the
     * list.
     */
    private void update(final Boolean showLoading, final Boolean loadMore) {
        if (showLoading) {
            DialogToast.showLoadingDialog(HonorHours.this);
        }
        String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.apphisduration_hishourslist);
        HashMap<String, String> map = new HashMap<>();
        // userid is the stored login value; if that preference is absent, the map carries null.
        map.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        map.put("volunteerid", volunteerid);
        map.put("page", page + "");
        // This is the page size. The "< 10" end-of-list check below depends on the same number.
        map.put("rows", "10");
        OkGo.post(url).tag(this)
                .params(MyHttp.getPostRequest(map))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (s != null) {
                            Gson gson = new Gson();
                            HonorHourListBean publicBean = gson.fromJson(s, HonorHourListBean.class);
                            // Only code "0000" counts as success. Any other code changes nothing
                            // on screen, apart from undoing a load-more page increment.
                            if (publicBean.getErrCode().equals("0000")) {
                                if (loadMore) {
                                    // An empty load-more page means the previous page was the
                                    // last, so the rows stay as they are.
                                    if (publicBean.getData().size() == 0) {
                                        DialogToast.showFailureToastShort("没有更多了");
                                    } else {
                                        list.addAll(publicBean.getData());
                                        adapter.setList(list);
                                    }
                                    smoothListView.stopLoadMore();
                                } else {
                                    // A first load or refresh replaces the list reference with the
                                    // server's list, so later appends go into that new list.
                                    list = publicBean.getData();
                                    if (list.size() < 1) {
                                        lin_nodata.setVisibility(View.VISIBLE);
                                    } else {
                                        lin_nodata.setVisibility(View.GONE);
                                    }
                                    adapter.setList(list);
                                    smoothListView.stopRefresh();
                                }
                                // A page shorter than 10 rows, while rows are shown, marks the
                                // end. For example, 7 rows returned gives setNoMore(0). A full
                                // page of 10, or an empty list, gives setNoMore(1).
                                if (publicBean.getData().size() < 10 && list.size() > 0) {
                                    smoothListView.setNoMore(0);
                                } else {
                                    smoothListView.setNoMore(1);
                                }
                            } else if (loadMore) {
                                // Undo the increment from onLoadMore so the same page is requested
                                // again next time.
                                page -= 1;
                            }
                        } else if (loadMore) {
                            page -= 1;
                        }
                        // This runs even for a null body or a non-"0000" code, so the refresh
                        // indicator, the load-more footer and the dialog always clear.
                        smoothListView.stopRefresh();
                        if (loadMore) {
                            smoothListView.stopLoadMore();
                        }
                        DialogToast.dialogdismiss();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A failed first load or refresh clears the rows and shows the no-network
                        // panel. A failed load-more stops the footer, keeps the rows and steps
                        // the page back.
                        if (!loadMore) {
                            lin_nowifi.setVisibility(View.VISIBLE);
                            lin_nodata.setVisibility(View.GONE);
                            list.clear();
                            smoothListView.stopRefresh();
                        } else {
                            page -= 1;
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
        // Refresh restarts at page 1 and skips the loading dialog.
        smoothListView.setRefreshTime("");
        page = 1;
        update(false, false);
    }

    @Override
    public void onLoadMore() {
        // The page advances before the request, and update steps it back if the load fails. A
        // failed page is therefore asked for again on the next load-more.
        page += 1;
        update(false, true);
    }
}
