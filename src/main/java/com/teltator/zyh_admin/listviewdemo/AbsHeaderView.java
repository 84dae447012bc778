/*
 * Base for ListView header builders. The constructor stores the activity and derives an inflater
 * from it, and fillView forwards non-null data to the subclass's getView.
 */
package com.teltator.zyh_admin.listviewdemo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.ListView;

/**
 * ListView 头部的基类：子类在 getView 里生成视图并 addHeaderView
 */
public abstract class AbsHeaderView<T> {
    protected Activity mActivity;
    protected LayoutInflater mInflate;

    public AbsHeaderView(Activity activity) {
        this.mActivity = activity;
        mInflate = LayoutInflater.from(activity);
    }

    /**
     * null 数据不加头部并返回 false；空列表也会加上头部，之后由 dealWithTheView 填充。
     */
    public boolean fillView(T data, ListView listView) {
        if (data == null) {
            return false;
        }
        getView(data, listView);
        return true;
    }

    /**
     * Reached only through fillView, so data is never null here.
     */
    protected abstract void getView(T data, ListView listView);
}
