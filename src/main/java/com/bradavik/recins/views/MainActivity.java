/*
 * Hosts the app's four main tabs (home, product, service, user) in a ViewPager joined to a
 * TabLayout whose tabs use a custom icon view. onCreate builds the fragment list, the adapter and
 * the tab icons, marks the first tab selected, then runs a cached update check. Activity results
 * are passed on to every fragment. The back key first returns to the home tab and, once there,
 * needs a second press within two seconds to exit.
 */
package com.bradavik.recins.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.bradavik.recins.R;
import com.bradavik.recins.adapter.TabFragmentAdapter;
import com.bradavik.recins.download.update.UpdateManager;
import com.bradavik.recins.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    /**
     * 数据
     */
    private long lastExitTime = 0;

    /**
     * 界面
     */
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabFragmentAdapter pagerAdapter;
    private List<Fragment> fragments;//Fragment 界面
    private int[] tabIcons;//底部图标


    /**
     * Only onUpdateCancelled acts: cancelling the update exits the app. Every other callback is
     * left empty on purpose, as its comment says.
     */
    private void checkUpdate() {
        new UpdateManager(this) {
            @Override
            protected void onUpdateCancelled() {
                //取消更新
                exitApp();
            }

            @Override
            protected void onUpToDate() {
                //不需要显示
            }

            @Override
            protected void onDownloadStarted() {
                //不需要显示
            }

            @Override
            protected void onCheckStart() {
                //不需要显示
            }


            @Override
            protected void onOptionalUpdate() {

            }

            @Override
            protected void onRetry() {
                //不需要显示
            }
        }.checkCachedUpdate();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every fragment receives every result whatever the request code, so each one must filter
        // by its own request codes.
        if(fragments != null && fragments.size() > 0) {
            for(Fragment fragment : fragments) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // On any tab but the first, back only jumps to tab 0. On tab 0, a press more than 2000 ms
        // after the last recorded one shows a toast and records the time; for example, presses at
        // 10,000 ms and 11,500 ms exit, while a second press at 12,500 ms shows the toast again.
        if(tabLayout.getSelectedTabPosition() != 0){
            viewPager.setCurrentItem(0);
        } else{
            if((System.currentTimeMillis() - lastExitTime) > 2000) {
                lastExitTime = System.currentTimeMillis();
                ToastUtil.showToast(this, "再按一次退出安途助手");
            }
            else{
                ToastUtil.cancelToast();
                exitApp();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The icon order must match the fragment order added below, because tab i gets
        // tabIcons[i].
        if (tabIcons == null) {
            tabIcons = new int[]{
                    R.drawable.selector_tag_home,
                    R.drawable.selector_tag_product,
                    R.drawable.selector_tag_service,
                    R.drawable.selector_tag_user
            };
        }

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);

        fragments = new ArrayList<Fragment>();
        fragments.add(new HomeFragment());
        fragments.add(new ProductFragment());
        fragments.add(new ServiceFragment());
        fragments.add(new UserFragment());
        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorHeight(0);            //去除下划线

        // Tabs that do not exist are skipped, and a custom view lacking the image id keeps its
        // default look.
        for (int i = 0; i < tabIcons.length; i++) {

            TabLayout.Tab tab = tabLayout.getTabAt(i);                //获取Tab
            if (tab == null) {
                continue;
            }

            tab.setCustomView(R.layout.item_tab);                   //添加自定义View
            ImageView iv = (ImageView) tab.getCustomView().findViewById(R.id.iv_img);
            if (iv != null) {
                iv.setImageResource(tabIcons[i]);
            }
        }
        // Sets the selected state on the first tab's custom view at start, so its selector icon
        // shows as active before any tab is touched.
        tabLayout.getTabAt(0).getCustomView().setSelected(true);
        checkUpdate();

    }


    /**
     * 退出应用程序
     */
    public void exitApp() {
        // Calls the superclass back handling directly to bypass the two-press logic above; it is
        // also the action taken when an update is cancelled.
        super.onBackPressed();
    }
}
