/*
 * Lists search history entries, putting each entry's search name into the row's TextView.
 */
package com.teltator.zyh_admin.activity.sea;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.bean.History;

/**
 * 搜索历史列表
 */
public class SearchHistoryAdapter extends ListAdapter<History> {

    public SearchHistoryAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled row is given; parent with attachToRoot false applies
            // its layout params without attaching the row.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_history, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tvHistory)).setText(mList.get(position).getSearchname());
        return convertView;
    }
}
