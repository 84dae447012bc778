/*
 * Shows activity types as labelled cells and records which are selected in an int array parallel
 * to the source list, where 1 means selected and 0 means not. Callers toggle a type with
 * setSeclection (single choice) or setMuiSelection (multiple choice), or clear all with
 * setRefresh. None of these methods notifies the adapter, so the caller must refresh the view
 * afterwards. getData and getTy read the same array to build the comma-joined ids and names of the
 * chosen types.
 */
package com.teltator.zyh_admin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.bean.TypeBean;

import java.util.List;

/**
 * 活动类型选择适配器
 */
public class CampaignTypeAdapter extends BaseAdapter {

	private int itemLength;
	/** 上下文 */
	private Context context;
	/** 活动类型源数据list */
	private List<TypeBean> list;
	private boolean flag = false;

	// 0表示未选中 1表示被选中
	private int[] clickedList;

	private int clickTemp = -1;

	public CampaignTypeAdapter(Context context, List<TypeBean> list) {
		this.context = context;
		this.list = list;
		// The list must not grow after construction, because itemLength and clickedList are sized
		// only once here and getView indexes clickedList by position.
		itemLength = list.size();

		clickedList = new int[itemLength];
		for (int i = 0; i < clickedList.length; i++) {
			clickedList[i] = 0;
		}
		
	}

	// 获得选择的类型Id
	public String getData() {
		// Joins the ids of the selected items in list order, with a comma only between entries. If
		// positions 0 and 2 are selected and their ids are 3 and 7, the result is "3,7". With
		// nothing selected, the result is the empty string.
		String str = "";
		for (int k = 0; k < itemLength; k++) {
			if (1 == clickedList[k]) {
				if (TextUtils.isEmpty(str)) {
					str = str + list.get(k).get_id();

				} else {
					str = str + "," + list.get(k).get_id();
				}
			}
		}
		return str;
	}

	// 获得选择的类型名称
	public String getTy() {
		String str = "";
		for (int k = 0; k < itemLength; k++) {
			if (1 == clickedList[k]) {
				if (TextUtils.isEmpty(str)) {
					str = str + list.get(k).getName();

				} else {
					str = str + "," + list.get(k).getName();
				}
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
			convertView = View.inflate(this.context, R.layout.item_type,
					null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		// The background and text colour come only from clickedList, so a recycled view is
		// restyled for whatever position it now shows.
		if (clickedList[position] == 0) {
			holder.name.setBackgroundResource(R.drawable.active_notype_item);
			holder.name.setTextColor(convertView.getResources().getColor(
					R.color.tvtextholder));
		} else {
			holder.name.setBackgroundResource(R.drawable.active_type_item);
			holder.name.setTextColor(convertView.getResources().getColor(
					R.color.credit_hours));
		}
		holder.name.setText(list.get(position).getName());


		if (false == flag && position == 0) {
			if (clickedList[position] == 1) {// 选中
				holder.name.setBackgroundResource(R.drawable.active_type_item);
				holder.name.setTextColor(convertView.getResources().getColor(
						R.color.credit_hours));
			} else {
				// 未选中
				holder.name.setBackgroundResource(R.drawable.active_notype_item);
				holder.name.setTextColor(convertView.getResources().getColor(
						R.color.tvtextholder));
			}
		}
		if (clickedList[position] == 1) {// 选中
			holder.name.setBackgroundResource(R.drawable.active_type_item);
			holder.name.setTextColor(convertView.getResources().getColor(
					R.color.credit_hours));
		} else {
			// 未选中
			holder.name.setBackgroundResource(R.drawable.active_notype_item);
			holder.name.setTextColor(convertView.getResources().getColor(
					R.color.tvtextholder));
		}
		
		
		
		return convertView;
	}

	/**
	 * Single choice: toggles the given position and clears every other one, so at most one item
	 * stays selected. Calling it again on the same position deselects it, and a position outside
	 * the range clears all.
	 */
	public void setSeclection(int position) {
		for (int i = 0; i < clickedList.length; i++) {
			if (i == position) {
				if (clickedList[i] == 0) {
					clickedList[i] = 1;
				} else {
					clickedList[i] = 0;
				}
			} else {
				clickedList[i] = 0;
			}
		}
	}

	/**
	 * Multiple choice: toggles only the given position and leaves the state of every other item
	 * unchanged.
	 */
	public void setMuiSelection(int position) {
		for (int i = 0; i < clickedList.length; i++) {
			if (i == position) {
				if (clickedList[i] == 0) {
					clickedList[i] = 1;
				} else {
					clickedList[i] = 0;
				}
			}
		}
	}

	public void setRefresh(){
		for (int i = 0; i < clickedList.length; i++) {
			clickedList[i] = 0;
		}
	}
	private class ViewHolder {
		TextView name;
	}

}
