/*
 * Lists plain string labels and shows the one equal to selectedLabel in a highlight text color,
 * with the rest in a gray tone. The adapter owns the selection: setSelectedLabel replaces it and
 * refreshes the list, and bindItem compares each label with equals. Rows are inflated from the
 * same layout as the plate background list and recycled through a holder in the view tag.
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
 * 车牌选项列表，选中项文字高亮
 */

public class PlateTextColorAdapter extends BaseAdapter {

    private List<String> labels;
    private Context context;
    private LayoutInflater inflater;

    /**
     * A null value, or one not in the list, leaves every row in the unselected color. Duplicate
     * labels are all highlighted.
     */
    private String selectedLabel;

    public PlateTextColorAdapter(Context context, List<String> labels, String selectedLabel) {
        this.context = context;
        this.labels = labels;
        inflater = LayoutInflater.from(context);
        this.selectedLabel = selectedLabel;
    }

    /**
     * After the label is stored, the visible rows are rebound so that the previous highlight gives
     * way to the new one.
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
        // Null is returned for a null or empty list instead of indexing it. bindItem returns early
        // on that null.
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
        PlateTextViewHolder holder;
        if (convertView == null){
            holder = new PlateTextViewHolder();
            // Attaching with attachToRoot false lets the row take the parent's layout params while
            // the adapter view adds the row itself.
            convertView = inflater.inflate(R.layout.license_plate_activity_item_layout, parent, false);
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PlateTextViewHolder) convertView.getTag();
        }

        bindItem(position, holder);

        return convertView;
    }

    private void bindItem(int position, PlateTextViewHolder holder) {
        String label = (String) getItem(position);

        // An empty label skips binding, so the recycled row's earlier text and color stay visible.
        if (TextUtils.isEmpty(label)){
            return;
        }

        holder.labelText.setText(label);

        // equals is called on the non-empty label, so a null selection compares false rather than
        // throwing.
        if (label.equals(selectedLabel)){
            holder.labelText.setTextColor(ContextCompat.getColor(context, R.color._f70800));
        } else {
            holder.labelText.setTextColor(ContextCompat.getColor(context, R.color._666666));
        }
    }

    class PlateTextViewHolder{
        TextView labelText;

        public void bindViews(View view){
            labelText = (TextView) view.findViewById(R.id.tv_region_label_id);
        }
    }
}
