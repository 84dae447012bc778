/*
 * Shows a paged, pull-to-refresh list of volunteers fetched from the server, for choosing
 * volunteers to add to the group whose id arrives in the launching Intent. onCreate stores
 * groupId, installs the static Handler and calls init, which wires the views and starts the first
 * load. updata posts the page number, search title and filter fields, then either replaces the
 * shared list (refresh or search) or appends to it (load more), and rolls the page back when a
 * load-more fails. Any code holding mHandler can send a Bundle with "searchcontent" to restart the
 * list from page 1 filtered by that text.
 */
package com.teltator.zyh_admin.activity.chat;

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
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/*
* description 添加小组选择志愿者
* */
public class ChatVolunteerList extends BaseActivity implements SmoothListView.ISmoothListViewListener {
    private static String TAG = ChatVolunteerList.class.getName();
    /**
     * One-based page index sent to the server; onLoadMore raises it before the request, a failed
     * load-more lowers it again, and refresh or search resets it to 1.
     */
    private int page = 1;
    private String political = "";
    String ordertype = "";
    private Context mContext;
    /**
     * Static so other screens can reach it without a reference to this activity; it is null before
     * onCreate and after onDestroy, so senders must check it.
     */
    public static Handler mHandler;
    ImageView iv_add_volunteer;


    private LinearLayout lin_nodata, lin_nowifi;

    private LinearLayout llTab;
    FragmentPagerAdapter adapter;
    TextView newpassword;

    NoScrollViewPager pager;
    SmoothListView smoothListView;
    private TextView wifi_again;
    private VolunteerAdapter volunteeradapter;
    private int filterViewPosition = 4;
    private boolean isScrollIdle = true;
    /**
     * Backing list handed to the adapter; a refresh swaps in the server's list object and a
     * load-more appends to whichever list is current.
     */
    List<VolunteerListBean.DataBean> list = new ArrayList<>();
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
    /**
     * Holds the time of the previous refresh, which onRefresh shows as the last-refresh label
     * before overwriting it.
     */
    String refreshTime;
    String title = "";
    String groupId="";

