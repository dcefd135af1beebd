/*
 * Shows a paged list of achievement orders for the logged-in user, filtered by the type and date
 * range passed in the launching intent. onResume and a header pull call restartPaging and, when it
 * returns true, requestOrders. A footer pull calls loadMore, which also calls requestOrders. Each
 * reply arrives in onEventMainThread, which fills the static orderList that the adapter reads. The
 * order type picks one of three request tags, and the reply handler accepts all three. Inherited
 * paging state (pageIndex, pageSize, isLoading) is advanced only by the reply handler.
 */
package com.bradavik.recins.views;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.RecInsApplication;
import com.bradavik.recins.adapter.MineOrderAdapter;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.model.MineAchievementInfo;
import com.bradavik.recins.request.AchievementRequest;
import com.bradavik.recins.util.LogUtil;
import com.bradavik.recins.util.ToastUtil2;
import com.bradavik.recins.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

public class MinePeopleOrderListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so one list is shared by every instance of this screen and outlives it. It is
     * cleared only when a first-page reply arrives.
     */
    public static ArrayList<MineAchievementInfo> orderList = new ArrayList<>();
    private String logTag = MinePeopleOrderListActivity.class
            .getSimpleName();

    /**
     * Holds the intent's "type" extra. requestOrders maps each of "0", "1" and "2" to its own
     * request tag.
     */
    private String orderType;
    /**
     * The two dates are sent unchanged in the request params. Each keeps its default when the
     * matching extra is absent or empty.
     */
    private String startDate;
    private String endDate;

    private void initViews() {

        findViewById(R.id.btn_more_return).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("业绩查询");

        pageLayout = (LinearLayout) findViewById(R.id.ll_empty_data);
        pullToRefresh = (PullToRefreshView) findViewById(R.id.brand_goods_refresh_id);
        listView = (ListView) findViewById(R.id.lv_mine_user_list);
        addFooter();

        // The adapter holds the same static list, so clear and addAll in the reply handler,
        // followed by notifyDataSetChanged, are enough to refresh the rows.
        adapter = new MineOrderAdapter(MinePeopleOrderListActivity.this,
                orderList);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(scrollListener);
        listView.setOnTouchListener(touchListener);

        initRefresh();

    }

    @Override
    protected void loadMore() {
        requestOrders();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_more_return:
                finish();

                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_user_list);
        // An extra is copied only when it is non-empty, so a missing or blank one leaves the field
        // at its default.
        if (getIntent() != null) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("type"))) {
                orderType = getIntent().getStringExtra("type");
            }
            if (!TextUtils.isEmpty(getIntent().getStringExtra("start_date"))) {
                startDate = getIntent().getStringExtra("start_date");
            }
            if (!TextUtils.isEmpty(getIntent().getStringExtra("end_date"))) {
                endDate = getIntent().getStringExtra("end_date");
            }
        }

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.info(logTag, getClass().getName() + ">>>>>>>>>>>>>>>>>>>>"
                + "onDestroy");
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onEventMainThread(MessageInfo info) {
        // All three tag variants are accepted because requestOrders picks one of them by
        // orderType. Replies with any other tag are ignored.
        if ("services/achievement/getMAchievementOrderList".equals(info.getTag())
                || "services/achievement/getMAchievementOrderList2".equals(info.getTag())
                || "services/achievement/getMAchievementOrderList1".equals(info.getTag())
                ) {

            if (MessageInfo.RequestStatus.REQUEST_OK == info.getStatus()) {
                if (info.getObj() != null) {
                    ArrayList<MineAchievementInfo> list = (ArrayList<MineAchievementInfo>) info
                            .getObj();
                    // Only a first-page reply replaces the list and decides whether the empty-data
                    // layout shows.
                    if (pageIndex == 1) {
                        orderList.clear();
                        pageLayout.setVisibility(View.GONE);
                        if (list.size() == 0) {
                            pageLayout.setVisibility(View.VISIBLE);
                        } else if (list.size() > pageSize) {
                            // A first batch larger than requested raises pageSize, so the
                            // full-page test below matches what the server sends. For example,
                            // with pageSize 10 and 20 rows returned, pageSize becomes 20, the test
                            // passes and pageIndex moves to 2.
                            pageSize = list.size();
                        }
                    }
                    // a full page means more data may follow
                    if (list.size() == pageSize) {
                        pageIndex++;
                    } else {
                        // A short page, say 7 rows against a pageSize of 10, leaves pageIndex
                        // unchanged, sets isLoading and shows the no-more-data footer.
                        isLoading = true;
                        showNoMoreData();
                    }
                    orderList.addAll(list);

                } else {
                    // A successful reply with no object also shows the empty-data layout, but the
                    // current list is kept.
                    pageLayout.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            } else {
                if (!TextUtils.isEmpty(info.getErrorMsg())) {
                    ToastUtil2.showToast(info.getErrorMsg());
                }
                // On failure the server message is toasted if present and isLoading is set, while
                // the list stays as it was.
                isLoading = true;
            }
            // Both the header and the footer are completed whichever pull started the request, and
            // the loading indicator is hidden.
            pullToRefresh.onHeaderComplete();
            pullToRefresh.onFooterComplete();
            hideLoading();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The tag follows orderType: "0" gives the base tag, and "1" gives the tag ending in 1,
        // the same one requestOrders uses. requestOrders runs only when restartPaging returns
        // true.
        if (restartPaging("services/achievement/getMAchievementOrderList" + ("0".equals(orderType) ? "" : orderType))) {
            requestOrders();
        }
    }

    protected void initRefresh() {
        pullToRefresh
                .setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

                    @Override
                    public void onFooterRefresh(PullToRefreshView view) {
                        loadMore();
                    }
                });
        pullToRefresh
                .setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

                    @Override
                    public void onHeaderRefresh(PullToRefreshView view) {

                        // Same tag rule as onResume, so a pull from the top goes through
                        // restartPaging before requesting.
                        if (restartPaging("services/achievement/getMAchievementOrderList" + ("0".equals(orderType) ? "" : orderType))) {
                            requestOrders();
                        }
                    }
                });
    }

    public void requestOrders() {
        String tag = "";
        if ("0".equals(orderType)) {
            tag = "services/achievement/getMAchievementOrderList";
        } else if ("1".equals(orderType)) {
            tag = "services/achievement/getMAchievementOrderList1";
        } else if ("2".equals(orderType)) {
            tag = "services/achievement/getMAchievementOrderList2";
        }

        // The loading indicator is shown before the pending check. If isPending reports this tag,
        // the method returns and the indicator stays until a reply with the tag reaches
        // onEventMainThread.
        showLoading();
        AchievementRequest request = new AchievementRequest();

        if (request.isPending(tag)) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", RecInsApplication.userInfo.getUser_id());
        params.put("dept_id", RecInsApplication.userInfo.getDept_id());

        params.put("start_date", startDate);
        params.put("end_date", endDate);
        // Page number and size come from the inherited paging state as the reply handler last left
        // it.
        params.put("currentPage", pageIndex + "");
        params.put("pageNumber", pageSize + "");

        // The reply is matched by this same tag in onEventMainThread.
        request.getAchievementRecords(params, addRequestTag(tag));
    }

}
