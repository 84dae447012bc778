/*
 * Binds sign-point rows for AddSign; each row shows an address and a range line built from range
 * and sign type. The remove icon always deletes the row from the shared list and refreshes. It
 * then sends an empty Message to AddSign's static handler when that handler is set. Tapping the
 * address or range asks the injected PermissionChecker for location permission when it is missing.
 * Otherwise it starts locating and offers to open GPS when GPS is off; with GPS on it opens
 * PoiSearchNewSignActivity with the row's coordinates, labels and index.
 */
package com.teltator.zyh_admin.adapter;

import android.app.Activity;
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
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.activity.sign.AddSign;
import com.teltator.zyh_admin.activity.sign.PoiSearchNewSignActivity;
import com.teltator.zyh_admin.bean.SignInfoBean;
import com.teltator.zyh_admin.power.PermissionChecker;
import com.teltator.zyh_admin.util.GpsUtil;
import com.teltator.zyh_admin.util.UiCommon;

import java.util.List;

public class SignPointAdapter extends BaseAdapter {
    /**
     * Same list object the caller passed in; removals happen in place.
     */
    private List<SignInfoBean.DataBean.SignBean> list;
    /**
     * Stored as a Context but cast to Activity for the GPS dialog and settings, so the adapter
     * must be given an Activity.
     */
    private Context context;
    /**
     * Per-row scratch texts, rebuilt on each getView call and copied into finals for the click
     * listener.
     */
    String rangeStateName="";
    String rangeName="";
    private PermissionChecker permissionChecker;
    public SignPointAdapter(Context context, List<SignInfoBean.DataBean.SignBean> list, PermissionChecker permissionChecker) {
        this.context = context;
        this.list = list;
        this.permissionChecker = permissionChecker;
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
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.sign_point_item, null);
            holder = new ViewHolder();
            holder.iv_reduce = (ImageView) convertView.findViewById(R.id.iv_reduce);
            holder.detailed_address = (TextView) convertView.findViewById(R.id.detailed_address);
            holder.range = (TextView) convertView.findViewById(R.id.range);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Unlike SignPoint2Adapter, the icon is never hidden and removal does not depend on a
        // handler being set.
        holder.iv_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the index bound when this row was drawn; notifyDataSetChanged then
                // rebinds every row with the shifted indexes.
                list.remove(position);
                notifyDataSetChanged();
                if(AddSign.signPointHandler!=null){
                    AddSign.signPointHandler.sendMessage(new Message());
                }
            }
        });
        // Example: rangetype "50" gives "50米"; signtype "1", "2" and "3" pick the sign-in only,
        // sign-out only and both labels.
        rangeName = list.get(position).getRangetype() + "米";
        if ("3".equals(list.get(position).getSigntype())) {
            rangeStateName = "可签到/签退";
        } else if ("1".equals(list.get(position).getSigntype())) {
            rangeStateName = "只能签到";
        } else if ("2".equals(list.get(position).getSigntype())) {
            rangeStateName = "只能签退";
        }
        // keep this row's texts; the fields are overwritten when other rows are bound
        final String itemRangeName = rangeName;
        final String itemRangeStateName = rangeStateName;
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Missing permission goes straight to the checker's request instead of an
                // explanatory dialog.
                if (permissionChecker.isLackPermissions(AddSign.PERMISSIONS)) {
                    permissionChecker.requestPermissions();
                } else {

                    // SDK setup and locating run on every permitted tap, before the GPS check.
                    VApp.me.initThirdSDK();
                    VApp.me.initBaiduLocation();
                    VApp.me.startLocating(true);
                    //如果有权限则不弹出
                    if (!GpsUtil.isOPen(context)){
                        // The first listener opens the system location setting; the second is
                        // empty, so declining opens nothing and no search starts.
                        UiCommon.showDeleteConfirmDialog((Activity)context, "",
                                "使用本服务需要获取您设备的GPS定位权限，暂未获取到您设备的GPS定位权限，需要开启吗？", new View.OnClickListener(){

                                    @Override
                                    public void onClick(View v) {
                                        GpsUtil.openSetting((Activity)context);
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                });
                    }else {
                        Intent intent = new Intent(context, PoiSearchNewSignActivity.class);
                        //用Bundle携带数据
                        Bundle bundle = new Bundle();
                        // The Y coordinate is sent as latitude and X as longitude; the source is
                        // "addSign" here, while SignPoint2Adapter sends "subSign".
                        bundle.putDouble("latitude", list.get(position).getYcoordinate());
                        bundle.putDouble("longitude", list.get(position).getXcoordinate());
                        bundle.putString("detailAddress", list.get(position).getAddress());
                        bundle.putInt("flag", 1);
                        bundle.putInt("item", position);
                        bundle.putString("rangeId", list.get(position).getRangetype());
                        bundle.putString("rangeName", itemRangeName);
                        bundle.putString("rangeStateId", list.get(position).getSigntype());
                        bundle.putString("rangeStateName", itemRangeStateName);
                        bundle.putString("from", "addSign");
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            }
        };
        holder.detailed_address.setOnClickListener(listener);
        holder.range.setOnClickListener(listener);
        // Empty and literal "null" addresses clear the text, so a recycled row does not keep its
        // old text.
        if (!TextUtils.isEmpty(list.get(position).getAddress())&&!list.get(position).getAddress().equals("null")) {
            holder.detailed_address.setText(list.get(position).getAddress());
        } else {
            holder.detailed_address.setText("");
        }
        // Here the range line depends on signtype being present, not rangetype. Example: signtype
        // "1" with rangetype "50" shows "50米 范围内 只能签到".
        if (!TextUtils.isEmpty(list.get(position).getSigntype())&&!list.get(position).getSigntype().equals("null")) {
            holder.range.setText(rangeName + " 范围内 " + rangeStateName);
        } else {
            holder.range.setText("");
        }

        return convertView;
    }

    /**
     * Holds one row's views so findViewById runs once per inflated row.
     */
    private class ViewHolder {
        ImageView iv_reduce;
        TextView detailed_address;
        TextView range;
    }
}
