/*
 * Shows a bottom popup with a single wheel of department names and, on confirm, reports the name
 * and id of the department at the wheel's last reported position. The nested Builder collects the
 * list and styling, and build() runs the private constructor, which inflates the layout, hides two
 * of its three wheels, styles the title bar, copies the names into mProvinceDatas and wires the
 * buttons. show() rebuilds the wheel adapter each time the popup opens, onChanged records the
 * current index in selnub, and the confirm and cancel buttons call the listener and then dismiss.
 */
package com.teltator.zyh_admin.view.region_selection;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.bean.UserBean;
import com.teltator.zyh_admin.view.region_selection.adapters.ArrayWheelAdapter;

import java.util.List;

/**
 * 部门选择
 */
public class TeamPicker implements CanShow,OnWheelChangedListener{
	public static final int DEFAULT_TEXT_COLOR = 0xFF585858;
	public static final int DEFAULT_TEXT_SIZE = 16;
	private static final int DEF_VISIBLE_ITEMS = 5;
	/**
	 * Index of the chosen department. It starts at 0 and changes only in onChanged, which all
	 * three wheels feed, including the two that stay hidden.
	 */
	private int selnub=0;
	private RelativeLayout mRelativeTitleBg;//标题布局
	private List<UserBean.DeptsBean> typelist=null;//部门列表
	private int textColor = Builder.DEFAULT_TEXT_COLOR; // 字体颜色
	private int textSize = Builder.DEFAULT_TEXT_SIZE; // 字体大小
	private int visibleItems = Builder.DEF_VISIBLE_ITEMS; // 条目的个数
	private boolean isProvinceCyclic = true; // 滑轮是否循环
	private int padding=5;//条目间距
	
	private String cancelTextColorStr = "#A7A7A7"; // 取消文字颜色
	private String confirmTextColorStr = "#50B08C"; // 确定文字颜色
	private String titleBackgroundColorStr = "#E9E9E9"; // 标题布局背景颜色
	private String titleTextColorStr = "#E9E9E9"; // 标题字体颜色
	/**
	 * The constructor always replaces this with the Builder's value, so the Builder default is the
	 * one that applies.
	 */
	private String defaultProvinceName="河北省";//默认选中的名称
	private String mTitle = "选择地区"; // 标题
	private int backgroundPop=0xA0000000;//弹出框背景色
	
