/*
 * Shows news entries in one of two row layouts, chosen per entry by its holder type. Type 1 has a
 * single wide image sized from the screen width, and type 2 has two square images side by side.
 * getItemViewType casts each NewsInfo to ItemTypeBaseInfo to read the type. getView then picks the
 * matching layout and holder, and bindItem or bindTwoItem fills in the title, description, browse
 * count and images. Image sizes are computed once per inflated row, inside the holders' bindViews.
 */
package com.bradavik.recins.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.model.ItemTypeBaseInfo;
import com.bradavik.recins.model.NewsInfo;
import com.bradavik.recins.util.ImageLoaderUtil;
import com.bradavik.recins.util.ToastUtil2;

import java.util.List;

/**
 * 资讯列表适配器
 */

public class NewsListAdapter extends BaseAdapter {

    private Context context;
    private List<NewsInfo> news;

    /**
     * This value is shared by both holder kinds. Each bindViews call overwrites it and reads it
     * back within that same call, so no value carries over between rows.
     */
    private int itemWidth;

    /**
     * The spacing in dp that is converted to pixels and subtracted from the screen width before
     * halving it for the two-image row.
     */
    private final int gap = 5;

    public NewsListAdapter(Context context, List<NewsInfo> news) {
        this.context = context;
        this.news = news;
    }

    public NewsInfo getNewsAt(int position) {
        return news.get(position);
    }

    @Override
    public int getCount() {
        if (news == null || news.isEmpty()){
            return 0;
        }
        return news.size();
    }

    @Override
    public Object getItem(int position) {
        return getNewsAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The cast requires every NewsInfo to also be an ItemTypeBaseInfo. A null entry, or a
        // holder type other than 1 or 2, throws, and that exception also stops getView.
        ItemTypeBaseInfo baseInfo = (ItemTypeBaseInfo) getNewsAt(position);
        if (baseInfo == null){
            throw new NullPointerException("当前Item的数据对象为null");
        }
        int type = baseInfo.getHolderType();
        if (type == 1){
            return 1;
        } else if (type == 2){
            return 2;
        } else {
            throw new IllegalArgumentException("未知类型错误");
        }
    }

    @Override
    public int getViewTypeCount() {
        // The adapter contract requires each type from getItemViewType to lie in 0 to
        // getViewTypeCount() - 1. Returning 5 keeps both 1 and 2 within that range.
        return 5;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The adapter view passes back only a convertView that was created for the same view type,
        // so the holder cast in each case matches the layout inflated for it. Unknown types never
        // get here, because getItemViewType has already thrown.
        switch (getItemViewType(position)){
            case 1:
                NewsSingleViewHolder holder;
                if (convertView == null) {
                    holder = new NewsSingleViewHolder();
                    convertView = View.inflate(context, R.layout.news_list_item, null);
                    holder.bindViews(convertView, position);
                    convertView.setTag(holder);
                } else {
                    holder = (NewsSingleViewHolder) convertView.getTag();
                }
                bindItem(position, holder);
                break;
            case 2:
                NewsDoubleViewHolder holder2;
                if (convertView == null) {
                    holder2 = new NewsDoubleViewHolder();
                    convertView = View.inflate(context, R.layout.news_list_two_item, null);
                    holder2.bindViews(convertView, position);
                    convertView.setTag(holder2);
                } else {
                    holder2 = (NewsDoubleViewHolder) convertView.getTag();
                }
                bindTwoItem(position, holder2);
                break;
        }

        return convertView;
    }

