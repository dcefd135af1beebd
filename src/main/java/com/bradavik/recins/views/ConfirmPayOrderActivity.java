/*
 * Shows an order received as the serialized "orderInfo" extra for confirmation, then sends the
 * user on to payment. onCreate splits that order into goodsList, orderAmount and userAddress,
 * initViews binds the layout, and bindData renders the address block, the goods area and the
 * amount rows. Each onResume asks the server whether a pay password exists, and onEventMainThread
 * stores the reply in payPasswordMissing, which goToPay reads later. The address screen's result
 * replaces userAddress through onActivityResult, and the submit button only goes on when that
 * address has an id. Back, by title button or by key, goes through confirmCancel's dialog before
 * finishing.
 */
package com.bradavik.recins.views;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.RecInsApplication;
import com.bradavik.recins.request.LoginRequest;
import com.bradavik.recins.util.AppConstants;
import com.bradavik.recins.util.ImageLoaderUtil;
import com.bradavik.recins.util.LogUtil;
import com.bradavik.recins.util.ToastUtil2;
import com.bradavik.recins.util.ViewUtils;
import com.bradavik.recins.model.GoodsInfo;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.model.OrderAmount;
import com.bradavik.recins.model.OrderInfo;
import com.bradavik.recins.model.UserAddressInfo;
import com.bradavik.recins.model.UserSubmitedInfo;
import com.bradavik.recins.views.order.SettlementGoodsActivity;
import com.bradavik.recins.widget.MoneyTextView;
import com.bradavik.recins.widget.PopupDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 确认支付订单
 */

