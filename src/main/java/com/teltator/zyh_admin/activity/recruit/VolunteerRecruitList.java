/*
 * Shows the sign-ups for one recruitment, identified by the recruitid extra, as a paged list with
 * two dropdown filters, pull-to-refresh and load-more on scrolling to the end. The first load, a
 * pull, a filter choice, a retry after a network failure and a message to the static mHandler all
 * set page to 1 and call updata, which posts the filters and page and replaces the rows. Load-more
 * raises page and appends instead. A refresh response also refills the option lists the two
 * dialogs were built over. Tapping a row opens VolunteerRecruitData for that sign-up.
 */
package com.teltator.zyh_admin.activity.recruit;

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

import androidx.fragment.app.FragmentPagerAdapter;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.teltator.zyh_admin.BaseActivity;
import com.teltator.zyh_admin.MyHttp;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.adapter.VolunteerRecruitAuditingAdapter;
import com.teltator.zyh_admin.bean.VolunteerRecruitListBean;
import com.teltator.zyh_admin.fragment.VolunteerController;
import com.teltator.zyh_admin.listviewdemo.SmoothListView;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.view.CustomNavView;
import com.teltator.zyh_admin.view.NoScrollViewPager;
import com.teltator.zyh_admin.view.PublicHeader;
import com.teltator.zyh_admin.view.dialog.PoliticalRecStatusDialog;
import com.teltator.zyh_admin.view.dialog.VolunRecStatusDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Serves as the SmoothListView listener for pull-to-refresh and load-more; the navigation-bar
 * callback does nothing.
 */
public class VolunteerRecruitList extends BaseActivity implements SmoothListView.ISmoothListViewListener, CustomNavView.ICustomNavBar {

    private static String TAG = VolunteerController.class.getName();
    FragmentPagerAdapter adapter;
    private Context mContext;
    // 顶部导航
    private PublicHeader publicHeader;
    private LinearLayout serviceBtn, filterBtn;
    private ImageView ivService, ivFilter;
    private TextView tvService, tvFilter;
    private LinearLayout llTab;
    private PoliticalRecStatusDialog serviceDialog;
    private VolunRecStatusDialog filterDialog;
    /**
     * Option lists handed to the dialog constructors; updata clears and refills them in place on
     * each refresh rather than assigning new lists, so the objects given to the dialogs stay the
     * ones that are updated.
     */
    private List<VolunteerRecruitListBean.PoliticalBean> serviceFilters = new ArrayList<>();
    private List<VolunteerRecruitListBean.StatuslistBean> filterBeans = new ArrayList<>();
    /**
     * One-based page number sent to the server; rows per page is fixed at 10 in updata, and every
     * refresh path resets this to 1.
     */
    private int page = 1;
    /**
     * Filter values sent as political and status; they stay empty until a choice is made in the
     * matching dialog, and each choice replaces the previous one.
     */
    private String political = "";
    String status = "";
    private int filterViewPosition = 4;
    private boolean isScrollIdle = true;
    NoScrollViewPager pager;
    private LinearLayout lin_nodata, lin_nowifi;
    private TextView wifi_again;
    private VolunteerRecruitAuditingAdapter volunteeradapter;
    /**
     * Rows behind the adapter: a refresh swaps in the list object from the response, load-more
     * appends to whatever object is current, and row clicks read from it.
     */
    List<VolunteerRecruitListBean.DataBean> list = new ArrayList<>();
    /**
     * Time of the previous refresh, handed to the list header on the next pull before being moved
     * to the current time.
     */
    String refreshTime;
    SmoothListView smoothListView;
    /**
     * Static so other code can reach this screen; any message sent to it reloads from page 1 with
     * the loading dialog. Each onCreate replaces it with a new handler.
     */
    public static Handler mHandler;
    private Handler ownHandler;
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
    String title = "";
    String recruitid = "";

    public void getOrderHandler() {

        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                page = 1;
                updata(true, false);

            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volunteer_audi_list);
        getOrderHandler();
        // Keeps the handler this instance installed so onDestroy can tell whether the static field
        // still points at it.
        ownHandler = mHandler;
        mContext = this;
        // Recruitment whose sign-ups are listed; sent unchanged with every request.
        recruitid = VolunteerRecruitList.this.getIntent().getExtras().getString("recruitid");
        Date date = new Date();
        refreshTime = new SimpleDateFormat("HH:mm:ss").format(date);

