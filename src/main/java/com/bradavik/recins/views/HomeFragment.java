/*
 * Builds the home tab: a looping advert banner sized from the screen width, four entry rows and
 * four grid tiles that open other screens, all inside a pull-to-refresh wrapper. onCreateView
 * measures the screen, then initViews sizes the layouts, wires the listeners and asks for banners,
 * after which a popup-advert request goes out. Replies come back through onEventMainThread,
 * matched by request tag. A banner reply replaces advertList and rebuilds the banner and its
 * indicator dots. A popup reply opens a dialog screen, at most once per fragment instance because
 * of popupPending. Pulling down asks for banners again, while pulling up only ends the gesture.
 */
package com.bradavik.recins.views;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.RecInsApplication;
import com.bradavik.recins.adapter.BannerAdapter;
import com.bradavik.recins.model.AdvertisingInfo;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.request.ShoppingMallRequest;
import com.bradavik.recins.util.AppConstants;
import com.bradavik.recins.util.ToastUtil2;
import com.bradavik.recins.views.insurance.BuyCarActivity;
import com.bradavik.recins.widget.PullToRefreshView;
import com.bradavik.recins.widget.ViewFlow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    //数据
    private ArrayList<AdvertisingInfo> advertList;
    /**
     * Rebuilt on every showBanners call from the current advertList, so it always reflects the
     * latest banner reply.
     */
    private BannerAdapter advertAdapter;

    //界面
    public PullToRefreshView refreshView;
    /**
     * Container whose height is set from the screen width in initViews; viewFlow and indexLayout
     * sit inside it.
     */
    private RelativeLayout loopAdverLayout;
    private ViewFlow viewFlow;
    /**
     * Holds one indicator dot ImageView per advert; the child index equals the advert index used
     * by updateIndicator.
     */
    private LinearLayout indexLayout;

    private TextView   cartContrastView;            //车险比对
    private TextView   claimsQueryView;             //理赔查询
    private TextView   illegalQueryView;            //违章查询
    private TextView   newsView;                    //新闻资讯

    /**
     * Filled in onCreateView before initViews runs, because initViews sizes the banner and the
     * tiles from it; a zero here would collapse them.
     */
    private int screenWidth;
    //业务
    private boolean popupPending = true;            //true标识需要做弹窗操作，false标识不需要做弹窗操作

    private void initViews(View views) {
        refreshView = (PullToRefreshView) views.findViewById(R.id.brand_home_refresh_id);

        // contentView is inherited; tapping the no-network view retries the banner load through
        // the same gate as a pull-down.
        contentView = views.findViewById(R.id.no_net_work_view);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshBanners();
            }
        });
        loopAdverLayout = (RelativeLayout) views.findViewById(R.id.rl_loop_adver_layout_id);
        viewFlow = (ViewFlow) views.findViewById(R.id.viewpager_loop_adver_id);
        indexLayout = (LinearLayout) views.findViewById(R.id.ll_loop_adver_index_id);

        //动态设置轮播广告的高度
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) loopAdverLayout.getLayoutParams();
        // Keeps a 1080:604 aspect ratio, with integer division rounding down; for example a 720 px
        // wide screen gives 720*604/1080 = 402 px.
        params.height = screenWidth * 604 / 1080;
        loopAdverLayout.setLayoutParams(params);

        // The switch listener maps the flow's running position back to a dot index, so it must be
        // in place before banners first arrive.
        setViewSwitchListener();

        //购车投保
        views.findViewById(R.id.ll_buy_cart_ins).setOnClickListener(this);
        //车险查询
        views.findViewById(R.id.ll_cart_ins_query).setOnClickListener(this);
        //积分兑换
        views.findViewById(R.id.ll_integral_exchange).setOnClickListener(this);
        //积分商场
        views.findViewById(R.id.ll_integral_shopping).setOnClickListener(this);


        cartContrastView= (TextView) views.findViewById(R.id.tv_cart_contrast);
        cartContrastView.setOnClickListener(this);
        claimsQueryView= (TextView) views.findViewById(R.id.tv_claims_query);
        claimsQueryView.setOnClickListener(this);
        illegalQueryView= (TextView) views.findViewById(R.id.tv_illegal_query);
        illegalQueryView.setOnClickListener(this);
        newsView= (TextView) views.findViewById(R.id.tv_new);
        newsView.setOnClickListener(this);

        // Two tiles per row share the screen width less 40dp of margins; if 40dp converts to 120
        // px on a 1080 px screen, each tile is (1080-120)/2 = 480 px wide and 480*3/5 = 288 px
        // tall.
        int wViewGrid = (screenWidth - ToastUtil2.dip2px(context, 40.0F)) / 2;
        int hViewGrid = wViewGrid * 3 / 5;

        // The layout params are changed in place before the first layout pass, so the new sizes
        // apply when the view is first measured.
        LinearLayout.LayoutParams cartContrastViewParams = (LinearLayout.LayoutParams) cartContrastView.getLayoutParams();
        cartContrastViewParams.height = hViewGrid;
        cartContrastViewParams.width = wViewGrid;

        LinearLayout.LayoutParams claimsQueryViewParams = (LinearLayout.LayoutParams) claimsQueryView.getLayoutParams();
        claimsQueryViewParams.height = hViewGrid;
        claimsQueryViewParams.width = wViewGrid;

        LinearLayout.LayoutParams illegalQueryViewParams = (LinearLayout.LayoutParams) illegalQueryView.getLayoutParams();
        illegalQueryViewParams.height = hViewGrid;
        illegalQueryViewParams.width = wViewGrid;

        LinearLayout.LayoutParams newsViewParams = (LinearLayout.LayoutParams) newsView.getLayoutParams();
        newsViewParams.height = hViewGrid;
        newsViewParams.width = wViewGrid;

        // Refresh listeners are attached before the first load so that the reply's
        // onHeaderComplete call acts on a configured view.
        setupRefresh();
        refreshBanners();

    }

    /**
     * Goes through the inherited refreshContentState, and only sends a request when that returns
     * true; every retry path (no-network tap, pull-down, first show) enters here.
     */
    private void refreshBanners() {
        boolean canRequest = refreshContentState();
        if(canRequest){
            loadBanners();
        }
    }

    /**
     * Rebuilds the banner from advertList: one indicator dot per advert, a fresh adapter with its
     * click handler, a start position, and the auto-scroll timer only when there is more than one
     * advert.
     */
    private void showBanners() {

        try {
            //广告轮播展示
            indexLayout.removeAllViews();
            ImageView indexImg;
            for (AdvertisingInfo advert :
                    advertList) {
                indexImg = new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                int margin = ToastUtil2.dip2px(context, 5.0F);
                params.setMargins(margin, margin, margin, margin);
                indexImg.setLayoutParams(params);
                indexLayout.addView(indexImg);
            }

            advertAdapter = new BannerAdapter(context, advertList);

            // With more than one advert the flow starts at size*1000, a multiple of the count, so
            // pos % size is 0 and the first advert shows; for 3 adverts pos is 3000.
            int pos = 0;
            if (advertList.size() > 1) {
                pos = advertList.size() * 1000;
            }
            // The click listener must be set on the new adapter before it is handed to viewFlow,
            // because each call replaces advertAdapter.
            setAdClickListener();//广告点击接口
            viewFlow.setAdapter(advertAdapter, pos, advertList.size());//设置适配器
            // A null or empty advertList makes this block throw (null access or modulo by zero),
            // and the catch below swallows it, leaving the previous banner state.
            updateIndicator(pos % advertList.size());
            // Dots and auto-scroll only make sense for two or more adverts; a single advert hides
            // the dots but keeps their space (INVISIBLE, not GONE).
            if (advertList.size() > 1) {
                indexLayout.setVisibility(View.VISIBLE);
                viewFlow.startAutoFlowTimer();
            } else {
                viewFlow.stopAutoFlowTimer();

                indexLayout.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setViewSwitchListener() {
        viewFlow.setOnViewSwitchListener(new ViewFlow.OnViewSwitchListener() {

            @Override
            public void onSwitched(View view, int position) {
                // With three adverts, running position 3004 becomes 3004 % 3 = 1, so the second
                // dot lights; with a single advert the dots stay as first drawn.
                if (advertList.size() > 1) {
                    position %= advertList.size();
                    updateIndicator(position);
                }
            }
        });
    }

    private void startLoginActivity() {
        Intent intent = new Intent();
        intent.setClass(context, UserLoginActivity.class);
        startActivity(intent);
    }

    /**
     * Lights the dot at currentPager and clears every other one; an index outside the child range
     * leaves all dots unselected.
     */
    public void updateIndicator(int currentPager) {
        for (int i = 0; i < indexLayout.getChildCount(); i++) {
            ((ImageView) indexLayout.getChildAt(i)).setBackgroundResource((
                    i == currentPager) ? R.drawable.icon_adver_image_selected : R.drawable.icon_adver_image_unselected);
        }
    }

    /**
     * Pulling up finishes at once, since this screen has no further pages; pulling down reloads
     * banners, and the banner reply ends the header animation.
     */
    protected void setupRefresh() {
        refreshView.findScrollableChild();
        refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                refreshView.onFooterComplete();
            }
        });
        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                refreshBanners();
            }
        });
    }

    /**
     * Skips the call while a request with the same tag is still pending, so repeated pulls do not
     * stack requests. User and department ids are sent only when a user is logged in, and position
     * "0" selects the looping poster set. The reply returns under tag_get_banner_home.
     */
    public void loadBanners() {
        ShoppingMallRequest advertRequest = new ShoppingMallRequest();
        if (advertRequest.isPending("tag_get_banner_home")) {
            return;
        }
        HashMap<String, String> requestInfo = new HashMap<>();
        if (RecInsApplication.hasUserInfo) {
            requestInfo.put("user_id", RecInsApplication.userInfo.getUser_id());
            requestInfo.put("dept_id", RecInsApplication.userInfo.getDept_id());
        }

        //轮播海报
        requestInfo.put("advert_position", "0");
        advertRequest.loadBanners(requestInfo, addRequestTag("tag_get_banner_home"));
    }

    /**
     * Same flow as loadBanners but with position "2" and its own tag, so the popup reply is told
     * apart from the banner reply in onEventMainThread.
     */
    public void loadPopupBanner() {
        ShoppingMallRequest advertRequest = new ShoppingMallRequest();
        if (advertRequest.isPending("tag_get_banner_home2")) {
            return;
        }
        HashMap<String, String> requestInfo = new HashMap<>();
        if (RecInsApplication.hasUserInfo) {
            requestInfo.put("user_id", RecInsApplication.userInfo.getUser_id());
            requestInfo.put("dept_id", RecInsApplication.userInfo.getDept_id());
        }

        //弹窗获取
        requestInfo.put("advert_position", "2");   //2: 弹窗广告
        advertRequest.loadAdvertisements(requestInfo, addRequestTag("tag_get_banner_home2"));

    }

    /**
     * 广告点击监听
     */
    public void setAdClickListener() {
        // A banner tap opens the web detail screen with the tapped advert as the ADVERT extra; a
        // null advert is ignored, and failures while starting it are only printed.
        advertAdapter.setListener(new BannerAdapter.OnBannerClickListener() {
            @Override
            public void onBannerClick(int position, AdvertisingInfo advert) {
                if (advert == null) {
                    return;
                }
                try {
                    Intent intent;
                    intent = new Intent(context, SeoBodyWebActivity.class);
                    intent.putExtra("ADVERT", advert);
                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        String url = null;
        // The buy-car, insurance-query and points-exchange entries need a logged-in user (userInfo
        // not null) and otherwise open the login screen; the other entries open directly.
        switch (v.getId()) {
            case R.id.ll_buy_cart_ins:
            // The buy-car row and the comparison tile share this case, so both open the same
            // purchase screen.
            case R.id.tv_cart_contrast:
                if(RecInsApplication.userInfo != null) { //已登录
                    //购车投保界面
                    intent = new Intent(context, BuyCarActivity.class);
                    startActivity(intent);
                }
                else {
                    startLoginActivity();
                }
                break;
            case R.id.ll_cart_ins_query:     //车险查询
                if(RecInsApplication.userInfo != null) { //已登录
                    //车险查询
                    intent = new Intent(context, SeoWebActivity.class);
                    url = AppConstants.bxSearchUrl;
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
                else {
                    startLoginActivity();
                }
                break;
            case R.id.ll_integral_exchange:   //积分兑换
                if(RecInsApplication.userInfo != null) { //已登录
                    //积分兑换
                    intent = new Intent(context, PointsForActivity.class);
                    startActivity(intent);
                }
                else {
                    startLoginActivity();
                }
                break;
            case R.id.ll_integral_shopping:   //积分商城
                //积分商城
                intent = new Intent(context, ShoppingMallActivity.class);
                startActivity(intent);
                break;

            case R.id.tv_claims_query:   //理赔查询
                intent = new Intent(context, SeoWebActivity.class);
                url = AppConstants.lpSearchUrl;
                intent.putExtra("url", url);
                // Only the claims-query page asks the web screen for zoom support.
                intent.putExtra("is_support_zoom",true);
                startActivity(intent);
                break;
            case R.id.tv_illegal_query:  //违章查询
                //违章查询界面
                intent = new Intent(context, SeoWebActivity.class);
                // A fixed address is passed as the url extra, unlike the other web entries, which
                // take theirs from AppConstants.
                url = "http://m.hbgajg.com/";
                intent.putExtra("url", url);
                startActivity(intent);
                break;
            case R.id.tv_new:  //新闻资讯
                //新闻资讯界面
                intent = new Intent(context, NewsActivity.class);
                startActivity(intent);
                break;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View views = inflater.inflate(R.layout.fragment_home, container, false);

        // Must run before initViews, which reads screenWidth for every size it sets.
        screenWidth = ToastUtil2.getScreenWidth(context);

        initViews(views);
        // Sent each time the view is created, but popupPending keeps the dialog to one showing per
        // fragment instance.
        loadPopupBanner();
        return views;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }


    @Override
    protected void onEventMainThread(MessageInfo messageInfo) {
        // If a successful reply carries no object, the old advertList is kept and the banner is
        // redrawn from it. Errors only show a toast when there is a message. The header animation
        // is ended in every case, so the pull-down spinner stops.
        if ("tag_get_banner_home".equals(messageInfo.getTag())) {
            if (MessageInfo.RequestStatus.REQUEST_OK == messageInfo.getStatus()) {
                if (messageInfo.getObj() != null) {
                    advertList = (ArrayList<AdvertisingInfo>) messageInfo.getObj();
                }
                showBanners();
            } else if (!TextUtils.isEmpty(messageInfo.getErrorMsg())) {
                ToastUtil2.showToast(messageInfo.getErrorMsg());
            }
            refreshView.onHeaderComplete();

        } else if ("tag_get_banner_home2".equals(messageInfo.getTag())) { //弹窗广告信息查询
            if (MessageInfo.RequestStatus.REQUEST_OK == messageInfo.getStatus()) {
                if (messageInfo.getObj() != null) {
                    ArrayList<AdvertisingInfo>  popupAdvertList = (ArrayList<AdvertisingInfo>) messageInfo.getObj();
                    // Only the first popup advert is shown; popupPending is cleared before the
                    // dialog starts, so later replies do nothing.
                    if (popupAdvertList != null && popupAdvertList.size() > 0) {
                        if (popupPending) {
                            popupPending = false;
                            Intent intent = new Intent(context, ActiveWindowDialogActivity.class);
                            intent.putExtra("ADVERT", (Serializable) popupAdvertList.get(0));
                            startActivity(intent);
                        }
                    }
                }
            }
        }
        // Runs for every event, including tags this fragment did not send.
        hideLoading();
    }

    @Override
    public void onStart() {

        super.onStart();
    }

    @Override
    public void onStop() {

        super.onStop();
    }

}