public class ConfirmPayOrderActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout selectedAddressLayout;// 选择地址显示的布局
    private LinearLayout addAddressLayout;// 添加地址显示的布局
    private TextView userNameView;// 用户名
    private TextView userMobileView;// 手机号
    private TextView detailAddressView;// 地址
    private LinearLayout goodsContainer;// 商品列表
    private MoneyTextView totalPriceView;// 商品总价
    private MoneyTextView preferentialPriceView;// 优惠金额
    private MoneyTextView integralView;// 已用积分
    private MoneyTextView payPriceView;// 实付金额
    private MoneyTextView totalMoneyView;// 提交订单商品总价
    private TextView submitButton;// 提交订单

    /**
     * Kept so onSaveInstanceState can write it back under the same "orderInfo" key that onCreate
     * read it from.
     */
    private OrderInfo orderInfo;// 订单
    private UserAddressInfo userAddress;
    /**
     * Replaced in onCreate by the order's own product list; this empty list only remains when no
     * extras arrive.
     */
    private List<GoodsInfo> goodsList = new ArrayList<>();// 商品列表
    private OrderAmount orderAmount;
    /**
     * True when the pay-password check reply equals "false"; goToPay reads it to send the user to
     * recover the pay password instead of paying. It keeps its last value until the next
     * successful reply.
     */
    private boolean payPasswordMissing;

    private boolean isSubmitting = false;
    private final int requestCodeSelectAddress = 3;// 选择收货地址
    /**
     * Used for both address taps in onClick, so each address result arrives in the
     * requestCodeAddAddress case of onActivityResult.
     */
    private final int requestCodeAddAddress = 4;// 添加收货地址


    /**
     * Shows the given address and stores it in userAddress. Null switches to the add-address entry
     * without clearing userAddress, so a caller that means to drop the address sets it to null
     * first, as onActivityResult does. The detail line joins the province, city and country names
     * and the address text with no separator.
     */
    private void showAddress(UserAddressInfo address) {
        if (address != null) {
            this.userAddress = address;
            selectedAddressLayout.setVisibility(View.VISIBLE);
            addAddressLayout.setVisibility(View.GONE);
            userNameView.setText(address.getAddress_man());
            userMobileView.setText(address.getAddress_tel());
            detailAddressView.setText(address.getProvinceName() + address.getCityName() + address.getCountryName() + address.getAddress_text());
        } else {
            selectedAddressLayout.setVisibility(View.GONE);
            addAddressLayout.setVisibility(View.VISIBLE);
        }
    }

    // 添加商品缩略图
    @SuppressWarnings("deprecation")
    private void showGoodsThumbnails(List<GoodsInfo> goodsInfoList, LinearLayout thumbnailsContainer) {
        // Sums the quantities of all items, not just the ones shown; an empty quantity counts as
        // zero and any other value is parsed as an integer.
        int totalQuantity = 0;
        for (GoodsInfo goodsInfo : goodsInfoList) {
            if (!TextUtils.isEmpty(goodsInfo.getNumber_data())) {
                totalQuantity += Integer.valueOf(goodsInfo.getNumber_data());
            }
        }
        int thumbnailsWidth = 0;// 图片区域总宽度
        // Usable width is the screen width less 12 dp on each side.
        thumbnailsWidth = ToastUtil2.getScreenWidth(this) - (2 * ToastUtil2.dip2px(this, 12));
        int thumbnailsIconMargin = ToastUtil2.dip2px(this, 5);// 图片间距
        int thumbnailsTextLeftPadding = ToastUtil2.dip2px(this, 15); // 文字左边距
        int cornerRadius = ToastUtil2.dip2px(this, 3);// 圆角
        // Cleared first so a repeated call does not stack a second row of thumbnails.
        thumbnailsContainer.removeAllViews();
        int count = goodsInfoList.size();
        // count is the number of thumbnails: the item count capped at four, so six items give
        // four.
        if (count < 4) {// 商品图片少于4张，图片区域均分
            count = goodsInfoList.size();
        } else {// 商品图片超过4张，列出前四张
            count = 4;
        }
        // With an empty list nothing is added, not even the label or the arrow.
        if (count > 0) {
            LinearLayout.LayoutParams layoutParams;
            // With fewer than four items the label gets weight 1, so it stretches over the
            // leftover width and its right gravity keeps the text next to the arrow; with four or
            // more it just wraps its text.
            if (goodsInfoList.size() < 4) {
                layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            } else {
                layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.setMargins(thumbnailsTextLeftPadding, 0, thumbnailsIconMargin, 0);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            TextView textView = new TextView(this);
            textView.setGravity(Gravity.RIGHT);
            textView.setLayoutParams(layoutParams);
            textView.setTextColor(ContextCompat.getColor(this, R.color._666666));
            textView.setTextSize(13);
            textView.setText("共" + totalQuantity + "件");

            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(thumbnailsIconMargin, 0, 0, 0);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            ImageView goGoodsList = new ImageView(this);
            goGoodsList.setLayoutParams(layoutParams);
            goGoodsList.setImageResource(R.drawable.icon_right_arrow);
            // The label and arrow are measured before they are attached so their widths can be
            // subtracted in the width formula.
            ViewUtils.measureView(textView);
            ViewUtils.measureView(goGoodsList);

            int a = thumbnailsIconMargin;
            int b = thumbnailsTextLeftPadding;
            int c = textView.getMeasuredWidth();
            int d = goGoodsList.getMeasuredWidth();
            // (总宽减去4张图片间距、左边距与文字的宽度）除以4
            int width = (thumbnailsWidth - (a * 9) - b - c - d) / 4;

            // The nine margins match the layout below: one right margin on the first image, two on
            // each of the other three, one right margin on the label and one left margin on the
            // arrow; b is the label's left margin. With a 1008 px usable width, a = 15, b = 45, a
            // 120 px label and a 30 px arrow, width is (1008 - 135 - 45 - 120 - 30) / 4 = 169 px,
            // the half pixel dropped by integer division.
            for (int i = 0; i < count; i++) {
                layoutParams = new LinearLayout.LayoutParams(width, width);
                if (i == 0) {
                    layoutParams.setMargins(0, 0, thumbnailsIconMargin, 0);
                } else {
                    layoutParams.setMargins(thumbnailsIconMargin, 0, thumbnailsIconMargin, 0);
                }

                ImageView imageView = new ImageView(this);
                imageView.setLayoutParams(layoutParams);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setBackgroundResource(R.drawable.border_eaeaea_slide_00000000_stroke_1px_corners_3dp);

                GoodsInfo goodsInfo = goodsInfoList.get(i);
                // A missing picture URL is passed to the loader as an empty string rather than
                // null.
                String picture = goodsInfo.getPic_url() != null ? goodsInfo.getPic_url() : "";

                ImageLoaderUtil.displayRoundImage(imageView, picture, R.drawable.icon_list_loading, cornerRadius);

                thumbnailsContainer.addView(imageView);
            }

            // Label and arrow are added after the images so they sit at the end of the row.
            thumbnailsContainer.addView(textView);

            thumbnailsContainer.addView(goGoodsList);
        }
    }

    /**
     * Looks up and wires the views; the showLoading here is paired with hideLoading in
     * onEventMainThread once a handled reply arrives.
     */
    private void initViews() {
        findViewById(R.id.btn_more_return).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("提交订单");


        selectedAddressLayout = (LinearLayout) findViewById(R.id.ll_selected_address_id);
        selectedAddressLayout.setOnClickListener(this);
        addAddressLayout = (LinearLayout) findViewById(R.id.ll_add_address_id);
        addAddressLayout.setOnClickListener(this);
        userNameView = (TextView) findViewById(R.id.tv_user_name);
        userMobileView = (TextView) findViewById(R.id.tv_user_mobile_phone);
        detailAddressView = (TextView) findViewById(R.id.tv_detail_address_id);
        goodsContainer = (LinearLayout) findViewById(R.id.ll_goods_content);
        // The goods area acts as a click target only while bindData leaves it enabled.
        goodsContainer.setOnClickListener(this);
        totalPriceView = (MoneyTextView) findViewById(R.id.pay_order_total_price_id);
        preferentialPriceView = (MoneyTextView) findViewById(R.id.pay_preferential_price_id);
        integralView = (MoneyTextView) findViewById(R.id.pay_order_integral_id);
        payPriceView = (MoneyTextView) findViewById(R.id.pay_price_id);
        totalMoneyView = (MoneyTextView) findViewById(R.id.order_total_money_value);
        submitButton = (TextView) findViewById(R.id.btn_car_submit_order);
        submitButton.setOnClickListener(this);
        showLoading();
    }

    /**
     * Renders what onCreate read from the order; any missing part keeps the layout's defaults. The
     * address text here is the address's single addr_name, while showAddress builds it from the
     * separate parts.
     */
    private void bindData() {
        if (userAddress != null) {  // 显示添加的收货地址
            selectedAddressLayout.setVisibility(View.VISIBLE);
            addAddressLayout.setVisibility(View.GONE);
            userNameView.setText(userAddress.getAddress_man());
            userMobileView.setText(userAddress.getAddress_tel());
            detailAddressView.setText(userAddress.getAddr_name());
        } else {  // 显示添加地址入口
            selectedAddressLayout.setVisibility(View.GONE);
            addAddressLayout.setVisibility(View.VISIBLE);
        }

        // The goods area takes one of three shapes: empty for a null or empty list, a full row for
        // exactly one item, thumbnails for more.
        goodsContainer.removeAllViews();
        if (goodsList != null && goodsList.size() == 1) {// 一笔商品
            GoodsInfo goodsInfo = goodsList.get(0);
            View goodsView = View.inflate(this, R.layout.confirm_goods_item_layout, null);
            GoodsItemHolder goodsItemHolder = new GoodsItemHolder(goodsView);
            goodsItemHolder.nameView.setText(goodsInfo.getGoods_name());
            if (!TextUtils.isEmpty(goodsInfo.getGoods_spec())) {
                goodsItemHolder.sizeView.setText("规格:" + goodsInfo.getGoods_spec());
            } else {
                goodsItemHolder.sizeView.setVisibility(View.GONE);
            }
            goodsItemHolder.priceView.setText(AppConstants.MONEY_SYMBOL + goodsInfo.getSale_price());
            goodsItemHolder.countView.setText("×" + goodsInfo.getNumber_data());
            ImageLoaderUtil.displayRoundImage(goodsItemHolder.imageView, goodsInfo.getPic_url(), R.drawable.icon_list_loading, ToastUtil2.dip2px(this, 3));
            goodsContainer.addView(goodsView);
            // Disabled so a tap on the single row does not open the goods list; a disabled view
            // does not run its click listener.
            goodsContainer.setEnabled(false);
        } else if (goodsList != null && goodsList.size() > 1) {
            goodsContainer.setEnabled(true);
            showGoodsThumbnails(goodsList, goodsContainer);
        }
        // Each amount row is set only when its value is non-empty; cost_item fills both the total
        // row and the bottom bar total.
        if (orderAmount != null) {
            if (!TextUtils.isEmpty(orderAmount.getCost_item())) {
                totalPriceView.setText(AppConstants.MONEY_SYMBOL + orderAmount.getCost_item());
                totalMoneyView.setText(AppConstants.MONEY_SYMBOL + orderAmount.getCost_item());
            }
            if (!TextUtils.isEmpty(orderAmount.getPmt_goods())) {
                preferentialPriceView.setText(AppConstants.MONEY_SYMBOL + orderAmount.getPmt_goods());
            }
            if (!TextUtils.isEmpty(orderAmount.getIntegral_use_minus())) {
                // Points used are shown without the money symbol.
                integralView.setText(orderAmount.getIntegral_use_minus());
            }
            if (!TextUtils.isEmpty(orderAmount.getTotal_amount())) {
                payPriceView.setText(AppConstants.MONEY_SYMBOL + orderAmount.getTotal_amount());
            }
        }
    }

    /**
     * Reached from the submit button only after it has checked that userAddress has an id. A
     * missing pay password opens the recovery screen instead of PayActivity, which otherwise gets
     * the address id and the points-used value.
     */
    private void goToPay() {
        if (RecInsApplication.hasUserInfo) {
            if (payPasswordMissing) {
                startActivity(new Intent(this, UserFindPayPasswordActivity.class));
                ToastUtil2.showToast("请先找回支付密码");
            } else {
                Intent intent = new Intent(this, PayActivity.class);
                intent.putExtra("addr_id", userAddress.getAddress_id());
                intent.putExtra("integral", orderAmount.getIntegral_use_minus());
                startActivity(intent);
            }
        } else {
            startLoginActivity();
        }
    }

    /**
     * Reads the ids from RecInsApplication.userInfo, so the caller checks hasUserInfo first, as
     * onResume does. The reply is matched by the tag given to addRequestTag and handled in
     * onEventMainThread.
     */
    private void checkPayPassword() {
        showLoadingView();
        LoginRequest loginRequest = new LoginRequest();
        HashMap<String, String> params = new HashMap<>();
        params.put("dept_id", RecInsApplication.userInfo.getDept_id());
        params.put("user_id", RecInsApplication.userInfo.getUser_id());
        loginRequest.checkExistPayPwd(params, addRequestTag("services/user/checkExistPayPwd"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any address result that carries data is applied.
        switch (requestCode) {
            case requestCodeSelectAddress:// 选择地址
                // A failed read or cast is printed and leaves the shown address as it was.
                try {
                    if (data != null) {
                        userAddress = (UserAddressInfo) data.getSerializableExtra(AppConstants.KEY_SELECTED_ADDRESS);
                        showAddress(userAddress);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case requestCodeAddAddress:// 添加地址
                if (null != data) {
                    try {
                        final boolean isNoAddress = data.getBooleanExtra(AppConstants.KEY_NO_ADDRESS, false);// 是否已无收货地址
                        // When the address screen reports that no address remains, userAddress is
                        // cleared so submit shows the choose-an-address toast.
                        if (!isNoAddress) {
                            userAddress = (UserAddressInfo) data.getSerializableExtra(AppConstants.KEY_ADDRESS_INFO);
                            showAddress(userAddress);
                        } else {
                            userAddress = null;
                            showAddress(null);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_more_return:
                confirmCancel();
                break;
            case R.id.ll_goods_content:// 显示商品列表
                // The goods list is wrapped in a UserSubmitedInfo so it travels as one extra.
                UserSubmitedInfo userSubmitedInfo = new UserSubmitedInfo();
                userSubmitedInfo.setGoodsList(goodsList);
                Intent intent = new Intent(this, SettlementGoodsActivity.class);
                intent.putExtra("goods_list", userSubmitedInfo);
                startActivity(intent);
                break;
            case R.id.ll_selected_address_id:// 选择地址
            case R.id.ll_add_address_id:// 添加地址
                // Both taps open the same screen with type 1 and the current address, which may be
                // null.
                Intent addressIntent = new Intent(this, UserAddressActivity.class);
                addressIntent.putExtra(AppConstants.KEY_ADDRESS_TYPE, 1);
                addressIntent.putExtra(AppConstants.KEY_CURRENT_ADDRESS, userAddress);
                startActivityForResult(addressIntent, requestCodeAddAddress);
                break;
            case R.id.btn_car_submit_order:// 提交订单
                hideKeyboard();
                // Submit needs an address with a non-empty id; otherwise a toast asks the user to
                // choose one.
                if (userAddress != null && !TextUtils.isEmpty(userAddress.getAddress_id())) {
                    goToPay();
                } else {
                    ToastUtil2.showToast("请选择收获地址！");
                }
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_pay);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Its products, amount and address become the fields bindData reads. Rendering
                // happens once, here, so the pay-password check in onResume does not redraw the
                // page.
                orderInfo = (OrderInfo) bundle.getSerializable("orderInfo");
                goodsList = orderInfo.getProducts();
                orderAmount = orderInfo.getAmount();
                userAddress = orderInfo.getAddrs();
            }
        }
        initViews();
        bindData();
    }

    @Override
    protected void onEventMainThread(MessageInfo messageInfo) {
        super.onEventMainThread(messageInfo);
        // Only two tags are handled; any other returns before hideLoading.
        if ("services/order/saveOrder".equals(messageInfo.getTag())) {
            if (MessageInfo.RequestStatus.REQUEST_OK == messageInfo.getStatus()) {
                if (messageInfo.getObj() != null) {
                    // A successful save with a non-null object whose text is non-empty closes this
                    // screen.
                    if (!TextUtils.isEmpty("" + messageInfo.getObj())) {
                        finish();
                    }
                }
            }
        } else if ("services/user/checkExistPayPwd".equals(messageInfo.getTag())) {
            if (MessageInfo.RequestStatus.REQUEST_OK == messageInfo.getStatus()) {
                if (messageInfo.getObj() != null) {
                    // A reply of "false" means no pay password exists; any other value clears the
                    // flag, and a failed reply leaves it unchanged.
                    this.payPasswordMissing = "false".equals(messageInfo.getObj());
                }
            } else if (!TextUtils.isEmpty(messageInfo.getErrorMsg())) {
                ToastUtil2.showToast(messageInfo.getErrorMsg());
            }
        } else {
            return;
        }
        hideLoading();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed; other keys go on to the system. Back opens the cancel dialog only on
        // its first press, not on auto-repeat.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                event.getRepeatCount() == 0) {
            confirmCancel();
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only orderInfo is read back; goodsList, orderAmount and userAddress are not reassigned
        // from it here.
        orderInfo = (OrderInfo) savedInstanceState.getSerializable("orderInfo");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the pay-password recovery screen refreshes
        // payPasswordMissing; without user info the login screen opens instead.
        if (RecInsApplication.hasUserInfo) {
            showLoadingView();
            checkPayPassword();
        } else {
            startLoginActivity();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only when present, under the key that onCreate and onRestoreInstanceState read.
        if (orderInfo != null) {
            outState.putSerializable("orderInfo", orderInfo);
        }
    }


    /**
     * Both the title bar back button and the back key land here. onNegative finishes the screen;
     * onPositive does nothing, so the user stays on the order.
     */
    public void confirmCancel() {
        showDialog2("您确定要取消订单么！", "我再想想", "确定返回", new PopupDialog.DialogActionListener() {
            @Override
            public void onPositive(Dialog dialog, View view) {

            }

            @Override
            public void onNegative(Dialog dialog, View view) {
                finish();
            }
        });
    }

    /**
     * Holds the views of one inflated goods row. Binding also sizes the image as a square whose
     * side is the name height plus the spec height plus the row layout height plus 24 dp, all
     * measured before the row is attached; with 40, 30 and 100 px and 24 dp at 72 px, the side is
     * 242 px.
     */
    class GoodsItemHolder {
        ImageView imageView;
        TextView nameView;
        TextView sizeView;
        MoneyTextView priceView;
        TextView countView;

        RelativeLayout itemLayout;

        public GoodsItemHolder(View v) {
            bindViews(v);
        }

        public void bindViews(View v) {
            this.imageView = (ImageView) v.findViewById(R.id.iv_pay_order_item_product_id);
            this.nameView = (TextView) v.findViewById(R.id.tv_pay_order_item_product_name_id);
            this.sizeView = (TextView) v.findViewById(R.id.tv_pay_order_item_size_id);
            this.priceView = (MoneyTextView) v.findViewById(R.id.tv_pay_order_item_good_price_id);
            this.countView = (TextView) v.findViewById(R.id.tv_pay_order_item_count_id);
            this.itemLayout = (RelativeLayout) v.findViewById(R.id.rl_item_product);

            ViewUtils.measureView(nameView);
            ViewUtils.measureView(sizeView);
            ViewUtils.measureView(itemLayout);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            int h1 = nameView.getMeasuredHeight();
            int h2 = sizeView.getMeasuredHeight() + h1;
            int h3 = itemLayout.getMeasuredHeight() + h2 + ToastUtil2.dip2px(ConfirmPayOrderActivity.this, 24);
            LogUtil.info(tag + "图片高度 ：", h3 + "");
            layoutParams.height = h3;
            layoutParams.width = h3;
            imageView.setLayoutParams(layoutParams);
        }
    }
}
