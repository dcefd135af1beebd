/*
 * Shows the details of one points record whose id and state arrive in the intent. Each onResume
 * sends a details request, and the reply handler fills the text views from the returned
 * PointsInfo. The state and id views are the exception: they show the intent values, not fields of
 * the reply. Errors appear as a toast, and the loading indicator is hidden once a reply with the
 * details tag arrives.
 */
package com.bradavik.recins.views;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.RecInsApplication;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.model.PointsInfo;
import com.bradavik.recins.request.IntegralRequest;
import com.bradavik.recins.util.ToastUtil2;

import java.util.HashMap;

public class PointsDetailsActivity extends BaseActivity implements
        View.OnClickListener {
    private TextView integralNumView;
    private TextView stateView;
    private TextView idView;
    private TextView payDescView;
    private TextView outIdView;
    private TextView inIdView;
    private TextView orderNumView;
    private TextView payTypeView;
    private TextView operationView;
    private TextView operationDateView;

    /**
     * Both default to empty and are replaced only by non-empty intent extras. The id is sent as
     * integral_id, and both are shown as-is.
     */
    private String pointsOrderId = "";
    private String pointsOrderState = "";

    /**
     * Only looks up the views; they stay empty until the details reply fills them.
     */
    private void initViews() {
        findViewById(R.id.btn_more_return).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("积分详情");

        integralNumView = (TextView) findViewById(R.id.tv_points_details_num);
        stateView = (TextView) findViewById(R.id.tv_points_details_state);
        idView = (TextView) findViewById(R.id.tv_points_details_id);
        payDescView = (TextView) findViewById(R.id.tv_points_details_pay_desc);
        outIdView = (TextView) findViewById(R.id.tv_points_details_out_id);
        inIdView = (TextView) findViewById(R.id.tv_points_details_in_id);
        orderNumView = (TextView) findViewById(R.id.tv_points_details_order_num);
        payTypeView = (TextView) findViewById(R.id.tv_points_details_pay_type);
        operationView = (TextView) findViewById(R.id.tv_points_details_operation);
        operationDateView = (TextView) findViewById(R.id.tv_points_details_operation_date);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_more_return:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_points_details);
        // The indicator appears before onResume sends the request, and requestDetails shows it
        // again.
        showLoading();
        if (getIntent() != null) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("points_order_id"))) {
                pointsOrderId = getIntent().getStringExtra("points_order_id");
            }
            if (!TextUtils.isEmpty(getIntent().getStringExtra("points_order_state"))) {
                pointsOrderState = getIntent().getStringExtra("points_order_state");
            }
        }

        initViews();

    }

    @Override
    protected void onEventMainThread(MessageInfo info) {
        // Replies with any other tag are ignored.
        if ("services/user/getIntegralDetails".equals(info.getTag())) {

            if (MessageInfo.RequestStatus.REQUEST_OK == info.getStatus()) {
                if (info.getObj() != null) {
                    PointsInfo pointsInfo = (PointsInfo) info.getObj();
                    if (pointsInfo != null) {
                        integralNumView.setText(pointsInfo.getIntegral_amount());
                        // State and id come from the intent values held in this screen, not from
                        // the reply.
                        stateView.setText(pointsOrderState);
                        idView.setText(pointsOrderId);
                        payDescView.setText(pointsInfo.getBuss_memo());
                        outIdView.setText(pointsInfo.getOut_user_name());
                        inIdView.setText(pointsInfo.getIn_user_name());
                        orderNumView.setText(pointsInfo.getOrder_id());
                        payTypeView.setText(pointsInfo
                                .getBuss_type_name());
                        operationView.setText(pointsInfo.getOper_man_name());
                        operationDateView.setText(pointsInfo
                                .getOper_datetime());

                    }
                }
            } else {
                if (!TextUtils.isEmpty(info.getErrorMsg())) {
                    ToastUtil2.showToast(info.getErrorMsg());
                }
            }
            hideLoading();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen fetches the details again.
        requestDetails();
    }

    public void requestDetails() {

        if (TextUtils.isEmpty(pointsOrderId)) {
            ToastUtil2.showToast("参数错误");

        }
        showLoading();
        IntegralRequest request = new IntegralRequest();
        String tag = "services/user/getIntegralDetails";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", RecInsApplication.userInfo.getUser_id());
        params.put("dept_id", RecInsApplication.userInfo.getDept_id());
        // The record is looked up by the intent's id, sent as integral_id together with the user
        // and department ids.
        params.put("integral_id", pointsOrderId);
        request.getIntegralDetails(params, addRequestTag(tag));
    }
}
