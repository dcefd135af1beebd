/*
 * Lists point-withdrawal records from TakeIntegralInfo items, one extract_points_list_item row
 * each, recycling rows through a holder stored as the tag. getView creates the holder and its four
 * view lookups only for new rows and then always calls bindView. bindView writes the withdrawal
 * id, the state name, the operation time and the amount as labelled lines.
 */
package com.bradavik.recins.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.model.TakeIntegralInfo;
import com.bradavik.recins.util.AppConstants;

import java.util.List;

/**
 * 提取积分列表Adapter
 */

public class ExtractPointsAdapter extends BaseAdapter {

    private Context context;

    private List<TakeIntegralInfo> items;

    public ExtractPointsAdapter(Context context, List<TakeIntegralInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows.
        return items == null || items.isEmpty() ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return getExtract(i);
    }

    public TakeIntegralInfo getExtract(int position) {
        // No bounds check; only positions below getCount are expected.
        return items.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ExtractPointsHolder holder = null;

        View view = null;

        // A new holder is built only when there is no row to recycle; otherwise the tag already
        // carries one bound to that row's views.
        if (convertView == null) {
            holder = new ExtractPointsHolder();

            view = View.inflate(context, R.layout.extract_points_list_item, null);
            holder.bindViews(view, position);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ExtractPointsHolder) view.getTag();
        }

        bindView(position, holder);

        return view;
    }

    class ExtractPointsHolder {

        // 提现编号
        TextView noText;

        // 提现状态
        TextView stateText;

        // 提现日期
        TextView dateText;

        // 提现金额
        TextView amountText;

        public void bindViews(View view, int i) {
            noText = (TextView) view.findViewById(R.id.tv_ext_no);
            stateText = (TextView) view.findViewById(R.id.tv_ext_state);
            dateText = (TextView) view.findViewById(R.id.tv_ext_date);
            amountText = (TextView) view.findViewById(R.id.tv_ext_amount);
        }
    }

    private void bindView(int position, ExtractPointsHolder holder) {

        TakeIntegralInfo extract = getExtract(position);

        if (extract == null) {
            return;
        }

        holder.noText.setText("提现编号:  " + extract.getTake_id());
        holder.stateText.setText("提现状态:  " + extract.getTake_state_name());
        holder.dateText.setText("提现日期:  " + extract.getOper_datetime());
        // The amount line joins its label, the currency symbol and the raw amount, with no number
        // formatting.
        holder.amountText.setText("提现金额:  " + AppConstants.yuanSymbol + extract.getTake_amount());
    }
}
