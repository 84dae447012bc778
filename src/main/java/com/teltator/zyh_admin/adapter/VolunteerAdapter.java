/*
 * Lists volunteers with name, political status, ID card number, phone number run through
 * PhoneUtil, credit hours and a row of star icons. setList swaps in a new list, and addList
 * appends a page to the current one; both refresh the view. getView reuses recycled rows through a
 * ViewHolder and rebuilds the star icons on every bind.
 */
package com.teltator.zyh_admin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.bean.VolunteerListBean;
import com.teltator.zyh_admin.listviewdemo.DensityUtil;
import com.teltator.zyh_admin.util.PhoneUtil;

import java.util.List;

public class VolunteerAdapter extends BaseAdapter {
    private List<VolunteerListBean.DataBean> list;
    private Context context;
    public void setList(List<VolunteerListBean.DataBean> list) {
        // Replaces the reference, so later addList calls append to this new list.
        this.list = list;
        notifyDataSetChanged();
    }
    public void addList(List<VolunteerListBean.DataBean> list) {
        // Appends into the current list object, so that list must be non-null and mutable.
        this.list.addAll(list);
        notifyDataSetChanged();
    }


    public VolunteerAdapter(Context context, List<VolunteerListBean.DataBean> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.volunteer_item, null);
            holder = new ViewHolder();
            // The group holds only the star icons added during binding.
            holder.llGroup = (LinearLayout)convertView.findViewById(R.id.ll_group);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.identity = (TextView) convertView.findViewById(R.id.identity);
            holder.idcard = (TextView) convertView.findViewById(R.id.idcard);
            holder.phone = (TextView) convertView.findViewById(R.id.phone);
            holder.credit_hours = (TextView) convertView.findViewById(R.id.credit_hours);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Stars are added as child views below, so the group is cleared first; otherwise a
        // recycled row would keep the previous volunteer's stars.
        holder.llGroup.removeAllViews();

        holder.name.setText(list.get(position).getName());
        holder.identity.setText(list.get(position).getPolitical_name());
        if(!TextUtils.isEmpty(list.get(position).getIdcard())&&list.get(position).getIdcard().length()==18){
            String idcard = list.get(position).getIdcard();
            holder.idcard.setText(idcard);
        }else {
            holder.idcard.setText(list.get(position).getIdcard());
        }

        holder.phone.setText(PhoneUtil.filterPhoneMiddleNum(list.get(position).getMphone(), false));
        // Appending "" turns the value into a string before setText.
        holder.credit_hours.setText(list.get(position).getCreditduration() + "");

        // One star per unit of getStar: a 10dp square with 1dp left and right margins, converted
        // to pixels. Example: getStar 3 adds three stars; 0 or less adds none.
        for(int i=0;i<list.get(position).getStar();i++){
            ImageView iv = new ImageView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10));
            layoutParams.setMargins(DensityUtil.dip2px(context,1),0,DensityUtil.dip2px(context,1),0);
            iv.setLayoutParams(layoutParams);
            iv.setImageResource(R.drawable.star);
            holder.llGroup.addView(iv);
        }


        return convertView;
    }

    /**
     * Holds one row's views so findViewById runs once per inflated row.
     */
    private class ViewHolder {
        LinearLayout llGroup;
        TextView name;
        TextView identity;
        TextView idcard;
        TextView phone;
        TextView credit_hours;
    }
}
