/*
 * Shows a paged sign-in detail list for one activity and time, both passed in the launching
 * intent's extras, loaded with OkGo POST requests of ten rows each. onCreate reads the extras and
 * builds the header, then init sets up the list and makes the first load. Pull-to-refresh,
 * load-more, the retry text and any message sent to the static handler all go through updata,
 * which fills the shared list field and the adapter. page holds the page to request next:
 * onRefresh resets it to 1, onLoadMore raises it before the call, and updata's failure paths lower
 * it again.
 */
package com.teltator.zyh_admin.activity.chat;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.teltator.zyh_admin.BaseActivity;
import com.teltator.zyh_admin.MyHttp;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.adapter.ImHoursAdapter;
import com.teltator.zyh_admin.bean.ImHourBean;
import com.teltator.zyh_admin.fragment.VolunteerController;
import com.teltator.zyh_admin.listviewdemo.SmoothListView;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.view.CustomNavView;
import com.teltator.zyh_admin.view.DialogPublicHeader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ImHoursListActivity extends BaseActivity implements SmoothListView.ISmoothListViewListener,
        CustomNavView.ICustomNavBar {

    private DialogPublicHeader publicHeader;

    private static String TAG = VolunteerController.class.getName();
    SmoothListView smoothListView;
    private LinearLayout lin_nodata;
    private LinearLayout lin_nowifi;
    private TextView wifi_again;
    private Context mContext;

    private int page = 1;
    String refreshTime;
    private ImHoursAdapter volunteeradapter;
    private String political = "";

    String status = "";
    private int filterViewPosition = 4;
    private boolean isScrollIdle = true;
    List<ImHourBean.DataBean> list = new ArrayList<>();


    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");

    String title = "";
    private TextView timeandname;
    private String activityid = "";
    private String time = "";
    private String activityname = "";

    /**
     * Static, so any code that can reach the class can post to it; getOrderHandler replaces it on
     * each onCreate, so it reaches the most recently created instance, and each message reloads
     * that instance's list with the loading dialog.
     */
    public static Handler mHandler;

    public void getOrderHandler() {
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                updata(true, false);
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_hours_list);

        //获取上一个页面的值
        Bundle bundle =getIntent().getExtras();
        // getExtras returns null when the intent carries no extras, so this screen must be started
        // with a bundle; activityid and time go into every request and, with activityname, into
        // the header line.
        activityid =bundle.getString("activityid");
        time =bundle.getString("time");
        activityname = bundle.getString("activityname");

        //获取最新的handel
        getOrderHandler();
        mContext = this;
        Date date = new Date();
        // Records the screen's start time; the first onRefresh shows this value as the previous
        // refresh time before overwriting it.
        refreshTime = new SimpleDateFormat("HH:mm:ss").format(date);
        publicHeader = (DialogPublicHeader) findViewById(R.id.public_header);


        setupView();
        init();


    }

    private void setupView() {
        publicHeader.reset();
        publicHeader.getBtn_return().setImageResource(R.drawable.return_icon);
        publicHeader.getTitleView().setText("签到详情");
        publicHeader.getTv_return().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        publicHeader.getBtn_return().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    private void init() {
        timeandname = (TextView) findViewById(R.id.timeandname);
        // Joins the two extras with a bar, e.g. time "10:00" and name "Cleanup" give
        // "10:00|Cleanup".
        timeandname.setText(time+"|"+activityname);
        lin_nodata = (LinearLayout) findViewById(R.id.lin_nodata);
        lin_nowifi = (LinearLayout) findViewById(R.id.lin_nowifi);

        wifi_again = (TextView) findViewById(R.id.wifi_again);
        wifi_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry hides the no-network panel that onError showed and reloads with the
                // loading dialog at the current page.
                lin_nowifi.setVisibility(View.GONE);
                smoothListView.setVisibility(View.VISIBLE);
                updata(true, false);
            }
        });
        status = "0";


        smoothListView = (SmoothListView) this.findViewById(R.id.listView);
        // The adapter starts on the same list object; updata later passes lists through setList,
        // because a refresh swaps the field for the parsed data.
        volunteeradapter = new ImHoursAdapter(mContext, list);


        smoothListView.setAdapter(volunteeradapter);
        updata(true, false);
        smoothListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
        // Index of the last header row, -1 when the list has no header views.
        filterViewPosition = smoothListView.getHeaderViewsCount() - 1;
        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(true);
        smoothListView.setSmoothListViewListener(this);

        smoothListView.setOnScrollListener(new SmoothListView.OnSmoothScrollListener() {

            @Override
            public void onSmoothScrolling(View view) {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                isScrollIdle = (scrollState == SCROLL_STATE_IDLE);


            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });


    }

    /**
     * Posts one page request; showDialog controls the loading dialog and loadMore chooses between
     * appending to the list and replacing it. The request is tagged with this activity, so OkGo
     * can cancel it by that tag.
     */
    private void updata(final Boolean showDialog, final Boolean loadMore) {
        if (showDialog) {
            DialogToast.showLoadingDialog(mContext);
        }
        String url = VApp.BASE_RUL.concat(VApp.me.getResources().getString(R.string.appeasemob_getImHoursList));
        HashMap<String, String> params = new HashMap<>();
        // The user id comes from the login entry in shared preferences; if that entry is absent,
        // null is put as the value.
        params.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        params.put("activityid", activityid);
        params.put("time", time);
        // page is sent as text, and rows is fixed at 10, the page size that the no-more check
        // below compares against.
        params.put("page", page+"");
        params.put("rows", "10");
        OkGo.<String>post(url).tag(this).params(MyHttp.getPostRequest(params)).execute(new StringCallback() {

            @Override
            public void onSuccess(String s, Call call, Response response) {
                lin_nowifi.setVisibility(View.GONE);
                if (s != null) {
                    Gson gson = new Gson();
                    ImHourBean bean = gson.fromJson(s, ImHourBean.class);
                    // Only "0000" counts as success; any other code shows the server's message
                    // and, for load-more, steps the page back.
                    if (bean.getErrCode().equals("0000")) {
                        if (loadMore) {
                            if (bean.getData().size() == 0) {
                                DialogToast.showFailureToastShort("没有更多了");
                            } else {
                                list.addAll(bean.getData());
                                volunteeradapter.setList(list);
                            }
                            smoothListView.stopLoadMore();
                        } else {
                            // A refresh replaces the field with the parsed list, so later
                            // load-more pages are added to that new object.
                            list = bean.getData();
                            if (list.size() < 1) {
                                lin_nodata.setVisibility(View.VISIBLE);
                            } else {
                                lin_nodata.setVisibility(View.GONE);
                            }

                            volunteeradapter.setList(bean.getData());
                            smoothListView.stopRefresh();
                        }
                        // Worked example: a page of 7 rows with 17 rows shown gives setNoMore(0);
                        // a full page of 10, or an empty refresh with nothing shown, gives
                        // setNoMore(1).
                        if (bean.getData().size() < 10 && list.size() > 0) {
                            smoothListView.setNoMore(0);
                        } else {
                            smoothListView.setNoMore(1);
                        }
                        smoothListView.stopRefresh();
                    } else {
                        if (loadMore) {
                            // Undoes the increment from onLoadMore so the same page is asked for
                            // again next time.
                            page--;
                        }
                        smoothListView.stopRefresh();
                        DialogToast.showFailureToastShort(bean.getMessage());
                    }
                }
                // Runs on every success path, including a null body, so the header, the footer and
                // the loading dialog never stay open.
                smoothListView.stopRefresh();
                if (loadMore) {
                    smoothListView.stopLoadMore();
                }
                DialogToast.dialogdismiss();
            }


            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // A failed refresh shows the no-network panel and drops the rows. A failed
                // load-more closes the footer, keeps what is shown and steps the page back.
                if (!loadMore) {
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
        });

    }


    @Override
    public void onRefresh() {
        // The header gets the time of the previous refresh, then refreshTime is set to now for the
        // next pull; e.g. a screen opened at 09:00:00 and pulled at 09:05:00 shows 09:00:00 and
        // stores 09:05:00.
        smoothListView.setRefreshTime(refreshTime);
        Date date = new Date();
        refreshTime = new SimpleDateFormat("HH:mm:ss").format(date);
        page = 1;
        updata(true, false);

    }


    @Override
    public void onLoadMore() {
        // Increments before the request, so each failure path must step it back; no loading dialog
        // is shown for load-more.
        page++;
        updata(false, true);

    }

    @Override
    public void customNavBar(CustomNavView customNavView) {


    }


}
