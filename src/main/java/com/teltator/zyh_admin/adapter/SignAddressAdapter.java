/*
 * Shows sign addresses in R.layout.sign_address_item rows, one TextView for the address and one
 * for the rangetype of each SignInfoBean sign entry. setList replaces the backing list and addList
 * appends to it, each calling notifyDataSetChanged. getView reuses recycled rows through a
 * ViewHolder kept in the view tag.
 */
package com.teltator.zyh_admin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.bean.SignInfoBean;

import java.util.List;

public class SignAddressAdapter extends BaseAdapter {


    private List<SignInfoBean.DataBean.SignBean> list;
    private Context context;

    public void setList(List<SignInfoBean.DataBean.SignBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addList(List<SignInfoBean.DataBean.SignBean> list) {
        // Appends into whichever list object is currently held, so the caller's list grows as
        // well.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public SignAddressAdapter(Context context, List<SignInfoBean.DataBean.SignBean> list) {
        this.context = context;
        this.list = list;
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
        SignAddressAdapter.ViewHolder holder;
        // No recycled row is available, so the layout is inflated and its two text views are
        // cached in the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.sign_address_item, null);
            holder = new SignAddressAdapter.ViewHolder();
            holder.detailed_address = (TextView) convertView.findViewById(R.id.detailed_address);
            holder.range = (TextView) convertView.findViewById(R.id.range);
            convertView.setTag(holder);
        } else {
            holder = (SignAddressAdapter.ViewHolder) convertView.getTag();
        }

        // Both fields are overwritten on each bind, so a reused row shows only the current entry.
        holder.detailed_address.setText(list.get(position).getAddress());
        holder.range.setText(list.get(position).getRangetype());

        return convertView;
    }

    private class ViewHolder {
        TextView range;
        TextView detailed_address;
    }


}
