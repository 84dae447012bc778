/*
 * RelativeLayout that animates its own height between a recorded collapsed height and a caller-set
 * expanded height. A caller records the minimum with setViewDimensions, supplies the maximum with
 * setViewMaxHeight, then calls expand, collapse or toggleExpand. Each of those sets isExpand first
 * and then starts a ValueAnimator that writes the height into the layout params on every frame. An
 * animation still running is cancelled and the new one starts from the current height; the end
 * listener fires only for animations that were not cancelled.
 */
package com.teltator.zyh_admin.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class UMExpandLayout extends RelativeLayout {

    private final Context context;

    private View layoutView;
    /**
     * Both heights start at 0; until they are set, animations head toward 0.
     */
    private int viewMinHeight;
    private int viewMaxHeight;
    private boolean isExpand;
    private long animationDuration;
    private OnAnimateEndListener onAnimateEndListener;
    private ValueAnimator animator;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public UMExpandLayout(Context context) {
        this(context, null);
    }

    public UMExpandLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UMExpandLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        layoutView = this;
        isExpand = false;
        animationDuration = 300;
    }

    public void initExpand(boolean isExpand) {
        this.isExpand = isExpand;
        if (!isExpand) {
            // A 10ms toggle, 5ms delay plus 5ms motion, snaps the view to its collapsed height
            // almost at once.
            animateToggle(10);
        }
    }

    public void setAnimationDuration(long animationDuration) {
        this.animationDuration = animationDuration;
    }

    public void setViewDimensions() {
        // 布局完成后记录收起时的高度
        layoutView.post(new Runnable() {
            @Override
            public void run() {
                // Only the first measurement above 0 is kept; later calls change nothing.
                if (viewMinHeight <= 0) {
                    viewMinHeight = layoutView.getMeasuredHeight();
                }
            }
        });
    }

    public static void setViewHeight(View view, int animatedHeight) {
        // Needs layout params already present, as once the view has a parent; requestLayout makes
        // the new height take effect.
        view.getLayoutParams().height = animatedHeight;
        view.requestLayout();
    }

    public void setOnAnimateEndListener(OnAnimateEndListener onAnimateEndListener){
        this.onAnimateEndListener = onAnimateEndListener;
    }

    // 在最小高度与最大高度之间做高度动画，一半时长作为延迟
    private void animateToggle(long duration) {
        ValueAnimator anim;
        // The default start is the opposite end: expanding starts from min, collapsing from max.
        float startHeight = isExpand ? viewMinHeight : viewMaxHeight;
        if (animator != null && animator.isStarted()) {
            startHeight = layoutView.getHeight();
            animator.cancel();
        }
        if (isExpand) {
            anim = ValueAnimator.ofFloat(startHeight, viewMaxHeight);
        } else {
            anim = ValueAnimator.ofFloat(startHeight, viewMinHeight);
        }

        // Half the duration is delay and half is motion: with 300ms the height holds for 150ms,
        // then moves over 150ms.
        anim.setDuration(duration/2);
        anim.setStartDelay(duration/2);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedHeight = (float) animation.getAnimatedValue();
                UMExpandLayout.setViewHeight(layoutView, (int) animatedHeight);
            }
        });

        anim.addListener(new ValueAnimator.AnimatorListener() {
            // One flag per animator, so cancelling an earlier animator never suppresses the end
            // callback of a later one.
            private boolean canceled;

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // ValueAnimator also calls onAnimationEnd after a cancel. Each toggle cancels a
                // running animator before starting a new one.
                if (!canceled && onAnimateEndListener != null) {
                    onAnimateEndListener.onAnimateEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator = anim;
        anim.start();
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void collapse() {
        isExpand = false;
        animateToggle(animationDuration);
    }

    public void expand() {
        isExpand = true;
        animateToggle(animationDuration);
    }

    public void toggleExpand() {
        if (isExpand) {
            collapse();
        } else {
            expand();
        }
    }

    public void setViewMaxHeight(int viewMaxHeight) {
        this.viewMaxHeight = viewMaxHeight;
    }

    public interface OnAnimateEndListener {
        void onAnimateEnd();
    }
}
