/*
 * Shows volunteer hour entries in R.layout.sign_hour_item rows: name, ID card text, phone and a
 * signed value with two decimals. Tapping the phone text stores a dash-free number in newnum and
 * opens a dialog through UiCommon.INSTANCE.showDialog5. The adapter's one dialListener then dials
 * newnum on confirm. Since newnum is a single field for the whole adapter, the number dialed is
 * the one from the most recent phone tap. setList and addList replace or extend the rows and
 * refresh the view.
 */
package com.teltator.zyh_admin.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.bean.SignHoursListBean;
import com.teltator.zyh_admin.util.DialogListener1;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.util.UiCommon;

import java.text.DecimalFormat;
import java.util.List;

public class SignHoursAdapter extends BaseAdapter {


    private List<SignHoursListBean.DataBean> list;
    private Context context;

    public SignHoursAdapter(Context context, List<SignHoursListBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setList(List<SignHoursListBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addList(List<SignHoursListBean.DataBean> list) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and caches the four text views only when no recycled row is passed in.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.sign_hour_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.idcard = (TextView) convertView.findViewById(R.id.idcard);
            holder.phone = (TextView) convertView.findViewById(R.id.phone);
            holder.credit_hours = (TextView) convertView.findViewById(R.id.credit_hours);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.name.setText(list.get(position).getVolunteername());
        holder.idcard.setText(list.get(position).getIdcard());
        holder.phone.setText(list.get(position).getMphone());

        holder.phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A phone that is empty or the literal text "null" makes the tap do nothing, and
                // no dialog opens.
                if (TextUtils.isEmpty(list.get(position).getMphone()) || list.get(position).getMphone().equals("null")) {

                } else {
                    // Dashes are stripped before dialing, so "138-0000-0000" becomes
                    // "13800000000". The number is kept in the shared newnum field, which
                    // dialListener reads when the dialog is confirmed.
                    newnum = list.get(position).getMphone().replaceAll("-", "");
                    UiCommon.INSTANCE.showDialog5((Activity) context, newnum, dialListener, "取消", "确定");
                }

            }
        });


        // The "#0.00" pattern keeps at least one integer digit and exactly two decimals. Negative
        // values carry their own minus sign; zero and positive values get an explicit plus. For
        // example, 1.5 shows "+1.50", 0 shows "+0.00" and -0.25 shows "-0.25".
        DecimalFormat df = new DecimalFormat("#0.00");
        if (list.get(position).getValue() < 0) {
            holder.credit_hours.setText(""+df.format(list.get(position).getValue()));
        } else {
            holder.credit_hours.setText("+"+df.format(list.get(position).getValue()));
        }

        return convertView;
    }

    private class ViewHolder {
        TextView name;
        TextView idcard;
        TextView phone;
        TextView credit_hours;

    }


    /**
     * Shared between the phone click handlers and dialListener; it holds the number from the last
     * tap.
     */
    private String newnum = "";
    /**
     * One listener serves every row's dial dialog and reads newnum when confirmed.
     */
    DialogListener1 dialListener = new DialogListener1() {
        @Override
        public void onConfirm(Dialog dialog) {
            // If starting the dial activity throws, a failure toast is shown instead. The dialog
            // is cancelled in both cases.
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + newnum));
                context.startActivity(intent);
            } catch (Exception e) {
                DialogToast.showFailureToastShort("请于设置打开电话权限");
            }
            dialog.cancel();
        }

        @Override
        public void onCancl(Dialog dialog) {
            // Cancelling only closes the dialog and leaves newnum as it is.
            dialog.cancel();
        }
    };

}