    /**
     * Fills a type 1 row. Every view is written on each call, so a recycled row shows nothing left
     * over from the previous entry.
     */
    private void bindItem(int position, NewsSingleViewHolder holder) {
        NewsInfo n = getNewsAt(position);

        if (n != null) {
            // An empty title or description clears the text. The browse count falls back to "0".
            if (!TextUtils.isEmpty(n.getArticle_doc())){
                holder.descText.setText(n.getArticle_doc());
            } else {
                holder.descText.setText("");
            }
            if (!TextUtils.isEmpty(n.getArticle_name())){
                holder.titleText.setText(n.getArticle_name());
            } else {
                holder.titleText.setText("");
            }
            if (!TextUtils.isEmpty(n.getBrowse_data())){
                holder.browseText.setText(n.getBrowse_data());
            } else {
                holder.browseText.setText("0");
            }
            // The image is loaded only when a URL is present; otherwise the placeholder is shown.
            if (!TextUtils.isEmpty(n.getArticle_pic())){
                ImageLoaderUtil.displayImage2(holder.image, n.getArticle_pic(), R.drawable.icon_list_loading);
            } else {
                holder.image.setImageResource(R.drawable.icon_list_loading);
            }
        }
    }

    /**
     * Fills a type 2 row with the same text rules as bindItem.
     */
    private void bindTwoItem(int position, NewsDoubleViewHolder holder) {
        NewsInfo n = getNewsAt(position);

        if (n != null) {
            if (!TextUtils.isEmpty(n.getArticle_doc())){
                holder.descText.setText(n.getArticle_doc());
            } else {
                holder.descText.setText("");
            }
            if (!TextUtils.isEmpty(n.getArticle_name())){
                holder.titleText.setText(n.getArticle_name());
            } else {
                holder.titleText.setText("");
            }
            if (!TextUtils.isEmpty(n.getBrowse_data())){
                holder.browseText.setText(n.getBrowse_data());
            } else {
                holder.browseText.setText("0");
            }

            // Both image URLs are passed to the loader as they are, with no empty check, and the
            // same placeholder is used as in the single-image row.
            ImageLoaderUtil.displayImage2(holder.image, n.getArticle_pic(), R.drawable.icon_list_loading);
            ImageLoaderUtil.displayImage2(holder.image2, n.getArticle_pic2(), R.drawable.icon_list_loading);
        }
    }

    class NewsSingleViewHolder {
        TextView titleText;
        TextView descText;
        TextView browseText;
        ImageView image;


        public void bindViews(View view, int position) {
            titleText = (TextView) view.findViewById(R.id.tv_news_title);
            descText = (TextView) view.findViewById(R.id.tv_news_desc);
            browseText = (TextView) view.findViewById(R.id.tv_news_browse);
            image = (ImageView) view.findViewById(R.id.iv_news_img);

            // The cast requires the image's parent in news_list_item to be a LinearLayout, or it
            // throws.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image.getLayoutParams();
            itemWidth = ToastUtil2.getScreenWidth(context) - ToastUtil2.dip2px(context, 10.0F);
            // Multiplying before dividing keeps integer precision. For example, with itemWidth
            // 1050 this gives 1050*360/730 = 517, while computing 360/730 first would give 0.
            params.height = itemWidth*360/730;//标准尺寸
            params.width = itemWidth;
            image.setLayoutParams(params);
        }
    }

    class NewsDoubleViewHolder {
        TextView titleText;
        TextView descText;
        TextView browseText;
        ImageView image;
        ImageView image2;

        public void bindViews(View view, int position) {
            titleText = (TextView) view.findViewById(R.id.tv_news_title);
            descText = (TextView) view.findViewById(R.id.tv_news_desc);
            browseText = (TextView) view.findViewById(R.id.tv_news_browse);
            image = (ImageView) view.findViewById(R.id.iv_news_img);
            image2 = (ImageView) view.findViewById(R.id.iv_news_img2);

            // Half the usable width, rounded down. For example, if the screen is 1080 px and the
            // gap comes out as 15 px, the result is (1080 - 15) / 2 = 532.
            itemWidth = (ToastUtil2.getScreenWidth(context) - ToastUtil2.dip2px(context, gap))/2;

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image.getLayoutParams();
            params.height = itemWidth;//尽量正方形
            params.width = itemWidth;
            image.setLayoutParams(params);

            // The second image gets the same square size, so the two images together fill the row
            // width minus the gap.
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) image2.getLayoutParams();
            params2.height = itemWidth;//尽量正方形
            params2.width = itemWidth;
            image2.setLayoutParams(params2);
        }
    }
}
