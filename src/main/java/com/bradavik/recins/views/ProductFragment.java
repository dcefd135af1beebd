/*
 * Shows a paged list of product types inside a fragment and opens ProductActivity for the tapped
 * entry, passing its type id as the "type" extra. onCreateView builds the views, shows the loading
 * view and calls reload, which resets currentPage and lastPageReached before requesting page one.
 * Replies come back through onEventMainThread under the type-list tag and fill the static
 * productList that the adapter reads. Further pages are requested from the scroll listener once
 * the user has touched the list and the last visible row nears the end. This continues until a
 * short page or a failure sets lastPageReached.
 */
package com.bradavik.recins.views;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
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
 * 产品展示页面
 */
public class ProductFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Static and shared by every instance; a first-page reply clears it and later pages append to
     * it.
     */
    public static ArrayList<ProductInfo> productList = new ArrayList<>();

    private ProductListAdapter adapter;

    private PullToRefreshView refreshView;
    protected ListView listView;
    /**
     * Page number sent in the next request; it starts at 1 and rises by one after each full page.
     */
    protected int currentPage = 1;
    /**
     * Number of items asked for per page; a first page larger than this replaces it.
     */
    protected int pageSize = 10;
    protected View footerView;
    protected ProgressBar footerProgress;
    protected TextView footerText;
    private LinearLayout emptyView;

    /**
     * Set by a short page or a failed request and cleared only in reload, so once it is set the
     * scroll listener stops asking for pages.
     */
    protected boolean lastPageReached;

    /**
     * Becomes true on the first touch-down or move, and nothing in this class sets it back to
     * false.
     */
    public boolean userScrolled = false;

    private void initViews(View view) {
        view.findViewById(R.id.btn_more_return).setVisibility(View.GONE);
        ((TextView)view.findViewById(R.id.tv_title)).setText("产品");
        // Tapping the no-network view retries from page one.
        contentView = view.findViewById(R.id.no_net_work_view);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reload();
            }
        });
        emptyView = (LinearLayout) view.findViewById(R.id.ll_empty_data);
        refreshView = (PullToRefreshView)view. findViewById(R.id.brand_new_refresh_id);
        listView = (ListView)view.findViewById(R.id.lv_product_list);
        addFooter();

        adapter = new ProductListAdapter(context,productList,true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the footer view is clickable too and has no list entry
                if (position >= productList.size()) return;
                ProductInfo productInfo = productList.get(position);
                if (productInfo == null) return;
                // ProductActivity reads this extra as the product type whose products it lists.
                Intent intent = new Intent(context, ProductActivity.class);
                intent.putExtra("type",productInfo.getBx_type_id());
                startActivity(intent);
            }
        });

        listView.setOnScrollListener(scrollListener);
        listView.setOnTouchListener(touchListener);
        setupRefresh();
    }
    private void reload(){
        // refreshContentState decides whether a reload may go ahead; when it returns false nothing
        // is reset or requested.
        if(refreshContentState()) {
            // While a page request is pending its reply would be taken as page one, so leave the
            // paging state as it is and end the pull gesture.
            if(new ProductRequest().isPending("services/bxProduct/getBxProductType")) {
                refreshView.onHeaderComplete();
                return;
            }
            // Reset before the request so the reply is handled as page one and scroll loading is
            // allowed again.
            currentPage = 1;
            lastPageReached = false;
            loadProducts();
        }
    }

    protected void setupRefresh() {
        refreshView.findScrollableChild();
        refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // A footer pull only ends the gesture; paging is driven by the scroll listener
                // instead.
                refreshView.onFooterComplete();
            }
        });
        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                reload();
            }
        });
    }

    protected void loadNextPage() {
        loadProducts();
    }

    public void loadProducts(){
        ProductRequest request = new ProductRequest();
        // A request still pending under this tag stops a second one, which matters because
        // onScroll can call loadNextPage many times while the last rows stay on screen.
        if(request.isPending("services/bxProduct/getBxProductType")) return;
        HashMap<String,String> params = new HashMap<>();
        // User and department ids are sent only when the application holds user info.
        if(RecInsApplication.hasUserInfo){
            params.put("user_id",RecInsApplication.userInfo.getUser_id());
            params.put("dept_id",RecInsApplication.userInfo.getDept_id());
        }
        params.put("currentPage",currentPage+"");
        params.put("pageNumber",pageSize+"");
        request.getProductTypes(params,addRequestTag("services/bxProduct/getBxProductType"));
    }

    /**
     * Records that the user has touched the list; returning false leaves the event to the list so
     * scrolling still works.
     */
    protected View.OnTouchListener touchListener = new View.OnTouchListener() {

        public boolean onTouch(View v, MotionEvent event) {
            event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    userScrolled = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    userScrolled = true;
                    break;
                case MotionEvent.ACTION_UP:
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    protected AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView paramView,
                                         int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // Skips scroll callbacks raised before the user has touched the list.
            if (!userScrolled) {
                return;
            }
            if(adapter == null) { return;}
            int lastInScreen = firstVisibleItem + visibleItemCount - listView.getHeaderViewsCount();
            // Example: with no headers and 20 adapter rows, last is 12; with rows 5 to 12 on
            // screen, lastInScreen is 13, which is not below 12, so the next page is requested.
            // With 5 rows, last stays 5, and any screen that shows all five rows triggers a load.
            int last = adapter.getCount()>8?(adapter.getCount()-8):adapter.getCount();//降低标准
            // Far from the end the footer is hidden while more pages remain; INVISIBLE keeps its
            // height in the list.
            if (lastInScreen < last) {
                if (!lastPageReached) {
                    if (footerView != null && footerView.getVisibility() != View.INVISIBLE) {
                        footerView.setVisibility(View.INVISIBLE);
                    }
                    return;
                }
            } else {
                // Near the end, with more pages left, the footer shows its progress and loading
                // text and the next page is requested.
                if(!lastPageReached){
                    if (footerView != null) {
                        if (footerView.getVisibility() != View.VISIBLE) {
                            footerView.setVisibility(View.VISIBLE);
                        }
                    }
                    if (footerText != null) {
                        if (!"更多数据加载中...".equals(footerText.getText().toString())) {
                            footerText.setText("更多数据加载中...");
                        }
                    }
                    if (footerProgress != null) {
                        if (footerProgress.getVisibility() != View.VISIBLE) {
                            footerProgress.setVisibility(View.VISIBLE);
                        }
                    }
                    loadNextPage();
                    return;
                }
            }
            // Reached only once lastPageReached is set, whether or not the end of the list is on
            // screen.
            showNoMore();
        }
    };

    public void addFooter() {
        // Adds the footer at most once, so repeated calls do not stack footers; footerView,
        // footerText and footerProgress stay null until this runs.
        if (listView != null && listView.getFooterViewsCount() == 0) {
            footerView = View.inflate(context, R.layout.view_footer, null);
            footerProgress = (ProgressBar) footerView.findViewById(R.id.pb_footerview);
            footerText = (TextView) footerView.findViewById(R.id.tv_footerview);
            listView.addFooterView(footerView);
        }
    }

    /**
     * Each setter is guarded by a check of the current value, because this runs on every scroll
     * callback after the last page.
     */
    protected void showNoMore() {
        if (footerView != null) {
            if (footerView.getVisibility() != View.VISIBLE) {
                footerView.setVisibility(View.VISIBLE);
            }
        }
        if (footerText != null) {
            if (!"只有这么多了～".equals(footerText.getText().toString())) {
                footerText.setText("只有这么多了～");
            }
        }
        if (footerProgress != null) {
            if (footerProgress.getVisibility() != View.GONE) {
                footerProgress.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_product, container, false);
        initViews(view);
        showLoading();
        reload();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onEventMainThread(MessageInfo messageInfo) {
        if("services/bxProduct/getBxProductType".equals(messageInfo.getTag())){
            if(MessageInfo.RequestStatus.REQUEST_OK == messageInfo.getStatus()) {
                if (messageInfo.getObj() != null) {
                    ArrayList<ProductInfo> datas = (ArrayList<ProductInfo>) messageInfo.getObj();
                    // Example: with pageSize 10, a first page of 12 items raises pageSize to 12,
                    // so the next request asks for 12 and currentPage moves to 2.
                    if (currentPage == 1) {
                        productList.clear();
                        // An empty first page shows the empty view; a later reload with products
                        // hides it again.
                        emptyView.setVisibility(View.GONE);
                        if (datas.size() == 0){
                            emptyView.setVisibility(View.VISIBLE);
                        }else if(datas.size() > pageSize){
                            pageSize = datas.size();
                        }
                    }
                    // A full page means more may follow; a shorter one, say 7 of 10, ends paging
                    // and shows the end-of-data footer.
                    if (datas.size() == pageSize){
                        currentPage++;
                    }else{
                        lastPageReached = true;
                        showNoMore();
                    }
                    productList.addAll(datas);
                } else {
                    // A successful reply that carries no data object shows the empty view.
                    emptyView.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }else {
                if (!TextUtils.isEmpty(messageInfo.getErrorMsg())){
                    ToastUtil2.show(messageInfo.getErrorMsg());
                }
                // A failure also stops scroll loading until the next reload resets the flag.
                lastPageReached = true;
            }
            refreshView.onHeaderComplete();
        }
        // Runs for every event delivered here, not only for replies under this tag.
        hideLoading();
    }
}
