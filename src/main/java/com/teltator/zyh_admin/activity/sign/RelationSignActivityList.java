/*
 * Shows a paged list of the logged-in user's sign-in activities from the server and hands the
 * tapped one back to an honor-entry screen. onCreate wires the views and starts the first load;
 * update posts the current page with 10 rows and either replaces or extends list, depending on
 * isLoadMore. onRefresh and onLoadMore reset or advance page before calling update. Picking a row,
 * or confirming the "no related activity" dialog when flag is 1, sends a Message with name and id
 * to each non-null static relationHandler of AddHonor and AddHonorVolunteer, then finishes.
 */
package com.teltator.zyh_admin.activity.sign;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.teltator.zyh_admin.activity.AddHonor;
import com.teltator.zyh_admin.activity.volunteer.AddHonorVolunteer;
import com.teltator.zyh_admin.adapter.RelationSignAdapter;
import com.teltator.zyh_admin.bean.RelationSignBean;
import com.teltator.zyh_admin.listviewdemo.SmoothListView;
import com.teltator.zyh_admin.util.DialogListener1;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.util.UiCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Implements the list view's refresh and load-more listener, so pull-to-refresh lands in onRefresh
 * and the footer lands in onLoadMore.
 */
public class RelationSignActivityList extends BaseActivity implements SmoothListView.ISmoothListViewListener {
    private ImageView btn_return, tv_add;
    private TextView title_textView, wifi_again;
    private TextView tv_return;
    private SmoothListView smoothListView;
    private LinearLayout lin_nowifi, lin_nodata, lin_relation_activity;
    private RelationSignAdapter adapter;
    private Dialog dialog;
    /**
     * Read from the intent extra "flag"; the value 1 reveals the "no related activity" row and is
     * the only value for which listener3 sends a placeholder result.
     */
    private int flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relation_activity);
        // The launching intent must carry extras, because getExtras() returns null when there are
        // none.
        Bundle extras = getIntent().getExtras();
        deptid = extras.getString("deptid");
        flag = extras.getInt("flag");
        lin_relation_activity = (LinearLayout) findViewById(R.id.lin_relation_activity);
        // Only flag 1 makes this row visible; any other value leaves the visibility the layout
        // gives it.
        if (flag == 1) {
            lin_relation_activity.setVisibility(View.VISIBLE);
        }
        title_textView = (TextView) findViewById(R.id.title_textView);
        title_textView.setText("关联签到活动");
        lin_relation_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiCommon.INSTANCE.showDialog6(RelationSignActivityList.this, "不关联活动添加荣誉时数将由管理员审核，请确保你添加的时数真实有效，确认即代表你对该时数真实性担保。", listener3, "取消", "确认");
            }
        });
        tv_add = (ImageView) findViewById(R.id.tv_add);
        tv_add.setVisibility(View.GONE);
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RelationSignActivityList.this, AddHonor.class);
                startActivity(intent);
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
                lin_nowifi.setVisibility(View.GONE);
                smoothListView.setVisibility(View.VISIBLE);
                // The retry reloads with the loading dialog and keeps the current page, so it
                // repeats whichever request last failed.
                update(true, false);
            }
        });
        adapter = new RelationSignAdapter(this, list);
        smoothListView.setAdapter(adapter);
        smoothListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions are taken as one ahead of list indexes, so position - 1 selects
                // the bean; the bundle carries title, id, start and end times under the keys the
                // receiving handler reads.
                if (AddHonor.relationHandler != null) {
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("name", list.get(position - 1).getTitle());
                    bundle.putString("id", list.get(position - 1).get_id());
                    bundle.putString("startDate", list.get(position - 1).getActstarttime());
                    bundle.putString("endDate", list.get(position - 1).getActendtime());
                    msg.setData(bundle);
                    AddHonor.relationHandler.sendMessage(msg);
                    finish();
                }
                // Checked independently of the block above: if both handlers are set, both receive
                // a message and finish() is called twice.
                if (AddHonorVolunteer.relationHandler != null) {
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("name", list.get(position - 1).getTitle());
                    bundle.putString("id", list.get(position - 1).get_id());
                    bundle.putString("startDate", list.get(position - 1).getActstarttime());
                    bundle.putString("endDate", list.get(position - 1).getActendtime());
                    msg.setData(bundle);
                    AddHonorVolunteer.relationHandler.sendMessage(msg);
                    finish();
                }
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
                if (scrollState == SCROLL_STATE_IDLE) {
                    isScrollIdle = true;
                } else {
                    isScrollIdle = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int i, int i1, int i2) {

            }
        });
        // First load: page is still 1 and the loading dialog is shown.
        update(true, false);
    }

    public static Handler mHandler;
    private String deptid = "";
    /**
     * Shared by the adapter and the network callbacks; a refresh replaces this reference with the
     * response's list, so adapter.setList is needed each time to rebind it.
     */
    List<RelationSignBean.DataBean> list = new ArrayList<>();
    /**
     * One-based page number; onLoadMore increments it before requesting, and the failure paths in
     * update decrement it again.
     */
    private int page = 1;
    private int filterViewPosition = 4;
    private String year;
    private boolean isScrollIdle = true;
    private List mArrayList = new ArrayList();

    /**
     * Sends one page request. showMessage controls only the loading dialog; isLoadMore decides
     * whether the result is appended (footer stopped) or replaces the list (header stopped, empty
     * panel toggled). Both callbacks dismiss the dialog at the end.
     */
    private void update(final Boolean showMessage, final Boolean isLoadMore) {
        if (showMessage) {
            DialogToast.showLoadingDialog(this);
        }
        String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.appactivity_getMyList);
        HashMap<String, String> map = new HashMap<>();
        // The user id is whatever is stored under "KEY_LOGIN_INFO", or null when nothing is
        // stored.
        map.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        map.put("name", "");
        map.put("page", "" + page);
        // Fixed page size; the no-more check in onSuccess compares the returned row count against
        // this same 10.
        map.put("rows", "" + 10);
        OkGo.post(url)
                .tag(this)
                .params(MyHttp.getPostRequest(map))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        lin_nowifi.setVisibility(View.GONE);
                        // A null body skips every list update and stops neither the header nor the
                        // footer; only the dialog is dismissed.
                        if (s != null) {
                            RelationSignBean userBean = new Gson().fromJson(s, RelationSignBean.class);
                            // Only errCode "0000" counts as success; any other code is treated
                            // like a failed request, without the no-network panel.
                            if (userBean.getErrCode().equals("0000")) {
                                if (isLoadMore) {
                                    // An empty load-more page leaves list untouched and keeps the
                                    // incremented page, so the next load-more asks for the page
                                    // after it.
                                    if (userBean.getData().size() == 0) {
                                        DialogToast.showFailureToastShort("没有更多了");
                                    } else {
                                        list.addAll(userBean.getData());
                                        adapter.setList(list);
                                    }
                                    smoothListView.stopLoadMore();
                                } else {
                                    // Replaces rather than clears, so the empty-data panel and the
                                    // adapter both follow the new list.
                                    list = userBean.getData();
                                    lin_nodata.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                                    adapter.setList(list);
                                    smoothListView.stopRefresh();
                                }
                                // Example: a page of 7 rows with a non-empty list gives
                                // setNoMore(0); a full page of 10, or an empty list after a
                                // refresh, gives setNoMore(1). An empty load-more page on a
                                // non-empty list also gives setNoMore(0).
                                if (userBean.getData().size() < 10 && list.size() > 0) {
                                    smoothListView.setNoMore(0);
                                } else {
                                    smoothListView.setNoMore(1);
                                }
                                smoothListView.stopRefresh();
                            } else if (isLoadMore) {
                                // Rolls back the increment from onLoadMore, so the next load-more
                                // requests the same page again.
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
                        // A failed refresh swaps the list for the no-network panel and clears the
                        // rows. A failed load-more steps the page back and stops the footer.
                        if (!isLoadMore) {
                            lin_nowifi.setVisibility(View.VISIBLE);
                            lin_nodata.setVisibility(View.GONE);
                            // Cleared in place; after a refresh this is the response list the
                            // adapter already holds, and setList rebinds it.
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
        // Resetting to page 1 makes the response replace the whole list instead of appending to
        // it.
        page = 1;
        update(false, false);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; a failed or non-"0000" response decrements it again.
        page++;
        update(false, true);
    }

    /**
     * Dialog callbacks for the "no related activity" prompt. Confirm with flag 1 sends a fixed
     * placeholder name with id "0" and no dates; the dialog is cancelled in both callbacks and for
     * any flag.
     */
    DialogListener1 listener3 = new DialogListener1() {
        @Override
        public void onConfirm(Dialog dialog) {
            if (flag == 1) {
                if (AddHonor.relationHandler != null) {
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("name", "历史时数添加，暂不关联活动");
                    bundle.putString("id", "0");
                    msg.setData(bundle);
                    AddHonor.relationHandler.sendMessage(msg);
                    finish();
                }
                if (AddHonorVolunteer.relationHandler != null) {
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("name", "历史时数添加，暂不关联活动");
                    bundle.putString("id", "0");
                    msg.setData(bundle);
                    AddHonorVolunteer.relationHandler.sendMessage(msg);
                    finish();
                }
            }
            dialog.cancel();
        }

        @Override
        public void onCancl(Dialog dialog) {
            dialog.cancel();
        }
    };

}
