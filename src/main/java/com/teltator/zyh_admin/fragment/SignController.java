/*
 * Shows a paged list of sign records from the server, with a search term, a status filter, a sort
 * filter, pull-to-refresh and load-more. Every reload goes through updata, which posts the current
 * title, status, sort and page, then either replaces or extends the list the adapter shows. A full
 * reload also refills the status and order-type option lists that the two filter dialogs read, and
 * each dialog writes its choice back into status or sort. Four static handlers, created in
 * initView, let other screens push a search term, a status or a plain reload into this fragment.
 * Those handlers use views bound in initData.
 */
package com.teltator.zyh_admin.fragment;

import android.content.Intent;
import android.graphics.Color;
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
import com.teltator.zyh_admin.BaseFragment;
import com.teltator.zyh_admin.MyHttp;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.SharedPreferencesUtils;
import com.teltator.zyh_admin.UIHelper;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.activity.home.CreditHoursVerifingStartActivity;
import com.teltator.zyh_admin.activity.sea.SearchHisActivity;
import com.teltator.zyh_admin.adapter.SignAdapter;
import com.teltator.zyh_admin.bean.SignListBean;
import com.teltator.zyh_admin.flutter.MainFlutterActivity;
import com.teltator.zyh_admin.listviewdemo.SmoothListView;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.view.CustomNavView;
import com.teltator.zyh_admin.view.dialog.SignStatusDialog;
import com.teltator.zyh_admin.view.dialog.SignTypeDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class SignController extends BaseFragment implements
        SmoothListView.ISmoothListViewListener, CustomNavView.ICustomNavBar {
    /**
     * The tag is the fully qualified class name of this fragment.
     */
    private static String TAG = SignController.class.getName();

    private LinearLayout filterBtn;
    private TextView tvFilter;
    private ImageView ivFilter;
    private LinearLayout serviceBtn;
    private TextView tvService;
    private ImageView ivService;

    private SignStatusDialog serviceDialog;
    private SignTypeDialog filterDialog;
    /**
     * The status filter sent as "status". It starts empty and initData copies
     * HomeViewController.signFlag into it. The status dialog and mstatusHandler can then replace
     * it.
     */
    private String status = "";
    /**
     * The sort key sent as "ordertype". It defaults to "1", and initData shows the matching fixed
     * label on tvFilter; the sort dialog replaces it with the chosen key.
     */
    private String sort = "1";
    private LinearLayout llTab;
    private int filterViewPosition = 4;
    /**
     * Set by the scroll listener to whether the list is currently at rest.
     */
    private boolean isScrollIdle = true;

    /**
     * The rows the adapter shows. A refresh replaces this reference with the response's list, and
     * load-more appends to whichever list is current.
     */
    private List<SignListBean.DataBean> list = new ArrayList<SignListBean.DataBean>();
    private List<SignListBean.StatuslistBean> serviceFilters = new ArrayList<SignListBean.StatuslistBean>();
    private List<SignListBean.OrdertypeBean> filterBeans = new ArrayList<SignListBean.OrdertypeBean>();

    SignAdapter adapter;
    SmoothListView smoothListView;
    /**
     * The 1-based page number sent to the server. onLoadMore increments it; each refresh, filter
     * change or search resets it to 1. A failed load-more steps it back by one.
     */
    private int page = 1;
    /**
     * The time of the previous pull-to-refresh. It is null until the first refresh.
     */
    String refreshTime;
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");

    private LinearLayout lin_nowifi;
    private TextView wifi_again;
    private LinearLayout lin_nodata;
    String title = "";
    ImageView iv_del;
    private LinearLayout iv_add_sign;
    TextView newpassword;

    private int ClickItem=0;
    /**
     * Static so another screen can post to it without a reference to the fragment. Each call to
     * getOrderHandler replaces it, so only the newest fragment instance receives messages.
     */
    public static Handler mHandler;
    public static Handler clickHandler;
    public static Handler mstatusHandler;

    /**
     * Builds the handler another screen posts to after it changes HomeViewController.signFlag. The
     * handler copies that flag into status, restarts at page 1, sets the status label to its fixed
     * pending text and reloads with the loading dialog.
     */
    public void getStatusHandler(){
        mstatusHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                status= HomeViewController.signFlag;
                page=1;
                tvService.setText("待审核");
                updata(true, false);
            }
        };
    }
    public static Handler addHandler;
    /**
     * Builds the handler that restarts paging at page 1 and reloads with the loading dialog,
     * without touching any filter.
     */
    public void getaddHandler(){
        addHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                page=1;
                updata(true, false);
            }
        };
    }
    /**
     * Builds the handler that receives a search term under the bundle key "searchcontent". It uses
     * that term as the title filter and shows it in the search box. It restarts at page 1 and
     * reloads. The clear icon is only made visible here, never hidden, so an empty term leaves it
     * as it was.
     */
    public void getOrderHandler(){
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle bundle = msg.getData();
                title = bundle.getString("searchcontent");
                newpassword.setText(title);
                page=1;
                if(newpassword.getText().length()>0){
                    iv_del.setVisibility(View.VISIBLE);
                }
                updata(true, false);
            }
        };
    }
    public void getClickHandler(){
        clickHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Rows open the Flutter detail, so the native screens that report a change here
                // ("del" or a new status) were not opened from a row: the list is reloaded.
                page = 1;
                updata(true, false);
            }
        };
    }

	/**
	 * Inflates the layout and creates the four static handlers. The handlers dereference views
	 * that initData binds, so messages are expected only after initData has run.
	 */
	@Override
	public View initView() {
		View view=View.inflate(mContext, R.layout.fragment_sign, null);
        getOrderHandler();
        getClickHandler();
        getStatusHandler();
        getaddHandler();
		return view;
	}

    private ImageView iv_1;

    @Override
    public void initData() {
        View view = getView();
        iv_1 = (ImageView) view.findViewById(R.id.iv_1);
        // Tints the first icon with a fixed grey.
        iv_1.setColorFilter(Color.parseColor("#868686"));

        lin_nodata = (LinearLayout) view.findViewById(R.id.lin_nodata);
        lin_nowifi = (LinearLayout) view.findViewById(R.id.lin_nowifi);
        wifi_again = (TextView) view.findViewById(R.id.wifi_again);
        // Retry on the no-network view: hides that view, shows the list again and repeats a full
        // reload.
        wifi_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lin_nowifi.setVisibility(View.GONE);
                smoothListView.setVisibility(View.VISIBLE);
                updata(true, false);
            }
        });

        status= HomeViewController.signFlag;

        iv_del = (ImageView)view.findViewById(R.id.iv_del);
        // Clearing the search empties both the visible box and the title parameter before
        // reloading. The page number is left unchanged.
        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newpassword.setText("");
                title = "";
                iv_del.setVisibility(View.GONE);
                updata(true, false);
            }
        });
        iv_add_sign = (LinearLayout) view.findViewById(R.id.iv_add_sign);
        iv_add_sign.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                // A stored "createLimit" of 1 routes the add button to a confirmation dialog,
                // whose confirm opens CreditHoursVerifingStartActivity. Any other value, including
                // the default 0 when nothing is stored, opens the Flutter "/SignInNew" route on a
                // new engine.
                int limit = SharedPreferencesUtils.getIntShareData("createLimit", 0);
                if (limit == 1) {
                    UIHelper.showCreditHoursVerifyTipsConfirmDialog(getActivity(), true, 0, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent mIntent = new Intent(mContext, CreditHoursVerifingStartActivity.class);
                            mContext.startActivity(mIntent);
                        }
                    });
                } else {
                    Intent intent = MainFlutterActivity.withNewEngine().initialRoute("/SignInNew").build(mContext);
                    intent.setClass(mContext, MainFlutterActivity.class);
                    mContext.startActivity(intent);
                }

            }
        });

        newpassword = (TextView)view.findViewById(R.id.newpassword);
        // Tapping the search box opens the search history screen with "Number" set to 3. The
        // chosen term is expected to come back through mHandler.
        newpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SearchHisActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("Number",3);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        tvService = (TextView) view.findViewById(R.id.tvService);
        // Only the status value "10" gets the fixed pending label at start-up. Other initial
        // statuses keep the layout's default text.
        if ("10".equals(status)) {
            tvService.setText("待审核");
        }
        serviceBtn = (LinearLayout) view.findViewById(R.id.serviceBtn);
        ivService = (ImageView) view.findViewById(R.id.ivService);

        tvFilter = (TextView) view.findViewById(R.id.tvFilter);
        tvFilter.setText("最新发布");
        ivFilter = (ImageView) view.findViewById(R.id.ivFilter);
        llTab = (LinearLayout) view.findViewById(R.id.llTab);
        // Opening either filter first closes the other one if it is showing. The dialog is created
        // on the first tap and reused afterwards, and tapping the same button again closes it.
        serviceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterDialog != null && filterDialog.isShowing()) {
                    filterDialog.close();
                }
                if (serviceDialog == null) {
                    serviceDialog = new SignStatusDialog(mContext, llTab, 2, serviceFilters, tvService, ivService);
                    serviceDialog.OnSelectedItemClickListener(new SignStatusDialog.OnSelectedItemClickListener() {
                        @Override
                        public void onSelected(String selected) {
                            // A chosen status restarts paging at page 1 and reloads the list.
                            // Cancelling the dialog keeps the previous status.
                            status = selected.toString();
                            page=1;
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
            public void onClick(View v) {
                if (serviceDialog != null && serviceDialog.isShowing()) {
                    serviceDialog.close();
                }
                if (filterDialog == null) {
                    // The sort dialog shares llTab, tvFilter and ivFilter, so the dialog itself
                    // can update the label and arrow. Here only the chosen key is stored and the
                    // list reloaded from page 1.
                    filterDialog = new SignTypeDialog(mContext, llTab, 3, filterBeans, tvFilter, ivFilter);
                    filterDialog.OnSelectedItemClickListener(new SignTypeDialog.OnSelectedItemClickListener() {
                        @Override
                        public void onSelected(String selected) {
                            sort = selected.toString();
                            page=1;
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
        adapter = new SignAdapter(mContext, list);
        smoothListView.setAdapter(adapter);
        // The first load shows the loading dialog and builds the status and order-type options the
        // dialogs will need.
        updata(true, false);
        smoothListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the tapped row
                ClickItem = position;
                Intent intent = MainFlutterActivity.withNewEngine().initialRoute("/qdinfo").build(mContext);
                intent.setClass(mContext, MainFlutterActivity.class);
                // Positions above 0 are shifted down by one, so position 3 opens list item 2.
                // Position 0 reads item 0 directly. The record's "_id" is handed to the Flutter
                // "/qdinfo" route on a new engine.
                if(position>0){
                    intent.putExtra("_id", list.get(position -1).get_id());
                }else if(position ==0){
                    intent.putExtra("_id", list.get(position).get_id());
                }
                startActivity(intent);

            }
        });
        // Computed as the header count minus one.
        filterViewPosition = smoothListView.getHeaderViewsCount() - 1;
        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(true);
        smoothListView.setSmoothListViewListener(this);
        smoothListView.setOnScrollListener(new SmoothListView.OnSmoothScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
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
     * showHUD shows the loading dialog; isLoadMore appends the page instead of replacing the list
     * and filter data.
     */
    private void updata(Boolean showHUD, final Boolean isLoadMore) {
        if (showHUD) {
            DialogToast.showLoadingDialog(mContext);
        }

        String URL = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.appactivity_list);
        Map<String, String> params = new HashMap<String, String>();
        // The organisation and user ids come from shared preferences and are null when nothing was
        // stored under those keys.
        params.put("deptid", VApp.me.mSharedPreferences.getString("KEY_ORG", null));
        params.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        params.put("title", title);
        params.put("status", status);
        params.put("ordertype", sort);
        params.put("page", page + "");
        // Pages are 10 rows, in descending order. The same 10 is the threshold the success branch
        // uses to decide that no more pages remain.
        params.put("rows", "10");
        params.put("order", "desc");
        params.put("again", "true");
        OkGo.post(URL).tag(this)
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        lin_nowifi.setVisibility(View.GONE);
                        Gson gson = new Gson();
                        SignListBean signListBean = gson.fromJson(s, SignListBean.class);
                        // Only the error code "0000" counts as success. On any other code a
                        // refresh leaves the list and filters as they were, and a load-more steps
                        // page back so the same page is requested next time.
                        if (signListBean.getErrCode().equals("0000")) {
                            if (isLoadMore) {
                                list.addAll(signListBean.getData());
                                adapter.setList(list);
                                smoothListView.stopLoadMore();
                            } else {
                                list = signListBean.getData();
                                if (list.size() < 1){
                                    lin_nodata.setVisibility(View.VISIBLE);
                                }else {
                                    lin_nodata.setVisibility(View.GONE);
                                }
                                // The filter dialogs are built on first tap over these same
                                // lists, so they are refilled in place.
                                serviceFilters.clear();
                                serviceFilters.addAll(signListBean.getStatuslist());
                                filterBeans.clear();
                                filterBeans.addAll(signListBean.getOrdertype());
                                // The adapter gets the same list object just stored in list, so a
                                // later load-more appends to what is on screen.
                                adapter.setList(signListBean.getData());
                                smoothListView.stopRefresh();
                            }
                            // A page shorter than 10 rows with a non-empty list turns load-more
                            // off through setNoMore(0). For example, a page of 7 rows after 20
                            // gives 27 rows and no more. An empty first page gives list.size() 0,
                            // so setNoMore(1) is called instead.
                            if (signListBean.getData().size() < 10 && list.size() > 0) {
                                smoothListView.setNoMore(0);
                            } else {
                                smoothListView.setNoMore(1);
                            }
                        } else if (isLoadMore) {
                            page = page - 1;
                            smoothListView.stopLoadMore();
                        }
                        // stopRefresh runs on every success path, including load-more and error
                        // codes, so a pull-to-refresh header never stays open.
                        smoothListView.stopRefresh();
                        DialogToast.dialogdismiss();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A failed refresh empties the list and shows the no-network view; a
                        // failed load-more steps the page back and stops the loading footer.
                        if (!isLoadMore) {
                            lin_nodata.setVisibility(View.GONE);
                            lin_nowifi.setVisibility(View.VISIBLE);
                            list.clear();
                            adapter.setList(list);
                            smoothListView.stopRefresh();
                        } else {
                            // With page 3 failing, page returns to 2, and the next onLoadMore asks
                            // for page 3 again.
                            page = page - 1;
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
    public void customNavBar(CustomNavView navBar) {
    }


    /**
     * Pull-to-refresh shows the time of the previous refresh, then records the current time for
     * the next pull. The first pull therefore passes null. It reloads from page 1 without the
     * loading dialog, since the list header already shows progress.
     */
    @Override
    public void onRefresh() {
        smoothListView.setRefreshTime(refreshTime);
        Date curDate = new Date();
        refreshTime = sdf.format(curDate);
        page = 1;
        updata(false, false);
    }

    /**
     * Advances the page before the request, so a failure has to undo the increment in updata.
     * Results are appended without the loading dialog.
     */
    @Override
    public void onLoadMore() {
        page = page + 1;
        updata(false, true);
    }

}
