/*
 * Shows the full order list, with no status filter set in this class, and reuses the paging,
 * connectivity and response handling of SubmitOrderBaseFragment. onCreateView inflates the layout,
 * and initView fills the base class's protected views and adapter. Loading starts at creation only
 * when resetFragment is 1. loadData runs until the first non-empty page arrives: it checks
 * connectivity, shows the loading layout, then requests the current page.
 */
package com.bradavik.recins.views.order.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.model.UserSubmitedInfo;
import com.bradavik.recins.util.ToastUtil2;
import com.bradavik.recins.views.order.adapter.OrderListAdapter;
import com.bradavik.recins.widget.PullToRefreshView;

import java.util.ArrayList;

/**
 * 所有订单Fragment
 * <p/>
 */
public class AllSubmitOrderFragment extends SubmitOrderBaseFragment<OrderListAdapter> {

    /**
     * 初始化视图
     */
    private void initView(View view) {
        noNetworkView = view.findViewById(R.id.all_submit_order_no_net_work_view);
        noNetworkView.setOnClickListener(retryListener);

        refreshView = (PullToRefreshView) view.findViewById(R.id.all_submit_order_refresh_view_id);
        listView = (ListView) view.findViewById(R.id.all_submit_order_listview_id);

        loadingLayout = (LinearLayout) view.findViewById(R.id.common_loading_dialog_id);
        noOrderLayout = (LinearLayout) view.findViewById(R.id.no_submit_order_layout_id);
        TextView mGotoShopBtn = (TextView) view.findViewById(R.id.btn_goto_shop);

        adapter = new OrderListAdapter(context, new ArrayList<UserSubmitedInfo>());
        // The footer is added before setAdapter because older platform versions reject footers
        // added after an adapter is set.
        addFooter();
        listView.setAdapter(adapter);

        mGotoShopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shop button only shows a fixed toast message; it does not navigate anywhere.
                ToastUtil2.showToast("积分商城");
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The super call must run first: it restores resetFragment from saved state and marks the
        // view as created, and without that onViewCreated throws.
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.all_submit_order_fragment_layout, null);
        initView(rootView);
        if (resetFragment == 1) {
            loadData();
        }
        return rootView;
    }

    @Override
    public void loadData() {
        // Once a non-empty page has been received, hasLoaded stays true, so retry taps no longer
        // reload.
        if (!hasLoaded) {
            if (refreshContentState()) {
                resumeLoading();
                loadOrderList();
            }
        }
    }
}
