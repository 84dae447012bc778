/*
 * Builds a single-line TextView header that shows one roll notice at a time and opens that
 * notice's link in WebActivity when tapped. A main-looper Handler drives the rotation:
 * enqueueBannerLoopMessage schedules a message, handleMessage advances the index, redraws and
 * schedules again, and removeBannerLoopMessage stops the cycle. dealWithTheView swaps in a new
 * list and restarts from the first notice without starting the loop.
 */
package com.teltator.zyh_admin.listviewdemo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.activity.WebActivity;
import com.teltator.zyh_admin.bean.HomePageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动公告头部：每 3 秒换下一条公告标题，点击打开公告链接
 */
public class HeaderBannerView extends AbsHeaderView<List<HomePageBean.RollNoticeBean>> {
    private static final int WHAT_LOOP = 1;
    private static final long LOOP_DELAY = 3000;
    private TextView tvNotice;
    private List<HomePageBean.RollNoticeBean> notices = new ArrayList<>();
    /**
     * Position of the notice on screen; reset to 0 whenever the list changes so it stays inside a
     * shorter list.
     */
    private int index = 0;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_LOOP && notices.size() > 1) {
                // Wraps around: with three notices, index 2 becomes (2 + 1) % 3 = 0.
                index = (index + 1) % notices.size();
                showCurrent();
                // Re-arms the next tick, so the rotation continues until the messages are removed
                // or the list drops to one notice.
                enqueueBannerLoopMessage();
            }
        }
    };

    public HeaderBannerView(Activity activity) {
        super(activity);
    }

    @Override
    protected void getView(List<HomePageBean.RollNoticeBean> data, ListView listView) {
        tvNotice = new TextView(mActivity);
        tvNotice.setId(R.id.tv_banner_notice);
        int p = DensityUtil.dip2px(mActivity, 12);
        tvNotice.setPadding(p, p, p, p);
        tvNotice.setSingleLine(true);
        tvNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Also covers an empty list, where index 0 is not a valid position, and notices
                // without a link.
                if (index >= notices.size() || TextUtils.isEmpty(notices.get(index).getHref())) {
                    return;
                }
                Intent intent = new Intent(mActivity, WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", notices.get(index).getTitle());
                bundle.putString("url", notices.get(index).getHref());
                intent.putExtras(bundle);
                mActivity.startActivity(intent);
            }
        });
        // tvNotice is already assigned, so showCurrent can render the first title before the
        // header is attached.
        dealWithTheView(data);
        listView.addHeaderView(tvNotice);
    }

    /**
     * 换成新的公告列表，从第一条开始显示
     */
    public void dealWithTheView(List<HomePageBean.RollNoticeBean> data) {
        notices = data == null ? new ArrayList<HomePageBean.RollNoticeBean>() : data;
        index = 0;
        showCurrent();
    }

    private void showCurrent() {
        if (tvNotice == null) {
            return;
        }
        tvNotice.setText(notices.isEmpty() ? "公告：暂无公告" : "公告：" + notices.get(index).getTitle());
    }

    public void removeBannerLoopMessage() {
        handler.removeMessages(WHAT_LOOP);
    }

    public void enqueueBannerLoopMessage() {
        // Clearing first keeps repeated calls from stacking several pending ticks and speeding up
        // the rotation.
        handler.removeMessages(WHAT_LOOP);
        if (notices.size() > 1) {
            handler.sendEmptyMessageDelayed(WHAT_LOOP, LOOP_DELAY);
        }
    }
}
