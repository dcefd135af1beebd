/*
 * Shows the orders awaiting payment on top of SubmitOrderBaseFragment. onCreateView first runs the
 * base method, then inflates the layout and calls initView, which binds views into the inherited
 * fields. It then calls loadData only when resetFragment is 1. loadData stays a no-op after the
 * first non-empty page has arrived, and while there is no network connection.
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
 * 待付款界面
 */
public class DelayPayFragment extends SubmitOrderBaseFragment<OrderListAdapter> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base call restores resetFragment and requestCode and sets viewCreated; skipping it
        // makes onViewCreated throw.
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.delay_pay_submit_order_fragment_layout, null);
        initView(rootView);
        if (resetFragment == 1) {
            loadData();
        }
        return rootView;
    }

    /**
     * 初始化视图
     */
    private void initView(View view) {
        noNetworkView = view.findViewById(R.id.delay_pay_order_no_net_work_view);
        // Tapping the no-network view retries through loadData.
        noNetworkView.setOnClickListener(retryListener);
        refreshView = (PullToRefreshView) view.findViewById(R.id.delay_pay_submit_order_refresh_view_id);
        listView = (ListView) view.findViewById(R.id.delay_pay_submit_order_listview_id);

        loadingLayout = (LinearLayout) view.findViewById(R.id.common_loading_dialog_id);
        noOrderLayout = (LinearLayout) view.findViewById(R.id.no_submit_order_layout_id);

        adapter = new OrderListAdapter(context, new ArrayList<UserSubmitedInfo>());
        // The footer goes on before setAdapter because older platform versions do not allow
        // footers to be added once an adapter is set.
        addFooter();
        listView.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        if (!hasLoaded) {
            // refreshContentState shows the list container when online and the no-network view
            // when offline, returning false in the offline case.
            if (refreshContentState()) {
                resumeLoading();
                loadOrderList();
            }
        }
    }
}
