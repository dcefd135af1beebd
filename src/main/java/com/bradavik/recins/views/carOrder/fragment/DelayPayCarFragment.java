/*
 * Shows the orders for pager order state 0, under the second tab, in a pull-to-refresh list bound
 * to the base class fields. onCreateView binds the views and loads immediately only if the pager
 * has marked this page as selected with resetMode 1.
 */
package com.bradavik.recins.views.carOrder.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bradavik.recins.R;
import com.bradavik.recins.views.carOrder.adapter.CarOrderListAdapter;
import com.bradavik.recins.widget.PullToRefreshView;

import java.util.ArrayList;

public class DelayPayCarFragment extends
		SubmitOrderBaseCarFragment<CarOrderListAdapter> {

	private void initViews(View view) {
		contentView2 = view
				.findViewById(R.id.delay_pay_order_no_net_work_view);
		// Taps on the no-network view run the base click listener.
		contentView2.setOnClickListener(clickListener);
		refreshView = (PullToRefreshView) view
				.findViewById(R.id.delay_pay_submit_order_refresh_view_id);
		listView = (ListView) view
				.findViewById(R.id.delay_pay_submit_order_listview_id);
		loadingLayout = (LinearLayout) view
				.findViewById(R.id.common_loading_dialog_id);
		emptyLayout = (LinearLayout) view
				.findViewById(R.id.no_submit_order_layout_id);
		adapter = new CarOrderListAdapter(context,
				new ArrayList<>());
		// The footer must come before setAdapter for ListView on older platform versions.
		addFooter();
		listView.setAdapter(adapter);
	}

	@Override
	public void onRetryClick() {
		// Starts one load only while nothing has loaded and refreshContentState returns true;
		// resumeLoading runs before loadOrders.
		if (!hasLoaded && refreshContentState()) {
			resumeLoading();
			loadOrders();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View contentView = inflater.inflate(
				R.layout.delay_pay_submit_order_car_fragment_layout, null);
		initViews(contentView);
		// The pager sets resetMode 1 only on the selected page, so unselected pages stay idle
		// here.
		if (resetMode == 1) {
			onRetryClick();
		}
		return contentView;
	}
}
