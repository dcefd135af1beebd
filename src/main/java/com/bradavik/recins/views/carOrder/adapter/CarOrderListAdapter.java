/*
 * Supplies a ListView with one row per car insurance order, inflating the row layout only when no
 * recycled view is offered and caching its child views in a holder kept as the view's tag. getView
 * obtains that holder and hands it to bindItem, which fills in the plate number, state, price and
 * the jq and sy sections. Each section is hidden when its order number is empty. For orders whose
 * state code is "1", the action button and bottom bar are shown and the button carries the order
 * as its tag. The one click listener set up in bindViews forwards that order to the
 * OnOrderActionListener.
 */
package com.bradavik.recins.views.carOrder.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.RecInsApplication;
import com.bradavik.recins.util.AppConstants;
import com.bradavik.recins.util.ToastUtil2;
import com.bradavik.recins.model.UserCarOrderInfo;

import java.util.ArrayList;
import java.util.List;

public class CarOrderListAdapter extends BaseAdapter {
	private List<UserCarOrderInfo> orders;
	private Context context;
	public OnOrderActionListener listener;
	private int margin = 0;
	private int padding;
	private int screenWidth;

	/**
	 * Receives the order whose action button was tapped; the button is visible only for orders in
	 * state "1".
	 */
	public static interface OnOrderActionListener {
		public void onButtonClick(UserCarOrderInfo order);
	}

	/**
	 * Can be called after rows exist, because the click handler reads this field at click time
	 * rather than capturing it.
	 */
	public void setListener(OnOrderActionListener listener) {
		this.listener = listener;
	}

	public CarOrderListAdapter(Context context, List<UserCarOrderInfo> orders) {
		this.context = context;
		this.orders = orders;
		int width = RecInsApplication.mobileInfo.width;
		margin = ToastUtil2.dip2px(context, 3.0F);
		padding = ToastUtil2.dip2px(context, 5.0F);
		screenWidth = ToastUtil2.getScreenWidth(context);
	}

	public UserCarOrderInfo getOrder(int postion) {
		return orders.get(postion);
	}

	/**
	 * Copies the given list, so later changes to the caller's list do not reach the adapter; a
	 * null list throws, and the caller must call notifyDataSetChanged itself.
	 */
	public void setOrders(List<UserCarOrderInfo> orders) {
		this.orders = new ArrayList<UserCarOrderInfo>(orders);
	}

