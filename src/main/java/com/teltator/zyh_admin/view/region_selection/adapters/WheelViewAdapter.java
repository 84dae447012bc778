/*
 * Supplies views to a wheel-style picker by index, plus a placeholder view that carries no data,
 * and lets listeners follow data changes.
 */
package com.teltator.zyh_admin.view.region_selection.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    /**
     * 获取指定位置的Item
     *
     * @param index 索引
     * @param convertView convertView
     * @param parent parent
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Sets the range of indexes that callers pass to getItem.
     */
    int getItemsCount();

    /**
     * Takes no index, so the view it returns is not tied to any data item.
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * Each observer registered here is removed through unregisterDataSetObserver.
     */
    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
