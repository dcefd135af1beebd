/*
 * Shows the shopping cart, which is kept on the server for signed-in users
 * (RecInsApplication.hasUserInfo) and in the local table t_shopping_car for guests. onResume
 * starts a load: signed-in users get a server request, while guests have their rows read from the
 * database and then looked up on the server by goods id. Every server reply comes back through
 * onEventMainThread, matched by request tag; it replaces cartItems, recomputes the total and
 * pushes the list to the adapter. The activity switches between checkout mode and delete mode by a
 * "0"/"1" string tag on payButton and editText. The total is kept only as text in totalPriceText:
 * some paths adjust it step by step, and sumCheckedPrice recomputes it in full.
 */
package com.bradavik.recins.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.RecInsApplication;
import com.bradavik.recins.adapter.ShoppingCarAdapter;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.model.OrderInfo;
import com.bradavik.recins.model.ShoppingCarInfo;
import com.bradavik.recins.request.ShoppingMallRequest;
import com.bradavik.recins.util.RecInsDatabase;
import com.bradavik.recins.util.ToastUtil2;
import com.bradavik.recins.widget.PopupDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class ShoppingCarActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;

    private LinearLayout bottomBar; // 底部总价

    private ListView cartListView;
    private ShoppingCarAdapter cartAdapter;
    /**
     * Handed to the adapter in onCreate; each successful load, edit or delete replaces it with the
     * response list, which updateData then passes to the adapter.
     */
    private ArrayList<ShoppingCarInfo> cartItems;

    private OrderInfo orderInfo;

    private RelativeLayout emptyLayout;
    private LinearLayout contentLayout;
    private TextView payButton;
    private CheckBox selectAllBox;
    private TextView totalPriceText;

    /**
     * The edit/done toggle. Its tag, "0" for checkout mode and "1" for delete mode, is kept in
     * step with payButton's tag.
     */
    private TextView editText;

    /**
     * Signed-in users send the new absolute quantity to the server; for example, number_data "3"
     * becomes "4" on add or "2" on minus, and the reply is handled in the editCart branch of
     * onEventMainThread. Guests update the database and the screen at once through
     * changeItemCount.
     */
    ShoppingCarAdapter.OnCartChangeListener itemListener = new ShoppingCarAdapter.OnCartChangeListener() {
        @Override
        public void onAdd(ShoppingCarInfo cartInfo) {
            if (cartInfo != null) {
                if (RecInsApplication.hasUserInfo) {
                    if (!TextUtils.isEmpty(cartInfo.getNumber_data())) {
                        int buyCount = Integer.parseInt(cartInfo.getNumber_data()) + 1;
                        requestEditCart(cartInfo.getGoods_id(), "" + buyCount);
                    }
                } else {
                    changeItemCount(cartInfo, true);
                }
            }
        }

        @Override
        public void onMinus(ShoppingCarInfo cartInfo) {
            if (cartInfo != null) {
                if (RecInsApplication.hasUserInfo) {
                    if (!TextUtils.isEmpty(cartInfo.getNumber_data())) {
                        int buyCount = Integer.parseInt(cartInfo.getNumber_data()) - 1;
                        requestEditCart(cartInfo.getGoods_id(), "" + buyCount);
                    }
                } else {
                    changeItemCount(cartInfo, false);
                }
            }
        }

        @Override
        public void onCheck(ShoppingCarInfo cartInfo) {
            if (cartInfo == null) return;
            float sale = Float.parseFloat(cartInfo.getXj());
            float total = Float.parseFloat(totalPriceText.getText().toString());
            if (cartInfo.isChecked()) {
                total += sale;
                refreshSelectAllState();
            } else {
                total -= sale;
                selectAllBox.setChecked(false);
            }
            totalPriceText.setText(formatPrice(total));
        }
    };
    /**
     * Same arithmetic as onCheck, driven by message codes: what=1 subtracts the item's xj, what=2
     * adds it, and what=3 only refreshes select-all. For 1 and 2, arg1 == 2 also clears or
     * refreshes the select-all box. msg.obj must be a ShoppingCarInfo for codes 1 and 2.
     */
    @SuppressLint("HandlerLeak")
    public Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            float total;
            float sale;
            switch (msg.what) {
                case 1: { // 减少
                    sale = Float.parseFloat(((ShoppingCarInfo) msg.obj).getXj());
                    total = Float.parseFloat(totalPriceText.getText().toString());
                    total = total - sale;
                    totalPriceText.setText(formatPrice(total));
                    if (msg.arg1 == 2) {
                        selectAllBox.setChecked(false);
                    }
                    break;
                }

                case 2: { // 增加
                    sale = Float.parseFloat(((ShoppingCarInfo) msg.obj).getXj());
                    total = Float.parseFloat(totalPriceText.getText().toString());
                    total = total + sale;
                    totalPriceText.setText(formatPrice(total));
                    if (msg.arg1 == 2) {
                        refreshSelectAllState();
                    }
                    break;
                }

                case 3: {  //刷新全选按钮
                    refreshSelectAllState();
                    break;
                }
            }
            super.handleMessage(msg);
        }
    };

    // 格式化价格
    private String formatPrice(float price) {
        // Always one decimal place, using DecimalFormat's default half-even rounding; for example,
        // 15f gives "15.0" and 2.25f gives "2.2". Every path that later parses totalPriceText
        // relies on this numeric form.
        return new DecimalFormat("0.0").format(price);
    }

    // 去掉商品ID末尾的逗号
    private String formatGoodsIds(StringBuilder goodsIdsBuilder) {
        String goodsIds = goodsIdsBuilder.toString();
        if(goodsIds.length() > 1) {
            goodsIds = goodsIds.substring(
                    0,
                    goodsIds.length() - 1
            );
        }
        return goodsIds;
    }

    // 修改数量
    private void changeItemCount(ShoppingCarInfo cartInfo, boolean isAddOrReduce) {
        if (!TextUtils.isEmpty(cartInfo.getNumber_data())) {
            /**
             * 影响结算
             * 影响底部布局
             */
            int buyCount = Integer.parseInt(cartInfo.getNumber_data());
            if (isAddOrReduce) {
                buyCount++;
            } else {
                buyCount--;
            }
            boolean isUpdateOk = RecInsDatabase.saveCartItems(
                    activity,
                    cartInfo.getGoods_id(),
                    "" + buyCount
            );
            if(isUpdateOk) {
                float itemPrice = Float.parseFloat(cartInfo.getSale_price());
                float itemTotalPrice = buyCount * itemPrice;

                // 更新用户界面
                for(int i = 0; i < cartItems.size(); ++i) {
                    ShoppingCarInfo info = cartItems.get(i);
                    if(!cartInfo.getGoods_id().equals(info.getGoods_id())) {
                        continue;
                    }
                    info.setNumber_data("" + buyCount);
                    // An invalid item's subtotal is left untouched.
                    if (cartInfo.getIs_valid().equals("Y")) {
                        info.setXj(formatPrice(itemTotalPrice));
                    }
                    break;
                }

                // 刷新数据
                cartAdapter.notifyDataSetChanged();

                // 更新价格总计
                if (cartInfo.isChecked() && cartInfo.getIs_valid().equals("Y")) {
                    float totalPrice = Float.parseFloat(totalPriceText.getText().toString());
                    if (isAddOrReduce) {  // 增加 +
                        totalPrice = totalPrice + itemPrice;
                    } else {  // 减少 -
                        totalPrice = totalPrice - itemPrice;
                    }
                    totalPriceText.setText(formatPrice(totalPrice));
                }
            }
        }
    }

    // 网络请求 购物车商品信息
    private void requestCartItemByGoodsId(String goodsIds, String goodsCounts) {
        showLoadingView();
        ShoppingMallRequest request = new ShoppingMallRequest();
        HashMap<String, String> params = new HashMap<>();
        if (RecInsApplication.hasUserInfo) {
            params.put("user_id", RecInsApplication.userInfo.getUser_id());
            params.put("dept_id", RecInsApplication.userInfo.getDept_id());
        }
        params.put("goods_id", goodsIds);
        params.put("quantity", goodsCounts);
        // The same tag string is compared with msg.getTag() in onEventMainThread to route the
        // reply.
        request.syncCart(params, addRequestTag("services/cart/getCartGoodsByGoodsId"));
    }

    // 显示购物车内容
    private void showCartContent(int listSize) {
        if (listSize == 0) {
            contentLayout.setVisibility(View.GONE);
            editText.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            editText.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    // 选中取消全选
    private void onSelectAllToggled(View checkView) {
        CheckBox checkBox = (CheckBox) checkView;
        String isEdit = (String) payButton.getTag();
        for (int i = 0; i < cartItems.size(); i++) {
            ShoppingCarInfo cartInfo = cartItems.get(i);
            if (checkBox.isChecked()) {
                cartInfo.setChecked(true);
            } else {
                cartInfo.setChecked(false);
            }
        }
        if (isEdit.equals("0")) {
            if (checkBox.isChecked()) {
                totalPriceText.setText(formatPrice(sumCheckedPrice()));
            } else {
                totalPriceText.setText("0.0");
            }
        }
        cartAdapter.notifyDataSetChanged();
    }

    /**
     * Sends the absolute new quantity, not a change, for one goods id.
     */
    private void requestEditCart(String goodsIds, String goodsCounts) {
        showLoadingView();
        ShoppingMallRequest request = new ShoppingMallRequest();
        HashMap<String, String> params = new HashMap<>();
        if (RecInsApplication.hasUserInfo) {
            params.put("user_id", RecInsApplication.userInfo.getUser_id());
            params.put("dept_id", RecInsApplication.userInfo.getDept_id());
        }
        params.put("goods_id", goodsIds);
        params.put("quantity", goodsCounts);
        request.editCart(params, addRequestTag("services/cart/editCart"));
    }

    // 网络请求 删除购物车商品
    private void requestDeleteCart(String goodsIds) {
        showLoadingView();
        ShoppingMallRequest request = new ShoppingMallRequest();
        HashMap<String, String> params = new HashMap<>();
        if (RecInsApplication.hasUserInfo) {
            params.put("user_id", RecInsApplication.userInfo.getUser_id());
            params.put("dept_id", RecInsApplication.userInfo.getDept_id());
        }
        params.put("goods_id", goodsIds);
        request.deleteCart(params, addRequestTag("services/cart/deleteCart"));
    }

    // 网络请求 产品结算
    private void requestAccountCart(String goodsIds) {
        showLoadingView();
        ShoppingMallRequest request = new ShoppingMallRequest();
        HashMap<String, String> params = new HashMap<>();
        if (RecInsApplication.hasUserInfo) {
            params.put("user_id", RecInsApplication.userInfo.getUser_id());
            params.put("dept_id", RecInsApplication.userInfo.getDept_id());
        }
        params.put("goods_id", goodsIds);
        params.put("integral", "0");
        request.checkoutCart(params, addRequestTag("services/cart/accountCart"));
    }

    // 网络请求 加载购物车
    private void loadCartFromServer() {
        showLoadingView();
        ShoppingMallRequest request = new ShoppingMallRequest();
        HashMap<String, String> params = new HashMap<>();
        if (RecInsApplication.hasUserInfo) {
            params.put("user_id", RecInsApplication.userInfo.getUser_id());
            params.put("dept_id", RecInsApplication.userInfo.getDept_id());
        }
        request.loadCart(params, addRequestTag("services/cart/getCartGoodsByUserId"));
    }

    // 加载数据库中的购物车
    private void loadCartFromDatabase() {
        Cursor cursor = null;
        try {
            cursor = RecInsDatabase.rawQuery(
                    this,
                    "select * from t_shopping_car",
                    null
            );
            if (cursor == null) {
                return;
            }

            int count = cursor.getCount();
            if (count > 0) {
                StringBuilder goodsIdsBuilder = new StringBuilder();
                StringBuilder quantitiesBuilder = new StringBuilder();

                int i = 1;
                while (cursor.moveToNext()) {
                    int idOfGoodsID = cursor.getColumnIndex("goods_id");
                    String goodsId = cursor.getString(idOfGoodsID);

                    int idOfGoodsCount = cursor.getColumnIndex("quantity");
                    String goodsCount = cursor.getString(idOfGoodsCount);

                    goodsIdsBuilder.append(goodsId);
                    quantitiesBuilder.append(goodsCount);

                    // A comma goes only between rows, so these strings need no trimming, unlike
                    // those from collectCheckedGoodsIds.
                    if (i < count) {
                        goodsIdsBuilder.append(",");
                        quantitiesBuilder.append(",");
                    }

                    i++;
                }
                String goodsIdsStr = goodsIdsBuilder.toString();
                String goodsCountsStr = quantitiesBuilder.toString();
                requestCartItemByGoodsId(goodsIdsStr, goodsCountsStr);
            } else {
                showCartContent(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // 获取选中的总价
    private float sumCheckedPrice() {
        float totalSale = 0.0f;
        for (int i = 0; i < cartItems.size(); i++) {
            ShoppingCarInfo cartInfo = cartItems.get(i);
            float price = Float.parseFloat(cartInfo.getSale_price());
            int count = Integer.parseInt(cartInfo.getNumber_data());
            float totalPrice = price * count;
            // 仅有效商品计入小计和总价
            if (cartInfo.getIs_valid().equals("Y")) {
                cartInfo.setXj(formatPrice(totalPrice));
                if (cartInfo.isChecked()) {
                    totalSale += totalPrice;
                }
            }
        }
        return totalSale;
    }

    // 收集选中的商品id
    private String collectCheckedGoodsIds() {
        StringBuilder goodsIds = new StringBuilder();
        for (int i = 0, checkedCount = cartItems.size(); i < checkedCount; i++) {
            ShoppingCarInfo info = cartItems.get(i);
            if (info.isChecked()) {
                goodsIds.append(info.getGoods_id());
                goodsIds.append(",");
            }
        }
        return formatGoodsIds(goodsIds);
    }

    // 取消编辑
    private void resetEditMode() {
        payButton.setTag("0");
        editText.setTag("0");
        editText.setText("编辑");
        payButton.setText("结算");
        payButton.setTextColor(getResources().getColor(android.R.color.white));
        payButton.setBackgroundResource(R.drawable.solid_f70800_to_c70800_corner_0dp);
        cartAdapter.setMode("0");
    }

    // 刷新 全选按钮
    private void refreshSelectAllState() {
        boolean isSelectAll = true;
        for (int i = 0, checkedCount = cartItems.size(); i < checkedCount; i++) {
            ShoppingCarInfo cartInfo = cartItems.get(i);
            // 是否全选
            if (!cartInfo.isChecked() && cartInfo.getIs_valid().equals("Y")) {
                isSelectAll = false;
            }
        }
        selectAllBox.setChecked(isSelectAll);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cb_shopping_cart_all_check:
                onSelectAllToggled(view);
                break;

            // In checkout mode a signed-in user checks out the checked items, and nothing happens
            // when none are checked; guests are sent to login instead. In delete mode the button
            // deletes.
            case R.id.btn_goto_pay:
                String isPay = (String) payButton.getTag();
                if (isPay.equals("0")) {
                    if (RecInsApplication.hasUserInfo) {
                        String goodsIds = collectCheckedGoodsIds();
                        if (goodsIds.length() > 0) {
                            requestAccountCart(goodsIds);
                        }
                    } else {
                        startActivity(new Intent(this, UserLoginActivity.class));
                    }
                } else {
                    deleteSelectedItems();
                }
                break;

            // Entering delete mode clears every check so nothing is preselected for deletion, and
            // hides the total bar. Leaving it checks everything again and recomputes the total
            // before resetEditMode restores the checkout look.
            case R.id.tvEdit:
                String isEdit = (String) editText.getTag();
                if (isEdit.equals("0")) {
                    payButton.setTag("1");
                    editText.setTag("1");
                    editText.setText("完成");

                    payButton.setText("删除");
                    payButton.setTextColor(ContextCompat.getColor(this, R.color._ec5043));
                    payButton.setBackgroundResource(R.drawable.btn_red_border);

                    bottomBar.setVisibility(View.GONE);

                    for (int i = 0; i < cartItems.size(); i++) {
                        ShoppingCarInfo info = cartItems.get(i);
                        info.setChecked(false);
                    }
                    selectAllBox.setChecked(false);
                    cartAdapter.setMode("1");
                } else {
                    for (int i = 0; i < cartItems.size(); i++) {
                        ShoppingCarInfo info = cartItems.get(i);
                        info.setChecked(true);
                    }

                    bottomBar.setVisibility(View.VISIBLE);

                    totalPriceText.setText(formatPrice(sumCheckedPrice()));
                    selectAllBox.setChecked(true);

                    resetEditMode();
                }
                break;
            case R.id.btn_more_return:
                finish();
                break;
        }
    }

    /**
     * Both tags are set to "0" here because onClick casts getTag() to String and calls equals on
     * it. A missing tag would fail on the first tap.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_shopping_car);
        backButton = (ImageView) findViewById(R.id.btn_more_return);
        backButton.setOnClickListener(this);
        contentLayout = (LinearLayout) findViewById(R.id.ll_shopping_cart_content);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_shopping_cart_empty);

        cartItems = new ArrayList<>();
        cartListView = (ListView) findViewById(R.id.lv_shopping_cart);

        cartAdapter = new ShoppingCarAdapter(this, cartItems, "0");
        cartAdapter.setListener(itemListener);
        cartListView.setAdapter(cartAdapter);

        payButton = (TextView) findViewById(R.id.btn_goto_pay);
        payButton.setOnClickListener(this);
        selectAllBox = (CheckBox) findViewById(R.id.cb_shopping_cart_all_check);
        selectAllBox.setOnClickListener(this);
        totalPriceText = (TextView) findViewById(R.id.tv_shopping_cart_total_money);

        editText = (TextView) findViewById(R.id.tvEdit);
        editText.setOnClickListener(this);
        editText.setTag("0");
        payButton.setTag("0");

        bottomBar = (LinearLayout) findViewById(R.id.rl_count_id);

        showLoading();
    }


    /**
     * Routes each reply by tag. Delete, edit and checkout replies are handled in the first block
     * and then hide the loading view. Any other tag returns at once. Only the two load tags reach
     * the code below.
     */
    @Override
    protected void onEventMainThread(MessageInfo msg) {
        if(!"services/cart/getCartGoodsByUserId".equals(msg.getTag()) &&
                !"services/cart/getCartGoodsByGoodsId".equals(msg.getTag())) {
            if ("services/cart/deleteCart".equals(msg.getTag())) { // 删除 购物车
                if (MessageInfo.RequestStatus.REQUEST_OK == msg.getStatus()) {
                    // The server returns the remaining cart, and every item starts unchecked. The
                    // adapter stays in mode "1" because deletion happens in delete mode.
                    ArrayList<ShoppingCarInfo> items = (ArrayList<ShoppingCarInfo>) msg.getObj();
                    for (ShoppingCarInfo item : items) {
                        item.setChecked(false);
                    }
                    showCartContent(items.size());
                    // clear() empties the previous list object, the one the adapter has held,
                    // before the field switches to the reply list handed over by updateData.
                    cartItems.clear();
                    cartItems = items;
                    totalPriceText.setText(formatPrice(sumCheckedPrice()));
                    cartAdapter.updateData(cartItems, "1");
                } else {
                    if (!TextUtils.isEmpty(msg.getErrorMsg())) {
                        ToastUtil2.showToast(msg.getErrorMsg());
                    }
                    showCartContent(cartItems.size());
                }
            } else if ("services/cart/editCart".equals(msg.getTag())) { // 修改 购物车
                if (MessageInfo.RequestStatus.REQUEST_OK == msg.getStatus()) {
                    ArrayList<ShoppingCarInfo> items = (ArrayList<ShoppingCarInfo>) msg.getObj();

                    // 更新数据状态
                    for (ShoppingCarInfo newItem : items) {
                        for (ShoppingCarInfo oldItem1 : cartItems) {
                            if (newItem.getGoods_id().equals(oldItem1.getGoods_id())) {
                                newItem.setChecked(oldItem1.isChecked());
                                break;
                            }
                        }
                    }

                    // 更新UI
                    showCartContent(items.size());
                    cartItems.clear();
                    cartItems = items;
                    totalPriceText.setText(formatPrice(sumCheckedPrice()));
                    cartAdapter.updateData(cartItems, "1");
                } else {
                    if (!TextUtils.isEmpty(msg.getErrorMsg())) {
                        ToastUtil2.showToast(msg.getErrorMsg());
                    }
                    showCartContent(cartItems.size());
                }
            } else if ("services/cart/accountCart".equals(msg.getTag())) { // 产品结算
                if (MessageInfo.RequestStatus.REQUEST_OK == msg.getStatus()) {
                    // The order is passed to ConfirmPayOrderActivity as a Serializable extra under
                    // "orderInfo".
                    orderInfo = (OrderInfo) msg.getObj();
                    Intent intent = new Intent(this, ConfirmPayOrderActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("orderInfo", orderInfo);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    if (!TextUtils.isEmpty(msg.getErrorMsg())) {
                        ToastUtil2.showToast(msg.getErrorMsg());
                    }
                }
            } else {
                return;
            }
            hideLoading();
            return;
        }

        // A failed load shows the empty view rather than keeping stale content.
        if(MessageInfo.RequestStatus.REQUEST_OK != msg.getStatus()) {
            if (!TextUtils.isEmpty(msg.getErrorMsg())) {
                ToastUtil2.showToast(msg.getErrorMsg());
            }
            showCartContent(0);
            hideLoading();
            return;
        }

        ArrayList<ShoppingCarInfo> items = (ArrayList<ShoppingCarInfo>) msg.getObj();
        // A fresh load checks every item, so the total starts as the sum of all valid items and
        // the adapter is set to mode "0".
        for (ShoppingCarInfo item : items) {
            item.setChecked(true);
        }
        showCartContent(items.size());
        cartItems.clear();
        cartItems = items;
        totalPriceText.setText(formatPrice(sumCheckedPrice()));
        cartAdapter.updateData(cartItems, "0");

        hideLoading();
    }

    /**
     * Reloads each time the activity returns to the foreground, picking the source from the
     * current sign-in state.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (RecInsApplication.hasUserInfo) {
            loadCartFromServer();
        } else {
            loadCartFromDatabase();
        }
    }

    /**
     * Asks for confirmation first; deletion runs in onNegative and onPositive does nothing.
     * Signed-in users delete on the server. Guests pass the split ids with the single-placeholder
     * statement to execInTransaction, and a successful delete reloads the cart from the database.
     * With nothing checked, only a toast is shown.
     */
    public void deleteSelectedItems() {
        final String checkedIds = collectCheckedGoodsIds();
        if (checkedIds.length() > 0) {
            showDialog2("很抢手哦～确定要删除么？", "留在购物车", "狠心删除", new PopupDialog.DialogActionListener() {
                @Override
                public void onPositive(Dialog dialog, View v) {

                }

                @Override
                public void onNegative(Dialog dialog, View v) {
                    if (RecInsApplication.hasUserInfo) {
                        requestDeleteCart(checkedIds);
                    } else {
                        String[] _Where = checkedIds.toString().split(",");

                        boolean isDeleteSuccess = RecInsDatabase.execInTransaction(
                                ShoppingCarActivity.this,
                                "delete from t_shopping_car where goods_id=?",
                                _Where
                        );
                        if(isDeleteSuccess) {
                            loadCartFromDatabase();
                        }
                    }
                }
            });
        } else {
            ToastUtil2.showToast("请选择商品后点击删除！");
        }
    }
}
