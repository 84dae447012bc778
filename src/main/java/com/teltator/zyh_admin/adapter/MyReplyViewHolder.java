/*
 * Holds the child views of one reply row, looked up once in the constructor so MyReplyAdapter can
 * bind each reply without repeated findViewById calls. The fields are public because the adapter
 * writes to them directly.
 */
package com.teltator.zyh_admin.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.util.ShootingStarView;
import com.teltator.zyh_admin.view.CircleImageView;

public class MyReplyViewHolder extends RecyclerView.ViewHolder{
    public View doSomAction;
    public TextView tvPname;
    public TextView tvPTime;
    public TextView tvPComment;
    public CircleImageView ivPhead;
    public ShootingStarView shootingStarView;
    public MyReplyViewHolder(View itemView) {
        super(itemView);
        // doSomAction is the img_p_action view, which MyReplyAdapter uses to open the reply/delete
        // menu.
        doSomAction = itemView.findViewById(R.id.img_p_action);
        tvPname = itemView.findViewById(R.id.tvPname);
        tvPTime = itemView.findViewById(R.id.tvPTime);
        tvPComment = itemView.findViewById(R.id.tvPComment);
        ivPhead = itemView.findViewById(R.id.ivPHead);
        shootingStarView = (ShootingStarView) itemView.findViewById(R.id.ll_shooting_star);
    }
}
