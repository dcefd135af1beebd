/*
 * Shows the orders awaiting delivery, using the base class for paging, state switching and
 * response handling. initView binds the layout's views into the inherited fields and builds an
 * empty adapter. onCreateView calls it and loads immediately only when resetFragment is 1.
 * loadData does nothing after the first non-empty page or while offline; otherwise it shows the
 * loading layout and requests the current page.
 */
package com.bradavik.recins.views.order.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bradavik.recins.R;
import com.bradavik.recins.model.UserSubmitedInfo;
import com.bradavik.recins.views.order.adapter.OrderListAdapter;
import com.bradavik.recins.widget.PullToRefreshView;

import java.util.ArrayList;

/**
 * 待发货订单
 */
public class DelayDeliveryFragment extends SubmitOrderBaseFragment<OrderListAdapter> {

    /**
     * 初始化视图
     */
    private void initView(View view) {
        noNetworkView = view.findViewById(R.id.delay_deliver_order_no_net_work_view);
        // The retry listener calls loadData, which rechecks the network before requesting.
        noNetworkView.setOnClickListener(retryListener);
        refreshView = (PullToRefreshView) view.findViewById(R.id.delay_deliver_submit_order_refresh_view_id);
        listView = (ListView) view.findViewById(R.id.delay_deliver_submit_order_listview_id);

        loadingLayout = (LinearLayout) view.findViewById(R.id.common_loading_dialog_id);
        noOrderLayout = (LinearLayout) view.findViewById(R.id.no_submit_order_layout_id);

        adapter = new OrderListAdapter(context, new ArrayList<UserSubmitedInfo>());
        // The footer is attached before setAdapter because older platform versions refuse footers
        // added once an adapter is set.
        addFooter();
        listView.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        if (!hasLoaded) {
            if (refreshContentState()) {
                resumeLoading();
                // Duplicate requests are filtered inside loadOrderList by checking whether the
                // request for this status tag is still pending.
                loadOrderList();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base onCreateView sets viewCreated, which onViewCreated requires before it binds the
        // listeners.
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.delay_deliver_submit_order_fragment_layout, null);
        initView(rootView);
        if (resetFragment == 1) {
            loadData();
        }
        return rootView;
    }
}
