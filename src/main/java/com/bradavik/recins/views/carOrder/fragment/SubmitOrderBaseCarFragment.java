/*
 * Base for the car-insurance order list pages: it pages orders from the server, filtered by
 * orderState, and shows them through an adapter that the subclass supplies. loadOrders sends a
 * request tagged by requestTag(), and onEventMainThread appends the returned page to orders,
 * moving pageNum on only after a full page. hasLoaded decides whether the next load starts again
 * from page 1; pull-to-refresh clears it, while a tap on the footer asks for the next page.
 * Subclasses must create refreshView, listView, adapter and the layouts before onViewCreated runs,
 * and addFooter before any reply arrives, because those paths use them without null checks.
 */
package com.bradavik.recins.views.carOrder.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.RecInsApplication;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.model.UserCarOrderInfo;
import com.bradavik.recins.request.CarOrderRequest;
import com.bradavik.recins.util.ToastUtil2;
import com.bradavik.recins.views.BaseFragment;
import com.bradavik.recins.views.carOrder.UserCarOrderDetailsActivity;
import com.bradavik.recins.views.carOrder.adapter.CarOrderListAdapter;
import com.bradavik.recins.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 车险订单列表fragment基类（同 order.fragment.SubmitOrderBaseFragment）
 */
public abstract class SubmitOrderBaseCarFragment<T extends CarOrderListAdapter> extends BaseFragment {
    // 1: 当前选中的页，2: 其他页
    public int resetMode = 0;
    /**
     * False makes the next loadOrders start over at page 1 with an empty list; it is set true
     * whenever a reply is accepted, except for an empty first page.
     */
    public boolean hasLoaded = false;
    protected T adapter;
    protected View contentView2;// 无网络提示
    protected PullToRefreshView refreshView;
    protected ListView listView;
    protected LinearLayout loadingLayout;
    protected LinearLayout emptyLayout;
    private int orderState = -1;// -1 全部
    private int requestCode = -1;
    /**
     * Page to request next, starting at 1; it advances only after a full page.
     */
    private int pageNum = 1;
    /**
     * Not sent to the server; a reply shorter than this is read as the last page.
     */
    private final int pageSize = 10;
    /**
     * Once true, footer taps stop requesting more until a reset from page 1 clears it.
     */
    private boolean noMoreData;
    /**
     * Accumulates every page loaded since the last reset and is what the adapter is given.
     */
    private List<UserCarOrderInfo> orders = new ArrayList<UserCarOrderInfo>();
    private TextView footerText;
    private ProgressBar footerProgress;

