/*
 * Lists activities fetched with status "0", twenty per page, in a RecyclerView inside a
 * SmartRefreshLayout, and opens the verify screen for a tapped row or the rejected list from the
 * header's right button. initData posts one page request, appends the result to data and advances
 * page only when a full page came back. onLoadMore calls initData again only while hasMore is
 * true. onRefresh and onRestart both reset page to 1 and empty the rows before reloading.
 */
package com.teltator.zyh_admin.activity.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.teltator.zyh_admin.BaseActivity;
import com.teltator.zyh_admin.MyHttp;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.bean.ActivityBean;
import com.teltator.zyh_admin.bean.BaseBean;
import com.teltator.zyh_admin.util.DateUtils;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.view.PublicHeader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class CreditHoursVerifingStartActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    PublicHeader publicHeader;
    private SmartRefreshLayout smartRefresh;
    private RecyclerView rvFinishedActivity;
    private View noDataView;
    private View mainContent;

    private CreditHourAcAdapter adapter;

    private List<ActivityBean> data = new ArrayList<>();
    private int page = 1;
    private int pageSize = 20;
    /**
     * True when the last reply came back full; it gates both the page increment and onLoadMore.
     */
    private boolean hasMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_hours_verifing_start);
        initTitle();
        initView();
        initData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        page = 1;
        data.clear();
        adapter.notifyDataSetChanged();
        initData();
    }

    private void initData() {
        DialogToast.showLoadingDialog(this);
        HashMap<String, String> parames = new HashMap<>();
        parames.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        parames.put("status", "0");
        parames.put("page", page + "");
        parames.put("rows", pageSize + "");
        OkGo.<String>post(VApp.BASE_RUL.concat(VApp.me.getResources().getString(R.string.credit_hour_aclist)))
                .params(MyHttp.getPostRequest(parames))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (s != null) {
                            Gson gson = new Gson();
                            BaseBean<List<ActivityBean>> bean = gson.fromJson(s, new TypeToken<BaseBean<List<ActivityBean>>>() {
                            }.getType());
                            if (bean.getErrCode().equals("0000")) {
                                // Appends rather than replaces; refresh and restart empty data
                                // first, so this one call serves the first page and later pages
                                // alike.
                                data.addAll(bean.getData());

                                // Worked example: with pageSize 20, a reply of 20 rows sets
                                // hasMore and moves page from 1 to 2; a reply of 13 rows marks no
                                // more data and leaves page where it was.
                                hasMore = bean.getData().size() >= pageSize;
                                smartRefresh.setNoMoreData(!hasMore);
                                // data is never null here, so these checks come down to whether
                                // the list is empty: empty shows the no-data view and hides the
                                // list.
                                noDataView.setVisibility(data == null || data.size() == 0 ? View.VISIBLE : View.GONE);
                                mainContent.setVisibility(data == null || data.size() == 0 ? View.GONE : View.VISIBLE);
                                // Hands the adapter the current list object, which matters after
                                // onRefresh has replaced data with a new list.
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
                        // Both finish calls run on every success, so whichever of refresh or
                        // load-more started this request is closed.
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

        rvFinishedActivity = findViewById(R.id.rv_finished_activity);
        smartRefresh = findViewById(R.id.smart_refresh);
        smartRefresh.setOnRefreshListener(this);
        smartRefresh.setOnLoadMoreListener(this);
        rvFinishedActivity.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CreditHourAcAdapter(R.layout.item_credithour_activity, data);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(CreditHoursVerifingStartActivity.this, CreditHoursVerifyActivity.class);
                // position indexes the adapter's own list, which can differ from data while a
                // refresh is pending.
                intent.putExtra("activityId", ((ActivityBean) adapter.getItem(position)).get_id());
                startActivity(intent);
            }
        });
        rvFinishedActivity.setAdapter(adapter);
    }

    private void initTitle() {
        publicHeader = findViewById(R.id.public_header);
        publicHeader.getBtn_return().setImageResource(R.drawable.return_public_icon);
        publicHeader.getTitleView().setText("待审核信用时数");
        publicHeader.getTitleView().setTextColor(Color.parseColor("#ffffff"));
        publicHeader.getBtn_return().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        publicHeader.getBtn_right().setText("已驳回");
        publicHeader.getBtn_right().setVisibility(View.VISIBLE);
        publicHeader.getBtn_right().setTextColor(Color.parseColor("#ffffff"));
        publicHeader.getBtn_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CreditHoursVerifingStartActivity.this, CreditHoursVerifyRejectActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resets to page 1 with a new empty list; the adapter keeps showing the old list until the
        // reply reaches setNewData.
        page = 1;
        pageSize = 20;
        data = new ArrayList<>();
        initData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // With no more pages, the footer is closed at once and no request is made.
        if (hasMore) {
            initData();
        } else {
            smartRefresh.finishLoadMore(true);
        }
    }

    class CreditHourAcAdapter extends BaseQuickAdapter<ActivityBean, BaseViewHolder> {

        public CreditHourAcAdapter(int layoutResId, List<ActivityBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ActivityBean item) {
            helper.setText(R.id.ac_name, item.getTitle());
            helper.setText(R.id.ac_person, item.getCreateUserName());
            // An empty createTime leaves the time view as it is; otherwise the text is read as a
            // long number and formatted with the date pattern.
            if (!TextUtils.isEmpty(item.getCreateTime()) && !TextUtils.isEmpty(item.getCreateTime())) {
                helper.setText(R.id.ac_time, DateUtils.timeFormat(Long.parseLong(item.getCreateTime()), "yyyy-MM-dd HH:mm:ss"));
            }
            // Shows at most one decimal place: 3.0 becomes "3" and 2.75 becomes "2.8".
            DecimalFormat df = new DecimalFormat("#.#");
            helper.setText(R.id.verify_value, df.format(item.getNum())+"");
        }
    }
}
