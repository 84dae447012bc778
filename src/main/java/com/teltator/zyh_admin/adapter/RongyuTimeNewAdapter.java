/*
 * Shows honor-hour records as gongyi_time_item_new rows. Each row has a reason line from the
 * title, an icon and heading picked by whether the record has an activityId, the hours as a
 * plus-prefixed number, and the creator with the creation time. Records with status 9 take a
 * different icon and a struck-through hours value.
 */
package com.teltator.zyh_admin.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.activity.sea.ListAdapter;
import com.teltator.zyh_admin.bean.HonorHourListBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class RongyuTimeNewAdapter extends ListAdapter<HonorHourListBean.DataBean>
{
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat format2 = new SimpleDateFormat("HH:mm:ss");
    private String title;

    public RongyuTimeNewAdapter(Activity mContext, String title)
    {
        super(mContext);
        this.title = title;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;

        if (convertView == null)
        {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.gongyi_time_item_new,
                    null);

            holder = new ViewHolder();
            holder.tvAc = (TextView) convertView
                    .findViewById(R.id.tvTitle);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            holder.tvNum = (TextView) convertView.findViewById(R.id.tvNum);
            holder.icon= convertView.findViewById(R.id.iv_type);
            holder.tvReason = convertView.findViewById(R.id.tv_reason);
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        HonorHourListBean.DataBean rongyuTimeBean = mList.get(position);
        if(!TextUtils.isEmpty(rongyuTimeBean.getTitle())){
            holder.tvReason.setText(rongyuTimeBean.getTitle());
        }else{
            holder.tvReason.setText("");
        }
        // With an activityId the row shows the activity icon and activityName (blank if empty);
        // without one it shows the dan_bao_shu icon and the fixed heading 担保书导入.
        if(!TextUtils.isEmpty(rongyuTimeBean.activityId)){
            holder.icon.setImageResource(R.mipmap.huo_dong_jia_fen);
            if(!TextUtils.isEmpty(rongyuTimeBean.activityName)){
                holder.tvAc.setText(rongyuTimeBean.activityName);
            }else{
                holder.tvAc.setText("");
            }
        }else {
            holder.icon.setImageResource(R.mipmap.dan_bao_shu);
            holder.tvAc.setText("担保书导入");
        }
        // hours is concatenated as is, e.g. 2.5 shows as "+2.5".
        holder.tvNum.setText("+" + rongyuTimeBean.hours);
        // setFlags replaces every paint flag with anti-aliasing alone, clearing a strike-through
        // left on a recycled row by an earlier status 9 record; it must run before the status
        // check below.
        holder.tvNum.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        // Status 9 swaps in the che_hui_jia_fen icon and adds the strike-through to the
        // anti-aliasing.
        if(rongyuTimeBean.status == 9){
            holder.icon.setImageResource(R.mipmap.che_hui_jia_fen);
            // activityName replaces the heading only when present, so a status 9 record without an
            // activityId or name keeps 担保书导入.
            if(!TextUtils.isEmpty(rongyuTimeBean.activityName)){
                holder.tvAc.setText(rongyuTimeBean.activityName);
            }
            holder.tvNum.getPaint().setFlags(holder.tvNum.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        if (!TextUtils.isEmpty(rongyuTimeBean.create_time))
        {
            Calendar c = Calendar.getInstance();
            // create_time holds epoch milliseconds as a string, and a non-numeric value throws
            // NumberFormatException. With a createUser the text becomes the user, two spaces, then
            // the time.
            c.setTimeInMillis(Long.parseLong(rongyuTimeBean.create_time));
            holder.tvTime.setText(format.format(c.getTime()));
            if(!TextUtils.isEmpty(rongyuTimeBean.createUser)){
                holder.tvTime.setText(rongyuTimeBean.createUser + "  " + format.format(c.getTime()));
            }
        }else{
            holder.tvTime.setText("");
        }
        return convertView;
    }

    class ViewHolder
    {
        TextView tvAc;
        TextView tvTime;
        TextView tvNum;
        TextView tvReason;
        ImageView icon;
    }
}
