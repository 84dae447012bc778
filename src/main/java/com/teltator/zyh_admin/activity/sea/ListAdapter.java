/*
 * Generic BaseAdapter over an in-memory list: count, items and ids all come from mList, leaving
 * only getView to subclasses.
 */
package com.teltator.zyh_admin.activity.sea;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：子类只写 getView，数据放在 mList
 */
public abstract class ListAdapter<T> extends BaseAdapter {
    protected List<T> mList = new ArrayList<T>();
    protected Context mContext;

    public ListAdapter(Context context) {
        mContext = context;
    }

    public void setList(List<T> list) {
        // The given list is kept, not copied, so later changes to it show after the next
        // notifyDataSetChanged; null is swapped for an empty list.
        mList = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes when it moves.
        return position;
    }
}
