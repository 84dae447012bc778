/*
 * Reusable navigation bar with a left item, a middle container holding the title, a right item,
 * and a separate all_container that stands in for the three-slot layout. Screens fetch the inner
 * views through the getters and fill them; the image and title getters also make their view
 * visible, so fetching one is enough to show it. reset() and reset2() wipe text, images and click
 * listeners between uses: reset keeps the three slots laid out with invisible contents, while
 * reset2 collapses them and shows only all_container. ICustomNavBar hands the bar to a screen to
 * configure.
 */
package com.teltator.zyh_admin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltator.zyh_admin.R;

public class CustomNavView extends LinearLayout {
    private FrameLayout mLeftItem;
    private FrameLayout mRightItem;
    private TextView mLeftItemTitleView;
    private ImageView mLeftItemImageView;
    private TextView mRightItemTitleView;
    private ImageView mRightItemImageView;
    private FrameLayout mMidContainer;
    private TextView titleView;
    private FrameLayout all_container;

    /**
     * Returns the left slot without changing its visibility; a click listener set on it is removed
     * by either reset.
     */
    public View getLeftItem() {
        return mLeftItem;
    }

    public View getRightItem() {
        return mRightItem;
    }

    public ImageView getLeftItemImageView() {
        mLeftItemImageView.setVisibility(View.VISIBLE);
        return mLeftItemImageView;
    }

    public TextView getLeftItemTitleView() {
        mLeftItemTitleView.setVisibility(View.VISIBLE);
        return mLeftItemTitleView;
    }

    public ImageView getRightItemImageView() {
        mRightItemImageView.setVisibility(View.VISIBLE);
        return mRightItemImageView;
    }

    public TextView getRightItemTitleView() {
        mRightItemTitleView.setVisibility(View.VISIBLE);
        return mRightItemTitleView;
    }


    public TextView getTitleView() {
        titleView.setVisibility(View.VISIBLE);
        return titleView;
    }

    public FrameLayout getMidContainer() {
        return mMidContainer;
    }

    public FrameLayout getAll_container() {
        return all_container;
    }

    public CustomNavView(Context context) {
        this(context, null);
    }

    public CustomNavView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates view_custom_nav with this view as root, so the layout's children belong to this
     * LinearLayout before the lookups below.
     */
    public CustomNavView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.view_custom_nav, this,
                true);
        mLeftItem = (FrameLayout)findViewById(R.id.left_item);
        mLeftItemTitleView = (TextView)findViewById(R.id.left_item_title);
        mLeftItemImageView = (ImageView)findViewById(R.id.left_item_img);
        mRightItem = (FrameLayout)findViewById(R.id.right_item);
        mRightItemTitleView = (TextView)findViewById(R.id.right_item_title);
        mRightItemImageView = (ImageView)findViewById(R.id.right_item_img);
        mMidContainer = (FrameLayout)findViewById(R.id.middle_container);
        titleView = (TextView)findViewById(R.id.title_textView);
        all_container = (FrameLayout)findViewById(R.id.all_container);
        // Default params fill the parent; a parent that adds this view with its own params
        // replaces them.
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void reset() {
        setVisibility(View.VISIBLE);
        // INVISIBLE keeps each view's space, so the bar does not shift when a screen fills only
        // some slots.
        mLeftItemTitleView.setVisibility(INVISIBLE);
        mLeftItemTitleView.setText(null);
        mLeftItemImageView.setVisibility(INVISIBLE);
        mLeftItemImageView.setImageDrawable(null);
        mLeftItem.setOnClickListener(null);
        mRightItemTitleView.setVisibility(INVISIBLE);
        mRightItemTitleView.setText(null);
        mRightItemImageView.setVisibility(INVISIBLE);
        mRightItemImageView.setImageDrawable(null);
        mRightItem.setOnClickListener(null);
        // Discards any custom views a screen put in the middle and puts back only the title;
        // addView would throw if titleView still had a parent, which removeAllViews clears when it
        // sits in this container.
        mMidContainer.removeAllViews();
        titleView.setVisibility(INVISIBLE);
        titleView.setText(null);
        mMidContainer.addView(titleView);
        mLeftItem.setVisibility(View.VISIBLE);
        mMidContainer.setVisibility(View.VISIBLE);
        mRightItem.setVisibility(View.VISIBLE);
        all_container.setVisibility(View.GONE);
    }
    
    
    public void reset2() {
        setVisibility(View.VISIBLE);
        // Unlike reset, each slot view becomes GONE and takes no space.
        mLeftItemTitleView.setVisibility(View.GONE);
        mLeftItemTitleView.setText(null);
        mLeftItemImageView.setVisibility(View.GONE);
        mLeftItemImageView.setImageDrawable(null);
        mLeftItem.setOnClickListener(null);
        mRightItemTitleView.setVisibility(View.GONE);
        mRightItemTitleView.setText(null);
        mRightItemImageView.setVisibility(View.GONE);
        mRightItemImageView.setImageDrawable(null);
        mRightItem.setOnClickListener(null);
        mMidContainer.removeAllViews();
        titleView.setVisibility(View.GONE);
        titleView.setText(null);
        mMidContainer.addView(titleView);
        mLeftItem.setVisibility(View.GONE);
        mMidContainer.setVisibility(View.GONE);
        mRightItem.setVisibility(View.GONE);
        // all_container is the only area left visible after reset2; reset hides it again.
        all_container.setVisibility(View.VISIBLE);
    }
    
    /**
     * Callback through which a screen is handed this bar to fill in.
     */
    public interface ICustomNavBar {
        void customNavBar(CustomNavView navView);
    }
}
