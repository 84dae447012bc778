/*
 * Shows the chosen items, each row being the item name prefixed with a minus mark. Items come from
 * BaseListAdapter through getItem.
 */
package com.teltator.zyh_admin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.bean.UserCustomBean;
import com.teltator.zyh_admin.view.headerchannelview.BaseListAdapter;

import java.util.List;

/**
 * 已选指标，点击移除
 */
public class UserAddCustomAdapter extends BaseListAdapter<UserCustomBean.ConfigBean> {

    public UserAddCustomAdapter(Context context, List<UserCustomBean.ConfigBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against the parent without attaching gives the row the parent's layout
            // params while the list adds the row itself.
            convertView = mInflater.inflate(R.layout.item_user_custom, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_custom_name)).setText("− " + getItem(position).getName());
        return convertView;
    }
}
