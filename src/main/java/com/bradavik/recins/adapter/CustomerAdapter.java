/*
 * Displays customer vehicles as customer_list_item rows, with holder-in-tag recycling: child views
 * are looked up once per inflated row, and bindView refills them for each position. Each row shows
 * the plate as head and tail joined by spaces, the insurance count, the registration date and the
 * frame number. The out icon appears only when is_cart_out is "Y".
 */
package com.bradavik.recins.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.model.CustomerInfo;

import java.util.List;

/**
 * 客户列表Adapter
 */

public class CustomerAdapter extends BaseAdapter {

    private Context context;

    private List<CustomerInfo> customers;

    public CustomerAdapter(Context context, List<CustomerInfo> customers) {
        this.context = context;
        this.customers = customers;
    }

    @Override
    public int getCount() {
        // A null list and an empty list are both reported as zero rows.
        return customers == null || customers.isEmpty() ? 0 : customers.size();
    }

    @Override
    public Object getItem(int i) {
        return getCustomer(i);
    }

    public CustomerInfo getCustomer(int position) {
        // No bounds check; positions come from the list view and stay below getCount.
        return customers.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CustomerHolder holder = null;

        View view = null;

        if (convertView == null) {
            holder = new CustomerHolder();
            view = View.inflate(context, R.layout.customer_list_item, null);
            // Lookups run only for a new row; a recycled row already holds its views in the tagged
            // holder.
            holder.bindViews(view, position);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (CustomerHolder) view.getTag();
        }

        bindView(position, holder);

        return view;
    }

    class CustomerHolder {

        // 车牌号
        TextView plateText;

        // 投保次数
        TextView countText;

        // 注册日期
        TextView dateText;

        // 车架号
        TextView frameText;

        // is_cart_out为Y时显示的标志
        ImageView outIcon;

        public void bindViews(View view, int position) {
            plateText = (TextView) view.findViewById(R.id.tv_car_num);
            countText = (TextView) view.findViewById(R.id.tv_recins_num);
            dateText = (TextView) view.findViewById(R.id.tv_r_date);
            frameText = (TextView) view.findViewById(R.id.tv_car_price);
            outIcon = (ImageView) view.findViewById(R.id.iv_card_import);
        }
    }

    private void bindView(int position, CustomerHolder holder) {

        CustomerInfo customer = getCustomer(position);

        if (customer == null) {
            return;
        }

        // For head "A" and tail "12345" the text reads "车牌号码:  A  12345", with two spaces around
        // the tail.
        holder.plateText.setText("车牌号码:  " + customer.getBx_cart_head() + "  " + customer.getBx_cart_tail());
        holder.countText.setText("投保次数:  " + customer.getBx_cart_count());
        holder.dateText.setText("注册日期:  " + customer.getBx_cart_regedit_date());
        holder.frameText.setText("车  架  号:  " + customer.getBx_cart_frame_no());

        // Both branches set visibility, so a recycled row never keeps the icon from another
        // customer.
        if ("Y".equals(customer.getIs_cart_out())) {
            holder.outIcon.setVisibility(View.VISIBLE);
        } else {
            holder.outIcon.setVisibility(View.GONE);
        }
    }
}
