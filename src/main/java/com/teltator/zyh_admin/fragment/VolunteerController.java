/*
 * A fragment that shows a paged list of volunteers, fetched by POST through OkGo and parsed with
 * Gson into VolunteerListBean, and narrowed by political status, search title and sort order.
 * initView creates the two static handlers and initData binds the views, listeners and adapter,
 * then makes the first request. Pull-to-refresh, load-more, dialog choices, clearing the search,
 * retry and the static handlers each set page and call updata. All of these share the page,
 * political, title and ordertype fields, and updata reads them when it builds each request. On a
 * successful refresh the callback replaces the list and refills the filter lists the dialogs
 * display; on load-more it appends to the list.
 */
package com.teltator.zyh_admin.fragment;

import android.content.Intent;
import android.graphics.Color;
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

import androidx.fragment.app.FragmentPagerAdapter;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.teltator.zyh_admin.BaseFragment;
import com.teltator.zyh_admin.MyHttp;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.activity.sea.SearchHisActivity;
import com.teltator.zyh_admin.activity.volunteer.AddVolunteer;
import com.teltator.zyh_admin.activity.volunteer.VolunteerData;
import com.teltator.zyh_admin.adapter.VolunteerAdapter;
import com.teltator.zyh_admin.bean.VolunteerListBean;
import com.teltator.zyh_admin.listviewdemo.SmoothListView;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.view.CustomNavView;
import com.teltator.zyh_admin.view.NoScrollViewPager;
import com.teltator.zyh_admin.view.dialog.PoliticalStatusDialog;
import com.teltator.zyh_admin.view.dialog.ScreenDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class VolunteerController extends BaseFragment implements SmoothListView.ISmoothListViewListener,
        CustomNavView.ICustomNavBar {
    private static String TAG = com.teltator.zyh_admin.fragment.VolunteerController.class.getName();
    FragmentPagerAdapter adapter;

    /**
     * Static so code outside this fragment can post to it. getOrderHandler replaces it each time
     * initView runs. Its search branch writes newpassword and iv_del, which are only bound in
     * initData.
     */
    public static Handler mHandler;
    /**
     * Any message posted here reloads from page 1 with the loading dialog shown, whatever the
     * message holds.
     */
    public static Handler addHandler;

    private LinearLayout serviceBtn;
    private ImageView ivService;
    private TextView tvService;
    private LinearLayout filterBtn;
    private ImageView ivFilter;
    private TextView tvFilter;
    private PoliticalStatusDialog serviceDialog;
    private ScreenDialog filterDialog;
    private LinearLayout llTab;
    private LinearLayout lin_nodata;
    private LinearLayout lin_nowifi;
    /**
     * The same list object is handed to PoliticalStatusDialog and refilled in place, so the dialog
     * sees new entries without being rebuilt.
     */
    private List<VolunteerListBean.PoliticalBean> serviceFilters = new ArrayList<VolunteerListBean.PoliticalBean>();
    /**
     * Shared with ScreenDialog in the same way and refilled from the response's ordertype entries
     * on each successful refresh.
     */
    private List<VolunteerListBean.OrdertypeBean> filterBeans = new ArrayList<VolunteerListBean.OrdertypeBean>();
    private TextView wifi_again;

    /**
     * Starts at 1. onLoadMore increments it before the request, and a failed load-more decrements
     * it. For example, page 2 fails, page goes back to 1, and the next load-more asks for page 2
     * again.
     */
    private int page = 1; //请求页数
    private String political = "";
    String ordertype = "";//排序方式
    /**
     * Reassigned in initData to the list view's header count minus one.
     */
    private int filterViewPosition = 4;  //pagerView距离顶部高度
    /**
     * Set from onScrollStateChanged: true only in SCROLL_STATE_IDLE.
     */
    private boolean isScrollIdle = true; //listView是否处于闲置状态
    ImageView iv_del;
    NoScrollViewPager pager;
    TextView newpassword;
    SmoothListView smoothListView; //ListView
    /**
     * A refresh replaces this reference with the response data, and a load-more appends to it. The
     * item click handler indexes it, so it must stay in step with the adapter's rows.
     */
    List<VolunteerListBean.DataBean> list = new ArrayList<>();
    private VolunteerAdapter volunteeradapter;
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
    String refreshTime;
    String title = "";
    ImageView iv_add_volunteer;


    public void getaddHandler() {
        addHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                //刷新
                page = 1;
                updata(true, false);
            }
        };
    }

    /**
     * Handler
     */
    public void getOrderHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // what == 3 reloads silently from page 1. Any other message must
                // carry "searchcontent" and restarts the search from page 1.
                if (msg.what == 3) {
                    page = 1;
                    updata(false, false);
                } else {
                    Bundle data = msg.getData();
                    title = data.getString("searchcontent");
                    page = 1;
                    // iv_del is shown only when the search text is non-empty, so the clear button
                    // appears only when there is something to clear.
                    newpassword.setText(title);
                    if (newpassword.getText().length() > 0) {
                        iv_del.setVisibility(View.VISIBLE);
                    } else {
                        iv_del.setVisibility(View.GONE);
                    }
                    updata(true, false);
                }
            }
        };
    }


    private Boolean FLAG = false;

    @Override
    public View initView() {
        // Both static handlers are rebuilt here, so each inflation replaces the handler instances
        // that other code posts to.
        View view = View.inflate(mContext, R.layout.fragment_love_rank, null);
        getOrderHandler();
        getaddHandler();
        return view;
    }

    private ImageView iv_1;

    @Override
    public void initData() {
        // Views are found through getView(), so this relies on being called after the fragment's
        // view exists.
        View view = getView();
        Date now = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        // This time is not shown yet; onRefresh passes it to the list header as the previous
        // refresh time and then records a new one.
        refreshTime = formatter.format(now);
        iv_1 = (ImageView) view.findViewById(R.id.iv_1);
        iv_1.setColorFilter(Color.parseColor("#868686"));
        lin_nodata = (LinearLayout) view.findViewById(R.id.lin_nodata);
        lin_nowifi = (LinearLayout) view.findViewById(R.id.lin_nowifi);
        wifi_again = (TextView) view.findViewById(R.id.wifi_again);

        wifi_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry keeps the current page value. onRefresh and the filters are what reset it
                // to 1.
                lin_nowifi.setVisibility(View.GONE);
                smoothListView.setVisibility(View.VISIBLE);
                updata(true, false);

            }
        });
        iv_del = (ImageView) view.findViewById(R.id.iv_del);
        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing title makes updata leave out the title parameter, so the search is
                // dropped from the next request.
                newpassword.setText("");
                title = "";
                page = 1;
                iv_del.setVisibility(View.GONE);
                updata(true, false);
            }
        });
        iv_add_volunteer = (ImageView) view.findViewById(R.id.iv_add_volunteer);
        iv_add_volunteer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddVolunteer.class);
                mContext.startActivity(intent);
            }
        });

        newpassword = (TextView) view.findViewById(R.id.newpassword);
        newpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only opens the search screen with Number set to 1. The text shown here and the
                // title field are written by mHandler's non-3 branch.
                Intent i = new Intent(mContext, SearchHisActivity.class);
                Bundle bu = new Bundle();
                bu.putInt("Number", 1);
                i.putExtras(bu);
                mContext.startActivity(i);
            }
        });

        tvService = (TextView) view.findViewById(R.id.tvService);
        serviceBtn = (LinearLayout) view.findViewById(R.id.serviceBtn);
        ivService = (ImageView) view.findViewById(R.id.ivService);
        tvFilter = (TextView) view.findViewById(R.id.tvFilter);
        ivFilter = (ImageView) view.findViewById(R.id.ivFilter);
        llTab = (LinearLayout) view.findViewById(R.id.llTab);
        serviceBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Closes the other drop-down first so only one is open at a time. A second click
                // on the same button closes its dialog.
                if (filterDialog != null) {
                    if (filterDialog.isShowing()) {
                        filterDialog.close();
                    }
                }
                // The dialog is built on the first click and shares the filter list, which each
                // refresh refills.
                if (serviceDialog == null) {
                    serviceDialog = new PoliticalStatusDialog(mContext, llTab, 2, serviceFilters, tvService, ivService);
                    serviceDialog.OnSelectedItemClickListener(new PoliticalStatusDialog.OnSelectedItemClickListener() {
                        @Override
                        public void onSelected(String id) {
                            // political takes the chosen id; the appended "全部" entry has an empty
                            // id, so choosing it sends political as "".
                            political = id.toString();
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
        filterBtn = (LinearLayout) view.findViewById(R.id.filterBtn);
        filterBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (serviceDialog != null) {
                    if (serviceDialog.isShowing()) {
                        serviceDialog.close();
                    }
                }
                if (filterDialog == null) {
                    filterDialog = new ScreenDialog(mContext, llTab, 3, filterBeans, tvFilter, ivFilter);
                    filterDialog.OnSelectedItemClickListener(new ScreenDialog.OnSelectedItemClickListener() {
                        @Override
                        public void onSelected(String id) {
                            // The chosen sort id becomes ordertype. An empty value makes updata
                            // leave out the ordertype parameter.
                            ordertype = id.toString();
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

        smoothListView = (SmoothListView) view.findViewById(R.id.listView);
        volunteeradapter = new VolunteerAdapter(mContext, list);
        smoothListView.setAdapter(volunteeradapter);
        // The first load starts here, before the click and scroll listeners are attached. Its
        // result arrives later in the OkGo callback.
        updata(true, false);
        smoothListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View arg1, int i, long arg3) {
                Intent intent = new Intent(mContext, VolunteerData.class);
                Bundle bundle = new Bundle();
                // Adapter position i is one ahead of the list index because of a leading row, so
                // tapping position 1 opens list.get(0).
                bundle.putString("_id", list.get(i - 1).get_id());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        filterViewPosition = smoothListView.getHeaderViewsCount() - 1;
        //设置刷新
        smoothListView.setRefreshEnable(true);
        //加载更多
        smoothListView.setLoadMoreEnable(true);
        smoothListView.setSmoothListViewListener(this);
        smoothListView.setOnScrollListener(new SmoothListView.OnSmoothScrollListener() {
            @Override
            public void onSmoothScrolling(View view) {
            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    isScrollIdle = true;
                } else {
                    isScrollIdle = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }


    /**
     * Loads one page of volunteers with the current political, title and ordertype filters.
     * showLoading shows the loading dialog; loadMore appends the result instead of replacing the
     * list. Either outcome dismisses the dialog.
     */
    private void updata(final Boolean showLoading, final Boolean loadMore) {
        if (showLoading) {
            DialogToast.showLoadingDialog(mContext);
        }
        // userid and deptid are read from SharedPreferences and are null when not stored.
        // political is always sent; title and ordertype only when non-empty.
        String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.appvolunteer_list);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        hashMap.put("political", political);
        if (!TextUtils.isEmpty(title)) {
            hashMap.put("title", title + "");

        }
        hashMap.put("page", page + "");
        // The page size is fixed at 10. The success handler compares the returned row count with
        // 10 to decide the footer state.
        hashMap.put("rows", "10");
        if (!StringUtil.isEmpty(ordertype)) {
            hashMap.put("ordertype", ordertype + "");
        }
        hashMap.put("deptid", VApp.me.mSharedPreferences.getString("KEY_ORG", null));
        hashMap.put("again", "true");
        // Tagging with this fragment lets OkGo requests for it be cancelled by tag.
        OkGo.post(url).tag(this).params(MyHttp.getPostRequest(hashMap)).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {

                lin_nowifi.setVisibility(View.GONE);
                Gson gson = new Gson();
                VolunteerListBean obj = gson.fromJson(s, VolunteerListBean.class);
                // Only "0000" touches the list. Any other code just stops the refresh or load-more,
                // steps a load-more's page back and dismisses the dialog below.
                if (obj.getErrCode().equals("0000")) {
                    if (loadMore) {
                        list.addAll(obj.getData());
                        volunteeradapter.setList(list);
                        smoothListView.stopLoadMore();
                    } else {
                        // A refresh swaps in the response list itself, and the adapter gets that
                        // same object through setList. Later appends and clears therefore act on
                        // the adapter's data.
                        list = obj.getData();
                        if (list.size() < 1) {
                            lin_nodata.setVisibility(View.VISIBLE);

                        } else {
                            lin_nodata.setVisibility(View.GONE);
                        }
                        // The filter lists are refilled on every successful refresh. The server
                        // entries come first and the "全部" entry is appended last.
                        serviceFilters.clear();
                        serviceFilters.addAll(obj.getPolitical());
                        VolunteerListBean.PoliticalBean politicalBean = new VolunteerListBean.PoliticalBean();
                        politicalBean.setShortName("全部");
                        politicalBean.set_id("");
                        politicalBean.setCode("");
                        serviceFilters.add(politicalBean);
                        filterBeans.clear();
                        filterBeans.addAll(obj.getOrdertype());
                        volunteeradapter.setList(obj.getData());
                        smoothListView.stopRefresh();
                    }

                    // Passes 0 when this response has fewer than 10 rows and the list is
                    // non-empty, otherwise 1. Example: 7 rows on page 3 gives 0; an empty first
                    // page leaves list empty and gives 1.
                    if (obj.getData().size() < 10 && list.size() > 0) {
                        smoothListView.setNoMore(0);

                    } else {
                        smoothListView.setNoMore(1);
                    }
                } else if (loadMore) {
                    // The page is stepped back only for load-more. A refresh with a non-"0000"
                    // code leaves page and the list unchanged.
                    page -= 1;
                    smoothListView.stopLoadMore();
                }

                // Runs after every success branch, including load-more, so the refresh header is
                // always stopped before the dialog is dismissed.
                smoothListView.stopRefresh();
                DialogToast.dialogdismiss();
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // A failed refresh empties the list and shows the retry panel. A failed load-more
                // ends the footer spinner, steps the page back and keeps the rows already shown.
                if (!loadMore) {
                    lin_nowifi.setVisibility(View.VISIBLE);
                    lin_nodata.setVisibility(View.GONE);
                    // Clearing in place empties the same object the adapter holds, so the list
                    // view shows no rows behind the retry panel.
                    list.clear();
                    volunteeradapter.setList(list);
                    smoothListView.stopRefresh();
                } else {
                    page -= 1;
                    smoothListView.stopLoadMore();
                }
                DialogToast.dialogdismiss();
            }
        });
    }

    /**
     * ISmoothListViewListener （刷新数据接口）
     */
    @Override
    public void onRefresh() {

        // The header shows when the last refresh happened. The current time is then stored for the
        // next pull.
        smoothListView.setRefreshTime(refreshTime);
        //更新当前时间
        Date now = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        refreshTime = formatter.format(now);

        page = 1;
        updata(false, false);
    }

    /**
     * ISmoothListViewListener
     */
    @Override
    public void onLoadMore() {
        // The page is incremented before the request, and both failure paths in updata step it
        // back.
        page += 1;
        updata(false, true);
    }

    /**
     * ICustomNavBar
     */
    @Override
    public void customNavBar(CustomNavView customNavView) {
    }

}
