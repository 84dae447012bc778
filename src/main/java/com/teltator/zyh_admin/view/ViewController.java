/*
 * Owns one view for a screen region, either inflated from a layout id against a parent or an empty
 * FrameLayout, and turns that view's attach and detach events into onAttach and onDetach hooks
 * that log by default. Subclasses override those and the empty lifecycle hooks.
 */
package com.teltator.zyh_admin.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ViewController implements View.OnAttachStateChangeListener {

    protected Context mContext;
    protected ViewGroup mParentView;

    private String TAG = ViewController.class.getName();
    private View mView;

    public ViewController(Context context, ViewGroup parentView, int layoutId) {
        mContext = context;
        mParentView = parentView;
        
        if(layoutId>0){
            // attachToRoot is false: the parent only supplies layout params, and the caller must
            // add getView() to a parent itself.
            mView = LayoutInflater.from(mContext).inflate(layoutId, mParentView, false);
            mView.addOnAttachStateChangeListener(this);
        }else{
            // A layout id of 0 or less gives an empty FrameLayout with no attach listener;
            // onAttach and onDetach fire only after setView registers a view.
            mView = new FrameLayout(mContext);
        }
        
    }

    public ViewController(ViewGroup parentView) {
        this(parentView.getContext(), parentView);
    }

    public ViewController(ViewGroup parentView, int layoutId) {
        this(parentView.getContext(), parentView, layoutId);
    }
    
    public ViewController(Context context, ViewGroup parentView) {
        this(context, parentView, 0);
    }
    
    public View getView() {
        return mView;
    }
    

    public View setView(View view) {
        mView = view;
        mView.addOnAttachStateChangeListener(this);
        return mView;
    }

    public void onParentOnDestroy() {

    }


    @Override
    public void onViewAttachedToWindow(View v) {
        onAttach(v);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        onDetach(v);
    }

    public void onAttach(View v) {
        Log.d(TAG, "onAttach, controller:" + this.getClass().getSimpleName());
    }

    public void onDetach(View v) {
        Log.d(TAG, "onDetach, controller:" + this.getClass().getSimpleName());
    }
    
    /**
     *  ViewController同级别的view置为最前时的回调方法
     */
    public void onViewControllerBringtoFront() {
        
    }
}
