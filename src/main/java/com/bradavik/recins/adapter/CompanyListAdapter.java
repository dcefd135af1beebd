/*
 * Shows insurance company entries (InsuranceCompanyInfo) as rows, each with a logo loaded through
 * ImageLoaderUtil, a name and a check icon whose selected state follows the entry's checked flag.
 * getView reuses a recycled row's CompanyViewHolder from the view tag, or inflates a new row and
 * caches its views there, then bindItem fills the holder from the entry at that position. The
 * constructor keeps the caller's list by reference, and the adapter never replaces it.
 */
package com.bradavik.recins.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.model.InsuranceCompanyInfo;
import com.bradavik.recins.util.ImageLoaderUtil;

import java.util.List;

/**
 * 保司展示列表适配器
 */
public class CompanyListAdapter extends BaseAdapter {

    private Context context;
    /**
     * A null or empty list gives a count of zero. getCompanyAt still indexes it directly, so
     * positions must stay below getCount().
     */
    private List<InsuranceCompanyInfo> companies;

    public CompanyListAdapter(Context context, List<InsuranceCompanyInfo> companies) {
        this.context = context;
        this.companies = companies;
    }

    public InsuranceCompanyInfo getCompanyAt(int position) {
        return companies.get(position);
    }

    @Override
    public int getCount() {
        if (companies == null || companies.isEmpty()){
            return 0;
        }
        return companies.size();
    }

    @Override
    public Object getItem(int position) {
        return getCompanyAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so an id names a slot and does not follow an entry when
        // the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CompanyViewHolder holder;
        // Only a new row pays for inflation and the findViewById lookups. A recycled row brings
        // its holder back through the tag.
        if (convertView == null) {
            holder = new CompanyViewHolder();
            convertView = View.inflate(context, R.layout.insurance_company_list_item, null);
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CompanyViewHolder) convertView.getTag();
        }
        bindItem(position, holder);


        return convertView;
    }

    /**
     * Sets the logo, the name and the check mark.
     */
    private void bindItem(int position, CompanyViewHolder holder) {
        InsuranceCompanyInfo c = getCompanyAt(position);

        if (c != null) {
            // The value from getSys_unit is handed to the loader as the image source, with the
            // loading drawable as the placeholder.
            ImageLoaderUtil.displayImage2(holder.image, c.getSys_unit(), R.drawable.icon_homebanner_loading);
            holder.nameText.setText(c.getSys_name());
            // The selected state is set on every bind, checked or not, so a recycled row never
            // keeps the previous entry's check state.
            holder.checkedIcon.setSelected(c.isChecked());
        }
    }

    class CompanyViewHolder{
        ImageView image;
        TextView nameText;
        ImageView checkedIcon;

        public void bindViews(View view){
            checkedIcon = (ImageView) view.findViewById(R.id.iv_insurance_checked);
            nameText = (TextView) view.findViewById(R.id.tv_insurance_name);
            image = (ImageView) view.findViewById(R.id.iv_insurance_img);
        }
    }
}
