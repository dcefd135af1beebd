/*
 * Shows a shipment's courier company, tracking number and order number, each behind a label, taken
 * from the launching intent. onCreate reads the extras before initViews, so the fields are set
 * when the labels are filled. A missing extra yields null, TextUtils.isEmpty treats it as empty,
 * and that row keeps the layout's default text. The back button finishes the screen.
 */
package com.bradavik.recins.views;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bradavik.recins.R;

/**
 * Description:物流信息界面
 */
public class LogisticsActivity extends BaseActivity implements View.OnClickListener {

    //数据
    private String company = "";
    private String logisticsNum = "";
    private String orderId = "";

    //界面
    private TextView  companyText;
    private TextView  numberText;
    private TextView  orderNumText;

    private void initViews() {
        findViewById(R.id.btn_more_return).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("物流信息");

        companyText = (TextView) findViewById(R.id.tv_log_company);
        numberText = (TextView) findViewById(R.id.tv_log_num);
        orderNumText =(TextView) findViewById(R.id.tv_log_order_num);

        // Each row is filled on its own, so any subset of the three values can be shown.
        if(!TextUtils.isEmpty(company)){
            companyText.setText("快递公司：" + company);
        }

        if(!TextUtils.isEmpty(logisticsNum)){
            numberText.setText("物流单号：" + logisticsNum);
        }

        if(!TextUtils.isEmpty(orderId)){
            orderNumText.setText("订  单  号：" + orderId);
        }



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_more_return:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics);

        // The keys must match what the launching screen put into the intent, including company_ame
        // as written.
        if (getIntent() != null) {
            company = getIntent().getStringExtra("company_ame");
            logisticsNum = getIntent().getStringExtra("log_num");
            orderId = getIntent().getStringExtra("order_id");
        }

        initViews();
    }
}
