/*
 * Shows one customer's vehicle details and insurance orders for the CustomerInfo passed as the
 * "customer_key" extra. initViews builds a ListView whose header holds the vehicle fields and
 * whose adapter reads the static bxOrderList. Every onResume, and every tap on the error view,
 * sends a details request built from the user ids and the vehicle's plate parts and frame number.
 * onEventMainThread then fills the header, refills bxOrderList and refreshes the adapter.
 */
package com.bradavik.recins.views;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.RecInsApplication;
import com.bradavik.recins.adapter.BxOrderAdapter;
import com.bradavik.recins.request.CustomerRequest;
import com.bradavik.recins.util.LogUtil;
import com.bradavik.recins.util.ToastUtil2;
import com.bradavik.recins.model.BxOrderInfo;
import com.bradavik.recins.model.CustomerInfo;
import com.bradavik.recins.model.MessageInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 客户详情界面
 */
public class CustomerDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ListView customerListView;
    private BxOrderAdapter orderAdapter;
    private CustomerInfo customerInfo;

    LinearLayout orderLayout;
    TextView carNumView;
    TextView recinsCountView;
    TextView registerDateView;
    TextView carPriceView;
    ImageView cardImportView;

    /**
     * Static, so the order list is shared by all instances and outlives this screen. It is
     * replaced by each reply's list, and cleared when a reply carries none.
     */
    public static ArrayList<BxOrderInfo> bxOrderList = new ArrayList<>();
    private String TAG = "CustomerDetailsActivity";

    private void initViews() {

        findViewById(R.id.btn_more_return).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("客户详情");

        errorView = findViewById(R.id.no_net_work_view);
        // Tapping the error view retries the same request.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCustomerDetails();
            }
        });

        customerListView = (ListView) findViewById(R.id.lv_customer_details_list);
        // The header is added before setAdapter, since older Android versions reject addHeaderView
        // once an adapter is set.
        initHeader();
        orderAdapter =new BxOrderAdapter(this,bxOrderList);
        customerListView.setAdapter(orderAdapter);

    }

    private void initHeader(){
        View view = View.inflate(this,R.layout.customer_details_header,null);
        carNumView = (TextView) view.findViewById(R.id.tv_car_num);
        recinsCountView = (TextView) view.findViewById(R.id.tv_recins_num);
        registerDateView = (TextView) view.findViewById(R.id.tv_r_date);
        carPriceView = (TextView) view.findViewById(R.id.tv_car_price);
        cardImportView = (ImageView) view.findViewById(R.id.iv_card_import);
        orderLayout = (LinearLayout) view.findViewById(R.id.ll_customer_order);
        // Passing false makes the header row not selectable.
        customerListView.addHeaderView(view,null,false);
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
        setContentView(R.layout.activity_customer_details);
        Intent intent = getIntent();
        if (intent != null) {
            customerInfo = (CustomerInfo) intent.getSerializableExtra("customer_key");
        }
        initViews();
    }

    @Override
    protected void onEventMainThread(MessageInfo messageInfo) {
        // Only the details tag is handled, and the base class handler is not called, so other tags
        // are ignored here.
        if ("services/user/getBxCartDetails".equals(messageInfo.getTag())) {
            if (MessageInfo.RequestStatus.REQUEST_OK == messageInfo.getStatus()) {
                if (messageInfo.getObj() != null) {
                    CustomerInfo obj= (CustomerInfo) messageInfo.getObj();
                    if(obj !=null){
                        carNumView.setText("车牌号码:  "+obj.getBx_cart_head()+"  "+obj.getBx_cart_tail());
                        recinsCountView.setText("投保次数:  "+obj.getBx_cart_count());
                        registerDateView.setText("注册日期:  "+obj.getBx_cart_regedit_date());
                        carPriceView.setText("车  架  号:  "+obj.getBx_cart_frame_no());
                        // Only "Y" shows the import mark; any other value, null included, hides
                        // it.
                        if("Y".equals(obj.getIs_cart_out())){
                            cardImportView.setVisibility(View.VISIBLE);
                        }else {
                            cardImportView.setVisibility(View.GONE);
                        }
                        // An empty or missing order list hides the order section. The shared list
                        // is then cleared, and the adapter is still refreshed.
                        ArrayList<BxOrderInfo> temObj = (ArrayList<BxOrderInfo>) obj.getBx_list_order();
                        bxOrderList.clear();
                        if(temObj==null||temObj.size()<=0){
                            orderLayout.setVisibility(View.GONE);
                        }else {
                            bxOrderList.addAll(temObj);
                        }
                    }

                }
                // Refreshed on every successful reply, even one with no object.
                orderAdapter.notifyDataSetChanged();
            } else if (!TextUtils.isEmpty(messageInfo.getErrorMsg())) {
                ToastUtil2.showToast(messageInfo.getErrorMsg());
            }
            // Runs after success and failure alike, closing the loading view shown by
            // loadCustomerDetails.
            hideLoading();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning to this screen fetches the details again.
        loadCustomerDetails();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.info(TAG, getClass().getName() + ">>>>>>>>>>>>>>>>>>>>" + "onDestroy");
    }

    public void loadCustomerDetails() {
        if (checkNetwork()) {
            // Without a customer the request is not sent and no loading view is shown.
            if(customerInfo == null){
                ToastUtil2.showToast("参数错误");
                return;
            }
            showLoadingView();
            CustomerRequest request = new CustomerRequest();
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", RecInsApplication.userInfo.getUser_id());
            params.put("dept_id", RecInsApplication.userInfo.getDept_id());
            // The vehicle is sent as the plate head, plate tail and frame number from the passed
            // customer.
            params.put("bx_cart_head",customerInfo.getBx_cart_head());
            params.put("bx_cart_tail",customerInfo.getBx_cart_tail());
            params.put("bx_cart_frame_no",customerInfo.getBx_cart_frame_no());
            request.getCustomerDetails(params, addRequestTag("services/user/getBxCartDetails"));
        }
    }
}
