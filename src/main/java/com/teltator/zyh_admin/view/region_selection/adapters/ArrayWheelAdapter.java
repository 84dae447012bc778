/*
 * Supplies the rows of a selection wheel from an array: each index becomes a single-line, centred
 * TextView showing String.valueOf of its element, styled with the colour, sp text size and dp
 * padding held in the fields. Indexes outside the array give a blank row. This includes the -1
 * that getEmptyItem passes, so padding rows match real rows in height. The setters change fields
 * that getItem reads, so they affect rows built after the call.
 */
package com.teltator.zyh_admin.view.region_selection.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 数组数据的选择列适配器：每项一行居中文字
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
    private final Context context;
    private final T[] items;
    private final DataSetObservable observable = new DataSetObservable();
    /**
     * Defaults: an opaque ARGB colour, 16sp text, and 5dp above and below each row.
     */
    private int textColor = 0xFF585858;
    private int textSize = 16;
    private int padding = 5;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * 条目上下间距（dp）
     */
    public void setPadding(int padding) {
        this.padding = padding;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView; every property is set again below,
        // so a row made with older settings or other text is fully restyled.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // Converts dp to pixels with truncation: padding 5 at density 2.0 gives 10 px, and at
        // density 1.5 gives (int) 7.5 = 7 px.
        int p = (int) (padding * context.getResources().getDisplayMetrics().density);
        tv.setPadding(0, p, 0, p);
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine(true);
        tv.setTextColor(textColor);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // The bounds check makes index -1 from getEmptyItem, or a null array, show an empty string
        // instead of throwing.
        tv.setText(items != null && index >= 0 && index < items.length ? String.valueOf(items[index]) : "");
        return tv;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        return getItem(-1, convertView, parent);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
