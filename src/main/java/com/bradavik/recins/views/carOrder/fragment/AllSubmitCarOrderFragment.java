/*
 * Shows every car order of the user in a pull-to-refresh list, binding this layout's views to the
 * list state fields of SubmitOrderBaseCarFragment. onCreateView inflates the layout and binds the
 * views, and it starts loading at once only when the pager has marked this as the selected page.
 */
package com.bradavik.recins.views.carOrder.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.util.ToastUtil2;
import com.bradavik.recins.views.carOrder.adapter.CarOrderListAdapter;
import com.bradavik.recins.widget.PullToRefreshView;

import java.util.ArrayList;

public class AllSubmitCarOrderFragment extends
		SubmitOrderBaseCarFragment<CarOrderListAdapter> {

	private void initViews(View view) {
		contentView2 = view
				.findViewById(R.id.all_submit_order_no_net_work_view);
		// A tap on the no-network view runs the base class click listener.
		contentView2.setOnClickListener(clickListener);
		refreshView = (PullToRefreshView) view
				.findViewById(R.id.all_submit_order_refresh_view_id);
		listView = (ListView) view
				.findViewById(R.id.all_submit_order_listview_id);
		loadingLayout = (LinearLayout) view
				.findViewById(R.id.common_loading_dialog_id);
		emptyLayout = (LinearLayout) view
				.findViewById(R.id.no_submit_order_layout_id);
		TextView tvGotoShop = (TextView) view.findViewById(R.id.btn_goto_shop);
		// The adapter starts with no rows.
		adapter = new CarOrderListAdapter(context, new ArrayList<>());
		// The footer goes in before setAdapter because ListView on older platform versions accepts
		// footers only before an adapter is set.
		addFooter();
		listView.setAdapter(adapter);
		tvGotoShop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button only shows a toast with this text.
				ToastUtil2.showToast("积分商城");
			}
		});

	}

	@Override
	public void onRetryClick() {
		// Loads only when nothing has been loaded yet and refreshContentState returns true;
		// resumeLoading runs first, before the request starts.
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
				R.layout.all_submit_order_car_fragment_layout, null);
		initViews(contentView);
		// resetMode 1 is set by the pager only for the selected page; other pages wait until
		// onPageSelected calls onRetryClick.
		if (resetMode == 1) {
			onRetryClick();
		}
		return contentView;
	}
}
