/*
 * Shows a paged list of recruit entries fetched from the server, with a search box, a status
 * drop-down and an order-type drop-down whose choices feed the same request. Four static handlers
 * let other screens push changes in: a search term, a switch to the pending-review status, a
 * reload after adding, or a status change or deletion of the last opened row. All but the last
 * reset to page 1 and call updata, which posts the filters, replaces or appends rows, refills the
 * drop-down options and toggles the no-data and offline panels. The handlers touch views bound in
 * initData, so they expect initData to have run.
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

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.teltator.zyh_admin.BaseFragment;
import com.teltator.zyh_admin.MyHttp;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.SharedPreferencesUtils;
import com.teltator.zyh_admin.UIHelper;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.activity.home.CreditHoursVerifingStartActivity;
import com.teltator.zyh_admin.activity.sea.SearchHisActivity;
import com.teltator.zyh_admin.adapter.RecruitAdapter;
import com.teltator.zyh_admin.bean.RecruitListBean;
import com.teltator.zyh_admin.flutter.MainFlutterActivity;
import com.teltator.zyh_admin.listviewdemo.SmoothListView;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.view.CustomNavView;
import com.teltator.zyh_admin.view.NoScrollViewPager;
import com.teltator.zyh_admin.view.dialog.RecruitStatusDialog;
import com.teltator.zyh_admin.view.dialog.RecruitTypeDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 供需模块
 */
public class RecruitController extends BaseFragment implements SmoothListView.ISmoothListViewListener, CustomNavView.ICustomNavBar {
    /**
     * Set in getOrderHandler; its message bundle carries the search text under "searchcontent".
     * Being static, each new fragment instance replaces the handler held here.
     */
    public static Handler mHandler;
    /**
     * Set in getStatusHandler; a message copies HomeViewController.recruitFlag into status and
     * labels the status tab "待审核".
     */
    public static Handler mstatusHandler;
    /**
     * Set in getaddHandler; any message just reloads page one.
     */
    public static Handler addHandler;

    private static String TAG = RecruitController.class.getName();
    /**
     * Rows shown by the adapter. A first-page load replaces this reference, so the adapter is
     * handed the new list each time. Load-more appends to it. List view position p maps to index
     * p-1.
     */
    private List<RecruitListBean.DataBean> list = new ArrayList<>();
    /**
     * Status options shared by reference with the status dialog, which is built once. They are
     * cleared and refilled in place so that dialog sees the latest options.
     */
    private List<RecruitListBean.StatuslistBean> serviceFilters = new ArrayList<>();
    /**
     * Order-type options, shared with the type dialog in the same in-place way as serviceFilters.
     */
    private List<RecruitListBean.OrdertypeBean> filterBeans = new ArrayList<>();


