/*
 * Declares how a tab's view is obtained by index and restyled when its checked state changes.
 */
package com.viewpagerindicator;

import android.view.View;

public interface LayoutTabPagerAdapter {
	
	public View getTabLayout(int index);
	
	public void changeTabStatus(boolean isCheck,View tabLayout);
	
}
