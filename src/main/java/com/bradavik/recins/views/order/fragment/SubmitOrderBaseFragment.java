/*
 * Loads the user's order list page by page from the order service and switches between the
 * loading, no-network, empty and list views. Subclasses fill the protected view fields and
 * adapter, then call addFooter before setAdapter. onViewCreated attaches the pull, scroll, touch
 * and click listeners, but only after this onCreateView has run. A page is requested by
 * loadOrderList with a tag built from the status. The reply arrives on onEventMainThread and is
 * accepted only when resetFragment is 1 and the tag matches. A full page advances pageNum, while a
 * short or failed page sets noMoreData and stops scroll paging until a header refresh calls
 * resetPaging.
 */
package com.bradavik.recins.views.order.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.RecInsApplication;
import com.bradavik.recins.request.OrderRequest;
import com.bradavik.recins.util.LogUtil;
import com.bradavik.recins.util.NetworkUtil;
import com.bradavik.recins.util.ToastUtil2;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.model.UserSubmitedInfo;
import com.bradavik.recins.views.BaseFragment;
import com.bradavik.recins.views.order.UserOrderDetailsActivity;
import com.bradavik.recins.views.order.adapter.OrderListAdapter;
import com.bradavik.recins.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description: 用户保费清单fragment
 */
public abstract class SubmitOrderBaseFragment<T extends BaseAdapter> extends BaseFragment {

    /**
     * Used only as the log tag for touch events.
     */
    protected String tag = SubmitOrderBaseFragment.class.getName();
    // 重载fragment标志
    public int resetFragment = 0;
    // 保费清单数据
    private List<UserSubmitedInfo> orderList = new ArrayList<UserSubmitedInfo>();
    /**
     * Typed as OrderListAdapter rather than T, because the paging code calls its getOrder and
     * setOrders methods.
     */
    protected OrderListAdapter adapter;
    // 下一次请求的页码
    protected int pageNum = 1;
    // 每次抓取的数量
    private int pageSize = 10;
    // 加载订单状态
    private int status = -1;
    // 是否触摸ListView
    public boolean touching = false;

    // data requestCode
    private int requestCode = -1;
    // 是否加载完毕
    public boolean hasLoaded = false;

    protected PullToRefreshView refreshView;
    protected ListView listView;
    protected LinearLayout noOrderLayout;
    protected LinearLayout loadingLayout;

    protected View noNetworkView;

    private View footerView;
    private ProgressBar footerProgress;
    private TextView footerText;

    private OrderRequest orderRequest;

    /**
     * Set when a response is null or shorter than pageSize. It is cleared only by resetPaging, and
     * while true the scroll listener does not request more pages.
     */
    private boolean noMoreData;

