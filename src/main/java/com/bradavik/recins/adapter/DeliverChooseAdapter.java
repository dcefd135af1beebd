/*
 * Shows a choice list of BankCardInfo entries as text rows, marking selected entries with a
 * visible check icon and a highlight text color. The selection lives in each entry's isSelected
 * flag, not in the adapter. A caller changes flags or swaps the list through setCards, and the
 * next refresh redraws the rows. getView recycles rows through a DeliverViewHolder kept in the
 * view tag, and bindItem applies each entry's label and flag.
 */
package com.bradavik.recins.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.model.BankCardInfo;

import java.util.List;

/**
 * 配送选择列表适配器
 */

public class DeliverChooseAdapter extends BaseAdapter {

    private List<BankCardInfo> cards;
    private Context context;
    private LayoutInflater inflater;

    public DeliverChooseAdapter(Context context, List<BankCardInfo> cards) {
        this.context = context;
        this.cards = cards;
        inflater = LayoutInflater.from(context);
    }


    /**
     * Replaces the list reference and calls notifyDataSetChanged, so the attached view queries
     * getCount again and redraws. Passing null is accepted and shows an empty list.
     */
    public void setCards(List<BankCardInfo> cards) {
        this.cards = cards;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (cards == null || cards.isEmpty()){
            return 0;
        }
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list instead of indexing it. bindItem checks for that
        // null and skips binding.
        if (cards == null || cards.isEmpty()){
            return null;
        }
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DeliverViewHolder holder;
        if (convertView == null){
            holder = new DeliverViewHolder();
            // Passing the parent with attachToRoot false gives the row the parent's layout params
            // without adding it to the parent, because the adapter view adds the row itself.
            convertView = inflater.inflate(R.layout.choose_deliver_activity_item_layout, parent, false);
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DeliverViewHolder) convertView.getTag();
        }

        bindItem(position, holder);

        return convertView;
    }

    private void bindItem(int position, DeliverViewHolder holder) {
        BankCardInfo deliverInfo = (BankCardInfo) getItem(position);

        // A null entry returns here without touching the holder, so a recycled row keeps whatever
        // the previous entry showed.
        if (deliverInfo == null){
            return;
        }

        String label = deliverInfo.getSys_name();
        boolean isSelected = deliverInfo.isSelected();

        holder.labelText.setText(label);

        // Both branches set the icon visibility and the text color, so no recycled row carries
        // over the previous entry's look. INVISIBLE, rather than GONE, keeps the icon's space
        // reserved whether or not the row is selected.
        if (isSelected){
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.labelText.setTextColor(ContextCompat.getColor(context, R.color._f70800));
        } else {
            holder.checkIcon.setVisibility(View.INVISIBLE);
            holder.labelText.setTextColor(ContextCompat.getColor(context, R.color._666666));
        }
    }

    /**
     * Caches the label and check icon of one inflated row. It is attached to the row through
     * setTag and read back when the row is recycled.
     */
    class DeliverViewHolder{
        TextView labelText;
        ImageView checkIcon;

        public void bindViews(View view){
            labelText = (TextView) view.findViewById(R.id.tv_region_label_id);
            checkIcon = (ImageView) view.findViewById(R.id.iv_region_tips_id);
        }
    }
}
