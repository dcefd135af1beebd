/*
 * Backs the choice list of a drop-down screen with CarTypeInfo items, showing each item's name.
 * Selected items get a visible tip icon and the _f70800 colour. Rows are inflated against the
 * parent without being attached and are recycled through a holder in the tag. bindView sets either
 * the selected or the unselected look on every call.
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
import com.bradavik.recins.model.CarTypeInfo;

import java.util.List;

/**
 * 下拉选择列表Adapter
 */
public class DropDownAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    private List<CarTypeInfo> items;

    public DropDownAdapter(Context context, List<CarTypeInfo> items) {
        this.context = context;
        this.items = items;
        // Created once, so getView does not fetch an inflater for every row.
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return items == null || items.isEmpty() ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list; otherwise the index is used unchecked.
        return items == null || items.isEmpty() ? null : items.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DropDownHolder holder = null;

        View view = null;

        if (convertView == null) {
            holder = new DropDownHolder();
            // Passing the parent with attach set to false lets the row's root layout parameters
            // resolve against the list, while the list still adds the row itself.
            view = inflater.inflate(R.layout.drop_down_activity_item_layout, parent, false);
            holder.bindViews(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (DropDownHolder) view.getTag();
        }

        bindView(position, holder);

        return view;
    }

    class DropDownHolder {

        // 名称
        TextView labelText;

        // 选中标志
        ImageView tipsIcon;

        public void bindViews(View view) {
            labelText = (TextView) view.findViewById(R.id.tv_region_label_id);
            tipsIcon = (ImageView) view.findViewById(R.id.iv_region_tips_id);
        }
    }

    /**
     * set content from data.
     */
    private void bindView(int id, DropDownHolder holder) {
        CarTypeInfo item = (CarTypeInfo) getItem(id);

        if (item == null) {
            return;
        }

        holder.labelText.setText(item.getSys_name());
        // Both looks are applied explicitly, because a recycled row may come from an item with the
        // opposite selection.
        if (item.isSelected()) {
            holder.tipsIcon.setVisibility(View.VISIBLE);
            holder.labelText.setTextColor(ContextCompat.getColor(this.context, R.color._f70800));
        } else {
            // INVISIBLE keeps the icon's space, so labels stay aligned whether or not a row is
            // selected.
            holder.tipsIcon.setVisibility(View.INVISIBLE);
            holder.labelText.setTextColor(ContextCompat.getColor(this.context, R.color._666666));
        }
    }

}
