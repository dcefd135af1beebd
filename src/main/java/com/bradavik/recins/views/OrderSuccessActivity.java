/*
 * Confirms a completed payment by showing the order number passed in the intent, then offers two
 * ways out. Close returns to ShoppingMallActivity and query opens SubmittedOrderListActivity.
 * Either way this screen finishes after starting the next one.
 */
package com.bradavik.recins.views;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.views.order.SubmittedOrderListActivity;

public class OrderSuccessActivity extends BaseActivity implements
        View.OnClickListener {
    private TextView orderNumView;
    private TextView closeButton;
    private TextView queryButton;

    private String orderId = "";

    private void initViews() {
        // The back button is hidden, which leaves the two buttons as the on-screen exits.
        findViewById(R.id.btn_more_return).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText("支付成功");

        orderNumView = (TextView) findViewById(R.id.tv_points_order_num);
        closeButton = (TextView) findViewById(R.id.tv_points_suc_close);
        queryButton = (TextView) findViewById(R.id.tv_points_suc_query);
        closeButton.setOnClickListener(this);
        queryButton.setOnClickListener(this);

        // Without a non-empty order_id extra, orderId keeps its default and only the label prefix
        // is shown.
        orderNumView.setText("订单编号:" + orderId);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent;
        switch (id) {

            case R.id.tv_points_suc_close:
                intent = new Intent();
                intent.setClass(activity, ShoppingMallActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing ShoppingMallActivity forward and
                // closes the activities above it in the task.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case R.id.tv_points_suc_query:
                intent = new Intent();
                intent.setClass(activity, SubmittedOrderListActivity.class);
                break;
            default:
                // Any other view returns before reaching the shared startActivity and finish
                // below.
                return;
        }
        activity.startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_success);
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("order_id")))
            orderId = getIntent().getStringExtra("order_id");
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
