/*
 * Hosts the shop order tabs: a ViewPager backed by OrderPagerAdapter, driven by a
 * TabPageIndicator. onCreate only finds the views, and the pager is built on the first onResume,
 * when no adapter exists yet. On later resumes the screen checks the shared
 * AppConstants.enableFlag, which the details screen sets after a cancel or receipt succeeds. When
 * the flag is set, it is cleared, the visible fragment is reloaded, and the other tabs are either
 * marked not loaded or refreshed, depending on which tab is showing.
 */
package com.bradavik.recins.views.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.util.AppConstants;
import com.bradavik.recins.util.LogUtil;
import com.bradavik.recins.views.EventBusActivity;
import com.bradavik.recins.views.order.adapter.OrderPagerAdapter;
import com.bradavik.recins.views.order.fragment.SubmitOrderBaseFragment;
import com.viewpagerindicator.TabPageIndicator;

/**
 * 商城订单列表Activity
 */
public class SubmittedOrderListActivity extends EventBusActivity {
	private TabPageIndicator tabIndicator;
	private ViewPager viewPager;
	private OrderPagerAdapter pagerAdapter;
	/**
	 * Tab index passed to the adapter and selected on the indicator; nothing in this class changes
	 * it from 0.
	 */
	private int currentTab = 0;

	private void initViews() {
		tabIndicator = (TabPageIndicator) findViewById(R.id.indicator_submit_order_id);
		viewPager = (ViewPager) findViewById(R.id.viewpager_submit_order_id);

		findViewById(R.id.btn_more_return).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		((TextView) findViewById(R.id.tv_title)).setText("我的商城订单");
	}

	private void setupPager() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		pagerAdapter = new OrderPagerAdapter(this, fragmentManager, currentTab);
		// Guard so the pager and indicator exist even if setupPager runs before initViews has
		// found them.
		if (viewPager == null) {
			initViews();
		}
		viewPager.setAdapter(pagerAdapter);
		// Keeps every page alive off screen, so switching tabs does not tear down fragments and
		// their hasLoaded flags.
		viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
		tabIndicator.setOnPageChangeListener(pagerAdapter.pageChangeListener);
		// The page listener is handed to the indicator, which takes over the pager's listener, and
		// setViewPager must come before setCurrentItem because selection moves the pager.
		tabIndicator.setViewPager(viewPager);
		tabIndicator.setCurrentItem(currentTab);
	}

	public void goBack() {
		super.onBackPressed();
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submit_order_activity_layout);
		initViews();
		LogUtil.info("SubmitOrderActivity", "SubmittedOrderListActivity-onCreate=" + currentTab);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the newest intent so that later getIntent calls see its extras.
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (pagerAdapter != null && pagerAdapter.currentFragment != null) {
			// One-shot flag: it is cleared here so each change triggers only one reload.
			if (AppConstants.enableFlag) {
				AppConstants.enableFlag = false;
				int position = pagerAdapter.currentFragment.getRequestCode();
				LogUtil.info("SubmitOrderActivity", "SubmittedOrderListActivity-onResume"
						+ pagerAdapter.currentFragment.getClass().getName() + ":" + position);
				
				pagerAdapter.currentFragment.resumeLoading();
				pagerAdapter.currentFragment.headerRefreshListener.onHeaderRefresh(null);
				// If the visible fragment's request code is 0, items 1 to 3 only get hasLoaded
				// reset to false; otherwise item 0 is refreshed at once through its header refresh
				// listener.
				if (position == 0) {
					((SubmitOrderBaseFragment) pagerAdapter.getItem(1)).hasLoaded=false;
					((SubmitOrderBaseFragment) pagerAdapter.getItem(2)).hasLoaded=false;
					((SubmitOrderBaseFragment) pagerAdapter.getItem(3)).hasLoaded=false;
				} else {
					((SubmitOrderBaseFragment) pagerAdapter.getItem(0)).headerRefreshListener.onHeaderRefresh(null);
				}
			}
		} else {
			// Runs on the first resume, or whenever the adapter has no current fragment yet.
			setupPager();
		}
	}

	@Override
	protected void onEventMainThread(MessageInfo event) {
	}
}
