/*
 * Lists volunteers in pages of ten as a picker, filtered on the server by a search title, the
 * department and the user taken from shared preferences. Search text comes back as a message to
 * the static mHandler carrying "searchcontent", which sets the title filter and reloads from page
 * 1. Tapping a row packs that volunteer's id, name, ID card and card type into a Bundle, sends it
 * to whichever of AddHonor.mHandler and AddHonorVolunteer.mHandler is non-null, and finishes.
 * Pull-to-refresh, load-more and the shared page and list fields follow the same paging scheme in
 * updata.
 */
package com.teltator.zyh_admin.activity.volunteer;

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
import com.teltator.zyh_admin.activity.AddHonor;
import com.teltator.zyh_admin.activity.sea.SearchHisActivity;
import com.teltator.zyh_admin.adapter.VolunteerAdapter;
import com.teltator.zyh_admin.bean.VolunteerListBean;
import com.teltator.zyh_admin.listviewdemo.SmoothListView;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.view.NoScrollViewPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/*
志愿者列表
 */
public class VolunteerList extends BaseActivity implements SmoothListView.ISmoothListViewListener {
    private static String TAG = VolunteerList.class.getName();
    /**
     * Static, so another screen can post search text to it; cleared in onDestroy only while it
     * still holds this instance's handler.
     */
    public static Handler mHandler;
    private Handler ownHandler;

    private TextView wifi_again;
    /**
     * One-based page number; raised before a load-more and stepped back when that load-more fails.
     */
    private int page = 1;
    private String political = "";
    private LinearLayout lin_nodata, lin_nowifi;
    private Context mContext;

    private VolunteerAdapter volunteeradapter;

    String ordertype = "";
    private int filterViewPosition = 4;
    private boolean isScrollIdle = true;//是否滑动静止
    /**
     * Refresh replaces it with the server's list; load-more appends to it. Row clicks read from
     * it.
     */
    List<VolunteerListBean.DataBean> list = new ArrayList<>();
    SmoothListView smoothListView;
    /**
     * HH:mm:ss time of the last load, shown by the list header on the next refresh.
     */
    String refreshTime;
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");//表示小时、分钟、秒0-9来表示
    ImageView iv_add_volunteer;
    private LinearLayout llTab;
    TextView newpassword;
    NoScrollViewPager pager;
    FragmentPagerAdapter adapter;
    /**
     * Search text sent as "title"; it starts empty and each "searchcontent" message replaces it.
     */
    String title = "";

