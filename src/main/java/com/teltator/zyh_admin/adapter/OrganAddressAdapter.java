/*
 * Shows a list of sign points as organ_point_item rows with each point's address. Points whose
 * editFlag is 1 can be removed or re-located; taps on any other point do nothing. Removal edits
 * the shared list in place, refreshes the rows and, if OrganAuthentication.childrenHandler is set,
 * sends it an empty Message. Tapping the address opens OrganActivity with the point's coordinates,
 * flag 1 and the row position.
 */
package com.teltator.zyh_admin.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.activity.authentication.OrganActivity;
import com.teltator.zyh_admin.activity.authentication.OrganAuthentication;
import com.teltator.zyh_admin.bean.SignInfoBean;

import java.util.List;

public class OrganAddressAdapter extends BaseAdapter {
    /**
     * The caller's list, held by reference, so removals made here are also visible to the caller.
     */
    private List<SignInfoBean.DataBean.SignBean> list;
    private Context context;

    public OrganAddressAdapter(Context context, List<SignInfoBean.DataBean.SignBean> list) {
        this.context = context;
        this.list = list;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        // Ids are just positions, so they shift whenever a point is removed.
        return position;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.organ_point_item, null);
            holder = new ViewHolder();
            holder.iv_reduce = (ImageView) view.findViewById(R.id.iv_reduce);
            holder.detailed_address = (TextView) view.findViewById(R.id.detailed_address);

            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();

        // Listeners are set on every bind, not only at inflation, so a recycled view captures the
        // position it now shows.
        holder.iv_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list.get(position).getEditFlag() == 1) {
                    // Removing shifts later points down by one; notifyDataSetChanged rebinds all
                    // rows so their listeners pick up the new positions.
                    list.remove(position);
                    notifyDataSetChanged();
                    if (OrganAuthentication.childrenHandler != null) {
                        Message msg = new Message();
                        OrganAuthentication.childrenHandler.sendMessage(msg);
                    }

                }
            }
        });
        holder.detailed_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list.get(position).getEditFlag() == 1) {
                    Intent intent = new Intent(context, OrganActivity.class);
                    Bundle bundle = new Bundle();
                    // Latitude comes from Ycoordinate and longitude from Xcoordinate.
                    bundle.putDouble("latitude", list.get(position).getYcoordinate());
                    bundle.putDouble("longitude", list.get(position).getXcoordinate());
                    bundle.putInt("flag", 1);
                    bundle.putInt("item", position);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });
        // Empty or "null" addresses show blank.
        if (!TextUtils.isEmpty(list.get(position).getAddress()) && !list.get(position).getAddress().equals("null"))
            holder.detailed_address.setText(list.get(position).getAddress());
        else
            holder.detailed_address.setText("");
        return view;
    }


    private class ViewHolder {
        ImageView iv_reduce;
        TextView detailed_address;
    }
}
