/*
 * Base class for filter drop-downs. show lists the item names in a popup below the anchor view. A
 * tap writes the chosen name to the label, closes the popup and passes the item's value to
 * selected. Subclasses supply the name, the value and what happens with it. The arrow icon points
 * up while the popup is open and back down on any dismissal, including taps outside.
 */
package com.teltator.zyh_admin.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teltator.zyh_admin.R;

import java.util.List;

/**
 * 筛选栏下拉框：在 tab 栏下方列出选项，选中后把名称写到 tab 的文字上并回调选项的值
 */
public abstract class DropDownDialog<T> {
    private final Context context;
    private final View anchor;
    private final List<T> items;
    private final TextView label;
    private final ImageView arrow;
    /**
     * Null until the first show; every show replaces it with a new popup.
     */
    private PopupWindow popup;

    DropDownDialog(Context context, View anchor, List<T> items, TextView label, ImageView arrow) {
        this.context = context;
        this.anchor = anchor;
        this.items = items;
        this.label = label;
        this.arrow = arrow;
    }

    abstract String name(T item);

    abstract String value(T item);

    abstract void selected(String value);

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    /**
     * Names are read from items on every call, so changes to the list appear the next time it
     * opens.
     */
    public void show() {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = name(items.get(i));
        }
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes items directly because the adapter holds the names in the
                // same order.
                T item = items.get(position);
                label.setText(name(item));
                // The label is set and the popup closed, which also resets the arrow, before the
                // subclass callback runs.
                close();
                selected(value(item));
            }
        });
        popup = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background together with outside touchable lets a tap outside the list dismiss the
        // popup.
        popup.setBackgroundDrawable(new ColorDrawable(0x80000000));
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                arrow.setImageResource(R.mipmap.drop_down_icon);
            }
        });
        arrow.setImageResource(R.mipmap.drop_up_icon);
        popup.showAsDropDown(anchor);
    }

    /**
     * Does nothing when the popup was never shown or is already closed.
     */
    public void close() {
        if (isShowing()) {
            popup.dismiss();
        }
    }
}
