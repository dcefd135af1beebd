/*
 * Shows the ShoppingCarInfo entries of a shopping cart, each with a checkbox, image, name, spec,
 * price and quantity. The minus, add and checkbox clicks are forwarded to the
 * OnCartChangeListener, and a checkbox click first writes the new checked state into the model.
 * The mode string changes how invalid entries (is_valid not "Y") are drawn: in mode "0" they are
 * unchecked and disabled, and otherwise they stay enabled. updateData refills the same list object
 * and then calls setMode, which triggers the redraw. The image size is measured once, by the first
 * holder created, and reused for every later row.
 */
package com.bradavik.recins.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.model.ShoppingCarInfo;
import com.bradavik.recins.util.AppConstants;
import com.bradavik.recins.util.ImageLoaderUtil;
import com.bradavik.recins.util.ToastUtil2;
import com.bradavik.recins.util.ViewUtils;

import java.util.ArrayList;

public class ShoppingCarAdapter extends BaseAdapter {

	/**
	 * -1 means not yet measured; the first bindViews call sets it for all later rows.
	 */
	private int itemWidth = -1;

	/**
	 * 3dp converted to pixels, passed as the last argument of displayRoundedImage.
	 */
	private int imageSize = 0;

	private Activity activity;

	private ArrayList<ShoppingCarInfo> carList;

	public OnCartChangeListener listener;

	/**
	 * Compared with "0" in bindItem through mode.equals, so it must not be null when rows are
	 * bound.
	 */
	private String mode;

	public interface OnCartChangeListener {

		public void onMinus(ShoppingCarInfo car);

		public void onCheck(ShoppingCarInfo car);

		public void onAdd(ShoppingCarInfo car);
	}

	public ShoppingCarAdapter(Activity activity, ArrayList<ShoppingCarInfo> cars, String mode) {

		this.activity = activity;
		// The caller's list object is kept and later cleared and refilled in place by updateData.
		carList = cars;
		this.mode = mode;
		imageSize = ToastUtil2.dip2px(activity, 3.0F);
	}

	public void setListener(OnCartChangeListener listener) {
		this.listener = listener;
	}

	public void setMode(String mode) {

		this.mode = mode;
		// Changing the mode alone is enough to redraw every row.
		notifyDataSetChanged();
	}

	public void updateData(ArrayList<ShoppingCarInfo> newList, String mode) {

		// The list is refilled in place, so anyone holding the same list sees the new contents;
		// setMode then notifies the view.
		carList.clear();
		carList.addAll(newList);
		setMode(mode);
	}

	@Override
	public int getCount() {
		if (carList == null || carList.isEmpty()) {
			return 0;
		}

		return carList.size();
	}

	@Override
	public Object getItem(int position) {
		return carList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View itemView = null;
		CartViewHolder holder = null;
		if (convertView == null) {
			holder = new CartViewHolder();

			itemView = LayoutInflater.from(activity).inflate(R.layout.activity_shopping_car_item, parent, false);
			holder.bindViews(itemView);

			itemView.setTag(holder);
		} else {
			holder = (CartViewHolder) convertView.getTag();
			itemView = convertView;
		}

		bindItem(position, holder);
		return itemView;
	}

