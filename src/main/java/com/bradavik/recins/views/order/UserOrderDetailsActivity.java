/*
 * Shows one shop order's details and lets the user cancel it, confirm receipt, open logistics or
 * view the full goods list. onResume copies order_id from the intent into the static orderId and
 * requests the details. Replies arrive in onEventMainThread and are matched by request tag, and a
 * successful detail reply fills the views through showOrderInfo, where the status code decides
 * which bottom buttons appear. Cancel and receipt each go through a confirm dialog and then a
 * request; on success the screen sets AppConstants.enableFlag so the order list reloads, and then
 * it closes. Every request checks the network first and shows a retry layout when offline.
 */
package com.bradavik.recins.views.order;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.RecInsApplication;
import com.bradavik.recins.request.OrderRequest;
import com.bradavik.recins.util.AppConstants;
import com.bradavik.recins.util.ImageLoaderUtil;
import com.bradavik.recins.util.NetworkUtil;
import com.bradavik.recins.util.ToastUtil2;
import com.bradavik.recins.model.GoodsInfo;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.model.UserSubmitedInfo;
import com.bradavik.recins.views.BaseActivity;
import com.bradavik.recins.views.LogisticsActivity;
import com.bradavik.recins.widget.MoneyTextView;
import com.bradavik.recins.widget.PopupDialog;

import java.util.HashMap;
import java.util.List;

/**
 * 订单详情
 */
