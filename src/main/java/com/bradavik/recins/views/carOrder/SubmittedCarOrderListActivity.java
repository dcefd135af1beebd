/*
 * Lists the user's submitted car-insurance orders in tabs, using a ViewPager driven by a
 * TabPageIndicator. The pager is built on the first resume. Later resumes reload tabs only when
 * AppConstants.enableFlag has been set, and clear the flag so each setting causes one reload.
 * Leaving the screen returns through BuyCarActivity when the user came from
 * CarOrderSuccessActivity, and otherwise just goes back.
 */
package com.bradavik.recins.views.carOrder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.util.AppConstants;
import com.bradavik.recins.util.LogUtil;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.views.EventBusActivity;
import com.bradavik.recins.views.carOrder.adapter.CarOrderPagerAdapter;
import com.bradavik.recins.views.carOrder.fragment.SubmitOrderBaseCarFragment;
import com.bradavik.recins.views.insurance.BuyCarActivity;
import com.bradavik.recins.views.insurance.CarOrderSuccessActivity;
import com.viewpagerindicator.TabPageIndicator;

public class SubmittedCarOrderListActivity extends EventBusActivity {
    /**
     * Class name of the screen that opened this one. exitActivity compares it with
     * CarOrderSuccessActivity.
     */
    private String fromClass;//从该类跳转到该页面
    private TabPageIndicator indicator;
    private ViewPager viewPager;
    private CarOrderPagerAdapter adapter;
    private int initialTab=0;//默认选中0 还有1、2、3

    private void readFromIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // A missing extra keeps fromClass null instead of overwriting it.
        if (intent.getStringExtra("from")!=null) {
            fromClass = intent.getStringExtra("from");
        }
    }

    private void initViews() {
        indicator = (TabPageIndicator) findViewById(R.id.indicator_submit_order_id);
        viewPager = (ViewPager) findViewById(R.id.viewpager_submit_order_id);
        findViewById(R.id.btn_more_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitActivity();
            }
        });
        TextView tvTitle=(TextView)findViewById(R.id.tv_title);
        tvTitle.setText("我的车险订单");
    }

    private void setupPager() {
        FragmentManager fm = getSupportFragmentManager();
        adapter = new CarOrderPagerAdapter(this, fm, initialTab);
        viewPager.setAdapter(adapter);
        // All tabs are kept alive, so their fragments and refresh listeners stay reachable from
        // onResume.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        // The listener goes on the indicator because TabPageIndicator takes over the pager's
        // page-change listener and forwards events to it.
        indicator.setOnPageChangeListener(adapter.pageChangeListener);
        indicator.setViewPager(viewPager);
        // initialTab is never changed from 0 here, so the first tab is always selected at start.
        indicator.setCurrentItem(initialTab);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.submit_order_activity_layout);
        // The origin is read only here, so a later intent from onNewIntent does not change
        // fromClass.
        readFromIntent(getIntent());
        initViews();
        LogUtil.info("SubmittedCarOrderListActivity", "SubmittedCarOrderListActivity-onCreate="+initialTab);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes getIntent return the latest intent.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume, or a pager whose current fragment is not yet known, builds the pager
        // instead of refreshing it.
        if (adapter==null||adapter.currentFragment==null){
            setupPager();
        }else{
            if(AppConstants.enableFlag){
                // Clearing the flag first means one setting of it causes exactly one reload.
                AppConstants.enableFlag=false;
                int tab=adapter.currentFragment.getRequestCode();
                LogUtil.info("SubmittedCarOrderListActivity", "SubmittedCarOrderListActivity-onResume"+adapter.currentFragment.getClass().getName()+":"+tab);
                adapter.currentFragment.resumeLoading();
                adapter.currentFragment.headerRefreshListener.onHeaderRefresh(null);
                // On another tab, the first tab is refreshed as well. On the first tab, tabs 1 to
                // 3 are marked as not loaded. This assumes the adapter has at least four tabs.
                if (tab!=0){
                    ((SubmitOrderBaseCarFragment)adapter.getItem(0)).headerRefreshListener.onHeaderRefresh(null);
                } else {
                    ((SubmitOrderBaseCarFragment)adapter.getItem(1)).hasLoaded=false;
                    ((SubmitOrderBaseCarFragment)adapter.getItem(2)).hasLoaded=false;
                    ((SubmitOrderBaseCarFragment)adapter.getItem(3)).hasLoaded=false;
                }
            }
        }
    }

    @Override
    protected void onEventMainThread(MessageInfo messageInfo) {

    }

    public void exitActivity() {
        // The origin check uses the class name string put in the "from" extra.
        if (CarOrderSuccessActivity.class.getName().equals(fromClass)) {
            Intent intent = new Intent();
            intent.setClass(SubmittedCarOrderListActivity.this, BuyCarActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        // This calls the superclass directly, because calling onBackPressed here would loop back
        // into exitActivity.
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The hardware back key and the return button share the same exit path.
        exitActivity();
    }
}
