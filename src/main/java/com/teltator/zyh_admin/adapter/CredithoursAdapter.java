/*
 * Shows service-hour records, one row per record, with the date, start and end time, activity,
 * volunteer, organisation and hours credited. Data comes in through the constructor. setList
 * replaces it on refresh, and addList extends it when another page loads; both notify the view.
 */
package com.teltator.zyh_admin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.bean.CreditHourListBean;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CredithoursAdapter extends BaseAdapter {

	/** 上下文 */
	private Context context;
	/** 时长记录源数据list */
	private List<CreditHourListBean.DataBean> list;

	public CredithoursAdapter(Context context, List<CreditHourListBean.DataBean> list) {
		this.context = context;
		this.list = list;
	}

	/**加载更多要用到的数据*/
	public void addList(List<CreditHourListBean.DataBean> list){
		// Appends into the list object currently held, which is the caller's own list from the
		// constructor or from setList.
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * 刷新数据
	 * @param newsList
	 */
	public void setList(List<CreditHourListBean.DataBean> newsList){
		list = newsList;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(this.context, R.layout.credit_hours_item,
					null);
			holder = new ViewHolder();
			holder.day = (TextView) convertView.findViewById(R.id.day);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.activity_name = (TextView) convertView.findViewById(R.id.activity_name);
			holder.volunteer_name = (TextView) convertView.findViewById(R.id.volunteer_name);
			holder.org_name = (TextView) convertView.findViewById(R.id.org_name);
			holder.credit_hours_num = (TextView) convertView.findViewById(R.id.credit_hours_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		// Start and finish times are epoch milliseconds. The day shown comes from the start time
		// alone, so a record ending after midnight still shows its start day.
		Date start_date = new Date(list.get(position).getStart_time());
		Date end_date = new Date(list.get(position).getFinish_time());
		SimpleDateFormat day_sdf = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat time_sdf = new SimpleDateFormat("HH:mm:ss");
		String day_str = day_sdf.format(start_date);
		String start_time_str = time_sdf.format(start_date);
		String end_time_str = time_sdf.format(end_date);

		holder.activity_name.setText(list.get(position).getTitle());
		holder.day.setText(day_str);
		// A finish time of 0 means the volunteer has not signed out yet. In that case the row
		// shows a not-signed-out marker instead of formatting the epoch start.
		if (list.get(position).getFinish_time() == 0){
			holder.time.setText(start_time_str+"-未签退");
		} else {
			holder.time.setText(start_time_str + "-" + end_time_str);
		}
		holder.volunteer_name.setText(list.get(position).getVolunteername());
		holder.org_name.setText(list.get(position).getDeptname());
        DecimalFormat df = new DecimalFormat("#0.00");
		// Negative hours keep their own minus sign, while zero and positive values get a "+". For
		// example, 1.5 shows as "+1.50", -0.25 as "-0.25" and 0 as "+0.00".
		if (list.get(position).getHours() < 0.00){
            holder.credit_hours_num.setText(df.format(list.get(position).getHours()));
        }else{
            holder.credit_hours_num.setText("+" + df.format(list.get(position).getHours()));
        }


		

		return convertView;
	}

	private class ViewHolder {
		// 日期
		TextView day;
		// 活动开始结束时间
		TextView time;
		// 活动名称
		TextView activity_name;
		// 志愿者姓名
		TextView volunteer_name;
		// 招募机构名
		TextView org_name;
		// 时长
		TextView credit_hours_num;
	}

}
