/*
 * Shows quoted insurance coverages (OfferPriceInsInfo) as rows holding a coverage name, an insured
 * amount and an actual premium. Both money values are prefixed with AppConstants.yuanSymbol.
 * getView inflates a row only when none is recycled and keeps a VerifyViewHolder in its tag.
 * bindItem then writes the entry at the position into the three text views. The list from the
 * constructor is used by reference and treated as empty when null.
 */
package com.bradavik.recins.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.model.OfferPriceInsInfo;
import com.bradavik.recins.util.AppConstants;

import java.util.List;

/**
 * 报价保险信息列表Adapter
 */
public class VerifyListAdapter extends BaseAdapter {

    private Context context;
    /**
     * A null or empty list gives zero rows, and getInfoAt indexes the list directly with no
     * checks.
     */
    private List<OfferPriceInsInfo> items;

    public VerifyListAdapter(Context context, List<OfferPriceInsInfo> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Valid only for 0 <= position < getCount(). It throws when the list is null.
     */
    public OfferPriceInsInfo getInfoAt(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        if (items == null || items.isEmpty()){
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getInfoAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VerifyViewHolder holder;
        if (convertView == null) {
            holder = new VerifyViewHolder();
            // Rows are inflated with a null root, so no parent layout params are applied at
            // inflation.
            convertView = View.inflate(context, R.layout.insurance_verify_list_item, null);
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (VerifyViewHolder) convertView.getTag();
        }
        bindItem(position, holder);


        return convertView;
    }

    private void bindItem(int position, VerifyViewHolder holder) {
        OfferPriceInsInfo f = getInfoAt(position);

        if (f != null) {
            // The coverage name is set without an empty check, unlike the two amounts below.
            holder.nameText.setText(f.getCoverageName());

            String insuredAmount = f.getInsuredAmount();
            // An empty amount clears the text, so a recycled row shows no amount from an earlier
            // item.
            if (!TextUtils.isEmpty(insuredAmount)){
                // For example, an insuredAmount of "500000" is shown as the currency symbol
                // followed by 500000, with no formatting added.
                holder.amountText.setText(AppConstants.yuanSymbol + insuredAmount);
            } else {
                holder.amountText.setText("");
            }
            String totalActualPremium = f.getTotalActualPremium();
            // The same rule applies to the premium: a value gets the symbol prefix, and an empty
            // or null value clears the text.
            if (!TextUtils.isEmpty(totalActualPremium)){
                holder.premiumText.setText(AppConstants.yuanSymbol + totalActualPremium);
            } else {
                holder.premiumText.setText("");
            }
        }
    }

    /**
     * Holds one row's three text views. amountText is bound to tv_bx_b_amount and premiumText to
     * tv_bx_amount, so keep that pairing when editing the layout.
     */
    class VerifyViewHolder{
        TextView nameText;
        TextView amountText;
        TextView premiumText;

        public void bindViews(View view){
            nameText = (TextView) view.findViewById(R.id.tv_bx_name);
            amountText = (TextView) view.findViewById(R.id.tv_bx_b_amount);
            premiumText = (TextView) view.findViewById(R.id.tv_bx_amount);

        }
    }
}
