/*
 * Shows insurance orders in a list, inflating customer_details_item rows and caching their four
 * text views in a holder kept as the row's tag. getView reuses convertView when one is given and
 * always rebinds. bindView writes the order id, the state text, the payment time, and the amount
 * prefixed with AppConstants.yuanSymbol.
 */
package com.bradavik.recins.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.model.BxOrderInfo;
import com.bradavik.recins.util.AppConstants;

import java.util.List;

/**
 * 保险订单列表Adapter
 */

public class BxOrderAdapter extends BaseAdapter {

    private Context context;

    private List<BxOrderInfo> orders;

    public BxOrderAdapter(Context context, List<BxOrderInfo> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both yield zero rows.
        return orders == null || orders.isEmpty() ? 0 : orders.size();
    }

    @Override
    public Object getItem(int i) {
        return getOrder(i);
    }

    public BxOrderInfo getOrder(int position) {
        // No bounds or null check on the list; callers pass positions below getCount.
        return orders.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BxOrderHolder holder = null;

        View view = null;

        // The holder and its view lookups exist only for a freshly inflated row; recycled rows get
        // theirs back from the tag.
        if (convertView == null) {
            holder = new BxOrderHolder();
            view = View.inflate(context, R.layout.customer_details_item, null);
            holder.bindViews(view, position);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (BxOrderHolder) view.getTag();
        }

        bindView(position, holder);

        return view;
    }

    class BxOrderHolder {

        // 保险单号
        TextView orderIdText;

        // 保险订单状态
        TextView stateText;

        // 订单总保费
        TextView amountText;

        // 保险支付日期
        TextView payDateText;

        public void bindViews(View view, int position) {
            orderIdText = (TextView) view.findViewById(R.id.tv_car_bd_no);
            stateText = (TextView) view.findViewById(R.id.tv_car_bd_state);
            amountText = (TextView) view.findViewById(R.id.tv_car_bd_amount);
            payDateText = (TextView) view.findViewById(R.id.tv_car_bd_pay_date);
        }
    }

    private void bindView(int position, BxOrderHolder holder) {

        BxOrderInfo order = getOrder(position);

        if (order == null) {
            return;
        }

        holder.orderIdText.setText(order.getBx_order_id());
        holder.stateText.setText(order.getBx_order_state());
        holder.payDateText.setText(order.getBx_order_pay_datetime());
        // The amount is the currency symbol followed by the value exactly as the order returns it,
        // with no number formatting.
        holder.amountText.setText(AppConstants.yuanSymbol + order.getBx_order_amount());
    }
}
