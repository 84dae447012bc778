/*
 * Animates its own layout height between a collapsed height and an expanded height.
 * setViewDimensions records the collapsed height after layout, and setViewMaxHeight supplies the
 * expanded one. expand, collapse and toggleExpand first set isExpand to the target state and then
 * call animateToggle. animateToggle drives params.height frame by frame through setViewHeight, and
 * a running animation is cancelled so the next one starts from the current height. The end
 * listener fires only when an animation finishes without being cancelled.
 */
package com.teltator.zyh_admin.util;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class UMExpandLayout extends RelativeLayout {
    //布局高度的扩展和折叠
    private long animationDuration;// 动画持续时间

    public void setOnAnimateEndListener(OnAnimateEndListener onAnimateEndListener) {
        this.onAnimateEndListener = onAnimateEndListener;
    }

    /**
     * Called once per animation that runs to its end; cancelled animations skip it.
     */
    private OnAnimateEndListener onAnimateEndListener;

    public interface OnAnimateEndListener {
        void onAnimateEnd();
    }

    private boolean isExpand; // 当前view是否展开的状态
    private View layoutView; //需要布局视图
    /**
     * Stays 0 until the post in setViewDimensions runs, so an earlier collapse animates toward
     * height 0.
     */
    private int viewMinHeight;
    /**
     * Has no default beyond 0, so the caller must set it before expanding, or expanding will
     * shrink the view.
     */
    private int viewMaxHeight;
    private final Context context;
    private ValueAnimator animator;

    public UMExpandLayout(Context context) {
        this(context, null);
    }

    public UMExpandLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public UMExpandLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    //初始化数据
    private void initView() {
        layoutView = this;
        isExpand = false;
        animationDuration = 300;
    }

    /**
     * Passing false collapses almost at once: 10 gives a 5ms delay followed by a 5ms animation.
     * Passing true records the state only and leaves the height as it is.
     */
    public void initExpand(boolean expand) {
        this.isExpand = expand;
        if (!expand) {
            animateToggle(10);
        }

    }

    public void setAnimationDuration(long animationDuration) {
        this.animationDuration = animationDuration;
    }

    //设置初始化的高度数据
    public void setViewDimensions() {
        // Posting defers the read until after layout, when the measured height is known. The <=0
        // check keeps the first captured value.
        layoutView.post(new Runnable() {
            @Override
            public void run() {
                if (viewMinHeight <= 0) {
                    viewMinHeight = layoutView.getMeasuredHeight();
                }
            }
        });
    }

    /**
     * 动态改变view的高度
     */
    public static void setViewHeight(View viewPane, int heightValue) {
        // The view must already have layout params, meaning it has been added to a parent;
        // otherwise params is null here.
        ViewGroup.LayoutParams params = viewPane.getLayoutParams();
        params.height = heightValue;
        viewPane.requestLayout();
    }

    /**
     * 执行动画
     */
    private void animateToggle(long delayDuration) {
        ValueAnimator va;
        // By default the animation starts from the opposite end. When one is still running, it
        // starts from the live height instead, so reversing midway does not jump.
        float startHeight = isExpand ? viewMinHeight : viewMaxHeight;
        if (animator != null && animator.isStarted()) {
            startHeight = layoutView.getHeight();
            animator.cancel();
        }
        //展开或者折叠
        if (isExpand) {
            va = ValueAnimator.ofFloat(startHeight, viewMaxHeight);
        } else {
            va = ValueAnimator.ofFloat(startHeight, viewMinHeight);
        }
        // The duration is split evenly into a delay and a running time; 300 gives 150ms of
        // waiting, then 150ms of animation.
        va.setDuration(delayDuration / 2);
        va.setStartDelay(delayDuration / 2);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float interpolatedTime = (float) animation.getAnimatedValue();
                //动态设置view的高度
                setViewHeight(layoutView, (int) interpolatedTime);
            }

        });
        va.addListener(new Animator.AnimatorListener() {
            // Each animator gets its own flag, so cancelling an old animation never suppresses the
            // end callback of a newer one.
            private boolean canceled;

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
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
        animator = va;
        va.start();
    }

    /**
     * 获得当前View的展开状态（true展开，false折叠）
     */
    public boolean isExpand() {
        return isExpand;
    }

    /**
     * 收缩
     */
    public void collapse() {
        // The state flips before the animation starts, so isExpand reports the target state.
        isExpand = false;
        animateToggle(animationDuration);
    }

    /**
     * 展开
     */
    public void expand() {
        isExpand = true;
        animateToggle(animationDuration);
    }

    /**
     * 开关
     */
    public void toggleExpand() {
        //根据当前展开的状态，执行展开或者折叠动画
        if (isExpand) {
            collapse();
        } else {
            expand();
        }
    }

    /**
     * Read only when the next animation is built, so changing it does not affect an animation
     * already running.
     */
    public void setViewMaxHeight(int viewMaxHeight) {
        this.viewMaxHeight = viewMaxHeight;
    }
}
