/*
 * Shows a paged list of sign-in hour rows for one activity, whose id arrives in the launching
 * Intent's extras under "activityid". onCreate wires the views and adapter, then calls update for
 * page 1 with a loading dialog. Pull-to-refresh resets page to 1 and load-more increments it, each
 * then calling update again. update posts userid, activityid, page and a fixed row count of 10. On
 * an errCode of "0000" it fills the count and total-hours headers and either replaces or appends
 * to the shared list field. Tapping a row opens CreditHours with that row's volunteerid and the
 * same activityid.
 */
package com.teltator.zyh_admin.activity.sign;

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
import com.teltator.zyh_admin.activity.CreditHours;
import com.teltator.zyh_admin.adapter.SignHoursAdapter;
import com.teltator.zyh_admin.bean.SignHoursListBean;
import com.teltator.zyh_admin.listviewdemo.SmoothListView;
import com.teltator.zyh_admin.util.DialogToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

//签到列表
public class SignHoursList extends BaseActivity implements SmoothListView.ISmoothListViewListener {
    private TextView sign_hours;
    private TextView sign_nub;
    private SmoothListView smoothListView;
    private ImageView tv_add;
    private ImageView btn_return;
    private LinearLayout serviceBtn;
    private TextView tv_return;
    private int filterViewPosition = 4;
    private boolean isScrollIdle = true;
    private SignHoursAdapter adapter;
    private Dialog dialog;
    private String year;
    private String activityid = "";
    /**
     * Rows backing the adapter. A refresh swaps in the response's list, a load-more appends to it,
     * and item clicks read from it by index.
     */
    List<SignHoursListBean.DataBean> list = new ArrayList<>();
    /**
     * 1-based page number sent with each request. onLoadMore raises it before the request, and
     * update lowers it again when that load-more fails or returns another errCode, so the same
     * page is asked for next time.
     */
    private int page = 1;
    private List mArrayList = new ArrayList();
    private LinearLayout lin_nodata;
    private LinearLayout lin_nowifi;
    private TextView wifi_again;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signhours_list);

        Bundle bundle = this.getIntent().getExtras();
        // Precondition: the Intent must carry an extras Bundle, since getExtras() returns null
        // otherwise and this call would throw. A missing key only leaves activityid null.
        activityid = bundle.getString("activityid");

        tv_add = (ImageView) findViewById(R.id.tv_add);
        tv_add.setVisibility(View.GONE);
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
        sign_nub = (TextView) findViewById(R.id.sign_nub);
        sign_hours = (TextView) findViewById(R.id.sign_hours);
        smoothListView = (SmoothListView) findViewById(R.id.listView);
        lin_nodata = (LinearLayout) findViewById(R.id.lin_nodata);
        lin_nowifi = (LinearLayout) findViewById(R.id.lin_nowifi);
        wifi_again = (TextView) findViewById(R.id.wifi_again);
        wifi_again.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                lin_nowifi.setVisibility(View.GONE);
                smoothListView.setVisibility(View.VISIBLE);
                // Retry runs a fresh replace-mode load of the current page with the loading
                // dialog. After a failed refresh that page is 1.
                update(true, false);
            }
        });
        adapter = new SignHoursAdapter(this, list);
        smoothListView.setAdapter(adapter);
        smoothListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SignHoursList.this, CreditHours.class);
                Bundle bundle = new Bundle();
                // Position is offset by one, with position 0 taken as a header row, so tapping
                // position 1 reads list index 0.
                bundle.putString("volunteerid", list.get(position - 1).getVolunteerid());
                bundle.putString("activityid", activityid);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        filterViewPosition = smoothListView.getHeaderViewsCount() - 1;
        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(true);
        smoothListView.setSmoothListViewListener(this);
        // 滑动监听
        smoothListView.setOnScrollListener(new SmoothListView.OnSmoothScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                isScrollIdle = (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

            }

            @Override
            public void onSmoothScrolling(View view) {

            }
        });
        update(true, false);
    }

    /**
     * b shows the blocking loading dialog. fromdown picks append mode for load-more; false means
     * replace mode for the first load, a refresh or a retry. The request is tagged with this
     * activity.
     */
    private void update(Boolean b, final Boolean fromdown) {
        if (b) {
            DialogToast.showLoadingDialog(SignHoursList.this);
        }
        String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.appactivity_activitylist);
        HashMap<String, String> params = new HashMap<String, String>();
        // userid is the stored login value, or null if none is stored.
        params.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        params.put("activityid", activityid);
        params.put("page", page + "");
        params.put("rows", "10");
        OkGo.post(url).tag(this).params(MyHttp.getPostRequest(params)).execute(new StringCallback() {

            @Override
            public void onSuccess(String s, Call call, Response response) {
                lin_nowifi.setVisibility(View.GONE);
                if (s != null) {
                    SignHoursListBean signHoursListBean = new Gson().fromJson(s, SignHoursListBean.class);
                    if (signHoursListBean.getErrCode().equals("0000")) {
                        sign_nub.setText(signHoursListBean.getCount() + "");
                        sign_hours.setText(signHoursListBean.getAllhours() + "");
                        if (fromdown) {
                            if (signHoursListBean.getData().size() == 0) {
                                DialogToast.showFailureToastShort("没有更多了");
                            } else {
                                // Appends and hands the same list back so the adapter redraws with
                                // the old and new rows.
                                list.addAll(signHoursListBean.getData());
                                adapter.setList(list);
                            }
                            smoothListView.stopLoadMore();
                        } else {
                            // Replace mode swaps the field for the response's list, so later
                            // appends grow this new list rather than the old one.
                            list = signHoursListBean.getData();
                            if (list.size() < 1) {
                                lin_nodata.setVisibility(View.VISIBLE);
                            } else {
                                lin_nodata.setVisibility(View.GONE);
                            }
                            adapter.setList(list);
                            smoothListView.stopRefresh();
                        }
                        // Uses the size of this page, not the whole list. Seven rows with a
                        // non-empty list gives setNoMore(false). Ten rows gives true, and so does
                        // an empty first page, since list.size() is then 0.
                        if (signHoursListBean.getData().size() < 10 && list.size() > 0) {
                            smoothListView.setNoMore(false);
                        } else {
                            smoothListView.setNoMore(true);
                        }
                        smoothListView.stopRefresh();
                    } else if (fromdown) {
                        // A non-"0000" errCode on load-more undoes the page++ from onLoadMore.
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
                // On a failed first load or refresh, the rows are cleared and the no-network
                // layout is shown in place of the no-data one. A failed load-more keeps its rows,
                // rolls page back and only stops the footer.
                if (!fromdown) {
                    lin_nowifi.setVisibility(View.VISIBLE);
                    lin_nodata.setVisibility(View.GONE);
                    list.clear();
                    adapter.setList(list);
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
        smoothListView.setRefreshTime("");
        // Back to page 1 so that update replaces the list.
        page = 1;
        update(false, false);
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request. The failure paths in update step it back.
        page++;
        update(false, true);
    }

    public static Handler mHandler;
}
