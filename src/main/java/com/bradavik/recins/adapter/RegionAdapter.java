/*
 * Shows one level of a province, city and district picker in a single list. The level field
 * decides which of the three lists getCount, getItem and bindItem read. Each setter stores its
 * list and switches to that level, and the lists it does not touch are kept. None of the setters
 * calls notifyDataSetChanged, so the caller refreshes the list. A selected entry is shown in red
 * with its tip icon visible.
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
import com.bradavik.recins.model.City;
import com.bradavik.recins.model.Country;
import com.bradavik.recins.model.Province;

import java.util.List;

/**
 * 省市区适配器
 */
public class RegionAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private Context context;

	private List<Province> provinces;

	private List<City> cities;

	private List<Country> districts;

	/**
	 * Starts at PROVINCE in the constructor and is only ever assigned enum constants, so it is
	 * never null.
	 */
	private RegionLevel level;

	public static enum RegionLevel {

		PROVINCE, CITY, DISTRICT;
	}


	public RegionAdapter(Context context, List<Province> provinces) {
		this.context = context;
		this.provinces = provinces;
		this.inflater = LayoutInflater.from(context);
		this.level = RegionLevel.PROVINCE;
	}

	public RegionLevel getLevel() {
		return level;
	}

	/**
	 * The cities and districts lists are kept, so switching back to a deeper level reuses whatever
	 * was last stored there.
	 */
	public void setProvinces(List<Province> provinces) {
		this.provinces = provinces;
		this.level = RegionLevel.PROVINCE;
	}

	public void setCities(List<City> cities) {
		this.cities = cities;
		this.level = RegionLevel.CITY;
	}

	public void setDistricts(List<Country> districts) {
		this.districts = districts;
		this.level = RegionLevel.DISTRICT;
	}

	@Override
	public int getCount() {
		// A null or empty list at the current level gives 0 rows.
		if (level == RegionLevel.PROVINCE) {
			if (provinces == null || provinces.isEmpty()) {
				return 0;
			}
			return provinces.size();
		} else if (level == RegionLevel.CITY) {
			if (cities == null || cities.isEmpty()) {
				return 0;
			}
			return cities.size();
		} else if (level == RegionLevel.DISTRICT) {
			if (districts == null || districts.isEmpty()) {
				return 0;
			}
			return districts.size();
		}

		// Reached only if level matches none of the three branches; since every assignment uses
		// one of the three constants, in practice the branches always cover it.
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// An empty or null list gives null, but an out-of-range position on a non-empty list
		// throws from List.get.
		if (level == RegionLevel.PROVINCE) {
			if (provinces == null || provinces.isEmpty()) {
				return null;
			}
			return provinces.get(position);
		} else if (level == RegionLevel.CITY) {
			if (cities == null || cities.isEmpty()) {
				return null;
			}
			return cities.get(position);
		} else if (level == RegionLevel.DISTRICT) {
			if (districts == null || districts.isEmpty()) {
				return null;
			}
			return districts.get(position);
		}

		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = null;
		RegionViewHolder holder = null;
		if (convertView == null) {
			holder = new RegionViewHolder();
			// Inflating against the parent with attach false gives the row the parent's layout
			// params without adding it twice.
			itemView = inflater.inflate(R.layout.choose_deliver_activity_item_layout, parent, false);
			holder.bindViews(itemView);
			itemView.setTag(holder);
		} else {
			holder = (RegionViewHolder) convertView.getTag();
			itemView = convertView;
		}

		bindItem(position, holder);
		return itemView;
	}

	private void bindItem(int position, RegionViewHolder holder) {

		String label = null;
		boolean isSelected = false;
		if (level == RegionLevel.PROVINCE) {
			// The cast is safe because getItem reads the provinces list at this level.
			Province province = (Province) getItem(position);
			if (province == null) {
				// A null entry returns before any view is touched, leaving the recycled row's old
				// label and colour.
				return;
			}
			label = province.getProvinceName();
			isSelected = province.isSelected();
		} else if (level == RegionLevel.CITY) {
			City city = (City) getItem(position);
			if (city == null) {
				return;
			}
			label = city.getCityName();
			isSelected = city.isSelected();
		} else if (level == RegionLevel.DISTRICT) {
			Country country = (Country) getItem(position);
			if (country == null) {
				return;
			}
			label = country.getCountryName();
			isSelected = country.isSelected();
		}
		holder.labelText.setText(label);
		// INVISIBLE keeps the icon's space, so labels stay aligned whether or not an entry is
		// selected.
		if (isSelected) {
			holder.tipsIcon.setVisibility(View.VISIBLE);
			holder.labelText.setTextColor(ContextCompat.getColor(context, R.color._f70800));
		} else {
			holder.tipsIcon.setVisibility(View.INVISIBLE);
			holder.labelText.setTextColor(ContextCompat.getColor(context, R.color._666666));
		}
	}

	class RegionViewHolder {

		public TextView labelText;

		public ImageView tipsIcon;

		public void bindViews(View view) {

			labelText = (TextView) view.findViewById(R.id.tv_region_label_id);
			tipsIcon = (ImageView) view.findViewById(R.id.iv_region_tips_id);
		}
	}

}
