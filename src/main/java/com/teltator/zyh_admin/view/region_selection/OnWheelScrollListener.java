package com.teltator.zyh_admin.view.region_selection;

/**
 * Wheel scrolled listener interface.
 * <p>
 * The onScrollingStarted() method is called when the wheel picker's stopped dragging and inertial
 * scrolling has started.
 * <p>
 * The onScrollingFinished() method is called when the wheel picker's has completed
 * a scrolling and came to a stop at a chosen item.
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * Callback method to be invoked when scrolling ended.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingFinished(WheelView wheel);
}
