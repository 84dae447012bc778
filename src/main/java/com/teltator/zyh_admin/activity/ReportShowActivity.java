/*
 * Lets the user pick one report reason from a server-supplied list and submit it against the item
 * named by the intent's type and type_id extras. initData fetches the reason list from a
 * dictionary endpoint and hands it to the adapter. Each row's checkbox calls addReportContent,
 * which keeps at most one selected reason and redraws the rows as a single selection. The submit
 * button calls doReport only when a reason is selected, and doReport closes the screen after a
 * "0000" reply.
 */
package com.teltator.zyh_admin.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.teltator.zyh_admin.MyHttp;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.bean.BaseBeanWHY;
import com.teltator.zyh_admin.bean.PublicBean;
import com.teltator.zyh_admin.bean.ReportBean;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.view.PublicHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ReportShowActivity extends Activity {

    RecyclerView rvReport;

    MyReportAdapter myReportAdapter;
    /**
     * Reasons from the server, null until initData succeeds. Each entry's check state is kept in
     * its ReportBean.
     */
    private List<ReportBean> reportsData;
    /**
     * Selected reason names, created on the first checkbox change. A check clears the list before
     * adding, so it holds one entry at most.
     */
    List<String> reportContentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_show);
        initTitle();
        initView();
        initData();
    }

    private void initData() {
        DialogToast.showLoadingDialog(ReportShowActivity.this);
        HashMap<String, String> map = new HashMap<>();
        // Requests the dictionary entries under the "report-subject" key. This reply uses a
        // status-flag envelope, not the error-code form doReport checks.
        map.put("val", "report-subject");
        OkGo.post(VApp.BASE_RUL_XIAOPANG+VApp.me.getResources().getString(R.string.other_dict)).params(MyHttp.getPostRequest(map)).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (s != null) {
                    Gson gson = new Gson();
                    BaseBeanWHY<List<ReportBean>> baseBeanWHY = gson.fromJson(s, new TypeToken<BaseBeanWHY<List<ReportBean>>>() {}.getType());
                    if (baseBeanWHY.isStatus()) {
                        reportsData = baseBeanWHY.getData();
                        myReportAdapter.setNewData(reportsData);
                    } else {
                        DialogToast.showFailureToastShort(baseBeanWHY.getMessage());
                    }
                }
                DialogToast.dialogdismiss();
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

    private void initView() {
        rvReport = findViewById(R.id.rv_report);
        rvReport.setLayoutManager(new LinearLayoutManager(this));
        // reportsData is still null at this point. The adapter receives the real list later
        // through setNewData in initData.
        myReportAdapter = new MyReportAdapter(rvReport, R.layout.item_report, reportsData);
        rvReport.setAdapter(myReportAdapter);
        findViewById(R.id.do_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submits only when a reason is selected; otherwise a toast asks the user to
                // choose one.
                if (reportContentList != null && reportContentList.size() > 0) {
                    doReport();
                } else {
                    DialogToast.showToastShort(ReportShowActivity.this, "请选择举报内容！");
                }
            }
        });
    }

    private void doReport() {
        DialogToast.showLoadingDialog(ReportShowActivity.this);
        HashMap<String, String> map = new HashMap<>();
        // type and type_id come from the launching intent and identify what is reported. Only the
        // first selected reason is sent as content.
        map.put("type", getIntent().getStringExtra("type"));
        map.put("type_id", getIntent().getStringExtra("type_id"));
        map.put("zyzid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        map.put("content", reportContentList.get(0));
        OkGo.post(VApp.BASE_RUL+VApp.me.getResources().getString(R.string.report)).params(MyHttp.getPostRequest(map)).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (s != null) {
                    Gson gson = new Gson();
                    PublicBean bean = gson.fromJson(s, PublicBean.class);
                    // Success here is the "0000" error code, and the screen closes only then. Any
                    // other code shows the server's message and keeps the screen open.
                    if (bean.getErrCode().equals("0000")) {
                        DialogToast.showSuccessToastShort("举报提交成功");
                        finish();
                    } else {
                        DialogToast.showFailureToastShort(bean.getMessage());
                    }
                }
                DialogToast.dialogdismiss();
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

    private void initTitle() {
        PublicHeader publicHeader = (PublicHeader) findViewById(R.id.public_header);
        publicHeader.getTitleView().setText("举报");
        publicHeader.getTitleView().setTextColor(Color.parseColor("#333333"));
        publicHeader.getBtn_return().setImageResource(R.drawable.return_icon);
        publicHeader.getBtn_return().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Runs on each checkbox change. A check replaces the selection with this reason and re-marks
     * all rows. An uncheck removes the reason and clears that row's flag. For example, checking
     * row 2 while row 0 is checked leaves only row 2's name selected and unchecks row 0 on screen.
     */
    private void addReportContent(String report, int position, boolean checked) {
        if (reportContentList == null) {
            reportContentList = new ArrayList<>();
        }
        if (checked) {
            reportContentList.clear();
            reportContentList.add(report);
            refreshListCheckStatus(position);
        } else {
            reportContentList.remove(report);
            reportsData.get(position).setChecked(false);
        }

    }

    private void refreshListCheckStatus(int position) {
        // Every bean is cleared, then the one whose indexOf equals the tapped position is checked.
        for (ReportBean bean : reportsData) {
            bean.setChecked(false);
            if (reportsData.indexOf(bean) == position) {
                bean.setChecked(true);
            }
        }
        //单选状态刷新，需要全部刷新一下；
        myReportAdapter.notifyDataSetChanged();
    }

    class MyReportAdapter extends BaseQuickAdapter<ReportBean, BaseViewHolder> {

        /**
         * Keeps the list passed to the constructor, which is null when the adapter is built in
         * initView.
         */
        List<ReportBean> data;

        public MyReportAdapter(RecyclerView recyclerView, int layoutResId, List<ReportBean> data) {
            super(recyclerView, layoutResId, data);
            this.data = data;
        }

        @Override
        protected void convert(BaseViewHolder helper, ReportBean item, int position, boolean isScrolling) {
            // The listener is detached while the bound state is applied, so only user changes
            // reach addReportContent.
            helper.setOnCheckedChangeListener(R.id.cb_report, (CompoundButton.OnCheckedChangeListener) null);
            helper.setChecked(R.id.cb_report, item.isChecked());
            helper.setOnCheckedChangeListener(R.id.cb_report, new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // item and position are captured at bind time, so a change reports the row as
                    // it was last bound.
                    addReportContent(item.getName(), position, isChecked);
                }
            });
            helper.setText(R.id.text_report, item.getName());
        }
    }
}
