/*
 * Lists the goods being settled. getView inflates a row only when no view is recycled, and the
 * GoodsViewHolder constructor looks up the row's views and sizes the thumbnail. bindItem then
 * writes the name, price, quantity, specification and picture. The thumbnail side is measured by
 * the first holder and stored in itemHeight, which every later holder of the same adapter reuses.
 */
package com.bradavik.recins.views.order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.util.AppConstants;
import com.bradavik.recins.util.ImageLoaderUtil;
import com.bradavik.recins.util.ViewUtils;
import com.bradavik.recins.util.ToastUtil2;
import com.bradavik.recins.model.GoodsInfo;
import com.bradavik.recins.widget.MoneyTextView;

import java.util.List;

public class SettlementGoodsAdapter extends BaseAdapter {
    private Context context;
    private List<GoodsInfo> goodsList; // 结算商品

    /**
     * Zero means not yet measured; once set by the first bindViews call it is shared by all rows.
     */
    private int itemHeight = 0;
    private int imageSize;

    public SettlementGoodsAdapter(Context context, List<GoodsInfo> goodsList) {
        this.context = context;
        this.goodsList = goodsList;

        // The 3dp value from dpToPx is used only as the rounding radius passed to
        // displayRoundedImage.
        this.imageSize = ToastUtil2.dpToPx(context, 3);
    }

    /**
     * Each field is cleared when it is empty, and the thumbnail only loads when a picture
     * url is present; otherwise the loading placeholder is shown.
     */
    private void bindItem(int position, GoodsViewHolder holder) {

        // A null entry returns early and leaves a recycled row with the previous item's contents;
        // for non-null items the explicit clears below keep old text from showing through.
        GoodsInfo bean = getGoodsInfo(position);
        if (null == bean) {
            return;
        }

        if (!TextUtils.isEmpty(bean.getGoods_name())) {
            holder.nameView.setText(bean.getGoods_name());
        } else {
            holder.nameView.setText("");
        }

        if (!TextUtils.isEmpty(bean.getSale_price())) {
            holder.priceView.setText(AppConstants.yuanSymbol + bean.getSale_price());
        } else {
            holder.priceView.setText("");
        }
        if (!TextUtils.isEmpty(bean.getNumber_data())) {
            // A quantity of "2" shows as "×2".
            holder.countView.setText("×" + bean.getNumber_data());
        } else {
            holder.countView.setText("");
        }
        if (!TextUtils.isEmpty(bean.getGoods_spec())) {
            holder.sizeView.setText("规格：" + bean.getGoods_spec());
        } else {
            holder.sizeView.setText("");
        }
        // 加载商品缩略图
        if (!TextUtils.isEmpty(bean.getPic_url())) {
            ImageLoaderUtil.displayRoundedImage(holder.productImage,bean.getPic_url(),R.drawable.icon_list_loading,imageSize);
        } else {
            holder.productImage.setImageResource(R.drawable.icon_list_loading);
        }

    }

    public GoodsInfo getGoodsInfo(int position) {
        return goodsList.get(position);
    }

    @Override
    public int getCount() {
        // Zero rows when ToastUtil2.isEmpty reports the list as empty.
        if (ToastUtil2.isEmpty(goodsList)) return 0;
        return goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return getGoodsInfo(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // 商品ViewHolder
    class GoodsViewHolder {

        public RelativeLayout itemLayout;  // 整个项

        ImageView productImage = null; // 图片
        public TextView nameView; // 商品名字
        public MoneyTextView priceView; // 商品价格
        public TextView countView; // 商品个数
        public TextView sizeView;

        public GoodsViewHolder(View container) {
            bindViews(container);
        }

        public void bindViews(View v) {

            productImage = (ImageView) v
                    .findViewById(R.id.iv_pay_order_item_product_id);
            nameView = (TextView) v.findViewById(R.id.tv_pay_order_item_product_name_id);

            priceView = (MoneyTextView) v.findViewById(R.id.tv_pay_order_item_good_price_id);
            countView = (TextView) v.findViewById(R.id.tv_pay_order_item_count_id);

            itemLayout = (RelativeLayout) v.findViewById(R.id.rl_item_product);
            sizeView = (TextView) v.findViewById(R.id.tv_pay_order_item_product_size);
            // The measurement runs once per adapter. The side is the name height plus the item
            // layout height plus the spec height plus 10dp: with 40, 100 and 36 px, and 10dp
            // giving 30 px, it is 206 px.
            if (itemHeight == 0) {
                ViewUtils.measureView(nameView);
                ViewUtils.measureView(itemLayout);
                ViewUtils.measureView(sizeView);
                itemHeight = nameView.getMeasuredHeight() + itemLayout.getMeasuredHeight() + sizeView.getMeasuredHeight()
                        + ToastUtil2.dpToPx(context, 10);
            }
            // The same value goes to width and height so the thumbnail is square; the cast
            // requires the image to sit in a RelativeLayout in the row layout.
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) productImage.getLayoutParams();
            p.height = itemHeight;
            p.width = itemHeight;
            productImage.setLayoutParams(p);
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsViewHolder holder = null;
        // Inflation and holder setup, including the thumbnail sizing, happen only for new views;
        // recycled views take their holder from the tag and are only rebound.
        if (null == convertView) {

            convertView = View.inflate(context, R.layout.settlement_goods_item_layout, null);
            holder = new GoodsViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (GoodsViewHolder) convertView.getTag();
        }

        bindItem(position, holder);
        return convertView;
    }

}
