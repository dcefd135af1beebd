/*
 * Shows the goods of one category, whose type and title arrive as the "good_type" and
 * "good_type_name" extras. The paging and reply handling follow the mall screen's goods list, but
 * each request also sends goods_type. The request key and the reply tag both append the type, so
 * replies meant for another category screen do not match here. onCreate reads the extras before
 * initViews, which uses the name as the title, and refreshData then loads the first page.
 */
package com.bradavik.recins.views;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.RecInsApplication;
import com.bradavik.recins.adapter.GoodsListAdapter;
import com.bradavik.recins.model.GoodsInfo;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.request.ShoppingMallRequest;
import com.bradavik.recins.util.LogUtil;
import com.bradavik.recins.util.ToastUtil2;
import com.bradavik.recins.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 积分分类
 */
public class ShoppingMallTypeActivity extends BaseActivity implements View.OnClickListener {

    private String logTag = "ShoppingMallTypeActivity";

    /**
     * This screen's goods, separate from the mall screen's list and from any other category screen
     * opened on top of this one.
     */
    public ArrayList<GoodsInfo> goodsList = new ArrayList<GoodsInfo>();

    private LinearLayout emptyLayout;

    /**
     * getStringExtra returns null when the extra is absent. In that case the request key and reply
     * tag end in the text "null", and goods_type is put into the parameters as null.
     */
    private String goodsType = "";

    private String goodsTypeName = "";


    private void initViews() {
        findViewById(R.id.btn_more_return).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(goodsTypeName);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty_data);
        pullToRefresh = (PullToRefreshView) findViewById(R.id.brand_goods_refresh_id);
        listView = (ListView) findViewById(R.id.lv_shopping_mall_type_list);
        addFooter();
        adapter = new GoodsListAdapter(ShoppingMallTypeActivity.this, goodsList);
        listView.setAdapter(adapter);

        ((GoodsListAdapter) adapter).setListener(new GoodsListAdapter.OnGoodsClickListener() {

            @Override
            public void onGoodsClick(GoodsInfo goodsInfo) {
                if (goodsInfo == null) {
                    return;
                }
                Intent intent = new Intent(ShoppingMallTypeActivity.this, GoodsDetailsActivity.class);
                intent.putExtra("goods_id", goodsInfo.getGoods_id());
                startActivity(intent);
            }
        });
        listView.setOnScrollListener(scrollListener);
        listView.setOnTouchListener(touchListener);
        initRefresh();
        showLoading();
    }


    /**
     * 获取商品列表
     */
    private void requestGoodsList() {
        showLoadingView();
        ShoppingMallRequest request = new ShoppingMallRequest();
        String relativeUrl = "services/main/getGoodsCatList";
        LogUtil.error("wwww", relativeUrl + goodsType);
        // Suffixing the type keeps a request for this category from being treated as pending
        // because another category's request with the same URL is in flight.
        if (request.isPending(relativeUrl + goodsType)) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        if (RecInsApplication.hasUserInfo) {
            params.put("user_id", RecInsApplication.userInfo.getUser_id());
            params.put("dept_id", RecInsApplication.userInfo.getDept_id());
        }
        // page_num carries the current page index and pageNumber carries the page size, as on the
        // mall screen.
        params.put("page_num", "" + pageIndex);
        params.put("pageNumber", pageSize + "");
        params.put("goods_type", goodsType);
        request.loadGoodsCategories(params, addRequestTag(relativeUrl + goodsType));
    }


    @Override
    protected void loadMore() {
        requestGoodsList();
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
        setContentView(R.layout.activity_shopping_mall_type);
        if (getIntent() != null) {
            goodsType = getIntent().getStringExtra("good_type");
            goodsTypeName = getIntent().getStringExtra("good_type_name");
        }
        initViews();
        refreshData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.info(logTag, getClass().getName() + ">>>>>>>>>>>>>>>>>>>>onDestroy");
    }

    @Override
    protected void onEventMainThread(MessageInfo message) {
        // Only replies tagged with this screen's own type are processed.
        if (("services/main/getGoodsCatList" + goodsType).equals(message.getTag())) {
            if (MessageInfo.RequestStatus.REQUEST_OK == message.getStatus()) {
                if (message.getObj() != null) {
                    ArrayList<GoodsInfo> list = (ArrayList<GoodsInfo>) message.getObj();
                    if (pageIndex == 1) {
                        goodsList.clear();
                        emptyLayout.setVisibility(View.GONE);
                        if (list.size() == 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else if (list.size() > pageSize) {
                            pageSize = list.size();// 加载分页
                        }
                    }
                    // A full page advances pageIndex. A shorter page marks the end by setting
                    // isLoading and showing the no-more-data footer.
                    if (list.size() == pageSize) {
                        pageIndex++;
                    } else {
                        isLoading = true;
                        showNoMoreData(); // 加载更多完毕，显示已加载全部数据
                    }
                    goodsList.addAll(list);
                    LogUtil.error("wwww", "长度1＝" + goodsList.size());
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    // A successful reply with no list shows the empty view and also marks the
                    // paging finished.
                    isLoading = true;
                }

                adapter.notifyDataSetChanged();
            } else {
                if (!TextUtils.isEmpty(message.getErrorMsg())) {
                    ToastUtil2.showToast(message.getErrorMsg());
                }
                // A failed request sets isLoading but does not show the no-more-data footer.
                isLoading = true;
            }

            pullToRefresh.onHeaderComplete();
        }
        // No early return exists here, so hideLoading runs for every message this screen receives,
        // including ones with other tags.
        hideLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected void initRefresh() {
        pullToRefresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                pullToRefresh.onFooterComplete();
            }
        });
        // 设置刷新监听器
        pullToRefresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                refreshData();
            }
        });

    }

    private void refreshData() {
        // The paging key includes the type, matching the tag used by requestGoodsList.
        if (restartPaging("services/main/getGoodsCatList" + goodsType)) {
            requestGoodsList();
        }
    }
}
