/*
 * Renders grid cells for HomePageBean.CustomModelsBean items, recycling row views through a
 * ViewHolder stored in the view's tag. Each cell shows the item's name and value in one of two
 * layouts: the entry named "自定义" shows the add icon with iv_title, and every other entry shows
 * givImage and tvTitle, with a text color picked from the position.
 */
package com.teltator.zyh_admin.view.headerchannelview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.bean.HomePageBean;

import java.util.List;

public class HeaderCustomAdapter extends BaseListAdapter<HomePageBean.CustomModelsBean> {
    private Context context;

    public HeaderCustomAdapter(Context context, List<HomePageBean.CustomModelsBean> list) {
        super(context, list);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if(convertView == null) {

            // With a null parent the root's layout_* attributes are dropped and the grid applies
            // its own default params.
            convertView = mInflater.inflate(R.layout.item_custom, null);

            // The tag keeps the holder so recycled rows skip the id lookups.
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HomePageBean.CustomModelsBean customModelsBean = getItem(position);
        holder.tvTitle.setText(customModelsBean.getName());
        // Values shorter than 7 characters get size 24 and longer ones 14: "123456" (6) is shown
        // at 24, "1234567" (7) at 14.
        if (customModelsBean.getValue().length() < 7) {
            holder.givImage.setTextSize(24);
        } else {
            holder.givImage.setTextSize(14);
        }
        holder.iv_title.setText(customModelsBean.getValue());
        holder.givImage.setText(customModelsBean.getValue());
        // Both branches set all four visibilities because a recycled row may still carry the other
        // layout's state.
        if (customModelsBean.getName().equals("自定义")) {
            holder.givImage.setVisibility(View.GONE);
            holder.tvTitle.setVisibility(View.GONE);
            holder.addiv.setVisibility(View.VISIBLE);
            holder.iv_title.setVisibility(View.VISIBLE);

        } else {
            holder.givImage.setVisibility(View.VISIBLE);
            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.addiv.setVisibility(View.GONE);
            holder.iv_title.setVisibility(View.GONE);
            // Colors repeat every five positions: position 7 gives 7 % 5 = 2, so #ffb757.
            if (position%5 ==0) {
                holder.givImage.setTextColor(Color.parseColor("#01d59c"));
            } else if (position%5 == 1) {
                holder.givImage.setTextColor(Color.parseColor("#5ebaff"));
            } else if (position%5 == 2) {
                holder.givImage.setTextColor(Color.parseColor("#ffb757"));
            } else if (position%5 == 3) {
                holder.givImage.setTextColor(Color.parseColor("#ff7bab"));
            } else {
                holder.givImage.setTextColor(Color.parseColor("#af7cfb"));
            }
            holder.iv_title.setText(customModelsBean.getValue());
        }

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.giv_image)
        TextView givImage;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.add_iv)
        ImageView addiv;
        @BindView(R.id.iv_title)
        TextView iv_title;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
