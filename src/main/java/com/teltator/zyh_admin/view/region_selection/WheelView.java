/*
 * Shows a list of rows from a WheelViewAdapter and tracks one highlighted current row. The inner
 * adapter asks the WheelViewAdapter for each row's view and colours the current one. Tapping a row
 * or calling setCurrentItem moves the highlight. It also scrolls that row toward the middle and
 * tells each listener the old and new index. The list's height is fixed to visibleItems rows.
 */
package com.teltator.zyh_admin.view.region_selection;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.teltator.zyh_admin.view.region_selection.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择列：显示 visibleItems 行，当前项高亮；点一行或 setCurrentItem 即选中，选中变化时回调 OnWheelChangedListener
 */
public class WheelView extends ListView {
    private static final int ITEM_HEIGHT_DP = 40;
    private static final int CURRENT_COLOR = 0xFFD8F0E6;
    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = 5;
    private boolean cyclic = false;
    /**
     * Callbacks iterate over a copy of this list, so a listener may add another listener during
     * onChanged without breaking the loop.
     */
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private final BaseAdapter rows = new BaseAdapter() {
        @Override
        public int getCount() {
            // With no adapter set the count is zero, so the list requests no row views.
            return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = viewAdapter.getItem(position, convertView, parent);
            // A recycled convertView may still carry the highlight colour, so every other row is
            // reset to transparent (0).
            v.setBackgroundColor(position == currentItem ? CURRENT_COLOR : 0);
            return v;
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(rows);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setCurrentItem(position);
            }
        });
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /**
     * 换数据；当前项保留，超出新数据范围时退到最后一项
     */
    public void setViewAdapter(WheelViewAdapter adapter) {
        viewAdapter = adapter;
        int count = rows.getCount();
        // If the new data is shorter, the index is clamped: current 7 with 5 items becomes 4, and
        // with 0 items it becomes 0.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        rows.notifyDataSetChanged();
        // Scrolls the current row toward the middle: with 5 visible rows and current 6, the first
        // visible row is 4, so 6 shows third.
        setSelection(Math.max(0, currentItem - visibleItems / 2));
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 选中 index（循环时越界会绕回，否则忽略）；与当前项不同时回调各监听器
     */
    public void setCurrentItem(int index) {
        int count = rows.getCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Wraps both ways: with 5 items, -1 becomes (-1 + 5) % 5 = 4, and 7 becomes (2 + 5) %
            // 5 = 2.
            index = (index % count + count) % count;
        }
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        rows.notifyDataSetChanged();
        setSelection(Math.max(0, index - visibleItems / 2));
        for (OnWheelChangedListener l : new ArrayList<>(changingListeners)) {
            l.onChanged(this, old, index);
        }
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        // Requests a new layout so onMeasure recomputes the fixed height.
        requestLayout();
    }

    public void setCyclic(boolean isCyclic) {
        cyclic = isCyclic;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, 5 rows × 40 × density 2.0 gives 400 px, forced exactly whatever height the
        // parent offers.
        int h = (int) (visibleItems * ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }
}
