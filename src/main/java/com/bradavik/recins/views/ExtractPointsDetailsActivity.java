/*
 * Shows one withdrawal record. onCreate reads the record id from the "take_id" intent extra, and
 * each onResume sends a detail request for it through loadDetail. The response arrives in
 * onEventMainThread, which accepts only events tagged with the same endpoint string and copies the
 * record's order, personal and bank fields into the text views. The loading view is shown in
 * onCreate and on each request, and is hidden once a tagged response, success or failure, has been
 * handled.
 */
package com.bradavik.recins.views;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.RecInsApplication;
import com.bradavik.recins.request.IntegralRequest;
import com.bradavik.recins.util.AppConstants;
import com.bradavik.recins.util.ToastUtil2;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.model.TakeIntegralInfo;

import java.util.HashMap;

/**
 * 提现详情
 */
public class ExtractPointsDetailsActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Stays the empty string unless the intent carries a non-empty "take_id", which
     * ExtractPointsListActivity supplies from the tapped row.
     */
    private String takeId = "";

    private TextView orderIdText;
    private TextView orderDescText;//描述
    private TextView orderDateText;//时间
    private TextView orderAmountText;//金额
    private TextView orderStateText;//状态
    //个人信息
    private TextView userNameText;//姓名
    private TextView deptText;//机构
    //银行信息
    private TextView bankNumberText;
    private TextView bankNameText;
    private TextView openBankNameText;
    private TextView bankPhoneText;

    /**
     * Only looks up views and fills none of them, so they keep their layout text until a response
     * arrives.
     */
    private void initViews() {
        findViewById(R.id.btn_more_return).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("提现详情");
        errorView = findViewById(R.id.no_net_work_view);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });

        orderIdText = (TextView) findViewById(R.id.iv_order_id);
        orderDescText = (TextView) findViewById(R.id.iv_order_desc);
        orderDateText = (TextView) findViewById(R.id.iv_order_date);
        orderAmountText = (TextView) findViewById(R.id.iv_order_amount);
        orderStateText = (TextView) findViewById(R.id.iv_order_state);

        //个人信息
        userNameText = (TextView) findViewById(R.id.iv_ext_user_name);
        deptText = (TextView) findViewById(R.id.iv_ext_dept);

        //银行信息
        bankNumberText = (TextView) findViewById(R.id.tv_ext_bank_number);
        bankNameText = (TextView) findViewById(R.id.tv_ext_bank_name);
        openBankNameText = (TextView) findViewById(R.id.tv_ext_open_bank_name);
        bankPhoneText = (TextView) findViewById(R.id.tv_ext_bank_phone);
    }

    private void refresh() {
        // There is no paging to restart here, so a network check alone gates the request.
        if (checkNetwork()) {
            loadDetail();
        }
    }

    @Override
    public void onClick(View v){
        if(v.getId() == R.id.btn_more_return){
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extract_points_details);
        // Called after setContentView so the loading view has a layout to show in; hideLoading in
        // onEventMainThread ends it.
        showLoading();
        // The extra is read twice. A missing or empty value leaves takeId as the empty string.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("take_id"))) {
            takeId = getIntent().getStringExtra("take_id");
        }
        initViews();
    }

    @Override
    protected void onEventMainThread(MessageInfo info) {
        // This tag must match the one given to addRequestTag in loadDetail.
        if ("services/take/getTakeInfoSingle".equals(info.getTag())) {
            if (MessageInfo.RequestStatus.REQUEST_OK == info.getStatus()) {
                if (info.getObj() != null) {
                    TakeIntegralInfo takeIntegralInfo = (TakeIntegralInfo) info.getObj();
                   if(takeIntegralInfo!=null){
                        orderIdText.setText(takeIntegralInfo.getTake_id());
                        // An empty memo hides the description row instead of showing blank text.
                        if(TextUtils.isEmpty(takeIntegralInfo.getTake_memo())){
                            orderDescText.setVisibility(View.GONE);
                        }else{
                            orderDescText.setText(takeIntegralInfo.getTake_memo());
                        }
                        orderDateText.setText(takeIntegralInfo.getOper_datetime());
                        // The amount is shown as the currency symbol from AppConstants followed by
                        // the raw take_amount value, with no formatting.
                        orderAmountText.setText(AppConstants.yuanSymbol + takeIntegralInfo.getTake_amount());
                        orderStateText.setText(takeIntegralInfo.getTake_state_name());

                        userNameText.setText(takeIntegralInfo.getUser_name_true());
                        deptText.setText(takeIntegralInfo.getDept_name());

                        bankNumberText.setText(takeIntegralInfo.getBank_no());
                        // As written, bankNameText receives the bank holder and openBankNameText
                        // receives the bank_dept field.
                        bankNameText.setText(takeIntegralInfo.getBank_holder());
                        openBankNameText.setText(takeIntegralInfo.getBank_dept());
                        bankPhoneText.setText(takeIntegralInfo.getBank_tel());
                    }
                }
           } else {
                if (!TextUtils.isEmpty(info.getErrorMsg())){
                    ToastUtil2.showToast(info.getErrorMsg());
                }
            }
            hideLoading();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * 获取详情数据
     */
    public void loadDetail(){
        // This check only shows a "参数错误" toast. The method goes on and sends takeId as it is.
        if(TextUtils.isEmpty(takeId)){
            ToastUtil2.showToast("参数错误");
        }
        showLoadingView();
        IntegralRequest integralRequest = new IntegralRequest();
        HashMap<String,String> params = new HashMap<String,String>();
        // The user and dept ids come from RecInsApplication.userInfo, which must be non-null here.
        params.put("user_id", RecInsApplication.userInfo.getUser_id());
        params.put("dept_id",RecInsApplication.userInfo.getDept_id());
        params.put("take_id",takeId);
        integralRequest.getTakeDetails(params, addRequestTag("services/take/getTakeInfoSingle"));
    }
}
