/*
 * Lists place search results, each row showing a POI's name and address, and filters them by name
 * prefix through the Android Filter mechanism. The first filtering pass copies the current allPoi
 * into mUnfilteredData. Every later pass filters from that copy rather than from the shown list,
 * so widening the query brings back items an earlier query removed. publishResults then replaces
 * allPoi with the result list and notifies the view. As a result, getCount, getItem and getView
 * read the filtered data.
 */
package com.teltator.zyh_admin.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.bean.PoiInfoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 地点搜索匹配适配器
 */
public class ChoiceTypeChangeAdapter extends BaseAdapter implements Filterable {


    List<PoiInfoItem> allPoi;

    /**
     * The context argument is not kept. The raw List is stored by reference, and its elements are
     * read as PoiInfoItem by both getView and the filter.
     */
    public ChoiceTypeChangeAdapter(Activity context,
                                   List allPoi) {
        this.allPoi = allPoi;
    }

    @Override
    public int getCount() {
        return this.allPoi.size();
    }

    @Override
    public Object getItem(int position) {
        return this.allPoi.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.choicetyp, null);
            holder = new ViewHolder();
            holder.tv_text = (TextView) convertView.findViewById(R.id.typ);
            holder.tv_text1 = (TextView) convertView.findViewById(R.id.typ1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each shown item needs a PoiInfo with a non-null name and address, because both are read
        // here without checks.
        holder.tv_text.setText(this.allPoi.get(position).getPoiInfo().name.toString());
        holder.tv_text1.setText(this.allPoi.get(position).getPoiInfo().address.toString());
        return convertView;
    }

    private static class ViewHolder {
        TextView tv_text;
        TextView tv_text1;
    }

    /**
     * <p>An array with all the data of this adapter. Used to restore the
     * content of the array after it has been modified by a filter.</p>
     */
    private ArrayList<PoiInfoItem> mUnfilteredData;

    /**
     * <p>A filter constrains the content of the array adapter with
     * a prefix. Each item that does not start with the supplied prefix
     * is removed from the list.</p>
     */
    private ArrayFilter mFilter;

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new ArrayFilter();
        }
        return mFilter;
    }


    /**
     * <p>An array filter constrains the content of the array adapter with
     * a prefix. Each item that does not start with the supplied prefix
     * is removed from the list.</p>
     */
    private class ArrayFilter extends Filter {
        /**
         * Runs on the Filter's worker thread, so it builds a result object instead of changing
         * allPoi. Only publishResults, which runs on the UI thread, swaps the list in.
         */
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // The snapshot is taken once, on the first pass. Later passes search this copy, not
            // the current allPoi.
            if (mUnfilteredData == null) {
                //对匹配数据集合赋值
                mUnfilteredData = new ArrayList(allPoi);
            }

            // A null or empty query publishes the snapshot list itself, which restores every item
            // captured on the first pass.
            if (prefix == null || prefix.length() == 0) {
                //匹配文本为空，搜索结果为全部数据
                ArrayList<PoiInfoItem> list = mUnfilteredData;
                //应该就是没点击收索之前的全部数据
                results.values = list;
                results.count = list.size();
            } else {
                //匹配文本,不为空
                String prefixString = prefix.toString().toLowerCase();
                //搜索结果为匹配文段的数据
                ArrayList<PoiInfoItem> unfilteredValues = mUnfilteredData;
                int count = unfilteredValues.size();

                ArrayList<PoiInfoItem> newValues = new ArrayList<>(count);

                // Matching compares the lowercased name against the lowercased query. For the
                // query "Park", "park hotel" matches but "city park" does not. Items with no
                // PoiInfo or no name are left out.
                for (int i = 0; i < count; i++) {
                    PoiInfoItem value = unfilteredValues.get(i);
                    PoiInfo poiInfo = value.getPoiInfo();
                    if (null != poiInfo) {
                        if ((poiInfo.name != null) && poiInfo.name.toLowerCase().startsWith(prefixString)) {
                            //数据中文字段与匹配文段对比成功继续收索匹配
                            newValues.add(value);
                        } else {
                            if ((poiInfo.name != null) && poiInfo.name.startsWith(prefixString)) {
                                //数据中文字段与匹配文段对比成功继续收索匹配
                                newValues.add(value);
                            }
                        }
                    }
                }
                results.values = newValues;
                //比对数据集合大小
                results.count = newValues.size();
            }

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            allPoi = (List<PoiInfoItem>) results.values;
            // An empty result invalidates the data set instead of reporting a change, so the view
            // treats the adapter as having nothing valid to show.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
