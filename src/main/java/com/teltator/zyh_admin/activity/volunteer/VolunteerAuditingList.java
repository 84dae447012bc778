/*
 * Shows a paged list of volunteers waiting to join the organization, ten rows per request, with
 * two drop-down filters for political status and audit status. Every load goes through updata,
 * which posts the shared page, political and status values and then either replaces the list or
 * appends to it. Pull-to-refresh, a filter choice, the retry link and any message sent to the
 * static handler all reset to page 1. Load-more advances the page and steps it back on failure.
 * Tapping a row opens VolunteerAuditingData with that row's id, volunteer id and status.
 */
package com.teltator.zyh_admin.activity.volunteer;

import android.annotation.SuppressLint;
import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.teltator.zyh_admin.BaseActivity;
import com.teltator.zyh_admin.MyHttp;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.adapter.VolunteerAuditingAdapter;
import com.teltator.zyh_admin.bean.VolunteerAuditingListBean;
import com.teltator.zyh_admin.fragment.VolunteerController;
import com.teltator.zyh_admin.listviewdemo.SmoothListView;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.view.CustomNavView;
import com.teltator.zyh_admin.view.NoScrollViewPager;
import com.teltator.zyh_admin.view.PublicHeader;
import com.teltator.zyh_admin.view.dialog.PoliticalAudStatusDialog;
import com.teltator.zyh_admin.view.dialog.VolunAudStatusDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * SmoothListView calls onRefresh and onLoadMore through the listener interface; the nav-bar
 * callback has an empty body.
 */
public class VolunteerAuditingList extends BaseActivity implements SmoothListView.ISmoothListViewListener,CustomNavView.ICustomNavBar {


