/*
 * Renders each submitted order as a list row. getView inflates a row only when there is no view to
 * recycle and keeps its child views in an OrderViewHolder stored as the view's tag. bindOrder then
 * writes the order number, status, total and integral text, and calls fillGoodsThumbnails to
 * rebuild the goods strip. The strip shows every good as a thumbnail when there are five or fewer;
 * otherwise it shows four thumbnails, a total-quantity label and an arrow. A single good also gets
 * its name beside the image.
 */
package com.bradavik.recins.views.order.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.RecInsApplication;
import com.bradavik.recins.util.AppConstants;
import com.bradavik.recins.util.ImageLoaderUtil;
import com.bradavik.recins.util.ToastUtil2;
import com.bradavik.recins.model.GoodsInfo;
import com.bradavik.recins.model.UserSubmitedInfo;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {

    private List<UserSubmitedInfo> orders;

    private Context context;

    /**
     * imageRadius rounds each thumbnail's corners, imageSpacing is the margin around each
     * thumbnail and the side spacing of the title, count label and arrow, and thumbnailSize is
     * each thumbnail's width and height; all three are set once in the constructor and shared by
     * every row.
     */
    private int imageRadius = 0;// 图片半径
    private int imageSpacing;// 图片间距
    private int thumbnailSize;// 放商品的size

    public OrderListAdapter(Context context, List<UserSubmitedInfo> list) {
        super();

        this.context = context;
        this.orders = list;
        int width = RecInsApplication.mobileInfo.width;
        imageRadius = ToastUtil2.dpToPx(context, 3);
        imageSpacing = ToastUtil2.dpToPx(context, 5);
        thumbnailSize = ToastUtil2.getScreenItemSize(context); // 订单列表缩略图大小
    }

    /**
     * 绑定视图
     */
    private void bindOrder(OrderViewHolder holder, int position) {
        final UserSubmitedInfo bean = orders.get(position);
        // A null entry returns early, so a recycled row keeps whatever the previous binding wrote
        // into it.
        if (null == bean) {
            return;
        }
        holder.orderNumView.setText("订单编号: " + bean.getOrder_id());
        holder.statusView.setText(bean.getStatusflag());
        holder.priceView.setText(AppConstants.yuanSymbol + bean.getTotal_amount());
        holder.integralView.setText(bean.getIntegral_amount());
        // The goods list is read with size() directly, so every order must carry a non-null list.
        fillGoodsThumbnails(bean.getGoodsList(), holder.goodsContainer);

    }

    private void fillGoodsThumbnails(List<GoodsInfo> goodsList, LinearLayout productsContentLayout) {
        // The container belongs to a recycled row, so old thumbnails and labels are removed before
        // rebuilding; without this each rebind would append to the last one.
        productsContentLayout.removeAllViews();

        int showMax = 5;// 只显示5张图片
        int productNum = goodsList.size();
        // With more than showMax goods one slot is given up for the count label: 3 goods draw 3
        // images, 5 draw 5, and 6 draw 4 followed by the label and arrow. An empty list gives 0
        // and the strip stays empty.
        int maxCount = productNum > showMax ? showMax - 1 : productNum;
        if (maxCount > 0) {
            LinearLayout.LayoutParams params;
            for (int i = 0; i < maxCount; i++) {
                params = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                // 设置margin
                params.setMargins(imageSpacing, imageSpacing, imageSpacing, imageSpacing);
                ImageView thumbnail = new ImageView(context);
                thumbnail.setLayoutParams(params);
                thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);

                GoodsInfo bean = goodsList.get(i);
                // A missing picture url is passed on as an empty string rather than null, with the
                // loading drawable as placeholder.
                String url = "";
                if (!TextUtils.isEmpty(bean.getPic_url())) {
                    url = bean.getPic_url();
                }
                ImageLoaderUtil.displayRoundedImage(thumbnail, url, R.drawable.icon_list_loading,imageRadius);
                thumbnail.setBackgroundResource(R.drawable.border_dddddd_stroke_1dp_corners_3dp);
                productsContentLayout.addView(thumbnail);
                // Only true when the loop runs once; the title container gets zero width and
                // weight 1 so it takes the space left beside the single thumbnail.
                if (productNum == 1) {
                    // 商品数量是1，显示商品标题
                    params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER_VERTICAL;
                    params.weight = 1.0f;
                    LinearLayout titleContainer = new LinearLayout(context);
                    titleContainer.setLayoutParams(params);
                    titleContainer.setOrientation(LinearLayout.VERTICAL);
                    titleContainer.setPadding(imageSpacing, 0, imageSpacing, 0);

                    productsContentLayout.addView(titleContainer);

                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                    TextView titleView = new TextView(context);
                    titleView.setLayoutParams(params);
                    titleView.setTextColor(ContextCompat.getColor(context, R.color._222222));
                    titleView.setTextSize(14);
                    titleView.setMaxLines(2);
                    titleView.setEllipsize(TextUtils.TruncateAt.END);
                    titleView.setText(bean.getGoods_name());

                    titleContainer.addView(titleView);
                }
            }
            if (productNum > showMax) {
                // 显示共...件
                int count = 0;
                // The total sums the quantity strings of all goods, not only the four drawn:
                // quantities 2, 1, 1, 3, 1 and 1 give "共9件". Empty quantities are skipped, and a
                // non-numeric one makes Integer.valueOf throw NumberFormatException.
                for (GoodsInfo g : goodsList) {
                    if (!TextUtils.isEmpty(g.getNumber_data())) {
                        count += Integer.valueOf(g.getNumber_data());
                    }
                }

                // Zero width with weight 1 lets the label fill the row between the last thumbnail
                // and the arrow, and right gravity pushes its text against the arrow.
                params = new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                // 设置margin
                params.setMargins(imageSpacing, 0, imageSpacing, 0);

                params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

                TextView tv = new TextView(context);
                tv.setGravity(Gravity.RIGHT);
                tv.setLayoutParams(params);
                tv.setTextColor(ContextCompat.getColor(context, R.color._666666));
                tv.setTextSize(14);
                tv.setText("共" + count + "件");

                productsContentLayout.addView(tv);
                // 显示>
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_VERTICAL;
                // 设置margin
                params.setMargins(imageSpacing, 0, 0, 0);

                ImageView iv = new ImageView(context);
                iv.setImageResource(R.drawable.icon_right_arrow);
                iv.setLayoutParams(params);

                productsContentLayout.addView(iv);
            }
        }
    }

    public UserSubmitedInfo getOrder(int position) {
        return orders.get(position);
    }

    /**
     * Copies the given list, so later changes to the caller's list are not seen, while the
     * constructor keeps its list by reference. Nothing is notified here, so notifyDataSetChanged
     * must follow for the rows to redraw.
     */
    public void setOrders(List<UserSubmitedInfo> orders) {
        this.orders = new ArrayList<UserSubmitedInfo>(orders);
    }

    @Override
    public int getCount() {
        // A null list, as the constructor may receive, shows as no rows.
        if (null == orders) return 0;
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return getOrder(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // findViewById runs once per inflated view; a recycled view already carries its
        // OrderViewHolder as tag and is only rebound.
        OrderViewHolder holder = null;
        if (null == convertView) {
            holder = new OrderViewHolder();
            convertView = View.inflate(context, R.layout.item_order_new_view, null);
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }
        bindOrder(holder, position);

        return convertView;
    }

    class OrderViewHolder {
        TextView orderNumView; // 订单编号
        TextView statusView; // 订单状态
        TextView priceView; // 总消费
        TextView integralView;
        LinearLayout goodsContainer; // 商品缩略图容器

        public void bindViews(View v) {
            orderNumView = (TextView) v.findViewById(R.id.tv_order_num);
            statusView = (TextView) v.findViewById(R.id.tv_orders_state);
            integralView = (TextView) v.findViewById(R.id.tv_order_ntegral);
            goodsContainer = (LinearLayout) v
                    .findViewById(R.id.ll_order_goods_content);
            priceView = (TextView) v.findViewById(R.id.tv_order_price);
        }
    }

}