public class UserOrderDetailsActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Static, so all instances share it; all three requests send it, and the logistics tap passes
	 * it on.
	 */
	public static String orderId;

	private TextView orderIdText;
	private TextView orderStateText;
	private TextView userNameText;
	private TextView userMobileText;
	private TextView addressText;
	private LinearLayout goodsContainer;
	private MoneyTextView priceText;
	private MoneyTextView integralText;
	private MoneyTextView discountText;
	private MoneyTextView totalPriceText;
	private LinearLayout bottomButtonLayout;

	private TextView cancelButton;
	private TextView logisticsButton;
	private TextView receiveButton;

	private TextView dateText;

	/**
	 * The last order shown; the logistics and goods-list taps read it, so they rely on a detail
	 * reply having arrived.
	 */
	private UserSubmitedInfo orderInfo;
	private UserOrderDetailsActivity activity;
	protected LinearLayout networkLayout;

	/**
	 * Pixel edge length of each goods thumbnail, computed in onCreate before initViews runs.
	 */
	private int imageSize;

	/**
	 * 5dp in pixels, used as the thumbnail margin and as the padding around text.
	 */
	public int margin;

	/**
	 * 3dp in pixels, passed to the rounded-image loader.
	 */
	private int padding = 0;

	private void showOrderInfo(UserSubmitedInfo orderInfo) {
		// Kept so the click handlers can reach the express data and the goods list later.
		this.orderInfo = orderInfo;
		orderIdText.setText(orderInfo.getOrder_id());
		orderStateText.setText(orderInfo.getStatusflag());
		userNameText.setText(orderInfo.getAddress_man());
		userMobileText.setText(orderInfo.getAddress_tel());
		String province = orderInfo.getProvince_name();
		String city = orderInfo.getCity_name();
		String county = orderInfo.getCounty_name();
		String addressDetail = orderInfo.getAddress_text();
		// The province, city, county and detail parts are joined without separators.
		addressText.setText(province + city + county + addressDetail);
		showGoodsList(orderInfo.getGoodsList(), goodsContainer);
		priceText.setText(AppConstants.yuanSymbol + orderInfo.getGoods_amount());
		discountText.setText(AppConstants.yuanSymbol + orderInfo.getDiscount_amount());
		integralText.setText(orderInfo.getIntegral_amount() + "积分");
		totalPriceText.setText(AppConstants.yuanSymbol + orderInfo.getTotal_amount());
		dateText.setText(orderInfo.getCreatetime());

		/**
		 * bottomButton begin
		 */
		String stateFlag = orderInfo.getStatus();
		// Status "1" leaves cancel as laid out; "2" shows logistics and receive; "3" shows only
		// logistics; any other code hides all three. Cancel is only ever hidden here, never made
		// visible. For example, status "3" hides cancel, shows logistics and hides receive.
		if (!"1".equals(stateFlag)) {
			cancelButton.setVisibility(View.GONE);
		}
		if (!"2".equals(stateFlag) && !"3".equals(stateFlag)) {
			logisticsButton.setVisibility(View.GONE);
		} else {
			logisticsButton.setVisibility(View.VISIBLE);
		}
		if ("2".equals(stateFlag)) {
			receiveButton.setVisibility(View.VISIBLE);
		} else {
			receiveButton.setVisibility(View.GONE);
		}
		// The whole bar collapses when no button remains, for example for a status outside 1 to 3;
		// the bar is never made visible again here.
		if (cancelButton.getVisibility() == View.GONE && logisticsButton.getVisibility() == View.GONE
				&& receiveButton.getVisibility() == View.GONE) {
			bottomButtonLayout.setVisibility(View.GONE);
		}
		/**
		 * bottom button end
		 */

		hideLoading();
	}

	/**
	 * Shows up to four goods images, followed by the total item count and an arrow.
	 */
	private void showGoodsList(List<GoodsInfo> goodsList, LinearLayout goodsContainer) {
		// Cleared first because every detail reply rebuilds the row, and onResume requests the
		// details again each time.
		goodsContainer.removeAllViews();
		int goodsShowSize = goodsList.size();
		// For example, 7 goods give 4 thumbnails and 3 goods give 3.
		if (goodsShowSize >= 5)
			goodsShowSize = 4;
		// An empty list leaves the row empty, with no count and no arrow.
		if (goodsShowSize > 0) {
			for (int i = 0; i < goodsShowSize; i++) {
				LayoutParams imageParams = new LayoutParams(imageSize, imageSize);
				imageParams.setMargins(margin, margin, margin, margin);
				// goodsImage
				ImageView goodsImage = new ImageView(activity);
				goodsImage.setLayoutParams(imageParams);
				goodsImage.setScaleType(ScaleType.CENTER_CROP);
				GoodsInfo goodsInfo = goodsList.get(i);
				// A null picture URL is passed as an empty string.
				ImageLoaderUtil.displayRoundedImage(goodsImage, goodsInfo.getPic_url() != null ? goodsInfo.getPic_url()
						: "", R.drawable.icon_list_loading, padding);
				goodsImage.setBackgroundResource(R.drawable.border_dddddd_stroke_1dp_corners_3dp);
				goodsContainer.addView(goodsImage);

				// title
				if (goodsShowSize == 1) {
					LayoutParams titleContainerParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
					titleContainerParams.gravity = Gravity.CENTER_VERTICAL;
					titleContainerParams.weight = 1f;
					LinearLayout titleContainer = new LinearLayout(activity);
					titleContainer.setLayoutParams(titleContainerParams);
					titleContainer.setOrientation(LinearLayout.VERTICAL);
					// add space
					titleContainer.setPadding(margin, 0, margin, 0);
					goodsContainer.addView(titleContainer);

					LayoutParams childParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					childParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

					TextView goodsTitle = new TextView(activity);
					goodsTitle.setLayoutParams(childParams);
					goodsTitle.setTextColor(ContextCompat.getColor(activity, R.color._222222));
					goodsTitle.setTextSize(14);
					goodsTitle.setMaxLines(2);
					goodsTitle.setEllipsize(TruncateAt.END);
					goodsTitle.setText(goodsInfo.getGoods_name());
					titleContainer.addView(goodsTitle);
				}
			}

			// goodsSum
			int goodsSum = 0;
			// Sums the quantities of the whole list, not just the shown thumbnails, so quantities
			// 2, 1 and 3 give 共6件. Empty quantity strings are skipped, and a non-numeric one makes
			// Integer.valueOf throw NumberFormatException.
			for (GoodsInfo goodsInfo : goodsList) {
				if (!TextUtils.isEmpty(goodsInfo.getNumber_data())) {
					goodsSum += Integer.valueOf(goodsInfo.getNumber_data());
				}
			}

			// Zero width with weight 1 takes the free space, and the right gravity pushes the
			// count against the arrow.
			LayoutParams goodsSumParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
			goodsSumParams.setMargins(margin, 0, margin, 0);
			goodsSumParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;

			TextView goodsSumText = new TextView(activity);
			goodsSumText.setGravity(Gravity.RIGHT);
			goodsSumText.setLayoutParams(goodsSumParams);
			goodsSumText.setTextColor(ContextCompat.getColor(activity, R.color._666666));
			goodsSumText.setTextSize(14);
			String sumText = "共" + goodsSum + "件";
			goodsSumText.setText(sumText);
			goodsContainer.addView(goodsSumText);
			// right arrow
			LayoutParams itemInvoiceParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			itemInvoiceParams.gravity = Gravity.CENTER_VERTICAL;
			itemInvoiceParams.setMargins(margin, 0, 0, 0);
			ImageView itemInvoice = new ImageView(activity);
			itemInvoice.setImageResource(R.drawable.icon_right_arrow);
			itemInvoice.setLayoutParams(itemInvoiceParams);
			goodsContainer.addView(itemInvoice);
		}
	}

	private void initViews() {
		findViewById(R.id.btn_more_return).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("商城订单详情");
		orderIdText = (TextView) findViewById(R.id.iv_order_id);
		// The copy-on-long-press listener is attached only on SDK 11 and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			orderIdText.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// Copies the trimmed order id; returning false reports the long press as not
					// consumed.
					ClipboardManager clipboardManager = (ClipboardManager) activity
							.getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData clipData = ClipData.newPlainText("text", orderIdText.getText().toString().trim());
					clipboardManager.setPrimaryClip(clipData);
					ToastUtil2.showToast("订单号复制成功");
					return false;
				}
			});
		}
		orderStateText = (TextView) findViewById(R.id.iv_order_state);
		userNameText = (TextView) findViewById(R.id.tv_user_name);
		userMobileText = (TextView) findViewById(R.id.tv_user_mobile_phone);
		addressText = (TextView) findViewById(R.id.tv_detail_address_id);
		goodsContainer = (LinearLayout) findViewById(R.id.ll_order_goods_content);
		// Tapping the goods row opens SettlementGoodsActivity with the whole order.
		goodsContainer.setOnClickListener(this);
		priceText = (MoneyTextView) findViewById(R.id.pay_order_price_id);
		discountText = (MoneyTextView) findViewById(R.id.pay_order_preferential_id);
		totalPriceText = (MoneyTextView) findViewById(R.id.pay_order_total_price_id);
		integralText = (MoneyTextView) findViewById(R.id.pay_order_integral_id);
		dateText = (TextView) findViewById(R.id.tv_order_date);
		bottomButtonLayout = (LinearLayout) findViewById(R.id.ll_bottom_button);
		cancelButton = (TextView) findViewById(R.id.tv_od_btn0);
		cancelButton.setOnClickListener(this);
		logisticsButton = (TextView) findViewById(R.id.tv_od_btn2);
		logisticsButton.setOnClickListener(this);
		receiveButton = (TextView) findViewById(R.id.tv_od_btn3);
		receiveButton.setOnClickListener(this);

		// Offline placeholder shown by checkNetwork; tapping it retries the detail request once a
		// connection exists.
		networkLayout = (LinearLayout) findViewById(R.id.network_layout_id);
		networkLayout.setOnClickListener(this);
		// The loading view stays until a detail reply arrives.
		showLoadingWithMargin(true);
	}

	/**
	 * @return true when there is no network connection
	 */
	public boolean checkNetwork() {
		boolean networkFlag = false;
		// Toggles the offline layout as a side effect, so callers only need to return when it
		// reports true.
		if (NetworkUtil.isNetworkConnected(this)) {
			networkFlag = false;
			networkLayout.setVisibility(View.GONE);
		} else {
			networkFlag = true;
			networkLayout.setVisibility(View.VISIBLE);
		}
		return networkFlag;
	}

	private void requestOrderDetail() {
		if (checkNetwork())
			return;
		showLoadingView();
		OrderRequest request = new OrderRequest();
		HashMap<String, String> params = new HashMap<>();
		params.put("user_id", RecInsApplication.userInfo.getUser_id());
		params.put("dept_id", RecInsApplication.userInfo.getDept_id());
		params.put("order_id", orderId);
		// The reply is told apart in onEventMainThread by this same path string.
		request.getOrderDetail(params, addRequestTag("services/order/getOrderDetail"));
	}
	private void requestConfirmReceipt() {
		if (checkNetwork())
			return;
		showLoadingView();
		OrderRequest request = new OrderRequest();
		HashMap<String, String> params = new HashMap<>();
		params.put("user_id", RecInsApplication.userInfo.getUser_id());
		params.put("dept_id", RecInsApplication.userInfo.getDept_id());
		params.put("order_id", orderId);
		// The receipt confirmation is tagged with its own path, which onEventMainThread matches
		// separately.
		request.receiveOrder(params, addRequestTag("services/order/YjsOrder"));
	}

	private void requestCancelOrder() {
		if (checkNetwork())
			return;
		OrderRequest request = new OrderRequest();
		// Of the three requests, only cancel checks isPending; it returns before the loading view
		// is shown.
		if (request.isPending("services/order/cancelOrder"))
			return;
		showLoadingView();
		HashMap<String, String> params = new HashMap<>();
		params.put("user_id", RecInsApplication.userInfo.getUser_id());
		params.put("dept_id", RecInsApplication.userInfo.getDept_id());
		params.put("order_id", orderId);
		request.cancelOrder(params, addRequestTag("services/order/cancelOrder"));
	}

	private void goBack() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_more_return:
			finish();
			break;

		case R.id.tv_od_btn0:
			showCancelDialog();
			break;

		case R.id.tv_od_btn2:// 物流信息
			// Passes the order id plus the express number and name from the loaded order.
			Intent logisticsIntent = new Intent(this, LogisticsActivity.class);
			logisticsIntent.putExtra("order_id", orderId);
			logisticsIntent.putExtra("log_num", orderInfo.getExpress_no());
			logisticsIntent.putExtra("company_ame", orderInfo.getExpress_name());
			startActivity(logisticsIntent);
			break;

		case R.id.tv_od_btn3:// 确认收货
			showReceiptDialog();
			break;

		case R.id.ll_order_goods_content:// 商品清单
			Intent intent = new Intent(this, SettlementGoodsActivity.class);
			// The order travels as a Serializable extra, and SettlementGoodsActivity reads it back
			// under the same key.
			intent.putExtra("goods_list", orderInfo);
			startActivity(intent);
			break;

		case R.id.network_layout_id:
			// Retries only when connected; otherwise requestOrderDetail would just show the
			// offline layout again.
			if (NetworkUtil.isNetworkConnected(this)) {
				requestOrderDetail();
			}
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first because the inner listeners and the views built in code use it as their
		// context.
		activity = this;
		setContentView(R.layout.activity_order_details);
		// The sizes are computed before initViews, so they are ready before any reply reaches
		// showGoodsList.
		margin = ToastUtil2.dipToPx(this, 5.0F);
		padding = ToastUtil2.dipToPx(activity, 3.0F);
		imageSize = ToastUtil2.getImageSize((Context) activity);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onEventMainThread(MessageInfo event) {
		super.onEventMainThread(event);
		// Replies are told apart by the request path used as the tag; unknown tags return early
		// and leave the loading state as it is.
		if (event.getTag().equals("services/order/getOrderDetail")) {
			UserSubmitedInfo orderInfo = null;

			if (event.getStatus() == MessageInfo.RequestStatus.REQUEST_OK) {
				orderInfo = (UserSubmitedInfo) event.getObj();
			} else {
				if (!TextUtils.isEmpty(event.getErrorMsg())) {
					ToastUtil2.showToast(event.getErrorMsg());
				}
			}
			// A detail success returns here because showOrderInfo hides loading itself; a failed
			// or empty reply falls through to hideLoading.
			if (orderInfo != null) {
				showOrderInfo(orderInfo);
				return;
			}
		} else if (event.getTag().equals("services/order/cancelOrder")) {
			if (event.getStatus() == MessageInfo.RequestStatus.REQUEST_OK) {
				ToastUtil2.showToast("订单取消成功！");
				// Tells the order list to reload on its next resume, before this screen closes.
				AppConstants.enableFlag = true;
				activity.finish();
			} else {
				if (!TextUtils.isEmpty(event.getErrorMsg())) {
					ToastUtil2.showToast(event.getErrorMsg());
				}
			}
		} else if("services/order/YjsOrder".equals(event.getTag())) {//确认收货
				if (event.getStatus() == MessageInfo.RequestStatus.REQUEST_OK) {
					ToastUtil2.showToast("订单签收成功！");
					// Same reload signal as after a cancel, so the list reflects the received
					// order.
					AppConstants.enableFlag = true;
					activity.finish();
				} else {
					if (!TextUtils.isEmpty(event.getErrorMsg())) {
						ToastUtil2.showToast(event.getErrorMsg());
					}
				}
		} else {
			return;
		}
		hideLoading();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen, and the key event is still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the details on every resume, so the buttons and status update after returning
		// from the logistics or goods screens. The id comes from this screen's intent each time,
		// since the shared field may hold the order of another details screen.
		orderId = getIntent().getStringExtra("order_id");
		requestOrderDetail();
	}

	/**
	 * 显示取消订单对话框
	 */
	public void showCancelDialog() {
		String message = "您确定要取消订单么！";
		String negativeBtn = "我再想想";
		String positiveBtn = "确定取消";
		// The positive button sends the cancel request; the negative callback does nothing here.
		showDialog2(message, positiveBtn, negativeBtn, new PopupDialog.DialogActionListener() {

			@Override
			public void onNegative(Dialog dialog, View view) {

			}

			@Override
			public void onPositive(Dialog dialog, View view) {
				//取消订单
				requestCancelOrder();
			}
		});
	}
	/**
	 * 显示签收订单对话框
	 */
	public void showReceiptDialog() {
		String message = "您确认收到商品后签收订单！";
		String negativeBtn = "取消";
		String positiveBtn = "确定";
		// The positive button sends the receipt confirmation; the negative callback does nothing
		// here.
		showDialog2(message, positiveBtn, negativeBtn, new PopupDialog.DialogActionListener() {

			@Override
			public void onNegative(Dialog dialog, View view) {

			}

			@Override
			public void onPositive(Dialog dialog, View view) {
				//确认收货
				requestConfirmReceipt();
			}
		});
	}

}
