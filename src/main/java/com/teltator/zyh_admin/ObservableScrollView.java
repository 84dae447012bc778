/*
 * ScrollView that forwards each scroll change to at most one listener, passing the new and old
 * horizontal and vertical offsets. Only the constructor taking attributes exists, so it can be
 * created from a layout but not from code with a bare Context.
 */
package com.teltator.zyh_admin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 能回调滚动位置的 ScrollView
 */
public class ObservableScrollView extends ScrollView {
    private OnObservableScrollViewListener mListener;

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any earlier listener; passing null turns the callback off while scrolling still
     * works.
     */
    public void setOnObservableScrollViewListener(OnObservableScrollViewListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            mListener.onObservableScrollViewListener(l, t, oldl, oldt);
        }
    }

    public interface OnObservableScrollViewListener {
        void onObservableScrollViewListener(int l, int t, int oldl, int oldt);
    }
}
