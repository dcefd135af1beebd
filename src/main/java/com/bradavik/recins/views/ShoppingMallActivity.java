/*
 * Runs the points-mall screen: a list whose header holds a banner carousel and four category
 * tiles, with a paged goods list below. onCreate reads the screen width before initViews, because
 * initHeader sizes the banner and tiles from it. refreshData then sends three requests: the goods
 * page, the banners and the categories. onEventMainThread sends each reply to the right step by
 * comparing its tag with the relative URL string given to addRequestTag. Goods replies append to
 * the static goodsList that the adapter displays. Banner and category replies rebuild the header.
 */
package com.bradavik.recins.views;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.RecInsApplication;
import com.bradavik.recins.adapter.BannerAdapter;
import com.bradavik.recins.adapter.GoodsListAdapter;
import com.bradavik.recins.model.AdvertisingInfo;
import com.bradavik.recins.model.GoodsInfo;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.model.ShoppingTypeInfo;
import com.bradavik.recins.request.ShoppingMallRequest;
import com.bradavik.recins.util.ImageLoaderUtil;
import com.bradavik.recins.util.LogUtil;
import com.bradavik.recins.util.ToastUtil2;
import com.bradavik.recins.widget.PullToRefreshView;
import com.bradavik.recins.widget.ViewFlow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 积分商城
 */
public class ShoppingMallActivity extends BaseActivity implements View.OnClickListener {

    private String logTag = "ShoppingMallActivity";

    /**
     * Static, so the class holds it rather than each instance. Every instance of this screen
     * shares it. The adapter built in initViews reads this same list, so adding to it and calling
     * notifyDataSetChanged updates the rows.
     */
    public static ArrayList<GoodsInfo> goodsList = new ArrayList<GoodsInfo>();

    private ViewFlow viewFlow;

    /**
     * Rebuilt by showBanner on every banner reply. setBannerClickListener dereferences it, so it
     * must be assigned first.
     */
    private BannerAdapter bannerAdapter;

    private LinearLayout indexLayout, emptyLayout;

    private RelativeLayout adverLayout;

    private int screenWidth;

    /**
     * Stays null until a banner reply carries a list. A reply without a list keeps the previous
     * one.
     */
    private ArrayList<AdvertisingInfo> advertList;

    /**
     * initHeader fills this in tile order 0 to 3, and bindCategories indexes it by category
     * position. titleViews and categoryLayouts follow the same order.
     */
    private List<ImageView> imageViews = new ArrayList<ImageView>();

    private List<TextView> titleViews = new ArrayList<TextView>();

    private SparseArray<LinearLayout> categoryLayouts = new SparseArray<LinearLayout>();

    /**
     * Set to the first category's type when categories arrive. Each tile click overwrites it with
     * the clicked tile's type.
     */
    private String goodsType = "";

    /**
     * showBanner starts the carousel at size*1000, so ViewFlow reports large positions and the
     * modulo maps them back to a dot. For example, with 3 ads, position 3001 gives 3001 % 3 = 2,
     * which selects the third dot. With a single ad the dots are never updated here.
     */
    private void initBannerSwitch() {
        viewFlow.setOnViewSwitchListener(new ViewFlow.OnViewSwitchListener() {

            @Override
            public void onSwitched(View view, int position) {
                if (advertList.size() > 1) {
                    int index = position % advertList.size();
                    updateIndicator(index);
                }
            }
        });
    }