    @SuppressLint("HandlerLeak")
    public void getOrderHandler() {
        // Each onCreate replaces this static handler, so it always reloads the most recently
        // created screen. Any message reloads the list from page 1 with a loading dialog.
        mHandler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                page = 1;
                updata(true,false);
            }
        };
        // Keeping this instance's own handler lets onDestroy tell whether the static field still
        // belongs to this screen or to a newer one.
        ownHandler = mHandler;
    }
    /**
     * Public and static, so code outside this class can post a message here to force a page-1
     * reload of the live screen.
     */
    public static Handler mHandler;
    private Handler ownHandler;
    private static String TAG = VolunteerController.class.getName();
    private PublicHeader publicHeader;
    private ImageView ivService;
    private LinearLayout serviceBtn;
    private TextView tvService;
    // 筛选按钮
    private LinearLayout filterBtn;
    private ImageView ivFilter;
    private TextView tvFilter;
    private LinearLayout llTab;

    private PoliticalAudStatusDialog serviceDialog;
    /**
     * Options for the political filter; onSuccess rebuilds this from each page-1 response and then
     * adds a trailing "全部" entry.
     */
    private List<VolunteerAuditingListBean.PoliticalBean> serviceFilters = new ArrayList<>();
    private VolunAudStatusDialog filterDialog;
    /**
     * Options for the status filter; onSuccess rebuilds this from each page-1 response.
     */
    private List<VolunteerAuditingListBean.StatuslistBean> filterBeans = new ArrayList<>();
    private Context mContext;
    private VolunteerAuditingAdapter volunteeradapter;
    /**
     * Request page, starting at 1. onLoadMore increments it, every refresh or filter change resets
     * it to 1, and a failed load-more decrements it.
     */
    private int page=1;
    /**
     * Political filter code sent with each request; an empty string is the same value the "全部"
     * option produces.
     */
    private String political = "";
    /**
     * Status filter code; init sets it to "0" to match the "待审核" label before the first request.
     */
    String status = "";
    private TextView wifi_again;
    private LinearLayout lin_nowifi;
    private int filterViewPosition = 4;
    private boolean isScrollIdle = true;
    List<VolunteerAuditingListBean.DataBean> list = new ArrayList<>();
    SmoothListView smoothListView;
    private LinearLayout lin_nodata;
    FragmentPagerAdapter adapter;
    NoScrollViewPager pager;
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
    /**
     * Time of the previous refresh as HH:mm:ss; onRefresh shows this value, then overwrites it
     * with the current time.
     */
    String refreshTime;
    String title="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volunteer_audi_list);
        getOrderHandler();
        mContext = this;
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        // Records the time the screen opened, so the first pull-to-refresh header shows it.
        refreshTime = sdf.format(date);
        publicHeader = (PublicHeader) findViewById(R.id.public_header);
        setupView();
        init();
    }

    private void setupView() {
        publicHeader.reset();
        publicHeader.getBtn_return().setImageResource(R.drawable.back);
        publicHeader.getTitleView().setText("待加入组织");
        publicHeader.getTv_return().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        publicHeader.getBtn_return().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });

    }

    private void init() {
        lin_nodata = findViewById(R.id.lin_nodata);
        lin_nowifi = findViewById(R.id.lin_nowifi);
        wifi_again = findViewById(R.id.wifi_again);
        wifi_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lin_nowifi.setVisibility(View.GONE);
                smoothListView.setVisibility(View.VISIBLE);
                // Retry reuses the current page, filters and loading dialog; it only hides the
                // no-network view first.
                updata(true, false);
            }
        });
        // 服务
        tvService = findViewById(R.id.tvService);
        serviceBtn = (LinearLayout) findViewById(R.id.serviceBtn);
        ivService = findViewById(R.id.ivService);


        // 筛选
        tvFilter = findViewById(R.id.tvFilter);
        // Label and status code are set together so the first request's filter matches what the
        // tab shows.
        tvFilter.setText("待审核");
        status = "0";

        ivFilter = findViewById(R.id.ivFilter);
        llTab = findViewById(R.id.llTab);



        serviceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterDialog != null && filterDialog.isShowing()) {
                    // 关闭筛选框
                    filterDialog.close();
                }
                // The dialog is built on the first click only; later clicks reuse it and just
                // toggle it. It gets serviceFilters, which onSuccess refills in place.
                if (serviceDialog == null) {
                    serviceDialog = new PoliticalAudStatusDialog(mContext, llTab, 2,serviceFilters,tvService,ivService);
                    serviceDialog.OnSelectedItemClickListener(new PoliticalAudStatusDialog.OnSelectedItemClickListener() {
                        @Override
                        public void onSelected(String code) {
                            // Choosing an option replaces the political code and reloads from page
                            // 1; picking "全部" sends an empty code.
                            political=code.toString();
                            page = 1;

                            updata(true,false);
                        }

                        public void onCancel() {

                        }

                    });

                }

                // A second click on the same tab closes the open dialog instead of reopening it.
                if (!serviceDialog.isShowing()) {
                    serviceDialog.show();
                } else {
                    serviceDialog.close();
                }

            }
        });

        filterBtn = findViewById(R.id.filterBtn);
        filterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (serviceDialog != null && serviceDialog.isShowing()) {
                    // 关闭列表选择框
                    serviceDialog.close();
                }
                // Built once, like the political dialog, from filterBeans, which onSuccess also
                // refills in place.
                if (filterDialog == null) {
                    filterDialog = new VolunAudStatusDialog(mContext, llTab, 3,filterBeans,tvFilter,ivFilter);
                    filterDialog.OnSelectedItemClickListener(new VolunAudStatusDialog.OnSelectedItemClickListener() {
                        @Override
                        public void onSelected(String code) {
                            status=code.toString();
                            page=1;
                            updata(true,false);
                        }

                    });
                }

                if (!filterDialog.isShowing()) {
                    filterDialog.show();
                } else {
                    filterDialog.close();
                }
            }
        });


        smoothListView = (SmoothListView) findViewById(R.id.listView);

        // The adapter starts with the empty initial list; each page-1 success hands it the newly
        // parsed list instead.
        volunteeradapter = new VolunteerAuditingAdapter(mContext, list);
        smoothListView.setAdapter(volunteeradapter);
        // The first request runs as soon as the list view has its adapter, showing the loading
        // dialog.
        updata(true, false);
        smoothListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(mContext, VolunteerAuditingData.class);
                Bundle bundle = new Bundle();
                // 列表首项为下拉刷新头，下标需减一
                bundle.putString("_id", list.get(position - 1).get_id());
                bundle.putString("volunteerid", list.get(position - 1).getZyzid());
                bundle.putInt("status", list.get(position - 1).getStatus());
                intent.putExtras(bundle);
                mContext.startActivity(intent);

            }
        });
        filterViewPosition = smoothListView.getHeaderViewsCount() - 1;
        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(true);
        smoothListView.setSmoothListViewListener(this);
        smoothListView.setOnScrollListener(new SmoothListView.OnSmoothScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // True only while the list is at rest; any fling or touch scroll sets it false.
                isScrollIdle = (scrollState == SCROLL_STATE_IDLE);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

            @Override
            public void onSmoothScrolling(View view) {

            }
        });
    }

    /**
     * 请求待审核志愿者列表
     */
    private void updata(Boolean showDialog, final Boolean loadmoer) {
        if (showDialog) {
            DialogToast.showLoadingDialog(mContext);
        }
        // Endpoint path comes from a string resource appended to the app's base address.
        String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.appvolunteer_joindeptlist);
        Map<String, String> map = new HashMap<>();
        // Missing login info or org id in shared preferences gives null for userid or deptid.
        map.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        map.put("name", "");
        map.put("idcard", "");
        map.put("status", this.status);
        map.put("political", political);;
        // Page is sent as text, so page 2 becomes "2"; the row count of "10" is the same size the
        // no-more check below compares against.
        map.put("page", page+"");
        map.put("rows", "10");
        map.put("ordertype", "1");
        map.put("deptid", VApp.me.mSharedPreferences.getString("KEY_ORG", null));
        map.put("again", true+"");
        OkGo.post(url).tag(this).params(MyHttp.getPostRequest(map)).execute(new StringCallback() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                lin_nowifi.setVisibility(View.GONE);
                if (result != null) {
                    VolunteerAuditingListBean beans = new Gson().fromJson(result, VolunteerAuditingListBean.class);
                    // Only error code "0000" counts as success; any other code shows the server
                    // message and, for a load-more, rolls the page back.
                    if (beans.getErrCode().equals("0000")) {
                        if (loadmoer) {
                            if (beans.getData().size() == 0) {
                                DialogToast.showFailureToastShort("没有更多了");
                            } else {
                                // Load-more appends to the current list and resets the adapter
                                // with it, so earlier rows stay in place.
                                list.addAll(beans.getData());
                                volunteeradapter.setList(list);
                            }
                            smoothListView.stopLoadMore();
                        } else {
                            // A refresh replaces the list reference with the parsed data, and the
                            // no-data view shows only when that page is empty.
                            list = beans.getData();
                            if (list.size() < 1) {
                                lin_nodata.setVisibility(View.VISIBLE);
                            } else {
                                lin_nodata.setVisibility(View.GONE);
                            }
                            // Lists are cleared and refilled rather than reassigned, so the same
                            // list objects given to the dialog constructors carry the new options.
                            serviceFilters.clear();
                            serviceFilters.addAll(beans.getPolitical());
                            filterBeans.clear();
                            filterBeans.addAll(beans.getStatuslist());
                            // A "全部" entry with empty id and code is appended last. It is added to
                            // the list after it is cleared and refilled, so repeated refreshes do not stack copies.
                            VolunteerAuditingListBean.PoliticalBean all=new VolunteerAuditingListBean.PoliticalBean();
                            all.setShortName("全部");
                            all.set_id("");
                            all.setCode("");
                            serviceFilters.add(all);
                            volunteeradapter.setList(beans.getData());
                            smoothListView.stopRefresh();
                        }

                        // A short page with rows already shown sets no-more to 0. For example,
                        // page 3 returning 4 rows with 24 loaded gives 0. An empty first page
                        // (list size 0) or a full page of 10 gives 1.
                        if (beans.getData().size() < 10 && list.size() > 0) {
                            smoothListView.setNoMore(0);
                        } else {
                            smoothListView.setNoMore(1);
                        }
                        smoothListView.stopRefresh();
                    } else {
                        smoothListView.stopRefresh();
                        if (loadmoer) {
                            // Undoes the increment from onLoadMore, so the next load-more asks for
                            // the same page again.
                            page--;
                            smoothListView.stopLoadMore();
                        }
                        DialogToast.showFailureToastShort(beans.getMessage());
                    }
                }
                // Runs on every success path, including a null body, so the refresh header and
                // loading dialog never stay up.
                smoothListView.stopRefresh();
                DialogToast.dialogdismiss();
            }

            @Override
            public void onError(Call call, Response response, Exception exception) {
                super.onError(call, response, exception);
                // A failed refresh shows the no-network view and empties list. A failed load-more
                // stops the footer, steps the page back and keeps the rows already loaded.
                if (!loadmoer) {
                    lin_nowifi.setVisibility(View.VISIBLE);
                    lin_nodata.setVisibility(View.GONE);
                    list.clear();
                    volunteeradapter.setList(list);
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
        // The header shows the previous refresh time before refreshTime is overwritten. For
        // example, opening at 09:00:00 and pulling at 09:05:00 displays 09:00:00 and stores
        // 09:05:00.
        smoothListView.setRefreshTime(refreshTime);
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        refreshTime = sdf.format(date);
        page=1;
        updata(true,false);
    }

    @Override
    public void onLoadMore() {
        // The page moves forward before the request and without a loading dialog; both failure
        // paths in updata move it back.
        page++;
        updata(false,true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static handler is cleared only if it is still this screen's own. If a newer instance
        // has already replaced it, that instance's handler stays active.
        if (mHandler != null && mHandler == ownHandler) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public void customNavBar(CustomNavView customNavView) {

    }
}
