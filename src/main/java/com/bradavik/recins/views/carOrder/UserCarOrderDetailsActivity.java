/*
 * Shows the details of one car insurance order and lets the user cancel it or pay for it. onResume
 * reads the order id and sends a detail request. The reply, like every other server reply, comes
 * back through onEventMainThread, which matches it by the tag given in addRequestTag. bindOrder
 * then fills the views from the order, and the order's state decides which bottom button is shown.
 * The cancel and pay buttons send their own tagged requests, whose replies are handled in the same
 * event method.
 */
package com.bradavik.recins.views.carOrder;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.RecInsApplication;
import com.bradavik.recins.adapter.OfferPriceAdapter;
import com.bradavik.recins.request.CarOrderRequest;
import com.bradavik.recins.util.AppConstants;
import com.bradavik.recins.util.NetworkUtil;
import com.bradavik.recins.util.PaymentUtil;
import com.bradavik.recins.util.ToastUtil2;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.model.OfferPriceInsInfo;
import com.bradavik.recins.model.UserCarOrderInfo;
import com.bradavik.recins.views.BaseActivity;
import com.bradavik.recins.widget.MoneyTextView;
import com.bradavik.recins.widget.PopupDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class UserCarOrderDetailsActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Backing list for the offer-price adapter. bindOrder refills it in place. Because it is
     * static, a single list serves every instance of this screen and lives on after the screen is
     * gone.
     */
    public static ArrayList<OfferPriceInsInfo> offerPriceList = new ArrayList<OfferPriceInsInfo>();
    private TextView jqOrderNumText, jqStartDateText, jqAmountText,
            syOrderNumText, syStartDateText, syCarAmountText, syCarTaxText,
            customerNameText, customerTelText, customerCardText,
            customerAddressText, customerNameBText, customerTelBText,
            customerCardBText, customerAddressBText, customerNameCText,
            customerTelCText, customerCardCText, customerAddressCText,
            engineNoText, brandModelsText, registerDateText, chassisNumberText,
            cartPlaceText, cartPriceText, cartClassText, cartNatureText,
            cartWeight2Text, cartWeight1Text, cartPowerText, cartOtherText,
            cartSecondText, cartSecDateText, cartOutText, cartOutTypeText,
            verifyCxcsText;
    private LinearLayout syContentLayout, jqContentLayout;
    private MoneyTextView totalPriceText;
    private TextView carNumText, companyText, orderDateText;
    private LinearLayout bottomButtonLayout;
    private TextView firstButtonText, secondButtonText;
    protected LinearLayout networkLayout;
    /**
     * Static id of the order being shown. onResume sets it, and loadOrderDetail and cancelOrder
     * read it.
     */
    public static String orderId;
    private TextView orderIdText, orderStateText;
    public int marginPx;

    /**
     * The last order passed to bindOrder. payOrder returns at once while this is still null, that
     * is, before the first detail reply has been bound.
     */
    private UserCarOrderInfo orderInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_order_details);
        // Five dp turned into pixels for this device by ToastUtil2.dpToPx, worked out once per
        // screen.
        marginPx = ToastUtil2.dpToPx(this, 5.0F);
        // Views must be bound here, before onResume sends the first request, because the reply
        // handlers write straight into these fields.
        initViews();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected void onEventMainThread(MessageInfo event) {
        super.onEventMainThread(event);
        // Tags are compared by exact string against the ones passed to addRequestTag. Any event
        // with another tag returns early, so it never reaches hideLoading.
        if (event.getTag().equals("services/bxOrder/getBxOrderDetailByBxOrderId")) {
            UserCarOrderInfo item = null;
            if (event.getStatus() == MessageInfo.RequestStatus.REQUEST_OK) {
                item = (UserCarOrderInfo) event.getObj();
            } else {
                if (!TextUtils.isEmpty(event.getErrorMsg())) {
                    ToastUtil2.showToast(event.getErrorMsg());
                }
            }
            // bindOrder hides the loading view itself, so the return skips the shared hideLoading.
            // A failed reply, or an OK reply with a null object, falls through to hideLoading with
            // nothing bound.
            if (item != null) {
                bindOrder(item);
                return;
            }
        } else if (event.getTag().equals("services/bxOrder/cancelBxOrder")) {
            if (event.getStatus() == MessageInfo.RequestStatus.REQUEST_OK) {
                hideTooltip();
                ToastUtil2.showToast("车险订单取消成功！");
                // The app-wide flag is set before this screen closes, so code that reads
                // AppConstants.enableFlag afterwards sees it as true.
                AppConstants.enableFlag = true;
                activity.finish();
            } else {
                if (!TextUtils.isEmpty(event.getErrorMsg())) {
                    ToastUtil2.showToast(event.getErrorMsg());
                }
            }
        } else if (event.getTag().equals("services/pay/AlipayD")) {
            if (event.getStatus() == MessageInfo.RequestStatus.REQUEST_OK) {
                if (event.getObj() != null) {
                    // The pay reply's object is cast to UserCarOrderInfo and handed with this
                    // activity to PaymentUtil.pay. An OK reply without an object only hides the
                    // loading view.
                    UserCarOrderInfo alipayInfo = (UserCarOrderInfo) event
                            .getObj();
                    if (alipayInfo != null) {
                        PaymentUtil.pay(activity, alipayInfo);
                    }
                }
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
        // The back key finishes the screen here, and the key is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            closePage();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the state after returning from payment or another
        // page. The id comes from this screen's intent each time, since the shared field may hold
        // the order of another details screen.
        orderId = getIntent().getStringExtra("order_id");
        loadOrderDetail();
    }

    private void initViews() {
        findViewById(R.id.btn_more_return).setOnClickListener(this);
        TextView titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("车险订单详情");
        orderIdText = (TextView) findViewById(R.id.iv_order_id);
        // ClipData and this ClipboardManager exist from API 11 on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // A long press copies the order id text, trimmed of surrounding spaces, to the
            // clipboard. Returning false leaves the long press unconsumed, so other long-click
            // handling can still run.
            orderIdText.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) activity
                            .getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("text", orderIdText
                            .getText().toString().trim());
                    clipboard.setPrimaryClip(clip);
                    ToastUtil2.showToast("订单号复制成功");
                    return false;
                }
            });
        }
        orderStateText = (TextView) findViewById(R.id.iv_order_state);
        jqOrderNumText = (TextView) findViewById(R.id.tv_order_car_item1_num);
        jqStartDateText = (TextView) findViewById(R.id.tv_order_car_item1_date);
        jqAmountText = (TextView) findViewById(R.id.tv_order_car_item1_amount);
        syCarTaxText = (TextView) findViewById(R.id.tv_order_car_item2_car_tax);
        syOrderNumText = (TextView) findViewById(R.id.tv_order_car_item2_num);
        syStartDateText = (TextView) findViewById(R.id.tv_order_car_item2_date);
        syCarAmountText = (TextView) findViewById(R.id.tv_order_car_item2_car_amount);
        engineNoText = (TextView) findViewById(R.id.tv_car_engine_no);
        brandModelsText = (TextView) findViewById(R.id.tv_car_brand_models);
        registerDateText = (TextView) findViewById(R.id.tv_r_date);
        chassisNumberText = (TextView) findViewById(R.id.tv_chassis_number);

        cartPlaceText = (TextView) findViewById(com.bradavik.recins.R.id.tv_cart_place);
        cartPriceText = (TextView) findViewById(com.bradavik.recins.R.id.tv_cart_price);
        cartClassText = (TextView) findViewById(com.bradavik.recins.R.id.tv_cart_class_name);
        cartNatureText = (TextView) findViewById(com.bradavik.recins.R.id.tv_cart_nature_name);
        cartWeight2Text = (TextView) findViewById(com.bradavik.recins.R.id.tv_cart_weight2);
        cartWeight1Text = (TextView) findViewById(com.bradavik.recins.R.id.tv_cart_weight1);
        cartPowerText = (TextView) findViewById(com.bradavik.recins.R.id.tv_cart_power);
        cartOtherText = (TextView) findViewById(com.bradavik.recins.R.id.tv_cart_other);
        cartSecondText = (TextView) findViewById(com.bradavik.recins.R.id.tv_cart_second);
        cartSecDateText = (TextView) findViewById(com.bradavik.recins.R.id.tv_cart_sec_date);
        cartOutText = (TextView) findViewById(com.bradavik.recins.R.id.tv_cart_out);
        cartOutTypeText = (TextView) findViewById(com.bradavik.recins.R.id.tv_cart_out_type);
        verifyCxcsText = (TextView) findViewById(com.bradavik.recins.R.id.tv_verify_cxcs);


        customerNameText = (TextView) findViewById(R.id.tv_customer_name);
        customerTelText = (TextView) findViewById(R.id.tv_customer_tel);
        customerCardText = (TextView) findViewById(R.id.tv_customer_card);
        customerAddressText = (TextView) findViewById(R.id.tv_customer_address);

        customerNameBText = (TextView) findViewById(R.id.tv_customer_name_b);
        customerTelBText = (TextView) findViewById(R.id.tv_customer_tel_b);
        customerCardBText = (TextView) findViewById(R.id.tv_customer_card_b);
        customerAddressBText = (TextView) findViewById(R.id.tv_customer_address_b);

        customerNameCText = (TextView) findViewById(R.id.tv_customer_name_c);
        customerTelCText = (TextView) findViewById(R.id.tv_customer_tel_c);
        customerCardCText = (TextView) findViewById(R.id.tv_customer_card_c);
        customerAddressCText = (TextView) findViewById(R.id.tv_customer_address_c);

        jqContentLayout = (LinearLayout) findViewById(R.id.ll_jq_content);
        syContentLayout = (LinearLayout) findViewById(R.id.ll_sy_content);

        totalPriceText = (MoneyTextView) findViewById(R.id.pay_order_total_price_id);
        orderDateText = (TextView) findViewById(R.id.tv_order_date);
        carNumText = (TextView) findViewById(R.id.tv_order_details_car_num);
        companyText = (TextView) findViewById(R.id.tv_recins_company);

        bottomButtonLayout = (LinearLayout) findViewById(R.id.ll_bottom_button);
        // The first button starts the cancel flow and the second starts payment. bindOrder
        // switches between them by order state.
        firstButtonText = (TextView) findViewById(R.id.tv_od_btn0);
        firstButtonText.setOnClickListener(this);
        secondButtonText = (TextView) findViewById(R.id.tv_od_btn1);
        secondButtonText.setOnClickListener(this);
        networkLayout = (LinearLayout) findViewById(R.id.network_layout_id);
        // The network panel is tappable so the user can retry loading after the connection comes
        // back.
        networkLayout.setOnClickListener(this);

        // The adapter is built on offerPriceList itself, so bindOrder only has to change that list
        // and call notifyDataSetChanged to redraw the rows.
        listView = (ListView) findViewById(R.id.lv_cart_verify_list);
        adapter = new OfferPriceAdapter(this, offerPriceList);
        listView.setAdapter(adapter);

        // The loading view is shown before onResume sends the first request, so the screen never
        // shows empty fields as if they were data.
        showLoading();
    }

    /**
     * Returns true when there is no connection, and shows the network panel in that case. Callers
     * stop as soon as it returns true. When connected it hides the panel and returns false.
     */
    private boolean checkNetworkState() {
        if (NetworkUtil.isNetworkConnected(this)) {
            networkLayout.setVisibility(View.GONE);
            return false;
        } else {
            networkLayout.setVisibility(View.VISIBLE);
            return true;
        }
    }

    /**
     * 确认取消
     */
    private void confirmCancel() {
        // Only the negative callback starts cancelOrder. The positive one is empty, so choosing it
        // just dismisses the dialog and leaves the order as it is.
        showDialog2("您确定要取消此车险订单么？", "我再想想", "确定取消",
                new PopupDialog.DialogActionListener() {
                    @Override
                    public void onPositive(Dialog dialog, View positiveView) {
                    }

                    @Override
                    public void onNegative(Dialog dialog, View negativeView) {
                        cancelOrder();
                    }

                });
    }

    /**
     * 加载订单详情
     */
    private void loadOrderDetail() {
        // With no connection, this returns before showing the loading view or sending anything.
        // The network panel then stays visible until a tap retries the load.
        if (checkNetworkState())
            return;
        showLoadingView();
        HashMap<String, String> params = new HashMap<String, String>();
        // The user and department ids come from the shared login info in
        // RecInsApplication.userInfo, and the order id comes from the static orderId.
        params.put("user_id", RecInsApplication.userInfo.getUser_id());
        params.put("dept_id", RecInsApplication.userInfo.getDept_id());
        params.put("bx_order_id", orderId);
        CarOrderRequest request = new CarOrderRequest();
        // The reply arrives later in onEventMainThread under this same tag, and that method shows
        // the error or calls bindOrder.
        request.getOrderDetail(params,
                addRequestTag("services/bxOrder/getBxOrderDetailByBxOrderId"));

    }

    /**
     * 取消订单
     */
    private void cancelOrder() {
        showLoadingView();
        if (checkNetworkState())
            return;
        showLoadingView();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", RecInsApplication.userInfo.getUser_id());
        params.put("dept_id", RecInsApplication.userInfo.getDept_id());
        // The static orderId is used here, not orderInfo, so the order cancelled is the one whose
        // id onResume last stored.
        params.put("bx_order_id", orderId);
        CarOrderRequest request = new CarOrderRequest();
        // On success the reply handler shows a toast, sets AppConstants.enableFlag and closes the
        // screen. On failure it only shows the server's error message.
        request.cancelOrder(params,
                addRequestTag("services/bxOrder/cancelBxOrder"));
    }

    private void closePage() {
        this.finish();
    }

    @Override
    public void onClick(View v) {
        // Each of the four clickable views is matched by its view id. Clicks from any other view
        // do nothing.
        switch (v.getId()) {
            case R.id.btn_more_return:
                this.finish();
                break;
            case R.id.tv_od_btn0:
                confirmCancel();
                break;
            case R.id.tv_od_btn1:// 支付
                payOrder();
                break;
            case R.id.network_layout_id:
                // The reload runs only if the network is back. Otherwise the tap does nothing and
                // the panel stays as it is.
                if (NetworkUtil.isNetworkConnected(this))
                    loadOrderDetail();
                break;
        }
    }

    private void bindOrder(UserCarOrderInfo item) {
        // The order is stored before any view is filled, so payOrder can use it as soon as this
        // method has run.
        orderInfo = item;
        orderIdText.setText(item.getBx_order_id());


        orderStateText.setText(item.getBx_order_state_name());
        // The compulsory-policy block is shown only when its order number is non-empty, otherwise
        // it is hidden. The car tax amount is filled only in this branch.
        if (!TextUtils.isEmpty(item.getBx_order_no_jq())) {
            jqContentLayout.setVisibility(View.VISIBLE);
            jqOrderNumText.setText(item.getBx_order_no_jq());
            jqStartDateText.setText(item.getBx_start_date_jq());
            // Amounts are shown as the currency symbol followed by the raw server string. For
            // example, an amount of "950" is shown as the yuan symbol followed by 950.
            jqAmountText.setText(AppConstants.yuanSymbol + item.getBx_amount_jq());
            syCarTaxText.setText(AppConstants.yuanSymbol + item.getBx_ccs_amount());
        } else {
            jqContentLayout.setVisibility(View.GONE);
        }

        // The three customer blocks are always set, even to empty or null values, unlike the car
        // fields below.
        customerNameText.setText(item.getBx_customer_name());
        customerTelText.setText(item.getBx_customer_tel());
        customerCardText.setText(item.getBx_customer_card());
        customerAddressText.setText(item.getBx_customer_address());

        customerNameBText.setText(item.getBx_customer_name2());
        customerTelBText.setText(item.getBx_customer_tel2());
        customerCardBText.setText(item.getBx_customer_card2());
        customerAddressBText.setText(item.getBx_customer_address2());

        customerNameCText.setText(item.getBx_customer_name3());
        customerTelCText.setText(item.getBx_customer_tel3());
        customerCardCText.setText(item.getBx_customer_card3());
        customerAddressCText.setText(item.getBx_customer_address3());

        // Each car field is written only when its value is non-empty. An empty value leaves
        // whatever text the view already had: the layout default on the first bind, or the
        // previous order's value after a reload.
        if (!TextUtils.isEmpty(item.getBx_cart_motor_no())) {
            engineNoText.setText(item.getBx_cart_motor_no());//发动机号
        }

        brandModelsText.setText("有问题");
        if (!TextUtils.isEmpty(item.getBx_cart_regedit_date())) {
            registerDateText.setText(item.getBx_cart_regedit_date());//注册日期
        }

        if (!TextUtils.isEmpty(item.getBx_cart_frame_no())) {
            chassisNumberText.setText(item.getBx_cart_frame_no());//车架号
        }

        if (!TextUtils.isEmpty(item.getBx_cart_place())) {
            cartPlaceText.setText(item.getBx_cart_place());//所在地
        }

        if (!TextUtils.isEmpty(item.getBx_cart_price())) {
            cartPriceText.setText(AppConstants.yuanSymbol + item.getBx_cart_price());//新车购置价格
        }

        if (!TextUtils.isEmpty(item.getBx_cart_class_name())) {
            cartClassText.setText(item.getBx_cart_class_name());//车型
        }

        if (!TextUtils.isEmpty(item.getBx_cart_nature_name())) {
            cartNatureText.setText(item.getBx_cart_nature_name());//车辆性质
        }

        if (!TextUtils.isEmpty(item.getBx_cart_weight2())) {
            cartWeight2Text.setText(item.getBx_cart_weight2());//核定载质量
        }

        if (!TextUtils.isEmpty(item.getBx_cart_weight1())) {
            cartWeight1Text.setText(item.getBx_cart_weight1());//额定载质量
        }

        if (!TextUtils.isEmpty(item.getBx_cart_power())) {
            cartPowerText.setText(item.getBx_cart_power());//功率
        }

        if (!TextUtils.isEmpty(item.getBx_cart_other())) {
            cartOtherText.setText(item.getBx_cart_other());//其他
        }


        if (!TextUtils.isEmpty(item.getIs_cart_second())) {
            cartSecondText.setText(item.getIs_cart_second());//二手车
        }

        if (!TextUtils.isEmpty(item.getBx_cart_sec_date())) {
            cartSecDateText.setText(item.getBx_cart_sec_date());
        }


        if (!TextUtils.isEmpty(item.getIs_cart_out())) {
            cartOutText.setText(item.getIs_cart_out());
        }
        if (!TextUtils.isEmpty(item.getBx_cart_out_type())) {
            cartOutTypeText.setText(item.getBx_cart_out_type());
        }

        if (!TextUtils.isEmpty(item.getCxcs())) {
            verifyCxcsText.setText(item.getCxcs());//已验车
        }


        // The commercial-policy block follows the same rule as the compulsory one: it is shown
        // only when its order number is non-empty.
        if (!TextUtils.isEmpty(item.getBx_order_no_sy())) {
            syContentLayout.setVisibility(View.VISIBLE);
            syOrderNumText.setText(item.getBx_order_no_sy());
            syStartDateText.setText(item.getBx_start_date_sy());
            syCarAmountText.setText(AppConstants.yuanSymbol + item.getBx_sum_amount_sy());

            ArrayList<OfferPriceInsInfo> tmp = new ArrayList<OfferPriceInsInfo>();
            // Entries whose bx_type is "1" are left out of the displayed list. The shared list is
            // replaced on every bind, so an empty or all-filtered result shows no rows.
            if (item.getListBxOrderAccept() != null && item.getListBxOrderAccept().size() > 0) {
                for (OfferPriceInsInfo insInfo : item.getListBxOrderAccept()) {
                    if ("1".equals(insInfo.getBx_type())) {
                        continue;
                    }
                    tmp.add(insInfo);
                }
            }
            // The list is cleared and refilled in place rather than replaced, because the adapter
            // keeps a reference to this exact list object.
            offerPriceList.clear();
            offerPriceList.addAll(tmp);
            adapter.notifyDataSetChanged();

        } else {
            syContentLayout.setVisibility(View.GONE);
        }

        // The total is always written, with the same symbol prefix as the other amounts.
        totalPriceText.setText(AppConstants.yuanSymbol + item.getTotalAmount());
        if (!TextUtils.isEmpty(item.getBx_cart_head())) {
            // The plate is the head joined to the tail. For example, a head of "AB" and a tail of
            // "123" show as AB123. Nothing is written when the head is empty.
            carNumText.setText(item.getBx_cart_head() + item.getBx_cart_tail());
        }
        companyText.setText(item.getSys_name());
        orderDateText.setText(item.getBx_order_datetime());
        // State "0" shows only the cancel button and state "1" shows only the pay button. State
        // "2" hides both buttons and the whole bar. Any other state leaves the buttons as they
        // were, and nothing in this screen shows the bar again once it has been hidden.
        if ("0".equals(item.getBx_order_state())) {
            firstButtonText.setVisibility(View.VISIBLE);
            secondButtonText.setVisibility(View.GONE);
        }
        if ("1".equals(item.getBx_order_state())) {
            firstButtonText.setVisibility(View.GONE);
            secondButtonText.setVisibility(View.VISIBLE);
        }
        if ("2".equals(item.getBx_order_state())) {
            firstButtonText.setVisibility(View.GONE);
            secondButtonText.setVisibility(View.GONE);
            bottomButtonLayout.setVisibility(View.GONE);
        }
        hideLoading();
    }

    /**
     * 发起支付
     */
    public void payOrder() {
        if (orderInfo == null) {
            return;
        }
        CarOrderRequest request = new CarOrderRequest();
        // The request returns without sending anything when isPending reports the AlipayD tag, so
        // repeated taps don't start a second payment request.
        if (request.isPending("services/pay/AlipayD")) {
            return;
        }
        showLoadingView();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", RecInsApplication.userInfo.getUser_id());
        params.put("dept_id", RecInsApplication.userInfo.getDept_id());
        // This request names the order with the key bxOrderId, unlike the detail and cancel
        // requests, and takes the id from the bound order rather than from the static orderId.
        params.put("bxOrderId", orderInfo.getBx_order_id());

        // The reply comes back in onEventMainThread under the AlipayD tag, which passes the
        // returned order to PaymentUtil.pay.
        request.payOrder(params, addRequestTag("services/pay/AlipayD"));
    }
}