        publicHeader = (PublicHeader) findViewById(R.id.public_header);
        setupView();
        init();
    }

    private void setupView() {
        publicHeader.reset();
        publicHeader.getBtn_return().setImageResource(R.drawable.back);
        publicHeader.getTitleView().setText("待加入志愿者");
        publicHeader.getTv_return().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VolunteerRecruitList.this.finish();
            }
        });
        publicHeader.getBtn_return().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VolunteerRecruitList.this.finish();
            }
        });
    }

    private void init() {
        tvService = (TextView) findViewById(R.id.tvService);
        serviceBtn = (LinearLayout) findViewById(R.id.serviceBtn);
        ivService = (ImageView) findViewById(R.id.ivService);
        tvFilter = (TextView) findViewById(R.id.tvFilter);
        ivFilter = (ImageView) findViewById(R.id.ivFilter);
        llTab = (LinearLayout) findViewById(R.id.llTab);
        // Toggles the political dialog, first closing the status dialog so that at most one
        // dropdown is open; a second tap closes it.
        serviceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterDialog != null && filterDialog.isShowing()) {
                    filterDialog.close();
                }
                // Created on the first tap only, over serviceFilters, which each refresh refills.
                if (null == serviceDialog) {
                    serviceDialog = new PoliticalRecStatusDialog(mContext, llTab, 2, serviceFilters, tvService, ivService);
                    serviceDialog.OnSelectedItemClickListener(new PoliticalRecStatusDialog.OnSelectedItemClickListener() {
                        @Override
                        public void onSelected(String selectedValue) {
                            // A choice restarts from page 1 with the new political filter; the
                            // status filter is kept.
                            political = selectedValue.toString();
                            page = 1;
                            updata(true, false);
                        }

                        public void onCancel() {

                        }
                    });
                }

                if (!serviceDialog.isShowing()) {
                    serviceDialog.show();
                } else {
                    serviceDialog.close();
                }
            }
        });
        filterBtn = (LinearLayout) findViewById(R.id.filterBtn);
        // Same toggle for the status dialog, closing the political dialog first.
        filterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (serviceDialog != null && serviceDialog.isShowing()) {
                    serviceDialog.close();
                }
                if (null == filterDialog) {
                    // Built on the first tap only, over filterBeans, which each refresh refills.
                    filterDialog = new VolunRecStatusDialog(mContext, llTab, 3, filterBeans, tvFilter, ivFilter);
                    filterDialog.OnSelectedItemClickListener(new VolunRecStatusDialog.OnSelectedItemClickListener() {
                        @Override
                        public void onSelected(String selectedValue) {
                            // A choice restarts from page 1 with the new status filter; the
                            // political filter is kept.
                            status = selectedValue.toString();
                            page = 1;
                            updata(true, false);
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
        lin_nodata = (LinearLayout) findViewById(R.id.lin_nodata);
        lin_nowifi = (LinearLayout) findViewById(R.id.lin_nowifi);
        wifi_again = (TextView) findViewById(R.id.wifi_again);
        // Retry after a failed refresh hides the no-network panel, shows the list again and
        // reloads page 1.
        wifi_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lin_nowifi.setVisibility(View.GONE);
                smoothListView.setVisibility(View.VISIBLE);
                page = 1;
                updata(true, false);
            }
        });
        volunteeradapter = new VolunteerRecruitAuditingAdapter(mContext, list);
        smoothListView.setAdapter(volunteeradapter);
        // Initial load, with the loading dialog, using empty filters.
        updata(true, false);

        smoothListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, VolunteerRecruitData.class);
                Bundle bundle = new Bundle();
                // Click positions are one higher than indexes into list, so each lookup subtracts
                // one; the extras identify the volunteer, the sign-up and its status for the
                // detail screen.
                bundle.putString("volunteerid", list.get(position - 1).getVolunteerid());
                bundle.putString("signupid", list.get(position - 1).getSignupid());
                bundle.putInt("recruitstatus", list.get(position - 1).getStatus());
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
                VolunteerRecruitList.this.isScrollIdle = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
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
     * showDialog decides whether the loading dialog appears; loadMore decides between appending
     * rows and replacing them and which list indicator is stopped. The request is tagged with this
     * activity.
     */
    private void updata(final Boolean showDialog, final Boolean loadMore) {
        if (showDialog == true) {
            DialogToast.showLoadingDialog(mContext);
        }
        String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.apprecruit_recruitsignuplist);
        HashMap<String, String> params = new HashMap<>();
        // The user id comes from the stored login info and is null when none was saved.
        params.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        params.put("recruitid", recruitid);
        params.put("again", "true");
        params.put("status", status);
        params.put("political", political);
        params.put("page", page + "");
        params.put("rows", "10");
        OkGo.post(url)
                .tag(this)
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // s 即为所需要的结果
                        lin_nowifi.setVisibility(View.GONE);
                        if (s != null) {
                            Gson gson = new Gson();
                            VolunteerRecruitListBean recruitListBean = gson.fromJson(s, VolunteerRecruitListBean.class);

                            // Only "0000" is handled; any other code leaves the list untouched, ends
                            // the refresh or load-more and dismisses the loading dialog.
                            if (recruitListBean.getErrCode().equals("0000")) {
                                if (loadMore) {//加载更多

                                    if (recruitListBean.getData().size() == 0) {
                                        DialogToast.showFailureToastShort("没有更多了");
                                    } else {
                                        list.addAll(recruitListBean.getData());
                                        volunteeradapter.setList(list);
                                    }
                                    smoothListView.stopLoadMore();
                                } else {//刷新
                                    // The refresh replaces list with the response's own list
                                    // object, and later load-more calls append to that object.
                                    list = recruitListBean.getData();
                                    if (list.size() < 1) {
                                        lin_nodata.setVisibility(View.VISIBLE);
                                    } else {
                                        lin_nodata.setVisibility(View.GONE);
                                    }
                                    // Filter options come only from refresh responses; load-more
                                    // responses leave them as they are.
                                    serviceFilters.clear();
                                    serviceFilters.addAll(recruitListBean.getPolitical());
                                    filterBeans.clear();
                                    filterBeans.addAll(recruitListBean.getStatuslist());
                                    volunteeradapter.setList(list);
                                    smoothListView.stopRefresh();
                                }
                                // The page size here matches the rows value of 10. A page of 4
                                // rows while list is not empty gives setNoMore(0). A full page of
                                // 10, or an empty list after a refresh, gives setNoMore(1).
                                if (recruitListBean.getData().size() < 10 && list.size() > 0) {
                                    smoothListView.setNoMore(0);
                                } else {
                                    smoothListView.setNoMore(1);
                                }

                                smoothListView.stopRefresh();
                            } else if (loadMore) {
                                // onLoadMore raised page before sending, so a rejected load-more
                                // steps it back. If page 3 is rejected, page returns to 2 and the
                                // next scroll asks for page 3 again.
                                page--;
                                smoothListView.stopLoadMore();
                            } else {
                                smoothListView.stopRefresh();
                            }
                        }
                        // Runs on every successful HTTP response, whatever the error code, so the
                        // dialog from showDialog is closed.
                        DialogToast.dialogdismiss();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A failed refresh clears the rows and shows the no-network panel; a
                        // failed load-more stops the footer, keeps the rows and steps the page back.
                        if (!loadMore) {
                            lin_nowifi.setVisibility(View.VISIBLE);
                            lin_nodata.setVisibility(View.GONE);
                            list.clear();
                            volunteeradapter.notifyDataSetChanged();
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
        // The header shows the time of the previous refresh, then the stored time moves to now. If
        // the screen opened at 10:00:00 and is pulled at 10:05:12, the header reads 10:00:00 and
        // the next pull will show 10:05:12.
        smoothListView.setRefreshTime(refreshTime);
        Date date = new Date();
        refreshTime = new SimpleDateFormat("HH:mm:ss").format(date);
        page = 1;
        updata(true, false);
    }

    @Override
    public void onLoadMore() {
        // Page is raised before the request and stepped back by updata when the request fails or
        // the server rejects it; no loading dialog is shown for load-more.
        page++;
        updata(false, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages, and clears the static field only if it still holds this
        // instance's handler, because a later onCreate may already have installed its own.
        if (ownHandler != null) {
            ownHandler.removeCallbacksAndMessages(null);
            if (mHandler == ownHandler) {
                mHandler = null;
            }
            ownHandler = null;
        }
    }

    @Override
    public void customNavBar(CustomNavView customNavBar) {

    }
}