    public void getOrderHandler() {
//        handler 接收其它activity传递的值
        mHandler = ownHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle b = msg.getData();
                // The search text is shown in the search field and used as the title filter on the
                // next request.
                title = b.getString("searchcontent");
                newpassword.setText(title);
                // A new filter starts again from the first page.
                page = 1;
                updata(true, false);
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volunteer_list);
        getOrderHandler();
        mContext = this;
        Date data = new Date();
        refreshTime = sdf.format(data);
        init();
    }

    private void init() {
        lin_nodata = (LinearLayout) findViewById(R.id.lin_nodata);
        lin_nowifi = (LinearLayout) findViewById(R.id.lin_nowifi);
        wifi_again = (TextView) findViewById(R.id.wifi_again);
        wifi_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lin_nowifi.setVisibility(View.GONE);
                smoothListView.setVisibility(View.VISIBLE);
                updata(true, false);
            }
        });

        iv_add_volunteer = (ImageView) findViewById(R.id.iv_add_volunteer);
        iv_add_volunteer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image button only closes this screen.
                finish();
            }
        });
        newpassword = (TextView) findViewById(R.id.newpassword);
        newpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the search field opens SearchHisActivity with the extra "Number" set to
                // 4.
                Intent intent = new Intent(mContext, SearchHisActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("Number", 4);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        llTab = (LinearLayout) findViewById(R.id.llTab);
        smoothListView = (SmoothListView) findViewById(R.id.listView);
        volunteeradapter = new VolunteerAdapter(mContext, list);
        smoothListView.setAdapter(volunteeradapter);
        updata(true, false);

        smoothListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // position counts one leading row before the data, so tapping position 1 reads
                // list index 0.
                bundle.putString("volunteerid", list.get(position - 1).get_id());// 志愿者id
                bundle.putString("name", list.get(position - 1).getName());// 志愿者名称
                bundle.putString("idcard", list.get(position - 1).getIdcard());//身份证
                bundle.putString("idcardtype", list.get(position - 1).getIdcardtype());//证件类型
                // Each receiver gets its own Message only if its static handler is currently set;
                // both can receive the same selection.
                if (AddHonor.mHandler != null) {
                    Message msg = new Message();
                    msg.setData(bundle);
                    AddHonor.mHandler.sendMessage(msg);
                }
                if (AddHonorVolunteer.mHandler != null) {
                    Message msg = new Message();
                    msg.setData(bundle);
                    AddHonorVolunteer.mHandler.sendMessage(msg);
                }
                // The screen closes after a selection whether or not any handler was set.
                finish();

            }
        });
        // With one header view this gives 0.
        filterViewPosition = smoothListView.getHeaderViewsCount() - 1;
        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(true);
        // Routes the enabled refresh and load-more gestures to onRefresh and onLoadMore.
        smoothListView.setSmoothListViewListener(this);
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

    /*
   网络请求获取数据
    */
    private void updata(final Boolean isrefresh, final Boolean isover) {
        // Only full loads block with the dialog; load-more uses the list footer.
        if (isrefresh) {
            DialogToast.showLoadingDialog(mContext);
        }
        String AppUrl = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.appvolunteer_list);
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        params.put("political", political);
        // title narrows the server's results to the current search text.
        params.put("title", title);

        params.put("page", page + "");
        // Page size of ten; the "< 10" check below treats a shorter page as the last one.
        params.put("rows", "10");
        params.put("ordertype", ordertype + "");
        // Department id from shared preferences; getString returns null when nothing is stored
        // under this key.
        params.put("deptid", VApp.me.mSharedPreferences.getString("KEY_ORG", null));
        params.put("again", "true");
        OkGo.<String>post(AppUrl)
                .tag(this)
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        lin_nowifi.setVisibility(View.GONE);
                        // Any code other than "0000" shows a message and clears the refresh
                        // state and dialog.
                        VolunteerListBean volunteerListBean = new Gson().fromJson(s, VolunteerListBean.class);
                        if (volunteerListBean.getErrCode().equals("0000")) {
                            if (isover) {
                                // Load-more appends even an empty page; the end-of-list check
                                // below then marks no more.
                                list.addAll(volunteerListBean.getData());
                                volunteeradapter.setList(list);
                                smoothListView.stopLoadMore();
                            } else {
                                // Refresh takes the server's list as the new backing list; an
                                // empty result shows the no-data panel.
                                list = volunteerListBean.getData();
                                if (list.size() < 1) {
                                    lin_nodata.setVisibility(View.VISIBLE);
                                } else {
                                    lin_nodata.setVisibility(View.GONE);
                                }
                                volunteeradapter.setList(volunteerListBean.getData());
                                smoothListView.stopRefresh();
                            }
                            // A short page with data present marks the end (0); otherwise
                            // load-more stays open (1). Example: 15 items give page 2 with 5 rows,
                            // so 0. An empty first load keeps 1.
                            if (volunteerListBean.getData().size() < 10 && list.size() > 0) {
                                smoothListView.setNoMore(0);
                            } else {
                                smoothListView.setNoMore(1);
                            }
                        } else {
                            if (isover) {
                                // Steps page back so the next load-more requests the same page
                                // again.
                                page--;
                                smoothListView.stopLoadMore();
                            }
                            DialogToast.showFailureToastShort(volunteerListBean.getMessage());
                        }
                        // Runs on every success path, so the header stops and the dialog closes
                        // whatever the code was.
                        smoothListView.stopRefresh();
                        DialogToast.dialogdismiss();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A failed first load or refresh shows the no-network panel and empties
                        // the list. A failed load-more closes the footer and steps page back.
                        if (!isover) {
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
        // The header shows the previous load time before refreshTime is renewed.
        smoothListView.setRefreshTime(refreshTime);
        Date data = new Date();
        refreshTime = sdf.format(data);
        page = 1;
        updata(true, false);
    }

    @Override
    public void onLoadMore() {
        // page is raised before the request; both failure paths step it back.
        page++;
        updata(false, true);
    }

    @Override
    protected void onDestroy() {
        // Clears the static handler only while it still points to this instance, and drops its
        // pending messages so no reload runs after destroy.
        if (mHandler != null && mHandler == ownHandler) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }

}