	private Context context; // 上下文
	private PopupWindow popwindow; // 弹出框
	private View popview; // 布局View
	private WheelView mViewProvince; // 显示的滑轮
	private WheelView mViewCity;
	private WheelView mViewDistrict;
	protected String[] mProvinceDatas; // 存放所有的名称
	protected String mCurrentProviceName; // 当前名称
	private TextView mTvOK,mTvTitle,mTvCancel; // 确认文字,标题文字,取消文字
	private OnCityItemClickListener listener;// 点击回调事件

	
	/**
	 * Must be called before either button is tapped, because both click handlers call the listener
	 * without a null check.
	 */
	public void setOnCityItemClickListener(
			OnCityItemClickListener listener) {
		this.listener = listener;
	}

	
	private TeamPicker(Builder builder) {
		this.typelist=builder.mTypeList;
		this.textColor = builder.textColor;
		this.textSize = builder.textSize;
		this.visibleItems = builder.visibleItems;
		this.isProvinceCyclic = builder.isProvinceCyclic;
		this.context = builder.mContext;
		this.padding = builder.padding;
		this.mTitle = builder.mTitle;

		this.titleBackgroundColorStr = builder.titleBackgroundColorStr;	
		this.confirmTextColorStr = builder.confirmTextColorStr;
		this.cancelTextColorStr = builder.cancelTextColorStr;
		this.defaultProvinceName=builder.defaultProvinceName;
		
		this.backgroundPop=builder.backgroundPop;
		this.titleTextColorStr = builder.titleTextColorStr;

		// The layout holds three wheels, but only the first one is used. The city and district
		// wheels are set to GONE right after lookup.
		this.popview = LayoutInflater.from(context).inflate(
				R.layout.pop_citypicker, null);
		this.mViewProvince = (WheelView) popview.findViewById(R.id.id_province);
		this.mViewCity = (WheelView) popview.findViewById(R.id.id_city);
		this.mViewDistrict = (WheelView) popview.findViewById(R.id.id_district);
		mViewCity.setVisibility(View.GONE);
		this.mViewDistrict.setVisibility(View.GONE);

		this.mRelativeTitleBg = (RelativeLayout) popview.findViewById(R.id.rl_title);
		this.mTvOK = (TextView) popview.findViewById(R.id.tv_confirm);
		this.mTvTitle = (TextView) popview.findViewById(R.id.tv_title);
		this.mTvCancel = (TextView) popview.findViewById(R.id.tv_cancel);

		// The window fills the screen, and backgroundPop tints the area around the panel. With
		// outside touches disabled and focus enabled, only the buttons or dismissal close it.
		this.popwindow = new PopupWindow(popview,  LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		this.popwindow.setBackgroundDrawable(new ColorDrawable(backgroundPop));

		this.popwindow.setAnimationStyle(R.style.AnimBottom);
		this.popwindow.setTouchable(true);
		this.popwindow.setOutsideTouchable(false);
		this.popwindow.setFocusable(true);
		
		// Empty or null color and title strings are skipped, which keeps the layout's own styling.
		// Color.parseColor throws IllegalArgumentException on a malformed string, so a bad value
		// fails here during build().
		if (!TextUtils.isEmpty(titleBackgroundColorStr)) {
			this.mRelativeTitleBg.setBackgroundColor(Color.parseColor(titleBackgroundColorStr));
		}
		if (!TextUtils.isEmpty(mTitle)) {
			this.mTvTitle.setText(mTitle);
		}
		
		if (!TextUtils.isEmpty(titleTextColorStr)) {
			this.mTvTitle.setTextColor(Color.parseColor(titleTextColorStr));
		}
		if (!TextUtils.isEmpty(confirmTextColorStr)) {
			this.mTvOK.setTextColor(Color.parseColor(confirmTextColorStr));
		}
		if (!TextUtils.isEmpty(cancelTextColorStr)) {
			this.mTvCancel.setTextColor(Color.parseColor(cancelTextColorStr));
		}
		
		// Names are copied into the array once, here, but the confirm handler later reads typelist
		// by index. The list passed to the Builder should therefore keep the same contents and
		// order while the picker is in use.
		initProvinceDataJson(context);

		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
		mViewDistrict.addChangingListener(this);
		//取消控件的事件
		mTvCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onCancel();
				hide();
			}
		});
		//确定控件的事件
		mTvOK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The guard skips the callback for an out-of-range index but still hides the
				// popup. For example, with 3 departments and selnub 3, onSelected is not called.
				if (selnub < typelist.size()) {
					// Passes two strings through the varargs parameter: index 0 is the name and
					// index 1 is the id.
					listener.onSelected(typelist.get(selnub).getName(),typelist.get(selnub).getId());
				}
				hide();
			}
		});
	}

	/**
	 * 装载滑轮数据
	 */
	private void setUpData() {
		// Chooses the first name that contains defaultProvinceName as a substring, not an exact
		// match. With the default "江苏" and names ["南京部", "江苏分部"], the loop stops at i = 1. If
		// nothing matches, the position stays -1 and the wheel keeps its current item.
		int provincePos = -1; // 默认值为-1，即不改变当前条目
		if (!TextUtils.isEmpty(defaultProvinceName)
				&& mProvinceDatas.length > 0) { // 如果名称非空
			for (int i = 0; i < mProvinceDatas.length; i++) {
				if (mProvinceDatas[i].contains(defaultProvinceName)) { // 如果名称相同
					provincePos = i; // 改变
					break;
				} else { // 如果没有找到相同的名称
					provincePos = -1; // 默认值-1
				}
			}
		}

		// A new adapter is created on every show(), so the wheel always reflects mProvinceDatas.
		// The padding, color and size are set on that same adapter instance after it has been
		// attached.
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(context, mProvinceDatas);
		mViewProvince.setViewAdapter(adapter);
		if (-1 != provincePos) { // 如果能找到名称，显示该条目
			mViewProvince.setCurrentItem(provincePos);
		}

		// 不显示多余的条目
		mViewProvince.setVisibleItems(visibleItems);
		mViewProvince.setCyclic(isProvinceCyclic);// 设置滚轮循环
		adapter.setPadding(padding);// 条目间距
		adapter.setTextColor(textColor);
		adapter.setTextSize(textSize);
		
	}
	/**
	 * 解析数据
	 */
	protected void initProvinceDataJson(Context context) {
		// The Builder's list must be non-null, because size() is called on it below regardless of
		// the earlier check. An empty list gives an empty wheel and leaves mCurrentProviceName
		// null.
		List<UserBean.DeptsBean> menuBeans = typelist;
		if (menuBeans != null && !menuBeans.isEmpty()) {
			mCurrentProviceName = menuBeans.get(0).getName();//初始化默认显示的值
		}

		mProvinceDatas = new String[menuBeans.size()];
		for (int i = 0; i < menuBeans.size(); i++) {
			// 遍历所有部门的数据
			mProvinceDatas[i] = menuBeans.get(i).getName();
		}
	}
	@Override
	public void show() {
		// Data is loaded and the window opened only when it is not already showing, so repeated
		// calls do not stack windows.
		if (!isShow()) {
			setUpData();
			this.popwindow.showAtLocation(this.popview, Gravity.BOTTOM, 0, 0);
		}
	}
	@Override
	public void hide() {
		if (isShow()) {
			this.popwindow.dismiss();
		}
		
	}
	@Override
	public boolean isShow() {
		return this.popwindow.isShowing();
	}
	@Override
	public void setType(int type) {
	}
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Stores only the new index. The value is read when OK is tapped, so the selection is
		// whatever the wheel last reported.
		this.selnub=newValue;	
	}
	
	public interface OnCityItemClickListener {

		/**
		 * Receives the selected department's name followed by its id.
		 */
		public void onSelected(String... citySelected);

		public void onCancel();
	}
	/**
	 * Holds the picker settings until build(). Each build() creates a separate picker that copies
	 * these values at that moment, so later setter calls do not affect pickers already built. The
	 * department list is shared by reference, not copied.
	 */
	public static class Builder {

		private List<UserBean.DeptsBean> mTypeList=null;

		// 字体颜色
		public static final int DEFAULT_TEXT_COLOR = 0xFF585858;
		private int textColor = DEFAULT_TEXT_COLOR;

		// 字体大小
		public static final int DEFAULT_TEXT_SIZE = 16;
		private int textSize = DEFAULT_TEXT_SIZE;

		// 默认显示条目的个数
		private static final int DEF_VISIBLE_ITEMS = 5;
		private int visibleItems = DEF_VISIBLE_ITEMS;

		// 是否循环展示
		private boolean isProvinceCyclic = true;
		
		//条目间距
		private int padding=5;

		// 取消文字颜色
		private String cancelTextColorStr = "#A7A7A7";

		// 确认文字颜色
		private String confirmTextColorStr = "#50B08C";

		// 标题布局背景颜色
		private String titleBackgroundColorStr = "#E9E9E9";

		// 标题字体颜色
		private String titleTextColorStr = "#E9E9E9";

		// 默认选中的名称
		private String defaultProvinceName = "江苏";

		// 标题名称
		private String mTitle = "选择地区";

		// 上下文对象Context
		private Context mContext;
		
		// 是否显示市
		private boolean showProvinceAndCity = false;
		// 弹框背景色
		private int backgroundPop = 0xA0000000;
		public Builder(Context context) {
			this.mContext = context;
		}
		
		public Builder team(List<UserBean.DeptsBean> typelist){
			this.mTypeList = typelist;
			return this;
		}
		public Builder backgroundPop(int backgroundrgb){
			this.backgroundPop = backgroundrgb;
			return this;
		}
		public Builder titleBackgroundColor(String bg) {
			this.titleBackgroundColorStr = bg;
			return this;
		}

		public Builder titleTextColor(String textcolor) {
			this.titleTextColorStr = textcolor;
			return this;
		}

		public Builder title(String title) {
			this.mTitle = title;
			return this;
		}

		/**
		 * Sets the substring used in setUpData to preselect a wheel entry. An empty or null value
		 * leaves the wheel at its current item.
		 */
		public Builder province(String defaultName) {
			this.defaultProvinceName = defaultName;
			return this;
		}

		public Builder confirTextColor(String color) {
			this.confirmTextColorStr = color;
			return this;
		}

		public Builder cancelTextColor(String color) {
			this.cancelTextColorStr = color;
			return this;
		}

		public Builder textColor(int val) {
			this.textColor = val;
			return this;
		}

		public Builder textSize(int val) {
			this.textSize = val;
			return this;
		}
		public Builder visibleItemsCount(int count) {
			this.visibleItems = count;
			return this;
		}

		public Builder provinceCyclic(boolean flag) {
			this.isProvinceCyclic = flag;
			return this;
		}
		public Builder itemPadding(int val) {
			this.padding = val;
			return this;
		}

		/**
		 * Does all inflation and view lookup inside the constructor, so it needs a Context that
		 * can inflate layouts. It throws if a color string cannot be parsed or if no department
		 * list was set.
		 */
		public TeamPicker build() {
			return new TeamPicker(this);
		}
	}
}
