/*
 * Full-screen pager over a list of image URLs, passed as a Serializable ArrayList under
 * EXTRA_IMAGE_URLS and opened at EXTRA_POSITION. Each page is a plain ImageView created on demand
 * and removed when the pager discards it. Tapping any image finishes the activity.
 */
package com.bradavik.recins.views;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bradavik.recins.R;
import com.bradavik.recins.util.ImageLoaderUtil;

import java.util.ArrayList;

/**
 * 查看网页中的图片：左右滑动切换，点击图片关闭
 */
public class ImageActivity extends BaseActivity {
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_POSITION = "position";

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        // The cast is unchecked; a missing extra leaves urls null, and getCount turns that into
        // zero pages.
        final ArrayList<String> urls = (ArrayList<String>) getIntent().getSerializableExtra(EXTRA_IMAGE_URLS);
        ViewPager pager = (ViewPager) findViewById(R.id.vp_image);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls == null ? 0 : urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are the views themselves, so instantiateItem returns the ImageView as its
                // key.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(activity);
                ImageLoaderUtil.displayImage2(image, urls.get(position), R.drawable.icon_goodphoto_loading);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // The page must be added to the container here, because the pager does not add it.
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing discarded pages means the pager keeps only nearby pages in the view
                // tree.
                container.removeView((View) object);
            }
        });
        // ViewPager clamps an out-of-range position; with no URLs the pager stays empty.
        pager.setCurrentItem(getIntent().getIntExtra(EXTRA_POSITION, 0));
    }
}
