/*
 * Binds each HXSystemBean.DataBean in the inherited mList to a row inflated from hx_sys_item,
 * showing the activity name, the count, the creation time and the item's value rounded to two
 * decimals. Child views are looked up only when a row is first inflated. They are kept in a
 * ViewHolder set as the view's tag, so recycled rows are rebound without new lookups.
 */
package com.teltator.zyh_admin.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.activity.sea.ListAdapter;
import com.teltator.zyh_admin.bean.HXSystemBean;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class HxSysAdapter extends ListAdapter<HXSystemBean.DataBean> {
    /**
     * One formatter is shared by every row; DateFormat.format accepts only a Date or a Number of
     * epoch milliseconds, so getCreatetime() must return one of those or the call throws
     * IllegalArgumentException.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public HxSysAdapter(Activity mContext) {
        super(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.hx_sys_item, null);

            holder = new ViewHolder();
            holder.sign_activity_name = (TextView) convertView.findViewById(R.id.sign_activity_name);
            holder.sign_num = (TextView) convertView.findViewById(R.id.sign_num);
            holder.no_auditing_hours = (TextView) convertView.findViewById(R.id.no_auditing_hours);
            holder.sign_activity_time = (TextView) convertView.findViewById(R.id.sign_activity_time);
            holder.ll_sign_activity = (LinearLayout) convertView.findViewById(R.id.ll_sign_activity);
            holder.ll_organization_activity = (LinearLayout) convertView.findViewById(R.id.ll_organization_activity);
            holder.tv_content = convertView.findViewById(R.id.tv_content);
            holder.tv_reason = (TextView) convertView.findViewById(R.id.tv_reason) ;
            holder.img_activity = (ImageView) convertView.findViewById(R.id.img_activity) ;
            holder.rev_push_link = (RelativeLayout) convertView.findViewById(R.id.rev_push_link) ;
            holder.tv_push_link_title = convertView.findViewById(R.id.tv_push_link_title);
            holder.message_view = convertView.findViewById(R.id.message_view);

            convertView.setTag(holder);
        } else {
            // A non-null convertView is a row this method inflated earlier, whose tag was set to
            // its ViewHolder above.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.sign_activity_name.setText(mList.get(position).getActivityname());
        holder.sign_num.setText(mList.get(position).getCount());
        holder.sign_activity_time.setText(format.format(mList.get(position).getCreatetime()));
        // An empty value or the literal string "null" shows "0.0"; anything else is parsed and
        // formatted, e.g. "3.456" becomes "3.46" and "-2" becomes "-2.00".
        if (!TextUtils.isEmpty(mList.get(position).getValue()) && !mList.get(position).getValue().equals("null")){
            try {
                double rd = Double.parseDouble(mList.get(position).getValue());
                // 保留两位小数
                DecimalFormat df = new DecimalFormat("######0.00");
                if(rd<0){
                    holder.no_auditing_hours.setText(df.format(rd));
                }else{
                    holder.no_auditing_hours.setText(""+df.format(rd));
                }
            }catch (Exception e){
                // A value that is not a number, such as "abc", throws NumberFormatException here;
                // it is only logged, and no_auditing_hours keeps whatever text it already had.
                e.printStackTrace();
            }
        }else {
            holder.no_auditing_hours.setText("0.0");
        }

        return convertView;
    }
    class ViewHolder {

        TextView sign_activity_name;
        TextView sign_num;
        TextView no_auditing_hours;
        TextView sign_activity_time;
        TextView tv_reason;
        LinearLayout ll_sign_activity;
        LinearLayout ll_organization_activity;
        TextView tv_content;
        ImageView img_activity;
        RelativeLayout rev_push_link;
        TextView tv_push_link_title;
        View message_view;
    }
}
