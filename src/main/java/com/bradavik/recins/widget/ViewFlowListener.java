package com.bradavik.recins.widget;

/**
 * Adds scroll tracking to the view-switch callback of ViewFlow.
 */
public interface ViewFlowListener extends ViewFlow.OnViewSwitchListener {
	/**
	 * 滑动状态改变
	 * 
	 * @param l
	 * @param t
	 * @param oldl
	 * @param oldt
	 */
	public void onScrollChanged(int l, int t, int oldl, int oldt);

	/**
	 * 改变
	 * 
	 * @param view
	 */
	public void onViewSwitched(ViewFlow view);
}
