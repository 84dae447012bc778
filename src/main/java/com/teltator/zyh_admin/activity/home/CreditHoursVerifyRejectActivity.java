/*
 * Shows the credit-hour records that the list endpoint returns for status "2" and pages them
 * through a pull-to-refresh layout. The user can tick records and send them back with a reason
 * picked from a list. onCreate wires the header and views, starts the first page request, and
 * separately fetches the reason options that fill jsonObjects. initData appends each page to the
 * one data list the adapter also holds, and refreshView empties that list and reloads from page 1.
 * Ticks live on the beans themselves; selectedNum and isAllSelected are counters the click
 * handlers keep in step, and the retreat button passes the ticked ids and the chosen reason to
 * auth.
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
import com.teltator.zyh_admin.UIHelper;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.bean.BaseBean;
import com.teltator.zyh_admin.bean.CreditHourVerifyBean;
import com.teltator.zyh_admin.bean.TypeBean;
import com.teltator.zyh_admin.bean.VerifyCreditHourDetail;
import com.teltator.zyh_admin.util.DateUtils;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.view.PublicHeader;
import com.teltator.zyh_admin.view.region_selection.OrgPicker;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class CreditHoursVerifyRejectActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    private View mainContent;
    private View noDataView;
    private SmartRefreshLayout smartRefresh;
    private RecyclerView rvRejectActivity;
    private TextView tvSelectedNum;
    private MyCreditRejectHourAdapter adapter;
    /**
     * Backing list shared with the adapter. It is only appended to or cleared in place and never
     * reassigned, so both always see the same rows.
     */
    private List<CreditHourVerifyBean> data = new ArrayList<>();
    /**
     * Next page number to request. It starts at 1, is bumped only after a full page arrives, and
     * is reset by refreshView.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * True when the last page held at least pageSize rows; onLoadMore only asks the server again
     * while it is set.
     */
    private boolean hasMore = false;
    private boolean isAllSelected = false;
    /**
     * Count of ticked rows shown in tvSelectedNum. Row taps, allSelected and refreshView adjust it
     * directly; it is not recounted from data.
     */
    private int selectedNum;
    private View llAllSelected;
    /**
     * Comma-joined ids of the ticked rows, built by the retreat button and sent by auth; ticked
     * ids a and b give "a,b".
     */
    String _ids = "";
    private String reason;
    PublicHeader publicHeader;
    String year ;
    /**
     * Reason options for the picker. This stays null until initRetreatReason succeeds and is
     * handed to the picker as it is.
     */
    private List<TypeBean> jsonObjects;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_hours_verify_reject);
        // initTitle and initView must run before initData, because its callback touches
        // smartRefresh, the empty and content views, and the adapter.
        initTitle();
        initView();
        initData();
        initRetreatReason();
    }

    /**
     * Fetches the options for type code durationRecheckRevokeReason and parses the body as a bare
     * JSON array of TypeBean, not wrapped in BaseBean. No loading dialog is shown, and a failed
     * request leaves jsonObjects unchanged.
     */
    private void initRetreatReason() {
        Map<String, String> map = new HashMap<>();
        map.put("typecode", "durationRecheckRevokeReason");

        OkGo.post(VApp.BASE_RUL + VApp.me.getResources().getString(R.string.comm_basicdataCombobox))
                .params(MyHttp.getPostRequest(map))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String response, Call call, Response response1) {
                        if (response != null) {
                            Type jsonType = new TypeToken<ArrayList<TypeBean>>() {
                            }.getType();
                            jsonObjects = new Gson().fromJson(response, jsonType);
                        }
                    }
                });

    }

    /**
     * Requests the current page for the user id stored under KEY_LOGIN_INFO. The loading dialog
     * opened here is closed in both the success and the error callback.
     */
    private void initData() {
        DialogToast.showLoadingDialog(this);
        Map<String, String> map = new HashMap<>();
        map.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        map.put("status", "2");
        map.put("page", page + "");
        map.put("rows", pageSize + "");

        OkGo.post(VApp.BASE_RUL + VApp.me.getResources().getString(R.string.credit_hour_hourlist))
                .params(MyHttp.getPostRequest(map))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String response, Call call, Response response1) {
                        if (response != null) {
                            Type jsonType = new TypeToken<BaseBean<List<CreditHourVerifyBean>>>() {
                            }.getType();
                            BaseBean<List<CreditHourVerifyBean>> bean = new Gson().fromJson(response, jsonType);
                            // "0000" appends the page. "0001" only refreshes the empty or content
                            // visibility and leaves data untouched. Any other code shows the
                            // server message.
                            if (bean.getErrCode().equals("0000")) {
                                data.addAll(bean.getData());

                                // Example: on page 1, 20 rows give hasMore true and page becomes
                                // 2. A following reply of 13 rows gives hasMore false, the footer
                                // is marked as having no more data, and page stays 2.
                                hasMore = bean.getData().size() >= pageSize;

                                smartRefresh.setNoMoreData(!hasMore);
                                // No rows shows the no-data view and hides the content; any row
                                // does the reverse.
                                noDataView.setVisibility(data == null || data.size() == 0 ? View.VISIBLE : View.GONE);
                                mainContent.setVisibility(data == null || data.size() == 0 ? View.GONE : View.VISIBLE);
                                // setNewData receives the same list object the adapter already
                                // holds, so the adapter keeps sharing data with the activity.
                                adapter.setNewData(data);
                                adapter.notifyDataSetChanged();


                                if (hasMore) {
                                    page++;
                                }
                            } else if (bean.getErrCode().equals("0001")) {
                                noDataView.setVisibility(data == null || data.size() == 0 ? View.VISIBLE : View.GONE);
                                mainContent.setVisibility(data == null || data.size() == 0 ? View.GONE : View.VISIBLE);
                            } else {
                                DialogToast.showFailureToastShort(bean.getMessage());
                            }
                        }
                        // Both refresh and load-more are finished on every reply, whichever
                        // gesture started it. This also runs when the response is null.
                        smartRefresh.finishRefresh();
                        smartRefresh.finishLoadMore();
                        DialogToast.dialogdismiss();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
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
        rvRejectActivity = findViewById(R.id.rv_reject_activity);
        smartRefresh = findViewById(R.id.smart_refresh);
        llAllSelected = findViewById(R.id.ll_all_select);
        smartRefresh.setOnRefreshListener(this);
        smartRefresh.setOnLoadMoreListener(this);


        rvRejectActivity.setLayoutManager(new LinearLayoutManager(this));

        adapter = new MyCreditRejectHourAdapter(R.layout.item_credithour_verify_reject, data);

        // Toggles the tapped bean's own checked flag and moves selectedNum by one to match.
        // convert redraws the checkbox from that flag.
        rvRejectActivity.addOnItemTouchListener(new OnItemClickListener() {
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

        rvRejectActivity.setAdapter(adapter);
        llAllSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allSelected();
            }
        });

        // Collects every ticked row across all loaded pages, asks for a reason, and only then
        // sends the withdrawal.
        findViewById(R.id.retreat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _ids = "";

                for (CreditHourVerifyBean creditHourVerifyBean : data) {
                    if (creditHourVerifyBean.isChecked()) {
                        _ids += creditHourVerifyBean.get_id() + ",";
                    }
                }

                if (TextUtils.isEmpty(_ids)) {
                    // With nothing ticked the request is never sent and the picker is not opened.
                    DialogToast.showFailureToastShort("请勾选需要撤回的信用时数");
                    return;
                }
                // drop the trailing comma
                _ids = _ids.substring(0, _ids.length() - 1);

                // The picker lists the entries of jsonObjects as loaded by initRetreatReason.
                OrgPicker picker = new OrgPicker.Builder(CreditHoursVerifyRejectActivity.this)
                        .textSize(16)
                        .titleTextColor("#000000")
                        .backgroundPop(0xA0000000)
                        .title("请选择撤回原因")
                        .typeBean(jsonObjects)
                        .textColor(Color.parseColor("#000000"))
                        .provinceCyclic(false)
                        .visibleItemsCount(7)
                        .itemPadding(10)
                        .build();

                picker.show();

                picker.setOnCityItemClickListener(new OrgPicker.OnCityItemClickListener() {
                    @Override
                    public void onSelected(String... citySelected) {
                        // The first picked value becomes the reason, then auth sends it with
                        // status 0 and the ids collected above.
                        reason = citySelected[0];
                        auth(0);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });

        // The detail view is made clickable in convert through addOnClickListener; taps on it land
        // here with the row position.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.detail) {
                    checkDetail(data.get(position).get_id(), data.get(position).getAuthstatus());
                }
            }
        });
    }
    /**
     * Posts the record id with status 2. On "0000" the returned detail opens in a dialog; other
     * codes, a null body and errors show nothing.
     */
    private void checkDetail(String _id, int currentPostion) {
        Map<String, String> map = new HashMap<>();
        map.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        map.put("_id", _id);
        map.put("status", "2");

        OkGo.post(VApp.BASE_RUL + VApp.me.getResources().getString(R.string.credit_hour_verify_detail))
                .params(MyHttp.getPostRequest(map))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String response, Call call, Response response1) {
                        if (response != null) {
                            Type jsonType = new TypeToken<BaseBean<VerifyCreditHourDetail>>() {
                            }.getType();

                            BaseBean<VerifyCreditHourDetail> bean = new Gson().fromJson(response, jsonType);

                            if (bean.getErrCode().equals("0000")) {
                                showDetailDialog(bean.getData());
                            }

                        }
                    }
                });
    }

    private void showDetailDialog(VerifyCreditHourDetail bean) {

        UIHelper.showVerifyDetailDialog(this, bean);

    }

    /**
     * Sets the header icon and title, and closes the activity from the return button.
     */
    private void initTitle() {
        publicHeader = findViewById(R.id.public_header);
        publicHeader.getBtn_return().setImageResource(R.drawable.return_public_icon);
        publicHeader.getTitleView().setText("已驳回信用时数");
        publicHeader.getBtn_return().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Paging restarts from the first page of 20, with the list emptied and nothing selected.
        pageSize = 20;
        refreshView();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // When the last page was short, load-more is finished at once as a success so the footer
        // stops waiting without a request.
        if (hasMore) {
            initData();
        } else {
            smartRefresh.finishLoadMore(true);
        }
    }

    /**
     * Flips between ticking every loaded row and clearing them all, setting selectedNum to
     * data.size() or 0 to match. On an empty list the loop body never runs, so isAllSelected keeps
     * its value.
     */
    private void allSelected() {
        if (!isAllSelected) {
            for (CreditHourVerifyBean creditHourVerifyBean : data) {
                creditHourVerifyBean.setChecked(true);
                isAllSelected = true;
            }
            selectedNum = data.size();

            // The adapter redraws each row's checkbox from the beans' flags, and the counter text
            // follows.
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
     * Posts the ticked ids, the status and the picked reason. The loading dialog is dismissed
     * first on success, and also on error.
     */
    private void auth(int status) {
        DialogToast.showLoadingDialog(this);
        Map<String, String> map = new HashMap<>();
        map.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        map.put("_ids", _ids);
        map.put("status", status + "");
        map.put("reason", reason + "");

        OkGo.post(VApp.BASE_RUL + VApp.me.getResources().getString(R.string.credit_hour_verify))
                .params(MyHttp.getPostRequest(map))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String response, Call call, Response response1) {
                        DialogToast.dialogdismiss();
                        if (response != null) {
                            Type jsonType = new TypeToken<BaseBean<Object>>() {
                            }.getType();
                            BaseBean<Object> bean = new Gson().fromJson(response, jsonType);

                            // On "0000" refreshView reloads from page 1 and clears every tick.
                            // Otherwise the server message is shown and the ticks stay.
                            if (bean.getErrCode().equals("0000")) {
                                refreshView();
                            } else
                                DialogToast.showFailureToastShort(bean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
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
        initData();
    }

    /**
     * Binds one CreditHourVerifyBean to the row layout. Every view is set on each bind, so a
     * recycled row keeps nothing from its previous bean.
     */
    class MyCreditRejectHourAdapter extends BaseQuickAdapter<CreditHourVerifyBean, BaseViewHolder> {

        public MyCreditRejectHourAdapter(int layoutResId, List<CreditHourVerifyBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CreditHourVerifyBean item) {
            helper.setText(R.id.ac_name, item.getActivityname());
            // The name and phone line is written only when a volunteer name is present, and
            // cleared otherwise.
            if (!TextUtils.isEmpty(item.getVolunteername()))
                helper.setText(R.id.name_and_phone, item.getVolunteername() + "  |  " + item.getMobile());
            else
                helper.setText(R.id.name_and_phone, "");
            // Shows the full sign-in date and time, a dash, then only the clock time of sign-out.
            helper.setText(R.id.time_space, DateUtils.timeFormat(item.getSignintime(), "yyyy-MM-dd HH:mm:ss") + "-" + DateUtils.timeFormat(item.getSignouttime(), "HH:mm:ss"));

            // authvalue is parsed as a double, so "2" shows as "+2.0". Text that does not parse
            // throws NumberFormatException here.
            helper.setText(R.id.end_text, "+" + Double.parseDouble(item.getAuthvalue()));
            // The checkbox mirrors the bean's checked flag, which the row tap and allSelected
            // change.
            helper.setChecked(R.id.cb_check, item.isChecked());

            // Sources 1, 2 and 3 map to the face, quick and machine sign icons. Any other value
            // clears the icon.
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
                default:
                    helper.setImageDrawable(R.id.sign_type, null);
                    break;
            }

            // Makes the detail view report taps to the OnItemChildClickListener set in initView.
            helper.addOnClickListener(R.id.detail);
        }
    }
}
