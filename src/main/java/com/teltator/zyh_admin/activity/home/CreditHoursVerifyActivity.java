/*
 * Shows the unverified credit-hour records of one activity, fetched page by page with status 0,
 * and lets the user tick records to approve or reject them in one request. A single list, data, is
 * shared by the screen and the adapter: each load appends to it, each reset clears it in place,
 * and the tick flags live on the records themselves. onCreate wires the views before the first
 * load and fetches the reject reasons in the background for the picker. Approve and reject join
 * the ticked ids into _ids and post them with status 1 or 2. On success the list reloads from page
 * 1 with nothing selected.
 */
package com.teltator.zyh_admin.activity.home;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.teltator.zyh_admin.BaseActivity;
import com.teltator.zyh_admin.MyHttp;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.bean.BaseBean;
import com.teltator.zyh_admin.bean.CreditHourVerifyBean;
import com.teltator.zyh_admin.bean.TypeBean;
import com.teltator.zyh_admin.util.DateUtils;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.util.UiCommon;
import com.teltator.zyh_admin.view.PublicHeader;
import com.teltator.zyh_admin.view.region_selection.OrgPicker;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Paging state (page, hasMore) and selection state (selectedNum, isAllSelected, the records'
 * checked flags) are reset together by refreshView, which every full reload goes through.
 */
