/*
 * Shows a confirmation screen once an order has been submitted, using the order id and optional
 * amount passed in the launching intent. The close button and the Back key both return to
 * BuyCarActivity with FLAG_ACTIVITY_CLEAR_TOP. The query button opens the submitted order list and
 * tags it with this class's name. Each of these three exits then finishes this screen.
 */
package com.bradavik.recins.views.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.util.AppConstants;
import com.bradavik.recins.views.BaseActivity;
import com.bradavik.recins.views.carOrder.SubmittedCarOrderListActivity;

public class CarOrderSuccessActivity extends BaseActivity implements View.OnClickListener {
	private String orderId = "";
	private String amount = "";
	private TextView tvOrderNum;
	private TextView tvOrderAmount;
	private TextView tvCloseButton;
	private TextView tvQueryButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_order_success);
		showLoading();
		// A missing or empty extra leaves the field at "", so the text setters in initViews never
		// receive null.
		if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("order_id"))) {
			orderId = getIntent().getStringExtra("order_id");
		}

		if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("amount"))) {
			amount = getIntent().getStringExtra("amount");
		}
		initViews();
	}

	private void initViews() {
		findViewById(R.id.btn_more_return).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_title)).setText("核保成功");
		tvOrderNum = (TextView) findViewById(R.id.tv_points_order_num);
		tvOrderAmount = (TextView) findViewById(R.id.tv_points_order_amount);
		tvCloseButton = (TextView) findViewById(R.id.tv_points_suc_close);
		tvQueryButton = (TextView) findViewById(R.id.tv_points_suc_query);
		tvCloseButton.setOnClickListener(this);
		tvQueryButton.setOnClickListener(this);
		tvOrderNum.setText("订单编号: " + orderId);
		// With an empty amount, the whole amount row is hidden instead of showing a bare currency
		// symbol.
		if (!TextUtils.isEmpty(amount)) {
			tvOrderAmount.setText("订单金额: " + AppConstants.yuanSymbol + amount);
		} else {
			tvOrderAmount.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_points_suc_close:
			intent = new Intent();
			intent.setClass(activity, BuyCarActivity.class);
			// CLEAR_TOP removes the activities above an existing BuyCarActivity in the task, so
			// the flow goes back to it instead of stacking another copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
			this.finish();
			break;
		case R.id.tv_points_suc_query:
			intent = new Intent();
			intent.setClass(activity, SubmittedCarOrderListActivity.class);
			// The order list receives this class's full name under "from".
			intent.putExtra("from", CarOrderSuccessActivity.class.getName());
			startActivity(intent);
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Repeats the close button's navigation, so Back returns to BuyCarActivity instead of the
		// previous screen.
		Intent intent = new Intent();
		intent.setClass(activity, BuyCarActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		this.finish();
		super.onBackPressed();
	}
}
