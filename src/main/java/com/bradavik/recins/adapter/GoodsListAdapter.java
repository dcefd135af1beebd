/*
 * Feeds a list of GoodsInfo items to a list view, one row per item. getView inflates
 * goods_item_layout only when no recycled row is offered and stores a GoodsViewHolder in the row's
 * tag. bindItem then fills the holder's views from the item at that position. The square image
 * size is measured once, by the first holder created, and cached in itemHeight for all later rows.
 * A click on the no-enable layout reads the GoodsInfo that bindItem stored in that view's tag and
 * passes it to the listener.
 */
package com.bradavik.recins.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.model.GoodsInfo;
import com.bradavik.recins.util.AppConstants;
import com.bradavik.recins.util.ImageLoaderUtil;
import com.bradavik.recins.util.ToastUtil2;
import com.bradavik.recins.util.ViewUtils;
import com.bradavik.recins.widget.MoneyTextView;

import java.util.List;

/**
 * 商品列表适配器
 */
public class GoodsListAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied; a null list is treated as empty by getCount.
     */
    private List<GoodsInfo> goods;

    private Context context;

    /**
     * Zero means not yet measured; the first bindViews call sets it and every later holder reuses
     * the value.
     */
    private int itemHeight = 0;

    /**
     * Public, so it can be assigned directly as well as through setListener; while null, clicks
     * are ignored.
     */
    public OnGoodsClickListener listener;

    /**
     * 4dp converted to pixels by ToastUtil2.dip2px, then passed as the last argument of
     * displayRoundedImage for every row.
     */
    private int imageSize = 0;

    public interface OnGoodsClickListener {

        public void onGoodsClick(GoodsInfo info);
    }

    public GoodsListAdapter(Context context, List<GoodsInfo> goods) {
        this.context = context;
        this.goods = goods;
        imageSize = ToastUtil2.dip2px(context, 4.0F);

    }

    public void setListener(OnGoodsClickListener listener) {
        this.listener = listener;
    }

    public GoodsInfo getGoods(int position) {
        // Indexes the list directly, so a null list or an out-of-range position throws; callers
        // stay within getCount.
        return goods.get(position);
    }

    @Override
    public int getCount() {

        if (goods == null || goods.isEmpty()) {
            return 0;
        }
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return getGoods(position);
    }

    @Override
    public long getItemId(int position) {

        // The id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = null;
        GoodsViewHolder holder = null;
        // A new row is inflated only when nothing is offered for recycling; otherwise the holder
        // cached in the tag is reused.
        if (convertView == null) {
            holder = new GoodsViewHolder();
            itemView = View.inflate(context, R.layout.goods_item_layout, null);
            holder.bindViews(itemView, position);
            itemView.setTag(holder);
        } else {
            holder = (GoodsViewHolder) convertView.getTag();
            itemView = convertView;
        }

        bindItem(position, holder);
        return itemView;
    }

    private void bindItem(int position, GoodsViewHolder holder) {

        GoodsInfo info = getGoods(position);

        if (info != null) {
            // Only the exact string "Y" shows the icon; null or any other value hides it, and GONE
            // frees its space.
            holder.recommendIcon.setVisibility("Y".equals(info.getIs_recommend()) ? View.VISIBLE : View.GONE);
            holder.nameText.setText(info.getGoods_name());
            holder.descText.setText(info.getGoods_doc());
            holder.sizeText.setText("规格:" + info.getGoods_spec());
            holder.priceText.setText(AppConstants.yuanSymbol + info.getSale_price());

            // Every field is rewritten on each bind, so a recycled row never keeps the previous
            // item's text or image.
            ImageLoaderUtil.displayRoundedImage(holder.image, info.getPic_url(), R.drawable.icon_list_loading, imageSize);
            // Rebinding replaces this tag on recycled rows, so the click handler set once in
            // bindViews always reports the item now shown.
            holder.noEnableLayout.setTag(info);
        }
    }

    class GoodsViewHolder {

        public ImageView image;

        public ImageView recommendIcon;

        public TextView nameText;

        public TextView descText;

        public MoneyTextView priceText;

        public TextView sizeText;

        public RelativeLayout productLayout;

        public RelativeLayout noEnableLayout;

        public LinearLayout nameLayout;

        public void bindViews(View view, int position) {
            noEnableLayout = (RelativeLayout) view.findViewById(R.id.ll_item_no_enable_layout_id);
            productLayout = (RelativeLayout) view.findViewById(R.id.rl_item_product);
            image = (ImageView) view.findViewById(R.id.iv_item_product_id);
            nameLayout = (LinearLayout) view.findViewById(R.id.ll_item_product_name_id);
            recommendIcon = (ImageView) view.findViewById(R.id.iv_item_product_recommend);

            nameText = (TextView) view.findViewById(R.id.tv_item_product_name_id);
            descText = (TextView) view.findViewById(R.id.tv_item_product_desc_id);
            sizeText = (TextView) view.findViewById(R.id.tv_item_size_id);
            priceText = (MoneyTextView) view.findViewById(R.id.tv_item_good_price_id);

            // Measuring happens only for the first holder; the sum of the three heights plus 8dp
            // becomes the image side for every row.
            if (itemHeight == 0) {
                ViewUtils.measureView(nameLayout);
                ViewUtils.measureView(descText);
                ViewUtils.measureView(productLayout);
                itemHeight = nameLayout.getMeasuredHeight() + descText.getMeasuredHeight() + productLayout.getMeasuredHeight() + ToastUtil2.dip2px(context, 8.0F);
            }

            // The cast requires the image's parent in goods_item_layout to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image.getLayoutParams();
            // Width and height are both set to itemHeight, so the image is square and as tall as
            // the text block beside it.
            params.height = itemHeight;
            params.width = itemHeight;
            image.setLayoutParams(params);

            // The handler reads the listener field at click time, so a listener set after the row
            // was created is still used.
            noEnableLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    GoodsInfo info = (GoodsInfo) v.getTag();

                    if (info != null) {
                        if (listener != null) {
                            listener.onGoodsClick(info);
                        }
                    }
                }
            });
        }
    }
}
