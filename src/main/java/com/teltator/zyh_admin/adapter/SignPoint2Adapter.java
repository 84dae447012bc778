/*
 * Binds sign-point rows, each an address plus a range line, for the SubSign, ExaSign, RejectSign
 * and SignData screens. Those screens share the backing list with this adapter. getView builds
 * each row's texts and shows a remove icon when any of those screens has set its static handler.
 * Removing a row deletes it and messages every non-null handler. Tapping the address or range
 * first checks location permission and shows permission1Checker's dialog when it is missing. Only
 * inside SubSign does it then start locating, offer to turn GPS on, and open
 * PoiSearchNewSignActivity with the row's data.
 */
package com.teltator.zyh_admin.adapter;

import android.Manifest;
import android.app.Activity;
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
import com.teltator.zyh_admin.activity.sign.ExaSign;
import com.teltator.zyh_admin.activity.sign.PoiSearchNewSignActivity;
import com.teltator.zyh_admin.activity.sign.RejectSign;
import com.teltator.zyh_admin.activity.sign.SignData;
import com.teltator.zyh_admin.activity.sign.SubSign;
import com.teltator.zyh_admin.bean.SignInfoBean;
import com.teltator.zyh_admin.power.Permission1Checker;
import com.teltator.zyh_admin.power.PermissionChecker;
import com.teltator.zyh_admin.util.GpsUtil;
import com.teltator.zyh_admin.util.UiCommon;

import java.util.List;

public class SignPoint2Adapter extends BaseAdapter {
    /**
     * Same list object the caller passed in; the remove click edits it in place, so the caller's
     * list loses the row too.
     */
    private List<SignInfoBean.DataBean.SignBean> list;
    private Activity context;
    public static final String[] PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
    };
    /**
     * Per-row scratch texts, rebuilt on each getView call before being copied into finals for the
     * click listener.
     */
    String rangeStateName="";
    String rangeName="";
    private PermissionChecker permissionChecker;
    private Permission1Checker permission1Checker;
    public SignPoint2Adapter(Activity context, List<SignInfoBean.DataBean.SignBean> list, PermissionChecker permissionChecker) {
        this.context = context;
        this.list = list;
        this.permissionChecker = permissionChecker;
        // Dialog helper given the location title and message here; it is only used when a row tap
        // finds location permission lacking.
        permission1Checker = new Permission1Checker(context);
        permission1Checker.setTitle(context.getString(R.string.check_info_all_title));
        permission1Checker.setMessage(context.getString(R.string.check_info_position));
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
        // Ids are positions, so every row after a removed one gets a new id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row inflates the layout and caches its three views in the tag; a recycled row
        // reuses that holder and skips findViewById.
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
        // The icon is only drawn when at least one host screen has set its static handler.
        // Otherwise it is transparent, and its click finds no handler, so nothing is removed.
        if(SubSign.signPointHandler!=null||ExaSign.signPointHandler!=null||RejectSign.signPointHandler!=null||SignData.signPointHandler!=null){
            holder.iv_reduce.setImageResource(R.drawable.reduce_sign);
        }else {
            holder.iv_reduce.setImageResource(R.drawable.transparent);
        }
        holder.iv_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each non-null handler gets its own removal and refresh, then an empty Message
                // telling that screen the list changed; position is the index bound when this row
                // was drawn.
                if (SubSign.signPointHandler != null) {
                    list.remove(position);
                    notifyDataSetChanged();
                    SubSign.signPointHandler.sendMessage(new Message());
                }
                if (ExaSign.signPointHandler != null) {
                    list.remove(position);
                    notifyDataSetChanged();
                    ExaSign.signPointHandler.sendMessage(new Message());
                }
                if (RejectSign.signPointHandler != null) {
                    list.remove(position);
                    notifyDataSetChanged();
                    RejectSign.signPointHandler.sendMessage(new Message());
                }
                if (SignData.signPointHandler != null) {
                    list.remove(position);
                    notifyDataSetChanged();
                    SignData.signPointHandler.sendMessage(new Message());
                }

            }
        });

        // Example: rangetype "200" gives "200米". Signtype "3" gives the sign-in and sign-out
        // label, "1" the sign-in only label and "2" the sign-out only label.
        rangeName = list.get(position).getRangetype() + "米";
        if ("3".equals(list.get(position).getSigntype())) {
            rangeStateName = "可签到/签退";
        } else if ("1".equals(list.get(position).getSigntype())) {
            rangeStateName = "只能签到";
        } else if ("2".equals(list.get(position).getSigntype())) {
            rangeStateName = "只能签退";
        }
            // Skips empty values and the literal text "null". When skipped, the address text is
            // cleared.
            if (!TextUtils.isEmpty(list.get(position).getAddress())&&!list.get(position).getAddress().equals("null")) {
                holder.detailed_address.setText(list.get(position).getAddress());
            } else {
                holder.detailed_address.setText("");
            }
        // keep this row's texts; the fields are overwritten when other rows are bound
        final String itemRangeName = rangeName;
        final String itemRangeStateName = rangeStateName;
        // One listener serves both the address and range views, so tapping either opens the same
        // search.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Missing permission shows the explanatory dialog keyed "SubSign100" instead of
                // opening anything; the check reads AddSign's permission list.
                if (permissionChecker.isLackPermissions(AddSign.PERMISSIONS)) {
                    permission1Checker.showDialog(context,"SubSign100",permissionChecker);
                } else {
                    // Hosts other than SubSign get no action once permission is granted.
                    if (context instanceof SubSign) {
                        // SDK setup and locating run on every permitted tap, before the GPS check.
                        VApp.me.initThirdSDK();
                        VApp.me.initBaiduLocation();
                        VApp.me.startLocating(true);
                        if (!GpsUtil.isOPen(context)){
                            // GPS off: the first listener opens the system location setting; the
                            // second is empty, so declining opens nothing and no search starts.
                            UiCommon.showDeleteConfirmDialog(context, "",
                                    "使用本服务需要获取您设备的GPS定位权限，暂未获取到您设备的GPS定位权限，需要开启吗？", new View.OnClickListener(){

                                        @Override
                                        public void onClick(View v) {
                                            GpsUtil.openSetting(context);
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
                            // The Y coordinate is sent as latitude and X as longitude, together
                            // with the row index, both ids, the labels captured above and the
                            // source "subSign".
                            bundle.putDouble("latitude", list.get(position).getYcoordinate());
                            bundle.putDouble("longitude", list.get(position).getXcoordinate());
                            bundle.putString("detailAddress", list.get(position).getAddress());
                            bundle.putInt("flag", 1);
                            bundle.putInt("item", position);
                            bundle.putString("rangeId", list.get(position).getRangetype());
                            bundle.putString("rangeName", itemRangeName);
                            bundle.putString("rangeStateId", list.get(position).getSigntype());
                            bundle.putString("rangeStateName", itemRangeStateName);
                            bundle.putString("from", "subSign");
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    }
                }
            }
        };
            holder.detailed_address.setOnClickListener(listener);
            holder.range.setOnClickListener(listener);
                // The range line is cleared when rangetype is empty or the text "null", so a
                // recycled row does not show another row's range.
                if (!TextUtils.isEmpty(list.get(position).getRangetype())&&!list.get(position).getRangetype().equals("null")) {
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
