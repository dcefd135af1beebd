/*
 * Lists plain string labels and gives the label equal to selectedLabel a different background
 * color from the rest. The selection is held in the adapter rather than in the items.
 * setSelectedLabel stores a new label and refreshes, and bindItem compares each row's label to it
 * with equals. getView recycles rows through a PlateBackgroundViewHolder kept in the view tag.
 */
package com.bradavik.recins.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradavik.recins.R;

import java.util.List;

/**
 * 车牌背景色彩
 */

public class PlateBackgroundAdapter extends BaseAdapter {

    private List<String> labels;
    private Context context;
    private LayoutInflater inflater;

    /**
     * Matched with equals. Null, or a value not in the list, leaves every row with the unselected
     * background, and if the list contains duplicates, every matching row is highlighted.
     */
    private String selectedLabel;

    public PlateBackgroundAdapter(Context context, List<String> labels, String selectedLabel) {
        this.context = context;
        this.labels = labels;
        inflater = LayoutInflater.from(context);
        this.selectedLabel = selectedLabel;
    }

    /**
     * Calling notifyDataSetChanged rebinds the visible rows, so the old highlight is cleared and
     * the new one drawn in the same pass.
     */
    public void setSelectedLabel(String selectedLabel) {
        this.selectedLabel = selectedLabel;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (labels == null || labels.isEmpty()){
            return 0;
        }
        return labels.size();
    }

    @Override
    public Object getItem(int position) {
        // Null is returned for a null or empty list, and bindItem treats it the same as an empty
        // label.
        if (labels == null || labels.isEmpty()){
            return null;
        }
        return labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PlateBackgroundViewHolder holder;
        if (convertView == null){
            holder = new PlateBackgroundViewHolder();
            convertView = inflater.inflate(R.layout.license_plate_activity_item_layout, parent, false);
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PlateBackgroundViewHolder) convertView.getTag();
        }

        bindItem(position, holder);

        return convertView;
    }

    private void bindItem(int position, PlateBackgroundViewHolder holder) {
        String label = (String) getItem(position);

        // A null or empty label returns before any view is touched, so a recycled row keeps the
        // text and background of its previous item.
        if (TextUtils.isEmpty(label)){
            return;
        }

        holder.labelText.setText(label);

        // label is known to be non-empty here, so calling equals on it cannot throw, and a null
        // selectedLabel simply compares false.
        if (label.equals(selectedLabel)){
            holder.labelText.setBackgroundColor(ContextCompat.getColor(context, R.color._ffffff));
        } else {
            holder.labelText.setBackgroundColor(ContextCompat.getColor(context, R.color.bg));
        }
    }

    /**
     * Caches the single label view, which is looked up by the same id the plate text-color list
     * uses in the same layout.
     */
    class PlateBackgroundViewHolder{
        TextView labelText;

        public void bindViews(View view){
            labelText = (TextView) view.findViewById(R.id.tv_region_label_id);
        }
    }
}
