/*
 * Extends ListView with a pull-down refresh header whose height follows the finger and a load-more
 * footer that works by tap or by scrolling to the end. The list registers itself as its own scroll
 * listener and forwards events to whatever listener the caller sets. Whenever the header height
 * changes, it also calls onSmoothScrolling on that listener if it implements
 * OnSmoothScrollListener. Refreshing and loading are guarded by flags that only stopRefresh and
 * stopLoadMore clear, so callers must call those when their work ends, or later triggers are
 * ignored.
 */
package com.teltator.zyh_admin.listviewdemo;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.teltator.zyh_admin.R;

/**
 * 下拉刷新、上拉加载更多的 ListView。
 * 刷新头是唯一自带的头部（数据行从 position 1 开始）；加载更多的尾部在 setLoadMoreEnable(true) 后出现，
 * 点击尾部或滚动到底部会加载下一页。startRefresh()/startLoadMore() 也可直接触发。
 */
public class SmoothListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Finger travel is divided by this, so a 90 px drag grows the header by 50 px.
     */
    private static final float PULL_RATE = 1.8f;
    protected final LinearLayout mHeader;
    protected final TextView mHeaderText;
    private final TextView mFooter;
    /**
     * Header height at which releasing starts a refresh; 60 dp, for example 120 px at density 2.
     */
    private final int mRefreshHeight;
    private ISmoothListViewListener mListener;
    private OnScrollListener mScrollListener;
    private boolean mRefreshEnable = true;
    private boolean mLoadMoreEnable = false;
    private boolean mRefreshing, mLoading, mNoMore;
    private String mRefreshTime;
    /**
     * -1 means no tracked touch, so the first MOVE after a reset produces no height change.
     */
    private float mLastY = -1;

    public SmoothListView(Context context) {
        this(context, null);
    }

    public SmoothListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshHeight = DensityUtil.dip2px(context, 60);
        mHeader = new LinearLayout(context);
        mHeaderText = new TextView(context);
        mHeaderText.setId(R.id.smooth_header);
        mHeaderText.setGravity(Gravity.CENTER);
        // Starts at height 0, so the header takes no space until pulled.
        mHeader.addView(mHeaderText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // Added as non-selectable and before any header a caller adds, so it always sits first.
        addHeaderView(mHeader, null, false);

        mFooter = new TextView(context);
        mFooter.setId(R.id.smooth_footer);
        mFooter.setGravity(Gravity.CENTER);
        int p = DensityUtil.dip2px(context, 12);
        mFooter.setPadding(p, p, p, p);
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // The overridden setOnScrollListener only stores the caller's listener, so super is used
        // to route scroll callbacks to this class.
        super.setOnScrollListener(this);
        setHeaderHeight(0);
        updateFooter();
    }

    public void setSmoothListViewListener(ISmoothListViewListener listener) {
        mListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    public void setRefreshEnable(boolean enable) {
        mRefreshEnable = enable;
        if (!enable) {
            stopRefresh();
        }
    }

    public void setLoadMoreEnable(boolean enable) {
        // Only adds or removes the footer on a real change of state, so repeated calls never add
        // it twice.
        if (enable && !mLoadMoreEnable) {
            addFooterView(mFooter, null, false);
        } else if (!enable && mLoadMoreEnable) {
            removeFooterView(mFooter);
        }
        mLoadMoreEnable = enable;
    }

    public void setRefreshTime(String time) {
        mRefreshTime = time;
        // Keeps the current height and only rebuilds the label to include the new time.
        setHeaderHeight(headerHeight());
    }

    /**
     * 0：已是最后一页，不再加载；1：还有下一页
     */
    public void setNoMore(int flag) {
        // Any value other than 0 counts as more pages being available.
        mNoMore = flag == 0;
        updateFooter();
    }

    /**
     * false：已是最后一页；true：还有下一页（与 setNoMore(0/1) 相同）
     */
    public void setNoMore(boolean more) {
        setNoMore(more ? 1 : 0);
    }

    /**
     * 显示刷新头并回调 onRefresh（松手时头部拉够高度也走这里）
     */
    public void startRefresh() {
        if (!mRefreshEnable || mRefreshing) {
            return;
        }
        // Set before the height change so the label shows the refreshing text instead of the
        // release prompt.
        mRefreshing = true;
        setHeaderHeight(mRefreshHeight);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    public void stopRefresh() {
        mRefreshing = false;
        setHeaderHeight(0);
    }

    /**
     * 加载下一页并回调 onLoadMore（没有更多或正在加载时不动）
     */
    public void startLoadMore() {
        if (!mLoadMoreEnable || mLoading || mNoMore) {
            return;
        }
        mLoading = true;
        updateFooter();
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    public void stopLoadMore() {
        mLoading = false;
        updateFooter();
    }

    private void updateFooter() {
        mFooter.setText(mLoading ? "正在加载..." : mNoMore ? "没有更多了" : "点击加载更多");
    }

    private int headerHeight() {
        return mHeaderText.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderText.getLayoutParams();
        // Negative heights, such as from an upward drag, are clamped to 0.
        lp.height = Math.max(0, height);
        mHeaderText.setLayoutParams(lp);
        // Label priority: refreshing first, then the release prompt at or above mRefreshHeight,
        // otherwise the pull prompt.
        String state = mRefreshing ? "正在刷新..." : lp.height >= mRefreshHeight ? "松开刷新" : "下拉刷新";
        mHeaderText.setText(TextUtils.isEmpty(mRefreshTime) ? state : state + "\n最近更新：" + mRefreshTime);
        if (mScrollListener instanceof OnSmoothScrollListener) {
            ((OnSmoothScrollListener) mScrollListener).onSmoothScrolling(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = mLastY == -1 ? 0 : ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Only stretches while the list is at the top and not refreshing, and when the
                // header is already open or the finger moves down, so an upward drag can shrink an
                // open header.
                if (mRefreshEnable && !mRefreshing && getFirstVisiblePosition() == 0
                        && (headerHeight() > 0 || dy > 0)) {
                    setHeaderHeight((int) (headerHeight() + dy / PULL_RATE));
                    setSelection(0);
                }
                break;
            // UP, CANCEL and any other action end the gesture: a header pulled to the threshold
            // starts refreshing, and a shorter one snaps closed.
            default:
                mLastY = -1;
                if (!mRefreshing && headerHeight() > 0) {
                    if (headerHeight() >= mRefreshHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and any footer, so with 10 rows and a footer the last
        // position is 11; startLoadMore still applies its own checks.
        if (scrollState == SCROLL_STATE_IDLE && getCount() > 0 && getLastVisiblePosition() >= getCount() - 1) {
            startLoadMore();
        }
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public interface ISmoothListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface OnSmoothScrollListener extends OnScrollListener {
        void onSmoothScrolling(View view);
    }
}