    /**
     * 绑定商城分类
     */
    private void bindCategories(List<ShoppingTypeInfo> myOrderList) {
        // The loop stops at the shorter of the two lists. Categories past the fourth are ignored,
        // and when fewer than four arrive the remaining tiles keep whatever they showed before.
        for (int i = 0; i < myOrderList.size() && i < imageViews.size(); i++) {
            ShoppingTypeInfo shoppingTypeInfo = myOrderList.get(i);
            ImageView imageView = imageViews.get(i);

            if (shoppingTypeInfo != null) {

                TextView textView = titleViews.get(i);
                // The view's tag remembers the last name shown, so the text is reset only when the
                // name changes.
                if (!shoppingTypeInfo.getGoods_name().equals(textView.getTag())) {
                    textView.setTag(shoppingTypeInfo.getGoods_name());
                    textView.setText(shoppingTypeInfo.getGoods_name());
                }

                // The image is reloaded only for a non-empty URL that differs from the one stored
                // in the tag. The tag is updated before loading, so a repeat bind of the same URL
                // does nothing.
                if (!TextUtils.isEmpty(shoppingTypeInfo.getGoods_pic()) && !shoppingTypeInfo.getGoods_pic().equals(imageView.getTag())) {
                    int defalutImage = 0;
                    imageView.setTag(shoppingTypeInfo.getGoods_pic());

                    // Each tile gets its own placeholder. Only four image views exist, so i never
                    // goes past 3 and the zero default is not reached here.
                    if (i == 0) {
                        defalutImage = R.drawable.icon_mall_type1;
                    } else if (i == 1) {
                        defalutImage = R.drawable.icon_mall_type2;
                    } else if (i == 2) {
                        defalutImage = R.drawable.icon_mall_type3;
                    } else if (i == 3) {
                        defalutImage = R.drawable.icon_mall_type4;
                    }

                    ImageLoaderUtil.displayImage2(imageView, shoppingTypeInfo.getGoods_pic(), defalutImage);
                }


                // Storing the category object on the tile lets the click handler read back
                // whichever category was bound last. A new listener replaces the old one on every
                // bind.
                LinearLayout linearLayout = categoryLayouts.get(i);
                linearLayout.setTag(shoppingTypeInfo);
                linearLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        ShoppingTypeInfo typeInfo = (ShoppingTypeInfo) v.getTag();

                        // A category with an empty type opens nothing, but it still overwrites
                        // goodsType.
                        goodsType = typeInfo.getGoods_type();
                        if (!TextUtils.isEmpty(goodsType)) {
                            Intent intent = new Intent(ShoppingMallActivity.this, ShoppingMallTypeActivity.class);
                            intent.putExtra("good_type", goodsType);
                            intent.putExtra("good_type_name", typeInfo.getGoods_name());
                            startActivity(intent);
                        }
                    }
                });
            }
        }

    }


    /**
     * listView must be assigned before initHeader, which adds the header to it. The header is
     * added before setAdapter, because older platform versions reject headers added after an
     * adapter is set.
     */
    private void initViews() {
        findViewById(R.id.btn_more_return).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("积分商城");
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty_data);
        pullToRefresh = (PullToRefreshView) findViewById(R.id.brand_goods_refresh_id);
        listView = (ListView) findViewById(R.id.lv_shopping_mall_list);
        initHeader();
        addFooter();
        // The adapter receives the static goodsList itself, so the goods reply handler only has to
        // mutate that list and notify.
        adapter = new GoodsListAdapter(ShoppingMallActivity.this, goodsList);
        listView.setAdapter(adapter);
        ((GoodsListAdapter) adapter).setListener(new GoodsListAdapter.OnGoodsClickListener() {

            @Override
            public void onGoodsClick(GoodsInfo goodsInfo) {
                if (goodsInfo == null) {
                    return;
                }
                Intent intent = new Intent(ShoppingMallActivity.this, GoodsDetailsActivity.class);
                intent.putExtra("goods_id", goodsInfo.getGoods_id());
                startActivity(intent);
            }
        });

        listView.setOnScrollListener(scrollListener);
        listView.setOnTouchListener(touchListener);
        initRefresh();
        // The refresh step follows initRefresh, so the pull listeners are attached before any data
        // is requested.
        showLoading();
    }

    /**
     * The banner height keeps a 1080:406 ratio to the screen width. For example, 1080 px gives 406
     * px and 720 px gives 720*406/1080 = 270 px. The cast to LinearLayout.LayoutParams requires
     * the banner's parent in header_shopping_loop to be a LinearLayout.
     */
    private void initHeader() {
        View item = View.inflate(this, R.layout.header_shopping_loop, null);
        adverLayout = (RelativeLayout) item.findViewById(R.id.rl_loop_adver_layout_id);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) adverLayout.getLayoutParams();
        layoutParams.height = screenWidth * 406 / 1080;
        adverLayout.setLayoutParams(layoutParams);

        viewFlow = (ViewFlow) item.findViewById(R.id.viewpager_loop__id);
        indexLayout = (LinearLayout) item.findViewById(R.id.ll_loop_adver_index_id);
        int MARGIN_DEVIDE = 100;
        // Each tile is a quarter of the width left after 100 dp is converted by dip2px. If that
        // conversion yields 300 px, a 1080 px screen gives (1080 - 300) / 4 = 195 px square tiles.
        int size = (screenWidth - ToastUtil2.dip2px(activity, MARGIN_DEVIDE)) / 4;

        LinearLayout tabLayout1 = (LinearLayout) item.findViewById(R.id.ll_layout_1);
        LinearLayout tabLayout2 = (LinearLayout) item.findViewById(R.id.ll_layout_2);
        LinearLayout tabLayout3 = (LinearLayout) item.findViewById(R.id.ll_layout_3);
        LinearLayout tabLayout4 = (LinearLayout) item.findViewById(R.id.ll_layout_4);
        categoryLayouts.put(0, tabLayout1);
        categoryLayouts.put(1, tabLayout2);
        categoryLayouts.put(2, tabLayout3);
        categoryLayouts.put(3, tabLayout4);

        // One LayoutParams instance is shared by all four image views, so all four get the same
        // size.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);

        ImageView mImageView1 = (ImageView) item.findViewById(R.id.iv_img_1);
        TextView mTextView1 = (TextView) item.findViewById(R.id.tv_title_1);

        ImageView mImageView2 = (ImageView) item.findViewById(R.id.iv_img_2);
        TextView mTextView2 = (TextView) item.findViewById(R.id.tv_title_2);

        ImageView mImageView3 = (ImageView) item.findViewById(R.id.iv_img_3);
        TextView mTextView3 = (TextView) item.findViewById(R.id.tv_title_3);

        ImageView mImageView4 = (ImageView) item.findViewById(R.id.iv_img_4);
        TextView mTextView4 = (TextView) item.findViewById(R.id.tv_title_4);

        mImageView1.setLayoutParams(lp);
        mImageView2.setLayoutParams(lp);
        mImageView3.setLayoutParams(lp);
        mImageView4.setLayoutParams(lp);

        imageViews.add(mImageView1);
        imageViews.add(mImageView2);
        imageViews.add(mImageView3);
        imageViews.add(mImageView4);

        titleViews.add(mTextView1);
        titleViews.add(mTextView2);
        titleViews.add(mTextView3);
        titleViews.add(mTextView4);


        // Runs before the header is added, once viewFlow has been found in the inflated header.
        initBannerSwitch();
        // The false argument makes the header row unselectable in the list.
        listView.addHeaderView(item, null, false);
    }


    /**
     * 获取商品列表
     */
    private void requestGoodsList() {
        // The loading view is shown before the pending check, so a call that is skipped as a
        // duplicate still shows it.
        showLoadingView();
        ShoppingMallRequest request = new ShoppingMallRequest();
        String relativeUrl = "services/main/getGoodsCatList";
        // The relative URL doubles as the pending key and the reply tag. A second call while this
        // request is in flight returns here without sending.
        if (request.isPending(relativeUrl)) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        // User and department ids are sent only when user info is present; otherwise the request
        // carries just the paging values.
        if (RecInsApplication.hasUserInfo) {
            params.put("user_id", RecInsApplication.userInfo.getUser_id());
            params.put("dept_id", RecInsApplication.userInfo.getDept_id());
        }
        // page_num carries the current page index and pageNumber carries the page size.
        // onEventMainThread advances pageIndex after each full page.
        params.put("page_num", "" + pageIndex);
        params.put("pageNumber", pageSize + "");
        request.loadGoodsCategories(params, addRequestTag(relativeUrl));
    }


    /**
     * 显示幻灯片
     */
    private void showBanner() {
        try {
            // The dots are rebuilt from scratch on every banner reply: one ImageView per ad, each
            // with a 5 dp margin on every side.
            indexLayout.removeAllViews();
            // If no banner reply has supplied a list yet, advertList is null here, and the catch
            // below ends the method.
            for (@SuppressWarnings("unused") AdvertisingInfo advertisingInfo : advertList) {
                ImageView imageView = new ImageView(activity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                int margin = ToastUtil2.dip2px(activity, 5);
                params.setMargins(margin, margin, margin, margin);
                imageView.setLayoutParams(params);
                indexLayout.addView(imageView);
            }

            bannerAdapter = new BannerAdapter(activity, advertList);
            int initBannerIndex = 0;

            if (advertList.size() > 1) {
                // Starting far into the sequence lets ViewFlow scroll backward as well as forward.
                // For example, with 3 ads the start is 3000, and 3000 % 3 = 0 selects the first
                // dot.
                initBannerIndex = advertList.size() * 1000;
            }

            // Must follow the adapter assignment just above, since it sets the listener on
            // bannerAdapter.
            setBannerClickListener();

            viewFlow.setAdapter(bannerAdapter, initBannerIndex, advertList.size());
            updateIndicator(initBannerIndex % advertList.size());

            if (advertList.size() > 1) {
                indexLayout.setVisibility(View.VISIBLE);
                viewFlow.startAutoFlowTimer();
            } else {
                // With one ad the auto-advance timer is stopped and the dots are hidden. INVISIBLE
                // still keeps their space in the layout.
                viewFlow.stopAutoFlowTimer();
                indexLayout.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the dot at position as selected and every other dot as unselected. A position outside
     * 0 to count-1 matches no dot, so all dots show as unselected.
     */
    public void updateIndicator(int position) {
        ImageView imageView;
        for (int i = 0; i < indexLayout.getChildCount(); i++) {
            imageView = (ImageView) indexLayout.getChildAt(i);
            imageView.setBackgroundResource(i == position ? R.drawable.icon_adver_image_selected : R.drawable.icon_adver_image_unselected);
        }
    }

    @Override
    protected void loadMore() {
        // Fetches the page at the current pageIndex, which the goods reply handler advances after
        // each full page.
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
        setContentView(R.layout.activity_shopping_mall);
        // The width has to be known before initViews, because initHeader sizes the banner and
        // tiles from it.
        screenWidth = ToastUtil2.getScreenWidth(activity);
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
        // Replies are matched by the tag string each request passed to addRequestTag.
        if ("services/main/getGoodsCatList".equals(message.getTag())) {
            if (MessageInfo.RequestStatus.REQUEST_OK == message.getStatus()) {
                if (message.getObj() != null) {
                    ArrayList<GoodsInfo> list = (ArrayList<GoodsInfo>) message.getObj();
                    // Page 1 means a fresh load, so the shared list is cleared and the empty view
                    // is shown or hidden for this reply alone.
                    if (pageIndex == 1) {
                        goodsList.clear();
                        emptyLayout.setVisibility(View.GONE);
                        if (list.size() == 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else if (list.size() > pageSize) {
                            pageSize = list.size();// 加载分页
                        }
                    }
                    // A full page means more may follow. For example, with pageSize 10, a first
                    // reply of 10 moves pageIndex to 2, and a second reply of 4 marks the end:
                    // isLoading is set true and the no-more-data footer is shown.
                    if (list.size() == pageSize) {
                        pageIndex++;
                    } else {
                        isLoading = true;
                        showNoMoreData(); // 加载更多完毕，显示已加载全部数据
                    }
                    goodsList.addAll(list);
                    LogUtil.error("wwww", "长度1＝" + goodsList.size());
                } else {
                    // A successful reply with no list shows the empty view and leaves the current
                    // items in place.
                    emptyLayout.setVisibility(View.VISIBLE);
                }

                adapter.notifyDataSetChanged();
            } else {
                if (!TextUtils.isEmpty(message.getErrorMsg())) {
                    ToastUtil2.showToast(message.getErrorMsg());
                }
                // On a failed request the paging is marked finished, just as when the last page
                // arrives.
                isLoading = true;
                showNoMoreData();
            }

            // The pull-down header is completed only for goods replies; banner and category
            // replies leave it alone.
            pullToRefresh.onHeaderComplete();
        } else if ("tag_get_banner_goods".equals(message.getTag())) {
            if (MessageInfo.RequestStatus.REQUEST_OK == message.getStatus()) {

                if (message.getObj() != null) {
                    ArrayList<AdvertisingInfo> list = (ArrayList<AdvertisingInfo>) message.getObj();
                    // A reply without a list keeps the previous advertList, and showBanner still
                    // rebuilds from it.
                    advertList = list;
                }
                showBanner();
            } else {
                if (!TextUtils.isEmpty(message.getErrorMsg())) {
                    ToastUtil2.showToast(message.getErrorMsg());
                }
            }

        } else if ("services/main/getCatList".equals(message.getTag())) {
            if (MessageInfo.RequestStatus.REQUEST_OK == message.getStatus()) {
                if (message.getObj() != null) {
                    ArrayList<ShoppingTypeInfo> arrayList = (ArrayList<ShoppingTypeInfo>) message.getObj();
                    if (arrayList.size() > 0) {
                        // The first category's type becomes the default goodsType. An empty list
                        // leaves the tiles unchanged.
                        goodsType = arrayList.get(0).getGoods_type();
                        bindCategories(arrayList);
                    }
                }

            } else {
                if (!TextUtils.isEmpty(message.getErrorMsg())) {
                    ToastUtil2.showToast(message.getErrorMsg());
                }
            }

        } else {
            // Replies with other tags return here, so they never reach hideLoading.
            return;
        }
        // Runs after any of the three handled replies, so the first reply to arrive hides the
        // loading view even while the others are still pending.
        hideLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected void initRefresh() {
        // Pulling the footer only finishes its animation; it requests nothing here.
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
                // Pulling the header restarts from the first page through refreshData.
                refreshData();
            }
        });

    }

    private void refreshData() {
        // When restartPaging returns false, none of the three requests are sent, including the
        // banners and categories.
        if (!restartPaging("services/main/getGoodsCatList")) {
            return;
        }
        requestGoodsList();
        // 获取通栏列表
        requestBanners();
        // Categories are requested last, after the goods and banners.
        requestCategories(); //积分商城 分类
    }

    /**
     * 请求分类
     */
    public void requestCategories() {
        showLoadingView();
        ShoppingMallRequest request = new ShoppingMallRequest();
        String relativeUrl = "services/main/getCatList";
        if (request.isPending(relativeUrl)) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        if (RecInsApplication.hasUserInfo) {
            params.put("user_id", RecInsApplication.userInfo.getUser_id());
            params.put("dept_id", RecInsApplication.userInfo.getDept_id());
        }
        // Categories take no paging values, only the optional user and department ids.
        request.loadCategories(params, addRequestTag(relativeUrl));
    }

    /**
     * 请求banner
     */
    public void requestBanners() {
        showLoadingView();
        ShoppingMallRequest request = new ShoppingMallRequest();
        // This key is a plain tag rather than a URL path. It serves both as the pending key and as
        // the tag that onEventMainThread matches.
        String relativeUrl = "tag_get_banner_goods";
        if (request.isPending(relativeUrl)) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        if (RecInsApplication.hasUserInfo) {
            params.put("user_id", RecInsApplication.userInfo.getUser_id());
            params.put("dept_id", RecInsApplication.userInfo.getDept_id());
        }
        int advert_position = 1;
        // advert_position is always sent as 1 from this screen.
        params.put("advert_position", advert_position + "");
        request.loadBanners(params, addRequestTag(relativeUrl));
    }

    public void setBannerClickListener() {
        bannerAdapter.setListener(new BannerAdapter.OnBannerClickListener() {

            @Override
            public void onBannerClick(int position, AdvertisingInfo advertInfo) {
                if (advertInfo != null) {
                    Intent intent = null;
                    try {
                        intent = new Intent(activity, SeoBodyWebActivity.class);
                        // Passing the ad as an extra compiles only if AdvertisingInfo is
                        // Serializable or Parcelable. The catch keeps a failed startActivity from
                        // propagating out of the click.
                        intent.putExtra("ADVERT", advertInfo);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

}