public class CreditHoursVerifyActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    PublicHeader publicHeader;
    private RecyclerView rvToVerifyHours;
    private MyCreditHourVerifyAdapter adapter;
    /**
     * The adapter is built on this same instance and initData appends to it, so it is cleared
     * rather than reassigned.
     */
    private List<CreditHourVerifyBean> data = new ArrayList<>();
    /**
     * Next page to request, starting at 1. It advances only after a page that signals more data,
     * and refreshView sets it back to 1.
     */
    private int page = 1;
    /**
     * Sent as rows. It starts at 50 and becomes 20 once the user pulls to refresh; reloads started
     * by auth keep whatever value it has.
     */
    private int pageSize = 50;
    private SmartRefreshLayout smartRefresh;
    /**
     * True when the last page held at least 15 records. It gates onLoadMore and the no-more-data
     * footer.
     */
    private boolean hasMore = false;
    private View noDataView;
    private View mainContent;
    private TextView tvSelectedNum;
    /**
     * Toggle state for the select-all row. Only allSelected and refreshView change it; tapping
     * single rows does not.
     */
    private boolean isAllSelected = false;
    private View llAllSelected;
    /**
     * Count shown in the 已选择N条 label, kept by hand: row taps add or subtract one, and allSelected
     * sets it to the list size or 0.
     */
    private int selectedNum;
    /**
     * Read from the launching intent's activityId extra and sent with every list request; it is
     * null when the extra is absent.
     */
    private String activityId;
    /**
     * Reject reasons for the picker. It stays null until the request in initRejectReson returns a
     * body.
     */
    private List<TypeBean> jsonObjects;
    /**
     * Last reason picked in the reject picker. auth sends it on every call, so it stays empty
     * until a reason has been chosen.
     */
    private String reason = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_hours_verify);
        activityId = getIntent().getStringExtra("activityId");
        // initView must run before initData, because the load callback uses smartRefresh,
        // noDataView, mainContent and the adapter set up there.
        initTitle();
        initView();
        initData();
        initRejectReson();
    }

    /**
     * Posts the typecode of the reject-reason list and parses the reply straight into a list of
     * TypeBean, without the BaseBean wrapper the other calls use.
     */
    private void initRejectReson() {
        Map<String, String> params = new HashMap<>();
        params.put("typecode", "durationRecheckUnauthReason");
        OkGo.post(VApp.BASE_RUL + VApp.me.getResources().getString(R.string.comm_basicdataCombobox))
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String response, Call call, Response response1) {
                        if (response != null) {
                            Type jsonType = new TypeToken<ArrayList<TypeBean>>() {
                            }.getType();
                            Gson gson = new Gson();
                            jsonObjects = gson.fromJson(response, jsonType);
                        }
                    }
                });
    }

    /**
     * Requests one page of unverified records (status 0) using page and pageSize and appends it to
     * data, so callers that want a fresh list must clear data and reset page first.
     */
    private void initData() {
        DialogToast.showLoadingDialog(this);
        Map<String, String> params = new HashMap<>();
        params.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        params.put("activityId", activityId);
        params.put("status", "0");
        params.put("page", page + "");
        params.put("rows", pageSize + "");
        OkGo.post(VApp.BASE_RUL + VApp.me.getResources().getString(R.string.credit_hour_hourlist))
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String response, Call call, Response response1) {
                        if (response != null) {
                            BaseBean<List<CreditHourVerifyBean>> baseBean = new Gson().fromJson(response, new TypeToken<BaseBean<List<CreditHourVerifyBean>>>() {
                            }.getType());
                            // 0000 is success. 0001 only updates the empty view, with no toast.
                            // Any other code shows the server message and leaves the list
                            // unchanged.
                            if (baseBean.getErrCode().equals("0000")) {
                                data.addAll(baseBean.getData());
                                // Example: 50 rows returned gives hasMore true and page moves to
                                // 2. 10 rows gives hasMore false, page stays, and the footer shows
                                // no more data.
                                hasMore = baseBean.getData().size() >= 15;
                                smartRefresh.setNoMoreData(!hasMore);
                                // Both views follow the whole accumulated list, not this page, so
                                // an empty later page keeps the list on screen.
                                noDataView.setVisibility((data == null || data.size() == 0) ? View.VISIBLE : View.GONE);
                                mainContent.setVisibility((data == null || data.size() == 0) ? View.GONE : View.VISIBLE);
                                // setNewData rebinds the adapter to the current list.
                                adapter.setNewData(data);
                                adapter.notifyDataSetChanged();
                                if (hasMore) {
                                    page++;
                                }
                            } else if (baseBean.getErrCode().equals("0001")) {
                                noDataView.setVisibility((data == null || data.size() == 0) ? View.VISIBLE : View.GONE);
                                mainContent.setVisibility((data == null || data.size() == 0) ? View.GONE : View.VISIBLE);
                            } else {
                                DialogToast.showFailureToastShort(baseBean.getMessage());
                            }
                        }
                        // These run here for every reply, including a null body or an error code,
                        // so the spinners and loading dialog close after each success callback.
                        smartRefresh.finishRefresh();
                        smartRefresh.finishLoadMore();
                        DialogToast.dialogdismiss();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception exception) {
                        super.onError(call, response, exception);
                        smartRefresh.finishRefresh();
                        smartRefresh.finishLoadMore();
                        DialogToast.dialogdismiss();
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }
                });
    }

    private void initView() {
        mainContent = findViewById(R.id.main_content);
        noDataView = findViewById(R.id.no_data_view);
        tvSelectedNum = findViewById(R.id.num_all_selected);
        rvToVerifyHours = findViewById(R.id.rv_finished_activity);
        llAllSelected = findViewById(R.id.ll_all_select);
        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smart_refresh);
        smartRefresh.setOnRefreshListener(this);
        smartRefresh.setOnLoadMoreListener(this);
        rvToVerifyHours.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyCreditHourVerifyAdapter(R.layout.item_credithour_verify, data);
        // Tapping a row flips that record's flag and moves selectedNum by one. Example: tick two
        // rows, then untick one, and the label reads 已选择1条.
        rvToVerifyHours.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                data.get(position).setChecked(!data.get(position).isChecked());
                if (data.get(position).isChecked()) {
                    selectedNum++;
                } else {
                    selectedNum--;
                }
                tvSelectedNum.setText("已选择" + selectedNum + "条");
                adapter.notifyDataSetChanged();
            }
        });
        rvToVerifyHours.setAdapter(adapter);
        llAllSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allSelected();
            }
        });
        findViewById(R.id.pass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // _ids is a field because auth reads it after the confirm dialog closes. It is
                // rebuilt from data on each press.
                _ids = "";
                for (CreditHourVerifyBean creditHourVerifyBean : data) {
                    if (creditHourVerifyBean.isChecked()) {
                        _ids += creditHourVerifyBean.get_id() + ",";
                    }
                }
                if (TextUtils.isEmpty(_ids)) {
                    DialogToast.showFailureToastShort("请勾选需要审核的信用时数");
                    return;
                }
                // Drops the trailing comma, so "a,b," becomes "a,b". The empty check above
                // guarantees at least one character is there to remove.
                _ids = _ids.substring(0, _ids.length() - 1);
                UiCommon.showDeleteConfirmDialog(CreditHoursVerifyActivity.this,
                        "温馨提示",
                        "\n您的确认将说明：\n" +
                                "    以上志愿者真实参加了贵组织开展的志愿服务活动并记录志愿服务时长，志愿服务时长信息将在平台公开展示。\n" +
                                "    您代表组织切实承担了对志愿服务活动开展情况的监管责任，并自觉接受广大志愿者和志愿汇平台对诚信志愿的监督与核查。\n",
                        "确认通过",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Status 1 is sent only when the user confirms the dialog; the
                                // null listener means cancelling does nothing.
                                auth(1);
                            }
                        },
                        null
                );
            }
        });
        findViewById(R.id.reject).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _ids = "";
                for (CreditHourVerifyBean creditHourVerifyBean : data) {
                    if (creditHourVerifyBean.isChecked()) {
                        _ids += creditHourVerifyBean.get_id() + ",";
                    }
                }
                if (TextUtils.isEmpty(_ids)) {
                    DialogToast.showFailureToastShort("请勾选需要审核的信用时数");
                    return;
                }
                _ids = _ids.substring(0, _ids.length() - 1);
                // The picker lists jsonObjects, the reasons fetched at start-up by
                // initRejectReson.
                OrgPicker picker = new OrgPicker.Builder(CreditHoursVerifyActivity.this).textSize(16).titleTextColor("#000000")
                        .backgroundPop(0xa0000000)
                        .title("请选择驳回原因")
                        .typeBean(jsonObjects)
                        .textColor(Color.parseColor("#000000"))
                        .provinceCyclic(false).visibleItemsCount(7)
                        .itemPadding(10)
                        .build();
                picker.show();
                picker.setOnCityItemClickListener(new OrgPicker.OnCityItemClickListener() {
                    @Override
                    public void onSelected(String... citySelected) {
                        // Only the first selected string is used as the reason before sending
                        // status 2.
                        reason = citySelected[0];
                        auth(2);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
    }

    private void initTitle() {
        publicHeader = findViewById(R.id.public_header);
        publicHeader.getBtn_return().setImageResource(R.drawable.return_public_icon);
        publicHeader.getTitleView().setText("待审核信用时数");
        publicHeader.getBtn_return().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * A pull-to-refresh also lowers pageSize to 20 for this request and every later one.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resets paging, empties the shared list in place and clears the selection.
        pageSize = 20;
        refreshView();
    }

    /**
     * Loads the next page only when the last one signalled more. Otherwise it ends the load-more
     * spinner at once as a success.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (hasMore) {
            initData();
        } else {
            smartRefresh.finishLoadMore(true);
        }
    }

    /**
     * Toggles between ticking every loaded record and clearing all of them, then sets selectedNum
     * to data.size() or 0 to match. isAllSelected is set inside the loops, so on an empty list a
     * select-all tap leaves it false and the checkbox unticked.
     */
    private void allSelected() {
        if (!isAllSelected) {
            //全选
            for (CreditHourVerifyBean creditHourVerifyBean : data) {
                creditHourVerifyBean.setChecked(true);
                isAllSelected = true;
            }
            selectedNum = data.size();
            adapter.notifyDataSetChanged();
            tvSelectedNum.setText("已选择" + selectedNum + "条");
        } else {
            for (CreditHourVerifyBean creditHourVerifyBean : data) {
                creditHourVerifyBean.setChecked(false);
                isAllSelected = false;
            }
            selectedNum = 0;
            adapter.notifyDataSetChanged();
            tvSelectedNum.setText("已选择" + selectedNum + "条");
        }
        ((CheckBox) findViewById(R.id.cb_all_select)).setChecked(isAllSelected);
    }

    /**
     * Comma-separated ids of the ticked records. The pass and reject handlers build it just before
     * auth reads it.
     */
    String _ids = "";

    /**
     * Posts _ids with status 1 from pass or 2 from reject, together with reason. On 0000 it
     * reloads the list from page 1 through refreshView; otherwise it shows the server message. The
     * loading dialog closes before the reply is parsed.
     */
    private void auth(int status) {
        DialogToast.showLoadingDialog(this);
        Map<String, String> params = new HashMap<>();
        params.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        params.put("_ids", _ids);
        params.put("status", status + "");
        params.put("reason", reason + "");
        OkGo.post(VApp.BASE_RUL + VApp.me.getResources().getString(R.string.credit_hour_verify))
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String response, Call call, Response response1) {
                        DialogToast.dialogdismiss();
                        if (response != null) {
                            BaseBean<Object> baseBean = new Gson().fromJson(response, new TypeToken<BaseBean<Object>>() {
                            }.getType());
                            if (baseBean.getErrCode().equals("0000")) {
                                refreshView();
                            } else {
                                DialogToast.showFailureToastShort(baseBean.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception exception) {
                        super.onError(call, response, exception);
                        DialogToast.dialogdismiss();
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }
                });
    }

    private void refreshView() {
        // Clears in place so data and the adapter keep sharing one list; the reload starts again
        // at page 1 with nothing selected.
        data.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        selectedNum = 0;
        isAllSelected = false;
        tvSelectedNum.setText("已选择0条");
        ((CheckBox) findViewById(R.id.cb_all_select)).setChecked(false);
        // initData appends, so the clear above must come first or the reloaded rows would follow
        // the old ones.
        initData();
    }

    /**
     * Binds each record to a row. The checkbox is set from the record's flag on every bind, so
     * recycled rows show the right tick.
     */
    class MyCreditHourVerifyAdapter extends BaseQuickAdapter<CreditHourVerifyBean, BaseViewHolder> {

        public MyCreditHourVerifyAdapter(int layoutResId, List<CreditHourVerifyBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CreditHourVerifyBean item) {
            // Name and phone are written only when a volunteer name exists. Otherwise the view
            // is cleared.
            if (!TextUtils.isEmpty(item.getVolunteername())) {
                helper.setText(R.id.name_and_phone, item.getVolunteername() + "  |  " +
                        item.getMobile());
            } else {
                helper.setText(R.id.name_and_phone, "");
            }
            // Shows the sign-in time with its date, a dash, then the sign-out time without a date.
            helper.setText(R.id.time_space, DateUtils.timeFormat(item.getSignintime(), "yyyy-MM-dd HH:mm:ss") +
                    "-" + DateUtils.timeFormat(item.getSignouttime(), "HH:mm:ss"));
            // authvalue must be a numeric string. Going through double means "2" is shown as
            // "+2.0".
            helper.setText(R.id.end_text, "+" + Double.parseDouble(item.getAuthvalue()));
            helper.setChecked(R.id.cb_check, item.isChecked());
            // Source picks the sign-in icon: 1 gives face_sign, 2 quick_sign, 3 machine_sign.
            switch (item.getSource()) {
                case 1:
                    helper.setImageResource(R.id.sign_type, R.mipmap.face_sign);
                    break;
                case 2:
                    helper.setImageResource(R.id.sign_type, R.mipmap.quick_sign);
                    break;
                case 3:
                    helper.setImageResource(R.id.sign_type, R.mipmap.machine_sign);
                    break;
                // Any other source clears the icon.
                default:
                    helper.setImageDrawable(R.id.sign_type, null);
            }
        }
    }
}