	@Override
	public int getCount() {
		// The constructor stores whatever list it is given, so a null list is possible and yields
		// an empty ListView.
		if (null == orders) {
			return 0;
		}
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return getOrder(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CarOrderViewHolder holder = null;
		// A new row is inflated and its views are looked up only when the ListView has no recycled
		// row; otherwise the cached holder is reused.
		if (convertView == null) {
			holder = new CarOrderViewHolder();
			convertView = View.inflate(context, R.layout.item_order_car_view,
					null);
			holder.bindViews(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CarOrderViewHolder) convertView.getTag();
		}
		bindItem(holder, position);
		return convertView;
	}

	private void bindItem(CarOrderViewHolder holder, int position) {
		UserCarOrderInfo order = orders.get(position);
		// A null entry returns without touching the views.
		if (order == null) {
			return;
		}

		// The plate is head plus tail, each skipped when null or empty; for example, head "京A" and
		// tail "12345" give "京A12345", and a missing tail gives "京A".
		String orderLicenceNum = "";
		if (!TextUtils.isEmpty(order.getBx_cart_head())) {
			orderLicenceNum += order.getBx_cart_head();
		}

		if (!TextUtils.isEmpty(order.getBx_cart_tail())) {
			orderLicenceNum += order.getBx_cart_tail();
		}
		holder.orderNum.setText("车牌号: " + orderLicenceNum);
		holder.orderState.setText(order.getBx_order_state_name());

		// Because rows are recycled, every branch must set each view it uses. The else branch
		// clears the car tax text so that a row reused from an order with a jq part does not show
		// that order's tax; the car tax is filled only in this jq branch.
		if (!TextUtils.isEmpty(order.getBx_order_no_jq())) {
			holder.jqContent.setVisibility(View.VISIBLE);
			holder.jqNum.setText(order.getBx_order_no_jq());
			holder.jqDate.setText(order.getBx_start_date_jq());
			holder.jqAmount.setText(AppConstants.yuanSymbol
					+ order.getBx_amount_jq());// 交强险
			holder.syCarTax.setText(AppConstants.yuanSymbol
					+ order.getBx_ccs_amount());// 车船税
		} else {
			holder.jqContent.setVisibility(View.GONE);
			holder.syCarTax.setText("");
		}
		if (!TextUtils.isEmpty(order.getBx_order_no_sy())) {
			holder.syContent.setVisibility(View.VISIBLE);
			holder.syNum.setText(order.getBx_order_no_sy());
			holder.syDate.setText(order.getBx_start_date_sy());
			holder.syAmount.setText(AppConstants.yuanSymbol
					+ order.getBx_sum_amount_sy());
		} else {
			holder.syContent.setVisibility(View.GONE);
		}

		holder.price
				.setText(AppConstants.yuanSymbol + order.getTotalAmount() + "");

		// The constant goes first so that a null state code counts as not "1" instead of throwing.
		if ("1".equals(order.getBx_order_state())) {
			// The tag must be set before the button is shown, since the click handler takes the
			// order from the tag and ignores a null one.
			holder.actionButton.setTag(order);
			holder.actionButton.setVisibility(View.VISIBLE);
			holder.bottomLayout.setVisibility(View.VISIBLE);
			holder.divider.setVisibility(View.VISIBLE);
		} else {
			holder.bottomLayout.setVisibility(View.GONE);
			holder.divider.setVisibility(View.GONE);
			holder.actionButton.setVisibility(View.GONE);
		}
	}

	class CarOrderViewHolder {
		TextView orderNum;
		TextView orderState;
		LinearLayout jqContent;
		TextView jqNum;
		TextView jqDate;
		TextView jqAmount;
		LinearLayout syContent;
		TextView syNum;
		TextView syDate;
		TextView syAmount;
		TextView syCarTax;
		TextView price;
		LinearLayout bottomLayout;
		View divider;
		TextView actionButton;
		ImageView carIcon;

		/**
		 * Runs once per inflated row. The single listener attached here serves every order the row
		 * later shows, because it reads the current order from the button's tag.
		 */
		public void bindViews(View convertView) {
			orderNum = (TextView) convertView.findViewById(R.id.tv_order_num);
			orderState = (TextView) convertView
					.findViewById(R.id.tv_orders_state);
			jqContent = (LinearLayout) convertView
					.findViewById(R.id.ll_jq_content);
			jqNum = (TextView) convertView
					.findViewById(R.id.tv_order_car_item1_num);
			jqDate = (TextView) convertView
					.findViewById(R.id.tv_order_car_item1_date);
			jqAmount = (TextView) convertView
					.findViewById(R.id.tv_order_car_item1_amount);
			syCarTax = (TextView) convertView
					.findViewById(R.id.tv_order_car_item2_car_tax);
			syContent = (LinearLayout) convertView
					.findViewById(R.id.ll_sy_content);
			syNum = (TextView) convertView
					.findViewById(R.id.tv_order_car_item2_num);
			syDate = (TextView) convertView
					.findViewById(R.id.tv_order_car_item2_date);
			syAmount = (TextView) convertView
					.findViewById(R.id.tv_order_car_item2_car_amount);
			carIcon = (ImageView) convertView
					.findViewById(R.id.iv_order_car_icon);
			price = (TextView) convertView.findViewById(R.id.tv_order_price);
			bottomLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_bottom_centent);
			divider = convertView.findViewById(R.id.v_line_id);
			actionButton = (TextView) convertView
					.findViewById(R.id.tv_od_btn2);
			actionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UserCarOrderInfo order = (UserCarOrderInfo) v.getTag();
					if (order != null && listener != null) {
						listener.onButtonClick(order);
					}
				}
			});
		}
	}
}