    /**
     * ListView触摸监听器
     */
    protected View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    LogUtil.error(tag, "-----action move");
                    touching = true;
                    break;
                case MotionEvent.ACTION_DOWN:
                    LogUtil.error(tag, "-----action down");
                    touching = true;
                    break;
                default:
                    break;
            }
            // Returning false leaves the event to the ListView, so scrolling and item clicks still
            // work.
            return false;
        }
    };

    /**
     * 隐藏加载和无网络提示，显示列表
     */
    @Override
    public void hideContent() {
        // Nothing changes until a subclass's initView has bound all three views.
        if (loadingLayout != null && refreshView != null && noNetworkView != null) {
            loadingLayout.setVisibility(View.GONE);
            noNetworkView.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
        }
    }

    protected AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // touching is cleared only when scrolling stops, so onScroll calls that arrive
                    // without a user gesture do not trigger paging.
                    touching = false;
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (touching) {
                // 取得滚动到底部的时候最后一个显示的View的position
                int position = firstVisibleItem + visibleItemCount - listView.getHeaderViewsCount();
                int count = 0;
                // The threshold starts paging early. With 20 rows the count is 12, so position 13
                // triggers a load. With 5 rows the count is 4. With 0 rows it is -1, so any touch
                // scroll requests a page.
                if (adapter.getCount() > 8) {
                    count = adapter.getCount() - 8;
                } else {
                    count = adapter.getCount() - 1;
                }
                if (position >= count) {
                    if (!noMoreData) {
                        footerText.setText("更多订单加载中...");
                        footerProgress.setVisibility(View.VISIBLE);
                        loadOrderList();
                    }
                }
            }
        }
    };

    /**
     * 重新加载监听器
     */
    protected View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadData();
        }
    };

    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (adapter == null || context == null) {
                // A click before the adapter and context exist is treated as a setup error, not
                // ignored.
                throw new IllegalArgumentException("mAdapter mContent 必须被初始化");
            }
            UserSubmitedInfo order = adapter.getOrder(position);
            if (order == null) {
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("order_id", order.getOrder_id());
            intent.setClass(context, UserOrderDetailsActivity.class);
            context.startActivity(intent);
        }
    };

    public PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {

        @Override
        public void onHeaderRefresh(PullToRefreshView view) {
            // The header pull restarts from page 1 and clears the accumulated orders. hasLoaded is
            // left as it is.
            resetPaging();
            loadOrderList();
        }
    };

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * 显示无网络提示
     */
    @Override
    public void showContent() {
        if (loadingLayout != null && refreshView != null && noNetworkView != null) {
            loadingLayout.setVisibility(View.GONE);
            noNetworkView.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
        }
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 按网络状态切换视图，有网络时返回true
     */
    @Override
    public boolean refreshContentState() {
        // The connectivity check decides both the visible view and the return value that loadData
        // gates on.
        if (NetworkUtil.isNetworkConnected(context)) {
            hideContent();
            return true;
        } else {
            showContent();
        }
        return false;
    }

    /**
     * 恢复加载提示
     */
    @Override
    public void resumeLoading() {
        if (loadingLayout != null && refreshView != null) {
            loadingLayout.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
        }
    }

    /**
     * 加载数据
     */
    public abstract void loadData();

    public int getRequestCode() {
        return requestCode;
    }

    public int getStatus() {
        return status;
    }

    public void resetPaging() {
        this.pageNum = 1;
        // Clearing orderList drops the accumulated full pages, so the next response rebuilds the
        // list from page 1.
        this.orderList.clear();
        noMoreData = false;
    }

    /**
     * 从网络获取订单列表
     */
    protected void loadOrderList() {
        // A request is skipped while one with the same status tag is pending. The tag is the path
        // plus the status, e.g. status -1 gives "services/order/getOrderList-1".
        if (orderRequest == null || !orderRequest.isPending("services/order/getOrderList" + getStatus())) {
            orderRequest = new OrderRequest();
            HashMap<String, String> params = new HashMap<String, String>();
            // RecInsApplication.userInfo must be set before any load, or these calls fail.
            params.put("user_id", RecInsApplication.userInfo.getUser_id());
            params.put("dept_id", RecInsApplication.userInfo.getDept_id());
            params.put("page_num", "" + pageNum);

            String statusStr = "";
            // The default status -1 sends no status parameter; any other value is sent as its
            // decimal string.
            if (status != -1) {
                statusStr = "" + getStatus();
            }
            if (!TextUtils.isEmpty(statusStr)) {
                params.put("status", statusStr);
            }
            // The same tag string is what onEventMainThread compares against, so changing one side
            // breaks response matching.
            orderRequest.getOrderList(params, addRequestTag("services/order/getOrderList" + getStatus()));
        }
    }

    /**
     * 给ListView添加底部View
     */
    public void addFooter() {
        // The footer is created once per ListView, so repeated calls do not stack footers.
        if (listView.getFooterViewsCount() == 0) {
            footerView = View.inflate(context, R.layout.view_footer, null);
            footerProgress = (ProgressBar) footerView.findViewById(R.id.pb_footerview);
            footerText = (TextView) footerView.findViewById(R.id.tv_footerview);
            // The false argument makes the footer row not selectable; taps on it do not reach the
            // item click listener.
            listView.addFooterView(footerView, null, false);
        }
    }

    public void showList() {
        if (loadingLayout != null && refreshView != null) {
            loadingLayout.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set by this class's onCreateView; onViewCreated checks it to enforce that subclasses call
     * super.
     */
    private boolean viewCreated = false;

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        refreshView.setOnHeaderRefreshListener(headerRefreshListener);
        refreshView.setOnFooterRefreshListener(footerRefreshListener);
        listView.setOnScrollListener(scrollListener);
        listView.setOnTouchListener(touchListener);
        listView.setOnItemClickListener(itemClickListener);
    }

    PullToRefreshView.OnFooterRefreshListener footerRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {

        @Override
        public void onFooterRefresh(PullToRefreshView view) {
            // The footer pull completes immediately, because further pages are fetched by the
            // scroll listener instead.
            refreshView.onFooterComplete();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // On recreation, the flags saved in onSaveInstanceState are restored before subclasses
        // test resetFragment.
        if (savedInstanceState != null) {
            resetFragment = savedInstanceState.getInt("resetFragment");
            requestCode = savedInstanceState.getInt("requestCode");
        }
        viewCreated = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onEventMainThread(MessageInfo message) {
        super.onEventMainThread(message);
        // Replies are dropped unless resetFragment is 1 and the tag belongs to this fragment's
        // status, so fragments sharing the event bus ignore each other's lists.
        if (resetFragment != 1 || !message.getTag().equals("services/order/getOrderList" + getStatus())) {
            return;
        }

        showList();
        refreshView.onHeaderComplete();
        // The footer is shown again on every accepted reply and hidden below only for a failed
        // first page.
        footerView.setVisibility(View.VISIBLE);

        List<UserSubmitedInfo> list = null;
        if (message.getStatus() == MessageInfo.RequestStatus.REQUEST_OK) {
            list = (List<UserSubmitedInfo>) message.getObj();
        } else {
            if (!TextUtils.isEmpty(message.getErrorMsg())) {
                ToastUtil2.showToast(message.getErrorMsg());
            }
        }
        // A failed or empty-bodied reply ends paging. On page 1 the footer is also hidden, because
        // there is nothing to load after it.
        if (list == null) {
            noMoreData = true;
            if (pageNum == 1) {
                footerView.setVisibility(View.GONE);
            }
            return;
        } else if (list.isEmpty() && pageNum == 1) {
            loadingLayout.setVisibility(View.GONE);
            refreshView.setVisibility(View.GONE);
            noOrderLayout.setVisibility(View.VISIBLE);
            return;
        }

        noOrderLayout.setVisibility(View.GONE);
        // hasLoaded turns true only here, after a non-empty page, which makes later loadData calls
        // no-ops.
        hasLoaded = true;
        // Only a page of exactly pageSize (10) rows advances pageNum and is added to orderList.
        // For example, receiving 10 rows on page 1 moves the next request to page 2.
        if (list.size() == pageSize) {
            pageNum++;
            orderList.addAll(list);
            adapter.setOrders(orderList);
            footerText.setText(getStatus() == -1 ? "更多订单加载中..." : "");
        } else {
            noMoreData = true;
            footerProgress.setVisibility(View.INVISIBLE);
            footerText.setText(getStatus() == -1 ? "只有这么多了~" : "");
            // A short page is shown through a new combined list, so orderList keeps only full
            // pages and pageNum is not advanced.
            List<UserSubmitedInfo> infos = new ArrayList<UserSubmitedInfo>(orderList);
            infos.addAll(list);
            adapter.setOrders(infos);
        }
        adapter.notifyDataSetChanged();
        // The footer sits at index getCount(). If it is already on screen with its progress shown,
        // e.g. last visible position 10 with 10 rows, the next page is requested to fill the
        // screen.
        if (listView.getLastVisiblePosition() == adapter.getCount()
                && footerProgress.getVisibility() == View.VISIBLE) {
            loadOrderList();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These two values are read back in onCreateView when the fragment is recreated.
        outState.putInt("resetFragment", resetFragment);
        outState.putInt("requestCode", getRequestCode());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (!viewCreated) {
            // Reached when a subclass overrides onCreateView without calling super; the listeners
            // would otherwise never be bound.
            throw new IllegalStateException("每个子类必须调用超类的onCreateView方法");
        } else {
            bindListeners();
        }
        super.onViewCreated(view, savedInstanceState);
    }
}
