/*
 * Shows the signed-in user's customers as a paged list held in the static customerList, with
 * pull-to-refresh, and opens a customer's details when a row is tapped. refresh restarts paging,
 * and loadCustomers then sends a page request tagged with the endpoint string. onEventMainThread
 * accepts only that tag: it clears the list on page 1, appends each page, and advances pageIndex
 * only when a full page arrives. onResume and the header pull both go through refresh, so every
 * return to this screen reloads from page 1, while loadMore fetches the pages after it.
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
import com.bradavik.recins.adapter.CustomerAdapter;
import com.bradavik.recins.request.CustomerRequest;
import com.bradavik.recins.util.LogUtil;
import com.bradavik.recins.util.ToastUtil2;
import com.bradavik.recins.model.CustomerInfo;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的客户列表
 */
public class CustomerListActivity extends BaseActivity implements View.OnClickListener{
    private String logTag = "CustomerListActivity";
    /**
     * Static, so the list outlives this activity and is shared by every instance of it. The
     * adapter is built on this same list object, which is why it is cleared and refilled in place
     * rather than replaced.
     */
    public static ArrayList<CustomerInfo> customerList = new ArrayList<CustomerInfo>();

    private void initViews() {
        findViewById(R.id.btn_more_return).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("我的客户");
        // Tapping the error view retries along the same path as a pull-to-refresh.
        errorView = findViewById(R.id.no_net_work_view);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        pageLayout = (LinearLayout) findViewById(R.id.ll_empty_data);

        pullToRefresh = (PullToRefreshView) this.findViewById(R.id.brand_goods_refresh_id);
        listView = (ListView) this.findViewById(R.id.lv_customer_list);

        addFooter();

        adapter = new CustomerAdapter(this, customerList);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row has no customer (null).
                CustomerInfo customer = (CustomerInfo) parent.getItemAtPosition(position);
                if(customer == null){
                    return;
                }
                // The details screen receives the whole CustomerInfo object under the
                // "customer_key" extra.
                Intent intent = new Intent(CustomerListActivity.this,CustomerDetailsActivity.class);
                intent.putExtra("customer_key", customer);
                CustomerListActivity.this.startActivity(intent);
            }
        });

        listView.setOnScrollListener(scrollListener);
        listView.setOnTouchListener(touchListener);

        initRefreshView();
    }

    private void refresh() {
        // The && stops at the first false, so with no network restartPaging is not called at all.
        // Loading happens only when both return true.
        if (checkNetwork() && restartPaging("services/user/getBxCartList")) {
            loadCustomers();
        }
    }

    @Override
    protected void loadMore() {
        loadCustomers();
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
        setContentView(R.layout.activity_customer_list);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.info(logTag, getClass().getName() + ">>>>>>>>>>>>>>>>>>>>onDestroy");
    }

    @Override
    protected void onEventMainThread(MessageInfo info) {
        // This tag must equal the one passed to addRequestTag in loadCustomers; events with any
        // other tag are ignored.
        if ("services/user/getBxCartList".equals(info.getTag())) {
            if (MessageInfo.RequestStatus.REQUEST_OK == info.getStatus()) {
                if (info.getObj() != null) {
                    ArrayList<CustomerInfo> tempList = (ArrayList<CustomerInfo>) info.getObj();

                    // Page 1 means a fresh load, so old rows are dropped before appending, and the
                    // empty view is shown only when the first page has no rows.
                    if (pageIndex == 1) {
                        customerList.clear();
                        pageLayout.setVisibility(View.GONE);
                        if (tempList.size() == 0) {
                            pageLayout.setVisibility(View.VISIBLE);
                        }else if(tempList.size() > pageSize){
                            pageSize = tempList.size();
                        }
                    }

                    // Only a page of exactly pageSize rows advances pageIndex. A short page, such
                    // as 7 rows out of 10, leaves pageIndex as it is, sets isLoading and shows the
                    // no-more-data footer.
                    if(tempList.size() == pageSize){
                        pageIndex++;
                    }else{
                        isLoading = true;
                        showNoMoreData();
                    }
                    customerList.addAll(tempList);
                }else{
                    pageLayout.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            } else {
                if (!TextUtils.isEmpty(info.getErrorMsg())){
                    ToastUtil2.showToast(info.getErrorMsg());
                }
                // A failed request sets isLoading the same way a short page does; a toast appears
                // only when the message is non-empty.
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
        refresh();
    }

    protected void initRefreshView() {
        pullToRefresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // The footer pull loads nothing itself; it only ends the footer state, and further
                // pages arrive through loadMore.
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
     * 我的客户列表
     */
    public void loadCustomers(){
        showLoadingView();
        CustomerRequest customerRequest = new CustomerRequest();
        // If isPending reports this tag, the method returns without sending another request.
        // showLoadingView has already run by that point.
        if(customerRequest.isPending("services/user/getBxCartList")){
            return;
        }
        HashMap<String,String> params = new HashMap<String,String>();
        // This line reads RecInsApplication.userInfo directly, so it must be non-null here. The
        // page number and size are sent as decimal strings, for example currentPage "2" and
        // pageNumber "10".
        params.put("user_id",RecInsApplication.userInfo.getUser_id());
        params.put("dept_id",RecInsApplication.userInfo.getDept_id());
        params.put("currentPage",pageIndex + "");
        params.put("pageNumber",pageSize + "");
        customerRequest.getCustomerList(params, addRequestTag("services/user/getBxCartList"));
    }
}
