/*
 * A multi-select adapter for a list of DayBean entries. Each position holds a 0/1 selection in
 * clickedList and is drawn with a white or "select" background. A click is applied lazily:
 * setSeclection only records the position, and the toggle happens the next time getView binds that
 * row. getData and getTy then return the ids or names of the selected entries as comma-joined
 * strings.
 */
package com.teltator.zyh_admin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.bean.DayBean;

import java.util.List;

public class WeekAdapter extends BaseAdapter {

    private Context context;
    private List<DayBean> list;
    /**
     * The position waiting to be toggled, or -1 when none is pending.
     */
    private int clickTemp = -1;

    private boolean flag = false;

    /**
     * Its size is fixed from the list at construction, so the list must not grow afterwards or
     * getView would index past the array.
     */
    private int[] clickedList; //  0 未选择  1 选择
    private int itemLength;

    public WeekAdapter(Context context, List<DayBean> list) {
        this.context = context;
        this.list = list;
        itemLength = list.size();
        clickedList = new int[itemLength];
        for (int i = 0; i < itemLength; i++) {
            clickedList[i] = 0;
        }
    }

    /**
     * Joins the ids of selected entries in list order, each followed by a comma: selecting ids 2
     * and 5 gives "2,5,", and no selection gives "".
     */
    public String getData() {
        String s = "";
        for (int i = 0; i < itemLength; i++) {
            if (clickedList[i] == 1) {
                s += list.get(i).getId() + ",";
            }
        }
        return s;
    }

    /**
     * Works like getData but joins names, e.g. "Mon,Wed," for two selected entries.
     */
    public String getTy() {
        String s = "";
        for (int i = 0; i < itemLength; i++) {
            if (clickedList[i] == 1) {
                s += list.get(i).getName() + ",";
            }
        }
        return s;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_weekday, null);

            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The background is restored from the stored state first, so recycled views never keep
        // another row's highlight.
        if (clickedList[position] == 0) { // 未选择
            viewHolder.name.setBackgroundResource(R.color.white);
        } else {
            viewHolder.name.setBackgroundResource(R.color.select);
        }


        viewHolder.name.setText(list.get(position).getName());

        if (!flag && position == 0) {
            if (clickedList[position] == 1) {
                viewHolder.name.setBackgroundResource(R.color.select);
            } else {
                viewHolder.name.setBackgroundResource(R.color.white);
            }
        }

        // Flips the stored state only when binding the recorded position, then clears clickTemp so
        // a second bind of the same row does not flip it back.
        if (clickTemp == position && flag) {
            if (position == 0) {
                flag = false;
            }


            if (clickedList[position] == 0) {
                viewHolder.name.setBackgroundResource(R.color.select);
                clickedList[position] = 1;// 选择
            } else {
                viewHolder.name.setBackgroundResource(R.color.white);
                clickedList[position] = 0;// 未选择
            }
            clickTemp = -1;

        }

        return convertView;
    }

    /**
     * Only records the click; the toggle waits until this row's getView runs again, for example
     * after the data set is refreshed.
     */
    public void setSeclection(int position) {
        clickTemp = position;
        flag = true;
    }


    private class ViewHolder {
        TextView name;
    }
}
