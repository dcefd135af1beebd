/*
 * Supplies banner images to an adapter view for a looping carousel. With more than one banner it
 * reports Integer.MAX_VALUE items and maps every position back to a real banner with position %
 * count. Each row is a full-size ImageView created in code and recycled through its holder tag.
 * getView loads the banner's picture into that view and attaches a BannerClickListener that
 * forwards the real index and the banner to the optional OnBannerClickListener.
 */
package com.bradavik.recins.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bradavik.recins.R;
import com.bradavik.recins.model.AdvertisingInfo;
import com.bradavik.recins.util.ImageLoaderUtil;

import java.util.ArrayList;

/**
 * 广告轮播图Adapter
 */

public class BannerAdapter extends BaseAdapter {

    public interface OnBannerClickListener {
        void onBannerClick(int position, AdvertisingInfo info);
    }

    private OnBannerClickListener listener;

    private Context context;

    private ArrayList<AdvertisingInfo> banners;

    /**
     * Captured once in the constructor, so later changes to the banners list do not change the
     * reported size.
     */
    private int count;

    public OnBannerClickListener getListener() {
        return listener;
    }

    public void setListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    public BannerAdapter(Context context, ArrayList<AdvertisingInfo> banners) {
        this.context = context;
        this.banners = banners;
        count = banners.size();
    }

    @Override
    public int getCount() {
        // With 3 banners the view sees an almost endless list, and position 7 maps to 7 % 3 = 1;
        // with a single banner, no looping is reported.
        return count > 1 ? Integer.MAX_VALUE : count;
    }

    @Override
    public Object getItem(int position) {
        return position % count;
    }

    @Override
    public long getItemId(int i) {
        return i % count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BannerImageHolder holder = null;

        View view = null;

        if (convertView == null) {
            holder = new BannerImageHolder();
            holder.createImage();
            view = holder.imageView;
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (BannerImageHolder) view.getTag();
        }

        int actualPosition = position % count;

        AdvertisingInfo info = banners.get(actualPosition);
        // A new listener is set on every bind, so a recycled image reports the banner it shows
        // now.
        holder.imageView.setOnClickListener(new BannerClickListener(actualPosition, info));

        ImageLoaderUtil.displayImage2(holder.imageView, banners.get(position % count).getPic_url(), R.drawable.icon_homebanner_loading);
        return view;
    }

    class BannerClickListener implements View.OnClickListener {
        private int position;
        private AdvertisingInfo info;

        public BannerClickListener(int position, AdvertisingInfo info) {
            this.position = position;
            this.info = info;
        }

        @Override
        public void onClick(View view) {
            // The listener is read at click time, so one set after the rows were built still
            // receives clicks; with none set, a tap does nothing.
            if (getListener() != null) {
                getListener().onBannerClick(position, info);
            }
        }
    }

    class BannerImageHolder {

        private ImageView imageView;

        public void createImage() {
            imageView = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }
}
