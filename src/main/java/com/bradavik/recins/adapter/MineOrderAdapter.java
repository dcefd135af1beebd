/*
 * Renders order records (MineAchievementInfo) as rows showing the order number, state, order and
 * pay times, memo, person name, department, company and amount. getView inflates a row only when
 * none is recycled and caches its nine TextViews in a MineOrderViewHolder stored in the view tag.
 * bindItem then copies the record at that position into those views. The list passed to the
 * constructor is kept by reference and never replaced.
 */
package com.bradavik.recins.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.model.MineAchievementInfo;
import com.bradavik.recins.util.AppConstants;

import java.util.List;

/**
 * 订单管理适配器
 */

public class MineOrderAdapter extends BaseAdapter {

    private Context context;
    /**
     * A null or empty list gives a count of zero. Any non-empty list is indexed directly by
     * getOrderAt.
     */
    private List<MineAchievementInfo> orders;

    public MineOrderAdapter(Context context, List<MineAchievementInfo> orders) {
        this.context = context;
        this.orders = orders;
    }

    /**
     * Indexes the list without checks, so it is valid only for 0 <= position < getCount(). It
     * throws if the list is null.
     */
    public MineAchievementInfo getOrderAt(int position) {
        return orders.get(position);
    }

    @Override
    public int getCount() {
        if (orders == null || orders.isEmpty()){
            return 0;
        }
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return getOrderAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MineOrderViewHolder holder;
        if (convertView == null) {
            holder = new MineOrderViewHolder();
            // View.inflate with a null root creates the row without layout params from a parent,
            // so the row's root size comes from the adapter view when it is added.
            convertView = View.inflate(context, R.layout.mine_people_order_list_item, null);
            holder.bindViews(convertView, position);
            convertView.setTag(holder);
        } else {
            holder = (MineOrderViewHolder) convertView.getTag();
        }
        bindItem(position, holder);


        return convertView;
    }

    private void bindItem(int position, MineOrderViewHolder holder) {
        MineAchievementInfo f = getOrderAt(position);

        if (f != null) {
            // Every field is rewritten on each bind, so a recycled row shows only this record.
            // String concatenation turns a null order id into the text "null" after the label.
            holder.orderNumText.setText("订单号:"+ f.getBx_order_id());
            holder.stateText.setText( f.getBx_order_state_name());
            holder.dateText.setText(f.getBx_order_datetime());
            holder.payDateText.setText(f.getBx_order_pay_datetime());
            holder.descText.setText(f.getBx_order_memo());
            holder.nameText.setText(f.getUser_name_true());
            holder.deptNameText.setText(f.getDept_name());
            holder.companyNameText.setText(f.getBx_company_name());
            // The amount is shown exactly as the getter returns it, after the currency symbol,
            // with no number formatting.
            holder.priceText.setText(AppConstants.yuanSymbol + f.getBx_order_amount());
        }
    }

    /**
     * Caches the nine text views of one order row. bindViews is called once per inflated row and
     * ignores its position argument.
     */
    class MineOrderViewHolder {
        TextView orderNumText;
        TextView stateText;
        TextView dateText;
        TextView payDateText;
        TextView descText;
        TextView nameText;
        TextView deptNameText;
        TextView companyNameText;
        TextView priceText;

        public void bindViews(View view, int position) {
            orderNumText = (TextView) view.findViewById(R.id.tv_mine_order_num);
            stateText = (TextView) view.findViewById(R.id.tv_mine_order_state);
            dateText = (TextView) view.findViewById(R.id.tv_mine_order_date);
            payDateText = (TextView) view.findViewById(R.id.tv_mine_order_pay_date);
            descText = (TextView) view.findViewById(R.id.tv_mine_order_desc);
            nameText = (TextView) view.findViewById(R.id.tv_mine_order_name);
            deptNameText = (TextView) view.findViewById(R.id.tv_mine_order_derp_name);
            companyNameText = (TextView) view.findViewById(R.id.tv_mine_order_company_name);
            priceText = (TextView)view.findViewById(R.id.tv_order_price);
        }
    }
}
