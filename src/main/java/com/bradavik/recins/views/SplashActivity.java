/*
 * Shows a full-screen splash and reads the "helpUsed" preference in onCreate. When the base class
 * calls onGranted, it starts an update check. Of the update callbacks, only the optional-update
 * one navigates: it shows a three-page guide if the guide was never finished, and otherwise opens
 * MainActivity and closes the splash. Cancelling the update closes the splash. A click on the last
 * guide page stores helpUsed as true and opens MainActivity.
 */
package com.bradavik.recins.views;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bradavik.recins.R;
import com.bradavik.recins.download.update.UpdateManager;
import com.bradavik.recins.util.PrefsUtil;
import com.bradavik.recins.util.ToastUtil2;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity {

    private ViewPager viewPager;

    /**
     * The guide pages are shown in this order. Only the last page reacts to clicks.
     */
    private int[] guideImages = new int[]{R.drawable.leading1, R.drawable.leading2, R.drawable.leading3};

    /**
     * Read once in onCreate. It decides whether the optional-update path shows the guide or goes
     * straight to MainActivity.
     */
    private boolean helpUsed;


    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.guide_viewpager_id);
    }

    private void checkUpdate() {
        UpdateManager updateManager = new UpdateManager(SplashActivity.this) {

            @Override
            protected void onCheckStart() {
            }

            @Override
            protected void onUpToDate() {
            }

            @Override
            protected void onOptionalUpdate() {
                if (!helpUsed) {
                    // The guide is attached only here, so the pager stays empty until the update
                    // check reaches this callback.
                    SplashActivity.GuideAdapter adapter = new SplashActivity.GuideAdapter(SplashActivity.this, guideImages);
                    viewPager.setAdapter(adapter);
                    viewPager.setCurrentItem(0);
                } else {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    SplashActivity.this.startActivity(intent);
                    SplashActivity.this.finish();
                }
            }

            @Override
            protected void onRetry() {
            }

            @Override
            protected void onUpdateCancelled() {
                // Cancelling the update closes the splash without opening any other screen.
                SplashActivity.this.finish();
            }

            @Override
            protected void onDownloadStarted() {
            }

        };
        updateManager.checkUpdate();
    }

    @Override
    public void onGranted() {
        checkUpdate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // When the launcher brings an existing task to the front, this extra splash closes at
        // once, so the running task is shown instead of starting over.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Hides the status and navigation bars, keeping the layout stable while the bars are
            // hidden.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }

        // The preference is read under the "operate_record_name" group and unboxed into a
        // primitive boolean.
        helpUsed = (Boolean) PrefsUtil.getValue(SplashActivity.this, "operate_record_name", "helpUsed", Boolean.class);

        initViews();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds every page view once in its constructor and reuses them. instantiateItem adds the
     * cached view and returns it, so isViewFromObject can compare by identity, and destroyItem
     * removes that same view.
     */
    public class GuideAdapter extends PagerAdapter {

        private List<ImageView> pageViews = new ArrayList<ImageView>();

        public GuideAdapter(Context context, int... imageResources) {
            ToastUtil2.dip2px(context, 5.0F);
            for (int i = 0; i < imageResources.length; i++) {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                imageView.setBackgroundResource(imageResources[i]);
                pageViews.add(imageView);
                // Only the final page gets a listener. Tapping it records that the guide was seen,
                // then opens MainActivity and closes the splash.
                if (i == imageResources.length - 1) {
                    imageView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            PrefsUtil.putValue(SplashActivity.this, "operate_record_name", "helpUsed", Boolean.valueOf(true));
                            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
                }
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View imageView = pageViews.get(position);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }
}