    /**
     * handleMessage reads the search text, shows it in the search field, resets to page 1 and
     * reloads with the loading dialog, so results always start from the first page of the new
     * query.
     */
    public void getOrderHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle bundle = msg.getData();
                title = bundle.getString("searchcontent");
                newpassword.setText(title);
                page = 1;
                updata(true, false);
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volunteer_list);
        // The launching Intent must carry extras; without them getExtras() returns null and this
        // line throws.
        groupId=getIntent().getExtras().getString("groupId");
        getOrderHandler();
        mContext = this;
        Date date = new Date();
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        refreshTime = df.format(date);
        init();

    }

    private void init() {
        lin_nodata = findViewById(R.id.lin_nodata);
        lin_nowifi = findViewById(R.id.lin_nowifi);
        wifi_again = (TextView) findViewById(R.id.wifi_again);
        // Retry after a network failure hides the no-network panel and repeats a replacing load at
        // the current page, which is already 1 after a failed refresh.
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
                // This image only closes the screen; nothing is returned to the caller.
                finish();
            }
        });

        newpassword = (TextView) findViewById(R.id.newpassword);
        // The search field is not edited here; tapping it opens SearchHisActivity with Number set
        // to 5.
        newpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SearchHisActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("Number", 5);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        llTab = (LinearLayout) findViewById(R.id.llTab);
        smoothListView = (SmoothListView) findViewById(R.id.listView);
        volunteeradapter = new VolunteerAdapter(mContext, list);
        smoothListView.setAdapter(volunteeradapter);

        // The request is asynchronous, so the listeners set below are in place before any response
        // arrives.
        updata(true, false);
        smoothListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(ChatVolunteerList.this, ChatVolunteerData.class);
                Bundle bundle = new Bundle();
                // position includes the list header
                bundle.putString("_id", list.get(position - 1).get_id());
                bundle.putString("groupId",groupId);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        filterViewPosition = smoothListView.getHeaderViewsCount() - 1;
        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(true);
        smoothListView.setSmoothListViewListener(this);
        smoothListView.setOnScrollListener(new SmoothListView.OnSmoothScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {
                isScrollIdle = (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }

            @Override
            public void onSmoothScrolling(View view) {

            }
        });
    }


    /*
     *@Info 添加联系人接口
     */
    private void updata(final Boolean showDialog, final Boolean isadd) {
        // showDialog only controls the loading dialog; isadd picks append (load more) over replace
        // (refresh, search, retry).
        if (showDialog) {
            DialogToast.showLoadingDialog(mContext);
        }

        String requestURL = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.appvolunteer_list);

        // The stored login value is sent as userid, and it is null if nothing was saved.
        String sessionid = VApp.me.mSharedPreferences.getString(
                "KEY_LOGIN_INFO", null);
        Map<String, String> listmap = new HashMap<>();
        listmap.put("userid", sessionid);
        listmap.put("political", political);
        listmap.put("title", title);
        listmap.put("page", page + "");
        // Page size of 10, which the no-more check in onSuccess relies on.
        listmap.put("rows", "10");
        listmap.put("ordertype", ordertype + "");

        String dept = VApp.me.mSharedPreferences.getString(
                "KEY_ORG", null);
        listmap.put("deptid", dept);
        listmap.put("again", "true");

        OkGo.post(requestURL).tag(this)
                .params(MyHttp.getPostRequest(listmap))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        lin_nowifi.setVisibility(View.GONE);
                        VolunteerListBean indexbean = new Gson().fromJson(s, VolunteerListBean.class);
                        // Only the "0000" code counts as success; any other code leaves the list
                        // unchanged.
                        if (indexbean.getErrCode().equals("0000")) {
                            if (isadd) {
                                list.addAll(indexbean.getData());
                                volunteeradapter.setList(list);
                                smoothListView.stopLoadMore();
                            } else {
                                // The list reference is replaced, so the adapter must get it again
                                // through setList for later appends to show.
                                list = indexbean.getData();
                                if (list.size() < 1) {
                                    lin_nodata.setVisibility(View.VISIBLE);
                                } else {
                                    lin_nodata.setVisibility(View.GONE);
                                }
                                volunteeradapter.setList(list);
                                smoothListView.stopRefresh();
                            }
                            // Worked example: a page returning 7 rows while the list is non-empty
                            // means the server has run out, giving setNoMore(0); a full 10-row
                            // page, or an empty list, gives setNoMore(1).
                            if (indexbean.getData().size() < 10 && list.size() > 0) {
                                smoothListView.setNoMore(0);
                            } else {
                                smoothListView.setNoMore(1);
                            }
                        } else if (isadd) {
                            // Undoes the increment from onLoadMore, so the next load-more asks for
                            // the same page again.
                            page--;
                            smoothListView.stopLoadMore();
                        }
                        // Called on every successful response, so the pull indicator also stops
                        // after a failed-code refresh.
                        smoothListView.stopRefresh();
                        DialogToast.dialogdismiss();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A failed refresh empties the list and shows the no-network panel; a
                        // failed load-more keeps the rows already shown and rolls the page back.
                        if (!isadd) {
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
        // Shows the previous refresh time, then records now for the next pull.
        smoothListView.setRefreshTime(refreshTime);
        Date date = new Date();
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        refreshTime = df.format(date);
        page = 1;
        updata(true, false);
    }

    @Override
    public void onLoadMore() {
        // Worked example: page 2 becomes 3 before the request and falls back to 2 if it fails.
        page++;
        updata(false, true);

    }

    @Override
    protected void onDestroy() {
        // Clearing the static reference stops it from keeping this destroyed activity reachable
        // and from delivering search messages to it.
        mHandler = null;
        super.onDestroy();
    }

}
