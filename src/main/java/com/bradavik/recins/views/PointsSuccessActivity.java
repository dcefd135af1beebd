/*
 * Confirms a submitted withdrawal by showing the order number received as the points_order_id
 * extra, with the back button hidden. The close button finishes the screen. The query button opens
 * ExtractPointsListActivity and also finishes, so this screen does not stay on the back stack.
 */
package com.bradavik.recins.views;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bradavik.recins.R;

public class PointsSuccessActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView orderNumView, closeView, queryView;
	/**
	 * Defaults to "", so the label shows only its prefix when no id was passed. It must be set
	 * before initViews, which writes it once.
	 */
	private String orderNum = "";

	private void initViews() {
		this.findViewById(R.id.btn_more_return).setVisibility(View.GONE);
		TextView titleView = (TextView) this.findViewById(R.id.tv_title);
		titleView.setText("提现成功");
		orderNumView = (TextView) this
				.findViewById(R.id.tv_points_order_num);
		closeView = (TextView) this
				.findViewById(R.id.tv_points_suc_close);
		queryView = (TextView) this
				.findViewById(R.id.tv_points_suc_query);
		closeView.setOnClickListener(this);
		queryView.setOnClickListener(this);
		orderNumView.setText("提现单号:" + orderNum);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_points_suc_close:
			finish();
			break;
		case R.id.tv_points_suc_query:
			intent = new Intent(this, ExtractPointsListActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_points_success);
		showLoading();
		if (null != getIntent()
				&& !TextUtils.isEmpty(getIntent()
						.getStringExtra("points_order_id"))) {
			// Read before initViews so the label shows the passed order id.
			orderNum = getIntent().getStringExtra("points_order_id");
		}
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
