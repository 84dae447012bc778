/*
 * Shows a list of days whose selection is toggled lazily. setSeclection only records the tapped
 * position. The next getView call for that position flips its entry in clickedList and repaints
 * its background. getData and getTy then read the selected ids and names back from clickedList.
 */
package com.teltator.zyh_admin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.bean.DayBean;

import java.util.List;

/**
 * 时间选择
 */
public class DayAdapter extends BaseAdapter {

	private int itemLength;
	/** 上下文 */
	private Context context;
	/** 日期源数据list */
	private List<DayBean> list;
	private boolean flag = false;

	// 0表示未选中 1表示被选中
	private int[] clickedList;

	private int clickTemp = -1;

	public DayAdapter(Context context, List<DayBean> list) {
		this.context = context;
		this.list = list;
		itemLength = list.size();

		clickedList = new int[itemLength];
		for (int i = 0; i < clickedList.length; i++) {
			clickedList[i] = 0;
		}
	}

	/**
	 * Each selected id is followed by a comma. Selecting ids 2 and 5 gives "2,5,", and no
	 * selection gives the empty string.
	 */
	public String getData() {
		String str = "";
		for (int k = 0; k < itemLength; k++) {
			if (1 == clickedList[k]) {
				str = str + list.get(k).getId() + ",";
			}
		}
		return str;
	}

	public String getTy() {
		String str = "";
		for (int k = 0; k < itemLength; k++) {
			if (1 == clickedList[k]) {
				str = str + list.get(k).getName() + ",";
			}
		}
		return str;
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
			convertView = View.inflate(this.context, R.layout.item_monthday,
					null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (clickedList[position] == 0) {
			convertView.setBackgroundResource(R.color.white);
		} else {
			convertView.setBackgroundResource(R.color.select);
		}
		holder.name.setText(list.get(position).getName());
		if (false == flag && position == 0) {
			if (clickedList[position] == 1) {// 选中
				convertView.setBackgroundResource(R.color.select);
			} else {
				// 未选中
				convertView.setBackgroundResource(R.color.white);
			}
		}
		// The pending toggle is applied once and then cleared. For example, with clickTemp at 3
		// and flag true, binding position 3 flips clickedList[3] and resets clickTemp to -1. Later
		// binds of that row only repaint it from clickedList.
		if (clickTemp == position && flag == true) {
			if (position == 0) {
				flag = false;
			}
			if (clickedList[position] == 0) {
				convertView.setBackgroundResource(R.color.select);
				clickedList[position] = 1;
			} else {
				convertView.setBackgroundResource(R.color.white);
				clickedList[position] = 0;
			}
			clickTemp = -1;
		}

		return convertView;
	}

	/**
	 * The caller must make the list redraw afterwards, for example with notifyDataSetChanged,
	 * because the toggle itself happens only inside getView.
	 */
	public void setSeclection(int position) {
		clickTemp = position;
		flag = true;
	}

	private class ViewHolder {
		TextView name;
	}

}
