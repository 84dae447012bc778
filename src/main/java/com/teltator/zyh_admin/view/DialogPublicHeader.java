/*
 * Header bar for dialogs built from dialog_public_header: back icon, back text, title, right
 * button and right image inside layout_top. The getters switch those parts to VISIBLE before
 * returning them, so a caller shows a part just by fetching it. reset() hides each part but keeps
 * its space and keeps layout_top shown; reset2() makes each part GONE and hides layout_top too.
 */
package com.teltator.zyh_admin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltator.zyh_admin.R;

public class DialogPublicHeader extends RelativeLayout {
    private RelativeLayout layout_top;
    private ImageView btn_return;
    private TextView tv_return;
    private Button btn_right;
    private ImageView mRightItemImageView;
    private TextView titleView;

    public View getLayout_top() {
        return layout_top;
    }

    public ImageView getBtn_return() {
        btn_return.setVisibility(View.VISIBLE);
        return btn_return;
    }

    public TextView getTv_return() {
        tv_return.setVisibility(View.VISIBLE);
        return tv_return;
    }

    /**
     * Returns the Button typed as TextView; callers needing Button methods must cast.
     */
    public TextView getBtn_right() {
    	btn_right.setVisibility(View.VISIBLE);
        return btn_right;
    }

    public ImageView getRightItemImageView() {
        mRightItemImageView.setVisibility(View.VISIBLE);
        return mRightItemImageView;
    }


    public TextView getTitleView() {
        titleView.setVisibility(View.VISIBLE);
        return titleView;
    }

    public DialogPublicHeader(Context context) {
        this(context, null);
    }

    public DialogPublicHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DialogPublicHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_public_header, this,
                true);
        layout_top = (RelativeLayout)findViewById(R.id.layout_top);
        btn_return = (ImageView)findViewById(R.id.btn_return);
        tv_return = (TextView)findViewById(R.id.tv_return);
        mRightItemImageView = (ImageView)findViewById(R.id.right_item_img);
        btn_right = (Button)findViewById(R.id.btn_right);
        titleView = (TextView)findViewById(R.id.title_textView);
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Leaves the back icon's drawable and the back text untouched; only the title text and right
     * image are cleared.
     */
    public void reset() {
        setVisibility(View.VISIBLE);
        btn_return.setVisibility(INVISIBLE);
        tv_return.setVisibility(INVISIBLE);
        btn_right.setVisibility(INVISIBLE);
        // Drops any click handler a screen attached to the whole header area.
        layout_top.setOnClickListener(null);
        mRightItemImageView.setVisibility(INVISIBLE);
        mRightItemImageView.setImageDrawable(null);
        titleView.setVisibility(INVISIBLE);
        titleView.setText(null);
        layout_top.setVisibility(View.VISIBLE);
    }
    
    public void reset2() {
        setVisibility(View.VISIBLE);
        btn_return.setVisibility(View.GONE);
        tv_return.setVisibility(View.GONE);
        btn_right.setVisibility(View.GONE);
        // Only reset2 clears the back icon's image, so a screen must set it again afterwards.
        btn_return.setImageDrawable(null);
        layout_top.setOnClickListener(null);
        mRightItemImageView.setVisibility(View.GONE);
        mRightItemImageView.setImageDrawable(null);
        titleView.setVisibility(View.GONE);
        titleView.setText(null);
        // layout_top as GONE removes the header's visible area while this view itself stays
        // VISIBLE.
        layout_top.setVisibility(View.GONE);
    }
    
    public interface ICustomNavBar {
        void customNavBar(DialogPublicHeader navView);
    }
}
