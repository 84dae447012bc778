/*
 * Binds sign records to rows of R.layout.sign_item for a list view. setList swaps the backing list
 * and addList appends to it, and both call notifyDataSetChanged so getView runs again. getView
 * reuses recycled rows through a ViewHolder kept in the view tag. It then fills each row from the
 * record at that position: title colour, confirm icon, contact fields, sign code, creation time
 * and a styled status label. Tapping the phone area opens a confirm dialog, and only its confirm
 * handler starts a dial intent for that row's number.
 */
package com.teltator.zyh_admin.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.bean.SignListBean;
import com.teltator.zyh_admin.util.PhoneUtil;
import com.teltator.zyh_admin.util.UiCommon;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SignAdapter extends BaseAdapter {


    /**
     * Held by reference with no copy, so addList grows the same list object the caller passed in
     * or last gave to setList.
     */
    private List<SignListBean.DataBean> list;
    private Context context;

    public SignAdapter(Context context, List<SignListBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setList(List<SignListBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addList(List<SignListBean.DataBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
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
        // The position doubles as the row id, so an id refers to a different record after setList
        // or addList reorders or replaces rows.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row to reuse. Views are looked up once
        // here and cached in the tag, so later binds skip findViewById.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.sign_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.username = (TextView) convertView.findViewById(R.id.username);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.phone = (TextView) convertView.findViewById(R.id.phone);
            holder.team = (TextView) convertView.findViewById(R.id.team);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            holder.sign_code = (TextView) convertView.findViewById(R.id.sign_code);
            holder.ll_phone = (LinearLayout) convertView.findViewById(R.id.ll_phone);
            holder.img_phone = (ImageView) convertView.findViewById(R.id.img_phone);
            holder.img_status = (ImageView) convertView.findViewById(R.id.img_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The record's colour is used only when isIsfilter is true and getColor is neither empty
        // nor the literal text "null"; otherwise the title falls back to #333333. Each branch sets
        // a colour, so a recycled row never keeps the previous record's colour.
        if (list.get(position).isIsfilter()) {
            if (TextUtils.isEmpty(list.get(position).getColor())||list.get(position).getColor().equals("null")) {
                holder.name.setTextColor(Color.parseColor("#333333"));
            }else {
                holder.name.setTextColor(Color.parseColor(list.get(position).getColor()));
            }
        } else {
            holder.name.setTextColor(Color.parseColor("#333333"));
        }

        // The confirm icon shows only when getIsconfirm is exactly "1"; empty and other values
        // hide it. Visibility is set on every path because the row view may be reused.
        if (!(StringUtil.isEmpty(list.get(position).getIsconfirm()))) {
            if (list.get(position).getIsconfirm().equals("1")) {
                holder.img_status.setVisibility(View.VISIBLE);
            } else {
                holder.img_status.setVisibility(View.GONE);
            }
        } else {
            holder.img_status.setVisibility(View.GONE);
        }
        holder.img_phone.setColorFilter(Color.parseColor("#24CBA9"));


        holder.name.setText(list.get(position).getTitle());
        holder.username.setText(list.get(position).getLinkman());
        // The displayed number goes through PhoneUtil.filterPhoneMiddleNum, while the dial intent
        // below uses the raw getTel value.
        holder.phone.setText(PhoneUtil.filterPhoneMiddleNum(list.get(position).getTel(), false));
        holder.team.setText(list.get(position).getDeptname());
        // The prefixed code shows only for a non-empty actcode that is not the text "null".
        // Otherwise the field is cleared so a reused row does not keep a stale code.
        if (!TextUtils.isEmpty(list.get(position).getActcode())&&!list.get(position).getActcode().equals("null")) {
            holder.sign_code.setText("签到编码:" + list.get(position).getActcode());
        }else {
            holder.sign_code.setText("");
        }

        // A fresh listener is attached on each bind, so the captured position always matches the
        // record currently shown in this row.
        holder.ll_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dialing happens only in the confirm listener; cancel is passed as null.
                UiCommon.showDeleteConfirmDialog((Activity) context, "", "是否确定要拨打电话？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL opens the dialer with the number filled in; it does not
                        // place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + list.get(position).getTel());
                        intent.setData(data);
                        context.startActivity(intent);
                    }
                },null);
            }
        });

        // createtime is read as epoch milliseconds and printed in the device's default time zone.
        // For example, 0 becomes "1970-01-01 00:00:00" under UTC.
        Date date = new Date(list.get(position).getCreatetime());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String format = sdf.format(date);
        holder.time.setText(format);

        // Status codes "0", "10", "2", "3" and "4" each pick a label and colour, and unlisted
        // codes get empty text. Only "3" turns strike-through on; every other branch clears it,
        // because the Paint belongs to a TextView that may be reused from a struck-out row.
        if ("0".equals(list.get(position).getStatus())) {
            holder.status.setText("待提交");
            holder.status.setTextColor(Color.parseColor("#F57817"));
            // Masking with the inverted flag clears only the strike-through bit and keeps the
            // other paint flags as they are.
            holder.status.getPaint().setFlags(holder.status.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        } else if ("10".equals(list.get(position).getStatus())) {
            holder.status.setText("待审核");
            holder.status.setTextColor(Color.parseColor("#10A889"));
            holder.status.getPaint().setFlags(holder.status.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        } else if ("2".equals(list.get(position).getStatus())) {
            holder.status.setText("已审核");
            holder.status.setTextColor(Color.parseColor("#247BF1"));
            holder.status.getPaint().setFlags(holder.status.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        } else if ("3".equals(list.get(position).getStatus())) {
            holder.status.setText("已结束");
            holder.status.setTextColor(Color.parseColor("#999999"));
            holder.status.getPaint().setFlags(holder.status.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else if ("4".equals(list.get(position).getStatus())) {
            holder.status.setText("已驳回");
            holder.status.setTextColor(Color.parseColor("#EE391C"));
            holder.status.getPaint().setFlags(holder.status.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.status.setText("");
            holder.status.getPaint().setFlags(holder.status.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }

        return convertView;
    }

    /**
     * Caches the row's child views, stored in the row view's tag.
     */
    private class ViewHolder {
        TextView name;
        TextView username;
        TextView time;
        TextView phone;
        TextView team;
        TextView status;
        TextView sign_code;
        LinearLayout ll_phone;
        ImageView img_phone;
        ImageView img_status;
    }


}
