/*
 * Shows the insurance types in a price offer, one insurance_order_details_list_item row each, with
 * the usual holder-in-tag recycling. bindView fills the short type name and the total premium
 * prefixed with the currency symbol, and it shows the mark icon only for offers whose is_bjmp is
 * "Y".
 */
package com.bradavik.recins.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.model.OfferPriceInsInfo;
import com.bradavik.recins.util.AppConstants;

import java.util.List;

/**
 * 报价列表Adapter
 */

public class OfferPriceAdapter extends BaseAdapter {

    private Context context;

    private List<OfferPriceInsInfo> offers;

    public OfferPriceAdapter(Context context, List<OfferPriceInsInfo> offers) {
        this.context = context;
        this.offers = offers;
    }

    @Override
    public int getCount() {
        // A null list and an empty list are both treated as zero rows.
        return offers == null || offers.isEmpty() ? 0 : offers.size();
    }

    @Override
    public Object getItem(int i) {
        return getOffer(i);
    }

    public OfferPriceInsInfo getOffer(int position) {
        // Unchecked index into the list; positions come from getCount.
        return offers.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OfferPriceHolder holder = null;

        View view = null;

        if (convertView == null) {
            holder = new OfferPriceHolder();
            // Holder lookups run once per inflated row; recycled rows reuse the tagged holder.
            view = View.inflate(context, R.layout.insurance_order_details_list_item, null);
            holder.bindViews(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (OfferPriceHolder) view.getTag();
        }

        bindView(position, holder);

        return view;
    }

    class OfferPriceHolder {

        // 险种名称
        TextView nameText;

        // 险种总保费
        TextView amountText;

        // 不计免赔标志
        ImageView markIcon;

        public void bindViews(View view) {
            nameText = (TextView) view.findViewById(R.id.tv_bx_name);
            amountText = (TextView) view.findViewById(R.id.tv_bx_amount);
            markIcon = (ImageView) view.findViewById(R.id.iv_bjmp_id);
        }
    }

    private void bindView(int position, OfferPriceHolder holder) {
        OfferPriceInsInfo offer = getOffer(position);
        if (offer == null) {
            return;
        }

        holder.nameText.setText(offer.getBx_type_short_name());
        // The premium is shown exactly as the offer returns it, after the currency symbol.
        holder.amountText.setText(AppConstants.yuanSymbol + offer.getBx_sum_amount());

        // Visibility is set in both branches, so a reused row never keeps another offer's mark.
        if ("Y".equals(offer.getIs_bjmp())) {
            holder.markIcon.setVisibility(View.VISIBLE);
        } else {
            holder.markIcon.setVisibility(View.GONE);
        }
    }
}