    private LinearLayout llTab, lin_nodata, lin_nowifi, iv_add_recruit;
    private LinearLayout serviceBtn; // 服务分类
    private TextView tvService; // 服务分类
    private ImageView ivService; // 服务分类
    private LinearLayout filterBtn; // 智能筛选
    private ImageView ivFilter;
    private ImageView iv_1;
    RecruitAdapter adapter;
    NoScrollViewPager pager;
    private TextView tvFilter, wifi_again;;// 智能筛选
    private RecruitStatusDialog serviceDialog; // 服务对话框
    private RecruitTypeDialog filterDialog; // 筛选对话框
    /**
     * One-based page number. It is incremented by onLoadMore and stepped back when a load-more
     * request fails.
     */
    private int page = 1;
    /**
     * Time of the previous pull-to-refresh. onRefresh shows this value before overwriting it, so
     * the header shows when the last refresh ran, and null on the first one.
     */
    String refreshTime;
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
    SmoothListView smoothListView;//自定义的ListView，对外的Api几乎和系统的ListView没有区别
    public static Handler clickHandler;
    // 所有的点击事件
    String status = "";//状态
    /**
     * Raw list view position of the last tapped row, used by clickHandler. Zero means no tapped
     * row to update.
     */
    private int ClickItem = 0;
    TextView newpassword;//搜索
    ImageView iv_del;
    private int filterViewPosition=4;
    private boolean isScrollIdle=true;
    /**
     * Builds the handler that switches the list to the status chosen on the home screen.
     */
    public void getStatusHandler() {

        mstatusHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                status =HomeViewController.recruitFlag;
                tvService.setText("待审核");
                page = 1;
                updata(true, false);
            }
        };

    }

    /**
     * Builds the search handler. It shows the clear icon only when the received text is non-empty;
     * an empty or "null" title is cleared to "" later in updata.
     */
    public void getOrderHandler() {

        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle bundle = msg.getData();
                title = bundle.getString("searchcontent");
                newpassword.setText(title);
                if (newpassword.getText().length() > 0) {
                    iv_del.setVisibility(View.VISIBLE);
                }
                page = 1;
                updata(true, false);
            }
        };

    }

    /**
     * Builds the handler that reloads page one after a recruit is added.
     */
    public void getaddHandler() {

        addHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                page = 1;
                updata(true, false);
            }
        };

    }

    /**
     * Builds the handler that edits the tapped row in place without a server round trip.
     */
    public void getClickHandler() {

        clickHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle bundle = msg.getData();
                // 删除或更新状态; ClickItem is 0 when the changed recruit was not opened from this list
                if (ClickItem < 1 || ClickItem > list.size()) {
                    return;
                }
                // A substatus of "del" drops the row; any other value becomes the row's new
                // status.
                if ("del".equals(bundle.getString("substatus"))) {
                    list.remove(ClickItem - 1);
                } else {
                    list.get(ClickItem - 1).setStatus(bundle.getString("substatus"));
                }
                adapter.notifyDataSetChanged();
                // Cleared so a repeated message cannot edit or remove a second row.
                ClickItem = 0;
            }
        };

    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.fragment_recruit, null);
        getClickHandler();
        getOrderHandler();//搜索
        getStatusHandler();//待审核
        getaddHandler();//增加成功之后的广播监听
        return view;
    }

    @Override
    public void initData() {
        // This is the view returned by initView, so it runs after the view is created.
        View view = getView();
        iv_1 = (ImageView) view.findViewById(R.id.iv_1);
        iv_1.setColorFilter(Color.parseColor("#868686"));
        lin_nodata = (LinearLayout) view.findViewById(R.id.lin_nodata);
        lin_nowifi = (LinearLayout) view.findViewById(R.id.lin_nowifi);
        wifi_again = (TextView) view.findViewById(R.id.wifi_again);
        wifi_again.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                lin_nowifi.setVisibility(View.GONE);
                smoothListView.setVisibility(View.VISIBLE);
                page = 1;
                updata(true, false);

            }
        });
        // The starting status filter comes from the home screen. A value of "1" also sets the tab
        // label below.
        status=HomeViewController.recruitFlag;
        iv_del = (ImageView) view.findViewById(R.id.iv_del);
        iv_del.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                newpassword.setText("");
                title = "";
                iv_del.setVisibility(View.GONE);
                page = 1;
                updata(true, false);
            }
        });
        iv_add_recruit = (LinearLayout) view.findViewById(R.id.iv_add_recruit);

        // A createLimit preference of 1 shows the credit-hours confirmation, which leads to the
        // verification screen. Any other value, including the default 0, opens the Flutter screen
        // for a new recruit.
        iv_add_recruit.setOnClickListener((v) -> {
            int limit = SharedPreferencesUtils.getIntShareData("createLimit", 0);
            if (limit == 1) {
                UIHelper.showCreditHoursVerifyTipsConfirmDialog(getActivity(),true,0L,v1 -> {
                    Intent creditHoursVerifingStartActivity = new Intent(mContext, CreditHoursVerifingStartActivity.class);
                    mContext.startActivity(creditHoursVerifingStartActivity);
                });
            } else {
                Intent intent = MainFlutterActivity.withNewEngine().initialRoute("/RecruitmentActivitiesNew").build(mContext);
                intent.setClass(mContext, MainFlutterActivity.class);
                startActivity(intent);
            }

        });
        newpassword = (TextView) view.findViewById(R.id.newpassword);
        newpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search history screen, passing Number 2 in the extras.
                Intent intent = new Intent(mContext, SearchHisActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("Number", 2);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        tvService = (TextView) view.findViewById(R.id.tvService);
        if("1".equals(status)) {
            tvService.setText("待审核");
        }
        serviceBtn = (LinearLayout) view.findViewById(R.id.serviceBtn);

        ivService = (ImageView) view.findViewById(R.id.ivService);
        tvFilter = (TextView) view.findViewById(R.id.tvFilter);
        tvFilter.setText("最新发布");
        ivFilter = (ImageView) view.findViewById(R.id.ivFilter);
        llTab = (LinearLayout) view.findViewById(R.id.llTab);
        serviceBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the type drop-down first so only one drop-down is open at a time.
                if (filterDialog != null) {
                    if (filterDialog.isShowing())
                        filterDialog.close();
                }
                // The dialog is built once over serviceFilters, which each first-page load refills;
                // later taps toggle it open or shut.
                if (serviceDialog == null) {
                    serviceDialog = new RecruitStatusDialog(mContext, llTab, 2, serviceFilters, tvService, ivService);
                    serviceDialog.OnSelectedItemClickListener(new RecruitStatusDialog.OnSelectedItemClickListener() {

                        @Override
                        public void onSelected(String item) {
                            // The chosen status string becomes the request's status field, and the
                            // list restarts at page one.
                            status = item.toString();
                            page = 1;
                            updata(true, false);
                        }

                        public void onCancel() {

                        }
                    });
                }
                if (serviceDialog.isShowing() == false)
                    serviceDialog.show();
                else
                    serviceDialog.close();
            }
        });

        filterBtn = (LinearLayout) view.findViewById(R.id.filterBtn);
        filterBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Mirrors the status button: it closes the status drop-down, builds the type
                // dialog once over filterBeans, then toggles it.
                if (serviceDialog != null) {
                    if (serviceDialog.isShowing())
                        serviceDialog.close();
                }
                if (filterDialog == null) {
                    filterDialog = new RecruitTypeDialog(mContext, llTab, 3,filterBeans, tvFilter, ivFilter);
                    filterDialog.OnSelectedItemClickListener(new RecruitTypeDialog.OnSelectedItemClickListener() {
                        @Override
                        public void onSelected(String item) {
                            // The chosen value replaces ordertype, which defaults to "1", and page
                            // one is reloaded.
                            ordertype = item.toString();
                            page = 1;
                            updata(true, false);
                        }
                    });
                }
                if (filterDialog.isShowing() == false)
                    filterDialog.show();
                else
                    filterDialog.close();
            }
        });
        smoothListView = (SmoothListView) view.findViewById(R.id.listView);
        // The adapter starts with the current list reference; updata calls setList whenever that
        // reference is replaced.
        adapter = new RecruitAdapter(mContext,list);
        smoothListView.setAdapter(adapter);

        // The first load passes isshow true, so the loading dialog covers the screen.
        updata(true, false);
        smoothListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Intent intent = MainFlutterActivity.withNewEngine().initialRoute("/zm").build(mContext);
                intent.setClass(mContext, MainFlutterActivity.class);
                ClickItem = position;
                // Position 0 and position 1 both open list[0]; position 3 opens list.get(2). The
                // raw position is kept in ClickItem so clickHandler's ClickItem-1 finds the same
                // row.
                if (position>0) {
                    intent.putExtra("_id",list.get(position-1).get_id());
                }else if (position==0){
                    intent.putExtra("_id",list.get(position).get_id());
                }
                startActivity(intent);
            }
        });
        filterViewPosition=smoothListView.getHeaderViewsCount()-1;
        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(true);
        smoothListView.setSmoothListViewListener(this);
        //滑动偏移量监听
        smoothListView.setOnScrollListener(new SmoothListView.OnSmoothScrollListener() {
            @Override
            public void onSmoothScrolling(View view) {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                isScrollIdle = (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * Search text sent as "title". It is cleared by the delete icon and set by mHandler.
     */
    String title = "";// 搜索内容
    /**
     * Order type sent as "ordertype", starting at "1" until the type dialog picks another.
     */
    String ordertype = "1";

    /**
     * isshow controls the blocking loading dialog. isloadmore chooses between appending the next
     * page and replacing everything from page one.
     */
    private void updata(Boolean isshow, final Boolean isloadmore) {
        if (isshow) {
            DialogToast.showLoadingDialog(mContext);
        }

        String url = VApp.BASE_RUL.concat(VApp.me.getResources().getString(R.string.apprecruit_list));

        // An empty value or the literal text "null" is normalised to "" before the request is
        // built.
        if (TextUtils.isEmpty(title) || title.equals("null")) {
            title = "";
        }
        if (TextUtils.isEmpty(ordertype) || ordertype.equals("null")) {
            ordertype = "";
        }
        if (TextUtils.isEmpty(status) || status.equals("null")) {
            status = "";
        }
        HashMap<String, String> map = new HashMap<String, String>();
        // Department and user ids come from shared preferences and are null when absent.
        map.put("deptid", VApp.me.mSharedPreferences.getString("KEY_ORG", null));
        map.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        map.put("title", title);
        map.put("ordertype", ordertype);
        map.put("status", status);
        map.put("sort", "_id");
        map.put("page", page + "");
        // Ten rows per page; the same 10 decides below whether more pages remain.
        map.put("rows", "10");
        map.put("order", "desc");
        map.put("again", "true");

        // The request is tagged with this fragment.
        OkGo.post(url).tag(this).params(MyHttp.getPostRequest(map)).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                lin_nowifi.setVisibility(View.GONE);
                Gson gson = new Gson();
                RecruitListBean bean = gson.fromJson(s, RecruitListBean.class);
                // Rows and filter options are applied only when the error code is "0000".
                if (bean.getErrCode().equals("0000")) {
                    if (isloadmore) {
                        // Appends to the existing list object, so rows loaded earlier stay in
                        // place.
                        list.addAll(bean.getData());
                        adapter.setList(list);
                        smoothListView.stopLoadMore();
                    } else {
                        // Replacing the rows shifts positions, so any remembered tapped row is
                        // forgotten.
                        list = bean.getData();
                        ClickItem = 0;
                        if (list.size()<1){
                            lin_nodata.setVisibility(View.VISIBLE);
                        }else {
                            lin_nodata.setVisibility(View.GONE);
                        }
                        // Refilled in place because the drop-down dialogs keep these same list
                        // objects.
                        serviceFilters.clear();
                        serviceFilters.addAll(bean.getStatuslist());
                        filterBeans.clear();
                        filterBeans.addAll(bean.getOrdertype());

                        adapter.setList(list);
                        smoothListView.stopRefresh();
                    }
                    // A page shorter than ten rows with a non-empty list sends 0: a load-more that
                    // returns 4 rows sends 0. A full page of 10, or an empty first page, sends 1.
                    if (bean.getData().size() < 10&& list.size() > 0) {
                        smoothListView.setNoMore(0);
                    } else {
                        smoothListView.setNoMore(1);
                    }
                    smoothListView.stopRefresh();
                } else if (isloadmore) {
                    page--;
                }
                // Refresh is stopped and the loading dialog dismissed whether or not the code was
                // "0000".
                smoothListView.stopRefresh();
                DialogToast.dialogdismiss();
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // A failed refresh empties the data and shows the offline panel; a failed
                // load-more keeps the rows already shown, ends the loading footer and steps the
                // page number back.
                if (!isloadmore) {
                    lin_nodata.setVisibility(View.GONE);
                    lin_nowifi.setVisibility(View.VISIBLE);
                    // Cleared in place, so the adapter's list is emptied as well.
                    list.clear();
                    adapter.notifyDataSetChanged();
                    smoothListView.stopRefresh();
                } else {
                    page--;
                    smoothListView.stopLoadMore();
                }
                DialogToast.dialogdismiss();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Shows the previous refresh time, then records the current one for the next refresh.
        smoothListView.setRefreshTime(refreshTime);
        Date now = new Date();
        refreshTime = sdf.format(now);
        // A pull-to-refresh restarts at page one without the blocking dialog.
        page = 1;
        updata(false, false);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request. The footer is stopped right away here and again
        // when the response or error arrives.
        page++;
        updata(false, true);
        smoothListView.stopLoadMore();
    }

    @Override
    public void customNavBar(CustomNavView myNavBar) {

    }

    ;
}
