/*
 * Shows a paged list of people signed in today for one activity, with a total count and a
 * not-settled count in the header. A button posts type "all" with an empty volunteerid to the
 * remind-message endpoint and then reloads page 1. Paging runs through update: page starts at 1,
 * refresh resets it and load-more increments it, and the shared list is either replaced or
 * appended. onCreate publishes a static Handler, and any message sent to it reloads page 1 with
 * the loading dialog. onDestroy cancels this activity's requests and clears that Handler only if
 * it is still the one this instance made.
 */
package com.teltator.zyh_admin.activity.sign;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.teltator.zyh_admin.activity.VolunteerSignDetails;
import com.teltator.zyh_admin.adapter.SignPersonAdapter;
import com.teltator.zyh_admin.bean.RequestBean;
import com.teltator.zyh_admin.bean.SignPersonListBean;
import com.teltator.zyh_admin.listviewdemo.SmoothListView;
import com.teltator.zyh_admin.util.DialogToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

//签到列表
public class SignPersonList extends BaseActivity implements SmoothListView.ISmoothListViewListener {
    private TextView sign_hours;
    private TextView sign_nub;
    private SmoothListView smoothListView;
    private ImageView tv_add;
    private TextView all_volun;
    private ImageView btn_return;
    private LinearLayout serviceBtn;
    private TextView tv_return;
    private int filterViewPosition = 4;
    private boolean isScrollIdle = true;
    private SignPersonAdapter adapter;
    private Dialog dialog;
    private String year;
    private String volunteerid = "";
    /**
     * Static, so the value from the most recent onCreate is shared by every instance and readable
     * from other classes.
     */
    public static String activityid;
    /**
     * Rows backing the adapter. Refresh replaces the reference, load-more appends to it, and item
     * clicks read from it.
     */
    List<SignPersonListBean.DataBean> list = new ArrayList<>();
    /**
     * 1-based page number. It is raised before a load-more and lowered again when that request
     * fails or gets another errCode.
     */
    private int page = 1;
    private List mArrayList = new ArrayList();
    private LinearLayout lin_nodata;
    private LinearLayout lin_nowifi;
    private TextView wifi_again;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signpre_list);
        getaddHandler();
        Bundle bundle = this.getIntent().getExtras();
        // The Intent must carry an extras Bundle, or getExtras() returns null and this line
        // throws.
        activityid = bundle.getString("activityid");
        tv_add = (ImageView) findViewById(R.id.tv_add);
        tv_add.setVisibility(View.GONE);
        all_volun = (TextView) findViewById(R.id.all_volun);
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
        all_volun.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Disabled so repeated taps can't send several reminders. Only onError in submint
                // turns it back on.
                all_volun.setEnabled(false);
                submint();
            }
        });
        smoothListView = (SmoothListView) findViewById(R.id.listView);
        lin_nodata = (LinearLayout) findViewById(R.id.lin_nodata);
        lin_nowifi = (LinearLayout) findViewById(R.id.lin_nowifi);
        wifi_again = (TextView) findViewById(R.id.wifi_again);
        wifi_again.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                lin_nowifi.setVisibility(View.GONE);
                smoothListView.setVisibility(View.VISIBLE);
                update(true, false);
            }
        });
        adapter = new SignPersonAdapter(this, list);
        smoothListView.setAdapter(adapter);
        smoothListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position is offset by one for the header row. Rows whose value is empty or the
                // literal text "null" do nothing on tap; the others open VolunteerSignDetails
                // keyed by the row's _id, with year left blank.
                if (TextUtils.isEmpty(list.get(position - 1).getValue())|| list.get(position - 1).getValue().equals("null")) {

                } else {
                    Intent intent = new Intent(SignPersonList.this, VolunteerSignDetails.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("durationflowid", list.get(position - 1).get_id());
                    bundle.putString("year", "");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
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

    private void update(Boolean b, final Boolean fromdown) {
        if (b) {
            DialogToast.showLoadingDialog(SignPersonList.this);
        }
        String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.appactivity_todaylist);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        params.put("activityid", activityid);
        params.put("page", page + "");
        params.put("rows", "10");
        OkGo.post(url).tag(this).params(MyHttp.getPostRequest(params)).execute(new StringCallback() {

            @Override
            public void onSuccess(String s, Call call, Response response) {
                lin_nowifi.setVisibility(View.GONE);
                if (s != null) {
                    SignPersonListBean signHoursListBean = new Gson().fromJson(s, SignPersonListBean.class);
                    if (signHoursListBean.getErrCode().equals("0000")) {
                        // The header figures come from the response totals, not from counting the
                        // loaded rows.
                        sign_nub.setText(signHoursListBean.getTotalcount() + "");
                        sign_hours.setText(signHoursListBean.getNosettledcount() + "");
                        if (fromdown) {
                            if (signHoursListBean.getData().size() == 0) {
                                DialogToast.showFailureToastShort("没有更多了");
                            } else {
                                list.addAll(signHoursListBean.getData());
                                adapter.setList(list);
                            }
                            smoothListView.stopLoadMore();
                        } else {
                            // Replace mode swaps the field for the response's list, and later
                            // load-more pages append to this new list.
                            list = signHoursListBean.getData();
                            if (list.size() < 1) {
                                lin_nodata.setVisibility(View.VISIBLE);
                            } else {
                                lin_nodata.setVisibility(View.GONE);
                            }
                            adapter.setList(list);
                            smoothListView.stopRefresh();
                        }
                        // Based on this page's size. Four rows with a non-empty list gives
                        // setNoMore(false). A full page of 10 or an empty first page gives true.
                        if (signHoursListBean.getData().size() < 10 && list.size() > 0) {
                            smoothListView.setNoMore(false);
                        } else {
                            smoothListView.setNoMore(true);
                        }
                    } else if (fromdown) {
                        // A non-"0000" errCode on load-more undoes onLoadMore's increment. The
                        // same errCode on a refresh reaches only the stopRefresh below.
                        page--;
                        smoothListView.stopLoadMore();
                    }
                    // Runs for every parsed body, whatever its errCode or mode. The dialog is
                    // dismissed only when the body is non-null.
                    smoothListView.stopRefresh();
                    DialogToast.dialogdismiss();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // A failed refresh clears the rows and shows the retry layout. A failed load-more
                // steps the page back and stops the footer.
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
        page = 1;
        update(false, false);
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request. update's failure paths step it back.
        page++;
        update(false, true);
    }

    public static Handler mHandler;
    /**
     * Static entry point that other code can message to reload this list from page 1. It points at
     * the handler of the most recently created instance.
     */
    public static Handler addHandler;
    /**
     * This instance's own handler, kept so onDestroy can tell whether the static field still
     * refers to it.
     */
    private Handler ownAddHandler;

    @Override
    protected void onDestroy() {
        // Cancels in-flight list and remind requests carrying this activity's tag.
        OkGo.getInstance().cancelTag(this);
        if (ownAddHandler != null) {
            // Drops any queued reload messages aimed at this instance.
            ownAddHandler.removeCallbacksAndMessages(null);
            // Clears the static field only if no newer instance has replaced it. If A is created,
            // then B, and then A is destroyed, addHandler still points at B's handler.
            if (addHandler == ownAddHandler) {
                addHandler = null;
            }
        }
        super.onDestroy();
    }

    /**
     * Keeps the loading dialog open across two requests. A "0000" reply chains straight into
     * update, whose success path dismisses the dialog. Any other errCode dismisses it and shows
     * the server's message.
     */
    private void submint() {
        DialogToast.showLoadingDialog(SignPersonList.this);
        String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.appcomm_sendRemindMessage);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        params.put("activityid", activityid);
        params.put("volunteerid", "");
        params.put("type", "all");
        OkGo.post(url).tag(this).params(MyHttp.getPostRequest(params)).execute(new StringCallback() {

            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (s != null) {
                    RequestBean requestBean = new Gson().fromJson(s, RequestBean.class);
                    if (requestBean.getErrCode().equals("0000")) {
                        // On success the list is reloaded from page 1. No second
                        // dialog is shown, because the one above is still open.
                        page = 1;
                        update(false, false);
                    } else {
                        DialogToast.dialogdismiss();
                        DialogToast.showFailureToastShort(requestBean.getMessage());
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Re-enabled only after a request failure, so the user can try again.
                all_volun.setEnabled(true);
                DialogToast.dialogdismiss();
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            }
        });
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, here the UI thread running
     * onCreate. handleMessage ignores the message's contents, so any message resets to page 1 and
     * reloads with the dialog.
     */
    public void getaddHandler() {
        addHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                page = 1;
                update(true, false);
            }
        };
        ownAddHandler = addHandler;
    }
}
