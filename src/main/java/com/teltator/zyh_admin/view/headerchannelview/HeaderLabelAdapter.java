package com.teltator.zyh_admin.view.headerchannelview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.bean.HomePageBean;

import java.util.List;

/**
 * 首页待办格子：数量和名称
 */
public class HeaderLabelAdapter extends BaseListAdapter<HomePageBean.LockModelsBean> {

    public HeaderLabelAdapter(Activity context, List<HomePageBean.LockModelsBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_label, parent, false);
        }
        HomePageBean.LockModelsBean bean = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_label_value)).setText(bean.getValue());
        ((TextView) convertView.findViewById(R.id.tv_label_name)).setText(bean.getName());
        return convertView;
    }
}
