/*
 * Shows a paged list of products for one product type, which comes from the launching intent's
 * "type" extra and is sent as bx_type_id. onCreate builds the views and asks for the first page.
 * Each reply arrives in onEventMainThread under the request tag; it fills the static products list
 * that the adapter reads, advances pageIndex and marks the end of data. A header pull restarts
 * paging through reload, and loadMore asks for the next page using the current paging state.
 * Tapping a product opens it in SeoBodyWebActivity by its goods id.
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
import com.bradavik.recins.adapter.ProductListAdapter;
import com.bradavik.recins.request.ProductRequest;
import com.bradavik.recins.util.ToastUtil2;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.model.ProductInfo;
import com.bradavik.recins.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 产品列表页面
 */
public class ProductActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so every instance of this activity shares and refills the same list; a first-page
     * reply clears it before adding.
     */
    public static ArrayList<ProductInfo> products = new ArrayList<>();

    /**
     * Stays null when the extra is absent or empty, and is then still put into the request
     * parameters as bx_type_id.
     */
    private String type;

    private void initViews() {
        findViewById(R.id.btn_more_return).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_title)).setText("产品");
        pageLayout = (LinearLayout) findViewById(R.id.ll_empty_data);
        pullToRefresh = (PullToRefreshView) findViewById(R.id.brand_new_refresh_id);
        listView = (ListView) findViewById(R.id.lv_product_list);
        addFooter();

        adapter = new ProductListAdapter(this,products);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the footer view is clickable too and has no list entry
                if (position >= products.size()) return;
                ProductInfo productInfo = products.get(position);
                if (productInfo == null) return;
                // The detail page is chosen by the html_type value together with the product's
                // goods id.
                Intent intent = new Intent(activity, SeoBodyWebActivity.class);
                intent.putExtra("html_type","html_type_product");
                intent.putExtra("id",productInfo.getBx_goods_id());
                startActivity(intent);
            }
        });

        listView.setOnScrollListener(scrollListener);
        listView.setOnTouchListener(touchListener);

        setupRefresh();
    }

    /**
     * Requests page one only when restartPaging accepts the tag; otherwise nothing is requested
     * here.
     */
    private void reload(){
        if(restartPaging("services/bxProduct/getBxProduct")){
            loadProducts();
        }
    }

    @Override
    protected void loadMore() {
        loadProducts();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_more_return) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        Intent intent = getIntent();
        if (intent!=null && !TextUtils.isEmpty(intent.getStringExtra("type"))) {
            type = intent.getStringExtra("type");
        }
        initViews();
        loadProducts();
    }

    @Override
    protected void onEventMainThread(MessageInfo messageInfo) {
        if("services/bxProduct/getBxProduct".equals(messageInfo.getTag())){
            if(MessageInfo.RequestStatus.REQUEST_OK == messageInfo.getStatus()) {
                if (messageInfo.getObj() != null) {
                    ArrayList<ProductInfo> datas = (ArrayList<ProductInfo>) messageInfo.getObj();
                    // Example: with pageSize 10, a first page of 12 items raises pageSize to 12,
                    // so the check below matches and pageIndex moves to 2.
                    if (pageIndex == 1) {
                        products.clear();
                        // An empty first page shows the empty-data layout; a later reload with
                        // products hides it again.
                        pageLayout.setVisibility(View.GONE);
                        if (datas.size() == 0){
                            pageLayout.setVisibility(View.VISIBLE);
                        }else if(datas.size() > pageSize){
                            pageSize = datas.size();
                        }
                    }
                    // A full page means more may follow; a shorter one, say 7 of 10, sets
                    // isLoading and shows the no-more-data state, so that page is treated as the
                    // last.
                    if (datas.size() == pageSize){
                        pageIndex++;
                    }else{
                        isLoading = true;
                        showNoMoreData();
                    }
                    products.addAll(datas);
                } else {
                    // A successful reply that carries no data object is treated as empty.
                    pageLayout.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }else {
                if (!TextUtils.isEmpty(messageInfo.getErrorMsg())){
                    ToastUtil2.show(messageInfo.getErrorMsg());
                }
                // A failure sets isLoading, the same as a short page does.
                isLoading = true;
            }
            // Both the success and failure branches end the header pull and hide the loading view.
            pullToRefresh.onHeaderComplete();
            hideLoading();
        }
    }

    protected void setupRefresh() {
        pullToRefresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // A footer pull only ends the gesture; it requests nothing.
                pullToRefresh.onFooterComplete();
            }
        });
        pullToRefresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                reload();
            }
        });
    }

    public void loadProducts(){
        showLoadingView();
        ProductRequest request = new ProductRequest();
        // Returns without sending while a request under this tag is pending, so repeated triggers
        // do not stack requests.
        if(request.isPending("services/bxProduct/getBxProduct")) return;
        HashMap<String,String> params = new HashMap<>();
        // User and department ids are sent only when the application holds user info.
        if(RecInsApplication.hasUserInfo){
            params.put("user_id",RecInsApplication.userInfo.getUser_id());
            params.put("dept_id",RecInsApplication.userInfo.getDept_id());
        }
        // The paging state is sent as strings: currentPage carries pageIndex and pageNumber
        // carries pageSize.
        params.put("currentPage",pageIndex+"");
        params.put("pageNumber",pageSize+"");
        params.put("bx_type_id",type);
        request.getProductList(params,addRequestTag("services/bxProduct/getBxProduct"));
    }
}
