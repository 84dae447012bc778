/*
 * Shows recruitment entries as recruit_item rows with name, publisher, department, release time,
 * demand and join counts, a confirm badge and a colored status label. setList swaps in a new list
 * and addList appends a page to the current one; both call notifyDataSetChanged. Views are cached
 * per row in a ViewHolder kept in the view's tag.
 */
package com.teltator.zyh_admin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.bean.RecruitListBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RecruitAdapter extends BaseAdapter {

	/**
	 * Replaced by setList and appended to by addList, so addList changes whichever list was last
	 * handed in, including the caller's own.
	 */
	private List<RecruitListBean.DataBean> list;
    private Context context;

    public RecruitAdapter(Context context, List<RecruitListBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }
    public void setList(List<RecruitListBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
    public void addList(List<RecruitListBean.DataBean> list) {
        // addAll needs a mutable list; an unmodifiable or fixed-size list passed in earlier makes
        // it throw UnsupportedOperationException.
        this.list.addAll(list);
        notifyDataSetChanged();
    }
    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.recruit_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.username = (TextView) view.findViewById(R.id.username);
            holder.time = (TextView) view.findViewById(R.id.time);
            holder.demandnum = (TextView) view.findViewById(R.id.demandnum);
            holder.join_num = (TextView) view.findViewById(R.id.join_num) ;
            holder.status = (TextView) view.findViewById(R.id.status);
            holder.team = (TextView) view.findViewById(R.id.team);
            holder.img_status = (ImageView) view.findViewById(R.id.img_status) ;
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();
        // The entry's own color is used only when isfilter is true and color is neither empty nor
        // "null"; every other case resets to #333333, which recycled rows need. Color.parseColor
        // throws IllegalArgumentException for a string it cannot parse.
        if(list.get(position).isIsfilter()) {
            if (!TextUtils.isEmpty(list.get(position).getColor()) && !list.get(position).getColor().equals("null")) {
                holder.name.setTextColor(Color.parseColor(list.get(position).getColor()));
            }else{
                holder.name.setTextColor(Color.parseColor("#333333"));
            }
        }else{
            holder.name.setTextColor(Color.parseColor("#333333"));
        }
        if(!StringUtil.isEmpty(list.get(position).getIsconfirm())) {
            // The confirm badge shows only when isconfirm is exactly "1"; any other value, or an
            // empty one, hides it.
            if (list.get(position).getIsconfirm().equals("1")) {
                holder.img_status.setVisibility(View.VISIBLE);
            } else {
                holder.img_status.setVisibility(View.GONE);
            }
        }else{
            holder.img_status.setVisibility(View.GONE);
        }
        holder.name.setText(list.get(position).getName());
        holder.username.setText(list.get(position).getUserName());
        holder.team.setText(list.get(position).getDeptName());
        // releasetime is read as epoch milliseconds and shown in the device's default time zone; a
        // new formatter is built for each row.
        Date date = new Date(list.get(position).getReleasetime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //转换成字符串
        String str = format.format(date);
        holder.time.setText(str);
        holder.demandnum.setText(list.get(position).getDemandnum());
        holder.join_num.setText(list.get(position).getJoin_num());
        //0 提交 1 待审核 2 已审核 3 已结束 4 驳回',
        if("0".equals(list.get(position).getStatus())){
            // Because the literal is the receiver of equals, a null status falls through without
            // throwing; a status outside 0 to 4 matches no branch and leaves the recycled row's
            // label, color and paint flags unchanged.
            holder.status.setText("待提交");
            holder.status.setTextColor(Color.parseColor("#F57817"));
            // Only the strike-through flag is cleared, so anti-aliasing stays.
            holder.status.getPaint().setFlags(holder.status.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }else if("1".equals(list.get(position).getStatus())){
            holder.status.setText("待审核");
            holder.status.setTextColor(Color.parseColor("#10A889"));
            holder.status.getPaint().setFlags(holder.status.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }else if("2".equals(list.get(position).getStatus())){
            holder.status.setText("已审核");
            holder.status.setTextColor(Color.parseColor("#247BF1"));
            holder.status.getPaint().setFlags(holder.status.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }else if("3".equals(list.get(position).getStatus())){
            holder.status.setText("已结束");
            holder.status.setTextColor(Color.parseColor("#999999"));
            holder.status.getPaint().setFlags(holder.status.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }else if("4".equals(list.get(position).getStatus())){
            holder.status.setText("已驳回");
            holder.status.setTextColor(Color.parseColor("#EE391C"));
            holder.status.getPaint().setFlags(holder.status.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }

        return view;
    }


    /**
     * Cached child views for one row, stored as the row's tag.
     */
    private class ViewHolder {
        TextView name;
        TextView username;
        TextView time;
        TextView team;
        TextView status;
        TextView demandnum;
        TextView join_num ;
        ImageView img_status ;
    }

}