    /**
     * Retry clicks are passed on to the subclass's onRetryClick.
     */
    protected View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onRetryClick();
        }
    };

    public PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {
        @Override
        public void onHeaderRefresh(PullToRefreshView view) {
            // Clearing hasLoaded makes loadOrders drop the current list and request page 1 again.
            hasLoaded = false;
            loadOrders();
        }
    };

    /** 重新加载 */
    public abstract void onRetryClick();

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    /**
     * The tag carries orderState, so pages with different filters get different tags; for example
     * state 2 gives "services/bxOrder/getAllBxOrder2" and the all-orders state gives
     * "services/bxOrder/getAllBxOrder-1".
     */
    private String requestTag() {
        return "services/bxOrder/getAllBxOrder" + orderState;
    }

    @Override
    public void hideContent() {
        if (contentView2 != null) {
            contentView2.setVisibility(View.GONE);
        }
    }

    @Override
    public void showContent() {
        // Only contentView2 is checked, so loadingLayout and refreshView have to exist whenever
        // contentView2 does.
        if (contentView2 != null) {
            contentView2.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            refreshView.setVisibility(View.GONE);
        }
    }

    @Override
    public void resumeLoading() {
        // Only loadingLayout is checked, so refreshView and emptyLayout have to be created
        // together with it.
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    public void addFooter() {
        // Checking the footer count keeps repeated calls from adding a second footer;
        // footerProgress and footerText are assigned only here.
        if (listView.getFooterViewsCount() == 0) {
            View footerView = View.inflate(context, R.layout.view_footer, null);
            footerProgress = (ProgressBar) footerView.findViewById(R.id.pb_footerview);
            footerText = (TextView) footerView.findViewById(R.id.tv_footerview);
            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!noMoreData) {
                        loadOrders();
                    }
                }
            });
            // The footer is added as not selectable, so it does not reach the list's item click
            // and loads more only through its own listener.
            listView.addFooterView(footerView, null, false);
        }
    }

    /** 从网络获取车险订单 */
    protected void loadOrders() {
        CarOrderRequest request = new CarOrderRequest();
        // While a request with this tag is still pending the call is dropped, so quick refreshes
        // or footer taps do not fetch the same page twice.
        if (request.isPending(requestTag())) {
            return;
        }
        // 未加载（或刷新、或订单有变）时从第一页重取
        if (!hasLoaded) {
            pageNum = 1;
            orders.clear();
            noMoreData = false;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        // RecInsApplication.userInfo has to be set before any load.
        params.put("user_id", RecInsApplication.userInfo.getUser_id());
        params.put("dept_id", RecInsApplication.userInfo.getDept_id());
        params.put("page_num", "" + pageNum);
        // -1 means all orders, so no status parameter is sent.
        if (orderState != -1) {
            params.put("status", "" + orderState);
        }
        request.getAllOrders(params, addRequestTag(requestTag()));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshView.setOnHeaderRefreshListener(headerRefreshListener);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                openDetails(adapter.getOrder(position));
            }
        });
        // The row's action button opens the same details screen as tapping the row.
        adapter.setListener(new CarOrderListAdapter.OnOrderActionListener() {
            @Override
            public void onButtonClick(UserCarOrderInfo order) {
                openDetails(order);
            }
        });
    }

    private void openDetails(UserCarOrderInfo order) {
        Intent intent = new Intent(context, UserCarOrderDetailsActivity.class);
        // Only the order id is passed; the details screen works from that.
        intent.putExtra("order_id", order.getBx_order_id());
        startActivity(intent);
    }

    @Override
    protected void onEventMainThread(MessageInfo message) {
        // 只有当前选中的页接收结果：未选中的页还没设订单状态，会收下"全部"的结果
        if (resetMode != 1 || !requestTag().equals(message.getTag()) || loadingLayout == null) {
            return;
        }
        loadingLayout.setVisibility(View.GONE);
        // The pull-to-refresh header is completed on success and failure alike.
        refreshView.onHeaderComplete();
        List<UserCarOrderInfo> list = null;
        if (message.getStatus() == MessageInfo.RequestStatus.REQUEST_OK) {
            list = (List<UserCarOrderInfo>) message.getObj();
        } else if (!TextUtils.isEmpty(message.getErrorMsg())) {
            ToastUtil2.showToast(message.getErrorMsg());
        }
        // A failed reply or a null object is treated as an empty page, so the branch below chooses
        // between the empty view and the end of the list.
        if (list == null) {
            list = new ArrayList<UserCarOrderInfo>();
        }
        // An empty first page shows the empty view and gives the adapter the empty list; hasLoaded
        // stays false, so the next load starts again from page 1.
        if (list.isEmpty() && pageNum == 1) {
            refreshView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            adapter.setOrders(list);
            adapter.notifyDataSetChanged();
            return;
        }
        hasLoaded = true;
        emptyLayout.setVisibility(View.GONE);
        refreshView.setVisibility(View.VISIBLE);
        orders.addAll(list);
        // For example, page 1 returns 10 orders, so noMoreData is false and pageNum becomes 2;
        // page 2 returns 4, so noMoreData is true and pageNum stays 2. An empty later page also
        // ends paging.
        noMoreData = list.size() < pageSize;
        if (!noMoreData) {
            pageNum++;
        }
        // footerProgress and footerText come from addFooter, which must have run before the first
        // reply.
        footerProgress.setVisibility(View.GONE);
        footerText.setText(noMoreData ? "只有这么多了~" : "点击加载更多");
        // The adapter is given the list of all pages loaded so far, not just the new page.
        adapter.setOrders(orders);
        adapter.notifyDataSetChanged();
    }
}
