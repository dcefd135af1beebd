/*
 * Lists the user's withdrawal records in pages held in the static takeList, with pull-to-refresh,
 * and opens ExtractPointsDetailsActivity when a record is tapped. refresh restarts paging and
 * calls loadTakeList, which checks the network and sends a page request tagged with the endpoint
 * string. onEventMainThread handles only that tag: it clears the list on page 1, appends each
 * page, and advances pageIndex only on a full page. loadMore calls loadTakeList with the current
 * pageIndex, so paging and refresh share one request path.
 */
package com.bradavik.recins.views;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.RecInsApplication;
import com.bradavik.recins.adapter.ExtractPointsAdapter;
import com.bradavik.recins.request.IntegralRequest;
import com.bradavik.recins.util.LogUtil;
import com.bradavik.recins.util.ToastUtil2;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.model.TakeIntegralInfo;
import com.bradavik.recins.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 提现记录
 */
public class ExtractPointsListActivity extends BaseActivity implements View.OnClickListener{
    private String logTag = "ExtractPointsListActivity";
    /**
     * Static, so the records outlive this activity and are shared between instances. The adapter
     * wraps this same list, so it is changed in place rather than replaced.
     */
    public static ArrayList<TakeIntegralInfo> takeList = new ArrayList<TakeIntegralInfo>();

    private void initViews() {
        findViewById(R.id.btn_more_return).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("提现记录");
        errorView = findViewById(R.id.no_net_work_view);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        pageLayout = (LinearLayout) findViewById(R.id.ll_empty_data);

        pullToRefresh = (PullToRefreshView) this.findViewById(R.id.brand_goods_refresh_id);
        listView = (ListView) this.findViewById(R.id.lv_ext_list);

        addFooter();

        adapter = new ExtractPointsAdapter(this, takeList);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the adapter's count, such as the footer row, are ignored
                // before getItem is called.
                if(adapter == null || position >= adapter.getCount())return;
                TakeIntegralInfo takeIntegralInfo = (TakeIntegralInfo) adapter.getItem(position);
                if(takeIntegralInfo == null){
                    return;
                }
                Intent intent = new Intent(ExtractPointsListActivity.this,ExtractPointsDetailsActivity.class);
                // Only the id is passed; the details screen fetches the record itself using the
                // "take_id" key.
                intent.putExtra("take_id", takeIntegralInfo.getTake_id());
                ExtractPointsListActivity.this.startActivity(intent);
            }
        });

        listView.setOnScrollListener(scrollListener);
        listView.setOnTouchListener(touchListener);

        initRefreshView();
    }

    private void refresh() {
        // restartPaging runs even when offline, because the network check sits inside
        // loadTakeList. That placement gates both refresh and loadMore.
        if (restartPaging("services/take/getTakeInfoList")) {
            loadTakeList();
        }
    }

    @Override
    protected void loadMore() {
        loadTakeList();
    }

    @Override
    public void onClick(View v){
        if(v.getId() == R.id.btn_more_return){
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ext_poin_list);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.info(logTag, getClass().getName() + ">>>>>>>>>>>>>>>>>>>>onDestroy");
    }

    @Override
    protected void onEventMainThread(MessageInfo info) {
        // This tag must match the one passed to addRequestTag in loadTakeList.
        if ("services/take/getTakeInfoList".equals(info.getTag())) {
            if (MessageInfo.RequestStatus.REQUEST_OK == info.getStatus()) {
                if (info.getObj() != null) {
                    ArrayList<TakeIntegralInfo> tempList = (ArrayList<TakeIntegralInfo>) info.getObj();

                    // On page 1 the list is cleared, and the empty view is toggled by whether the
                    // page has any rows.
                    if (pageIndex == 1) {
                        takeList.clear();
                        if (tempList.size() == 0) {
                            pageLayout.setVisibility(View.VISIBLE);
                        } else {
                            pageLayout.setVisibility(View.GONE);
                        }
                    }
                    // pageSize is never adjusted here, so only a page of exactly pageSize rows
                    // advances pageIndex. With pageSize 10, a 10-row page moves on to the next
                    // page, while a first page of 12 or 7 rows sets isLoading and shows
                    // no-more-data.
                    if(tempList.size() == pageSize){
                        pageIndex++;
                    }else{
                        isLoading = true;
                        showNoMoreData();
                    }
                    takeList.addAll(tempList);
                }else{
                    // A null payload shows the empty view and keeps the existing rows.
                    pageLayout.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            } else {
                if (!TextUtils.isEmpty(info.getErrorMsg())){
                    ToastUtil2.showToast(info.getErrorMsg());
                }
                // Failure sets isLoading just as a short page does; a toast appears only for a
                // non-empty message.
                isLoading = true;
            }
            // Success and failure both end the header refresh and hide the loading view.
            pullToRefresh.onHeaderComplete();
            hideLoading();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume reloads from the first page, which replaces the existing list.
        refresh();
    }

    protected void initRefreshView() {
        pullToRefresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // The footer pull only completes; the next pages come from loadMore.
                pullToRefresh.onFooterComplete();
            }
        });
        pullToRefresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                refresh();
            }
        });
    }

    /**
     * 我的提现列表
     */
    public void loadTakeList(){
        if(checkNetwork()) {
            showLoadingView();
            IntegralRequest integralRequest = new IntegralRequest();
            // If isPending reports this tag, no second request is sent. The loading view has
            // already been shown above.
            if(integralRequest.isPending("services/take/getTakeInfoList")){
                return;
            }
            HashMap<String,String> params = new HashMap<String,String>();
            // userInfo must be non-null here. The page number and size are sent as decimal
            // strings, for example "1" and "10".
            params.put("user_id",RecInsApplication.userInfo.getUser_id());
            params.put("dept_id",RecInsApplication.userInfo.getDept_id());
            params.put("currentPage",pageIndex + "");
            params.put("pageNumber",pageSize + "");
            integralRequest.getTakeInfoList(params, addRequestTag("services/take/getTakeInfoList"));
        }
    }
}