	private void bindItem(int position, CartViewHolder holder) {

		// Declared final so the listeners created below capture this row's item; they are replaced
		// on every bind, so a recycled row reports its current item.
		final ShoppingCarInfo car = (ShoppingCarInfo) getItem(position);
		holder.minusButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onMinus(car);
				}

			}
		});

		holder.addButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onAdd(car);
				}
			}
		});

		holder.checkBox.setChecked(car.isChecked());
		// The click handler reads the item from the tag rather than capturing it.
		holder.checkBox.setTag(car);
		holder.checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 选中事件
				CheckBox checkBox = (CheckBox) v;
				ShoppingCarInfo info = (ShoppingCarInfo) v.getTag();
				// The model is updated before onCheck, so the listener already sees the new
				// checked state.
				info.setChecked(checkBox.isChecked());
				if (listener != null) {
					listener.onCheck(info);
				}
			}
		});

		// Mode "0": an invalid item has its box unchecked and disabled, only in the view (the
		// model's flag stays), on a _f5f5f5 background. In other modes an invalid item stays
		// enabled on _e3e3e3. A valid item gets a white background and an enabled box in either
		// mode. getIs_valid must not be null here.
		if (mode.equals("0")) {

			holder.checkBox.setChecked(car.isChecked());
			if (car.getIs_valid().equals("Y")) {
				holder.rootLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color._ffffff));
				holder.checkBox.setEnabled(true);
			} else {
				holder.checkBox.setChecked(false);
				holder.checkBox.setEnabled(false);

				holder.rootLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color._f5f5f5));
			}
		} else {
			holder.checkBox.setChecked(car.isChecked());
			if (car.getIs_valid().equals("Y")) {
				holder.rootLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color._ffffff));
				holder.checkBox.setEnabled(true);
			} else {
				// In the other mode an invalid item is shown enabled, with the model's checked
				// state.
				holder.checkBox.setChecked(car.isChecked());
				holder.checkBox.setEnabled(true);

				holder.rootLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color._e3e3e3));
			}
		}

		ImageLoaderUtil.displayRoundedImage(holder.productImage, car.getPic_url(), R.drawable.icon_list_loading, imageSize);

		holder.nameText.setText(car.getGoods_name());
		// An empty spec hides the spec row with INVISIBLE, which keeps its space.
		if (!TextUtils.isEmpty(car.getGoods_spec())) {
			holder.sizeText.setText(car.getGoods_spec());
			holder.sizeLayout.setVisibility(View.VISIBLE);
		} else {
			holder.sizeLayout.setVisibility(View.INVISIBLE);
		}

		holder.priceText.setText(AppConstants.yuanSymbol + car.getXj());
		holder.checkBox.setTag(car);
		holder.numberText.setText(car.getNumber_data());

		// 加减按钮状态
		if (!TextUtils.isEmpty(car.getNumber_data())) {
			int number = Integer.parseInt(car.getNumber_data());
			if (number == 1) {
				holder.minusButton.setEnabled(false);
				holder.minusButton.setImageResource(R.drawable.icon_minus_hid);
			} else {
				holder.minusButton.setEnabled(true);
				holder.minusButton.setImageResource(R.drawable.icon_minus);
			}

			if (number == 99) {
				holder.addButton.setEnabled(false);
				holder.addButton.setImageResource(R.drawable.icon_add_hid);
			} else {
				holder.addButton.setEnabled(true);
				holder.addButton.setImageResource(R.drawable.icon_add);
			}
		}
		
	}

	class CartViewHolder {

		public CheckBox checkBox;

		public ImageView productImage;

		public TextView nameText;

		RelativeLayout sizeLayout;

		TextView sizeText;

		public TextView priceText;

		public ImageView minusButton;

		public ImageView addButton;

		public TextView numberText;

		public RelativeLayout rootLayout;
		
		LinearLayout bottomLayout;

		public void bindViews(View view) {

			checkBox = (CheckBox) view.findViewById(R.id.iv_shopping_cart_checked);
			productImage = (ImageView) view.findViewById(R.id.iv_shopping_cart_product_img);
			nameText = (TextView) view.findViewById(R.id.tv_shopping_cart_product_name);
			priceText = (TextView) view.findViewById(R.id.tv_shopping_cart_price);
			rootLayout = (RelativeLayout) view.findViewById(R.id.rlItem);
			minusButton = (ImageView) view.findViewById(R.id.iv_minus_goods);
			addButton = (ImageView) view.findViewById(R.id.iv_add_goods);
			numberText = (TextView) view.findViewById(R.id.tv_goods_number);
			sizeLayout = (RelativeLayout) view.findViewById(R.id.tv_shopping_cart_size_rl);
			sizeText = (TextView) view.findViewById(R.id.tv_shopping_cart_size);
			bottomLayout = (LinearLayout) view.findViewById(R.id.ll_cart_bottom);

			// Measured only once: the sum of the name, spec and bottom heights becomes the side of
			// the square image, with no extra padding.
			if (itemWidth == -1) {
				ViewUtils.measureView(nameText);
				ViewUtils.measureView(sizeLayout);
				ViewUtils.measureView(bottomLayout);
				itemWidth = nameText.getMeasuredHeight() + sizeLayout.getMeasuredHeight() + bottomLayout.getMeasuredHeight();
			}
			// The params object is changed in place and setLayoutParams is not called.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) productImage.getLayoutParams();
			params.width = itemWidth;
			params.height = itemWidth;
		}
	}
}
