/*
 * Lists messages tied to one type_id and type pair, fetched from a POST endpoint in pages of ten,
 * with pull-to-refresh, load-more and a dialog for posting a new message. page is the shared
 * cursor. onRefresh resets it to 1, onLoadMore raises it before requesting, and a failed or
 * rejected load-more lowers it again. After each response, updata switches the no-data and
 * no-network layouts and stops the list's refresh and load-more indicators. The confirm callback
 * of comment sends the typed text and reloads the list on success. go packs the two ids as extras
 * for a launch.
 */
package com.teltator.zyh_admin.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.teltator.zyh_admin.BaseActivity;
import com.teltator.zyh_admin.MyHttp;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.adapter.CommentAdapter;
import com.teltator.zyh_admin.bean.CommentBean;
import com.teltator.zyh_admin.bean.PublicXiaopangBean;
import com.teltator.zyh_admin.listener.CommentListener;
import com.teltator.zyh_admin.listviewdemo.SmoothListView;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.util.UiCommon;
import com.teltator.zyh_admin.view.PublicHeader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class CommentActivity extends BaseActivity implements View.OnClickListener, SmoothListView.ISmoothListViewListener {

    private PublicHeader publicHeader;
    private Context mContext;

    //请求失败时的提示布局
    private LinearLayout lin_nowifi, lin_nodata;
    private TextView wifi_again;
    SmoothListView smoothListView;
    /**
     * Page number, starting at 1, sent with each list request. Only onRefresh resets it; the retry
     * and post-success reloads reuse whatever value it holds.
     */
    private int page = 1;
    private String political = "";//政治面貌
    String status = "";

    private CommentAdapter commentAdapter;
    private View emptyView;
    private int filterViewPosition = 4;

    private boolean isScrollIdle = true;

    private String type_id ;
    private String type ;
    /**
     * Items currently shown. A replace-mode load swaps in the server's list, load-more appends to
     * it, and a failed or no-data load clears it.
     */
    List<CommentBean.Data> list=new ArrayList<>();
    /**
     * Formats wall-clock times as hour:minute:second for the pull-to-refresh header.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
    String refreshTime;
    String title="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        mContext = this;
        Bundle bundle=getIntent().getExtras();
        // Without extras, type_id and type stay null and go into every request map as null values.
        if(bundle!=null){
            type_id=bundle.getString("type_id");
            type=bundle.getString("type");

        }

        refreshTime = sdf.format(new Date());


        //标题部分
        publicHeader = (PublicHeader) findViewById(R.id.public_header);
        // setupView only configures the header. The list and its first request are set up in init,
        // which runs next.
        setupView();
        init();

    }

    private void setupView(){
        publicHeader.reset();

        //设置返回按钮图片
        publicHeader.getBtn_return().setImageResource(R.drawable.back);
        //标题
        publicHeader.getTitleView().setText("留言咨询");
        publicHeader.getTv_return().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        publicHeader.getBtn_return().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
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
            public void onClick(View v) {
                // Retry hides the no-network layout, shows the list again and reloads in replace
                // mode, keeping the current page value.
                lin_nowifi.setVisibility(View.GONE);
                smoothListView.setVisibility(View.VISIBLE);
                updata(true,false);
            }
        });


        status = "0";
        smoothListView = (SmoothListView) findViewById(R.id.listView);
        commentAdapter = new CommentAdapter(this);
        smoothListView.setAdapter(commentAdapter);




        // The first load starts before the refresh, load-more and scroll listeners below are
        // attached. Its response arrives asynchronously, after init returns.
        updata(true,false);




        smoothListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        filterViewPosition = smoothListView.getHeaderViewsCount() - 1;

        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(true);
        smoothListView.setSmoothListViewListener(this);

        smoothListView.setOnScrollListener(new SmoothListView.OnSmoothScrollListener() {
            @Override
            public void onSmoothScrolling(View arg0) {

            }
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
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

        ///留言相关
        findViewById(R.id.llComment).setOnClickListener(this);
    }

    /**
     * showLoading shows the loading dialog. loadMore true appends the returned page to list
     * (load-more). false replaces list with it (first load, refresh, retry, after posting).
     */
    public void updata(Boolean showLoading,Boolean loadMore) {
        if (showLoading){
            DialogToast.showLoadingDialog(mContext);
        }

        String url = VApp.BASE_RUL_XIAOPANG + VApp.me.getResources().getString(R.string.message_list);
        HashMap<String, String> map = new HashMap<>();


        map.put("zyzid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        map.put("type_id", type_id);
        map.put("type", type);
        // page is the current cursor, and pagesize fixes each page at 10 items, which the
        // full-page check below relies on.
        map.put("page",page+"");
        map.put("pagesize","10");
        map.put("list_type","");

        OkGo.<String>post(url).tag(this)
                .params(MyHttp.getPostRequest(map))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        // Any completed response hides the no-network layout. A null body skips
                        // parsing, but the steps at the end still stop the refresh indicator and
                        // close the loading dialog.
                        lin_nowifi.setVisibility(View.GONE);
                        if (body != null) {
                            Gson gson = new Gson();
                            CommentBean commentBean=gson.fromJson(body, CommentBean.class);
                            if (commentBean.isStatus()) {

                                if (loadMore) {
                                    // An empty page on load-more only shows a toast. list and the
                                    // adapter keep their rows, and page is not rolled back.
                                    if (commentBean.getData().size() == 0) {
                                        DialogToast.showFailureToastShort("没有更多了");
                                    } else {
                                        list.addAll(commentBean.getData());
                                        commentAdapter.setList(list);
                                    }
                                    smoothListView.stopLoadMore();
                                } else {
                                    // A null data array becomes an empty list so the size checks
                                    // below can run. When data is non-null, list and the adapter
                                    // are given the same list object.
                                    list = commentBean.getData() != null ? commentBean.getData() : new ArrayList<CommentBean.Data>();
                                    if (list != null && list.size() != 0) {
                                        lin_nodata.setVisibility(View.GONE);
                                    } else {
                                        lin_nodata.setVisibility(View.VISIBLE);
                                    }

                                    commentAdapter.setList(commentBean.getData());
                                    smoothListView.stopRefresh();
                                }

                                // Here 1 is passed when data is null, when a full page of 10 or
                                // more came back, or when list is empty; a short non-empty page
                                // passes 0. For example, a first load returning 7 items leaves
                                // list at 7 and passes 0, while one returning 10 passes 1.
                                if (commentBean.getData() == null || commentBean.getData().size() >= 10 || list.size() <= 0) {
                                    smoothListView.setNoMore(1);
                                } else {
                                    smoothListView.setNoMore(0);
                                }
                                smoothListView.stopRefresh();

                            } else {
                                smoothListView.stopRefresh();
                                if (loadMore) {
                                    // A rejected load-more undoes the increment made in
                                    // onLoadMore, so the next load-more asks for the same page
                                    // again. For example, with page at 2, onLoadMore sets 3 and
                                    // the rejection brings it back to 2.
                                    page--;
                                    smoothListView.stopLoadMore();
                                    DialogToast.showFailureToastShort("没有更多了");
                                } else {
                                    // Only the exact no-data message clears list and shows the
                                    // no-data layout. Any other message keeps the current rows and
                                    // appears as a toast.
                                    if (!TextUtils.isEmpty(commentBean.getMessage()) && commentBean.getMessage().equals("无数据")) {
                                        lin_nodata.setVisibility(View.VISIBLE);
                                        list.clear();
                                        commentAdapter.setList(commentBean.getData());
                                    } else {
                                        lin_nodata.setVisibility(View.GONE);
                                        DialogToast.showFailureToastShort(commentBean.getMessage());
                                    }
                                }
                            }
                        }
                        // Runs for every success callback, including a null body, so the refresh
                        // header and loading dialog are closed on this path too.
                        smoothListView.stopRefresh();
                        DialogToast.dialogdismiss();
                    }

                    @Override
                    public void upProgress(long arg0, long arg1, float arg2, long arg3) {
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // On a network error during first load, refresh or retry, the no-network
                        // layout with its retry button is shown and list is cleared. On load-more,
                        // the page number is restored and the footer stops.
                        if (!loadMore) {
                            lin_nowifi.setVisibility(View.VISIBLE);
                            lin_nodata.setVisibility(View.GONE);
                            list.clear();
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
        // The header shows the time of the previous refresh, then refreshTime is moved to now for
        // the next pull. For example, if the screen opened at 10:00:00 and is pulled at 10:05:00,
        // the header shows 10:00:00 and 10:05:00 is stored.
        smoothListView.setRefreshTime(refreshTime);
        refreshTime = sdf.format(new Date());//刷新

        // A refresh restarts from the first page, in replace mode, with the loading dialog shown.
        page = 1;
        updata(true,false);
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request, and updata lowers it again if the load-more fails
        // or is rejected. showLoading is false, so no loading dialog appears.
        page++;
        updata(false,true);
    }



    ///评论开始
    public void comment(String comment_id,String s ){

        UiCommon.INSTANCE.showShowCommentDialog(this, s, new CommentListener() {

            @Override
            public void onCancl(final Dialog dialog) {
                dialog.cancel();
            }

            @Override
            public void onConfirm(final Dialog dialog, String content) {

                // The loading dialog covers the post request and is dismissed on both success and
                // error.
                DialogToast.showLoadingDialog(mContext);

                String url = VApp.BASE_RUL_XIAOPANG + VApp.me.getResources().getString(R.string.message_insert);


                HashMap<String, String> map = new HashMap<>();
                // The stored login value goes under depid here, whereas the list request sends it
                // as zyzid.
                map.put("depid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
                map.put("type_id", type_id);
                map.put("type", type);
                map.put("pid",comment_id);
                map.put("content",content);

                OkGo.<String>post(url).tag(this)
                        .params(MyHttp.getPostRequest(map))
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String body, Call call, Response response) {
                                DialogToast.dialogdismiss();
                                if (body != null) {
                                    Gson gson = new Gson();
                                    PublicXiaopangBean commentBean=gson.fromJson(body, PublicXiaopangBean.class);
                                    // A successful post reloads the list in replace mode so the
                                    // new message appears, then shows the server's message as a
                                    // toast.
                                    if (commentBean.isStatus()){
                                        updata(true,false);
                                        DialogToast.showSuccessToastShort(commentBean.getMessage());
                                    }else{
                                        DialogToast.showFailureToastShort(commentBean.getMessage());
                                    }

                                    // Only a non-null body reaches this cancel. onError closes
                                    // just the loading dialog and does not cancel the input
                                    // dialog.
                                    dialog.cancel();
                                }


                            }

                            @Override
                            public void upProgress(long arg0, long arg1, float arg2, long arg3) {
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                DialogToast.dialogdismiss();
                            }
                        });
            }
        }) ;

    }
    @Override
    public void onClick(View v) {
        // 评论
        if (v.getId() == R.id.llComment) {
            comment("","");
        }



    }
    /**
     * 跳转本页面
     *
     */
    public static void go(Context context,String id,String type_id) {

        // The id argument is stored under the "type_id" extra and the type_id argument under
        // "type". onCreate reads these back into the type_id and type fields.
        Intent intent = new Intent(context, CommentActivity.class);
        Bundle bundle=new Bundle();
        bundle.putString("type_id",id);
        bundle.putString("type",type_id);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

}
