package com.teltator.zyh_admin.view.headerchannelview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltator.zyh_admin.R;

import java.util.List;

/**
 * 首页频道格子：显示频道标题
 */
public class HeaderChannelAdapter extends BaseListAdapter<ChannelEntity> {

    public HeaderChannelAdapter(Activity context, List<ChannelEntity> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_channel, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_channel)).setText(getItem(position).getTitle());
        return convertView;
    }
}
