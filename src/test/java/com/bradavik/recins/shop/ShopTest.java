/*
 * Drives the points shop under Robolectric: mall and category lists, goods details, the cart,
 * addresses, order confirmation, payment and order lists. A logged-in user's cart goes through the
 * server, while with `hasUserInfo` false the cart is counted in `RecInsDatabase` on the phone.
 * Helpers chain screens the way a user would: `addAddress`, `addToCart`, `checkOut` and `pay`,
 * with `next` and `started` picking out the recorded intent for a given screen. Each `started`
 * call drains the recorded intents in order up to its match, so later calls see only what was
 * started after that.
 */
package com.bradavik.recins.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradavik.recins.R;
import com.bradavik.recins.RecInsApplication;
import com.bradavik.recins.TestServer;
import com.bradavik.recins.model.OrderInfo;
import com.bradavik.recins.model.RegionEntity;
import com.bradavik.recins.model.UserAddressInfo;
import com.bradavik.recins.model.UserSubmitedInfo;
import com.bradavik.recins.util.AppConstants;
import com.bradavik.recins.util.RecInsDatabase;
import com.bradavik.recins.views.ChooseDeliverActivity;
import com.bradavik.recins.views.ConfirmPayOrderActivity;
import com.bradavik.recins.views.GoodsDetailsActivity;
import com.bradavik.recins.views.OrderSuccessActivity;
import com.bradavik.recins.views.PayActivity;
import com.bradavik.recins.views.ShoppingCarActivity;
import com.bradavik.recins.views.ShoppingMallActivity;
import com.bradavik.recins.views.ShoppingMallTypeActivity;
import com.bradavik.recins.views.UserAddressActivity;
import com.bradavik.recins.views.UserAddressNewActivity;
import com.bradavik.recins.views.UserLoginActivity;
import com.bradavik.recins.views.order.SubmittedOrderListActivity;
import com.bradavik.recins.views.order.UserOrderDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The points shop against the server replacement: goods, cart, addresses, order and payment, order lists. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    @Before
    public void setUp() throws Exception {
        // The test holds no handle to the server or user; all later state comes through the
        // screens.
        TestServer.start();
        TestServer.logIn();
    }

    @Test
    public void mallShowsAPageOfGoodsAndItsCategoriesOpenTheirGoods() throws Exception {
        ShoppingMallActivity mall = open(ShoppingMallActivity.class, new Intent());
        // The mall's first page has 10 goods, and its category row is filled (title 家居) before the
        // test goes on.
        TestServer.waitFor(() -> ShoppingMallActivity.goodsList.size() == 10 && "家居".equals(text(mall, R.id.tv_title_2)));
        ListView list = mall.findViewById(R.id.lv_shopping_mall_list);
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 9999, 0));// 商品行下方，不在广告上
        // Reports rows 0–9 of 12 as visible, which makes the list fetch the next page and grow
        // `goodsList` to 12.
        shadowOf(list).getOnScrollListener().onScroll(list, 0, 10, 12);
        TestServer.waitFor(() -> ShoppingMallActivity.goodsList.size() == 12);
        // 复用的行：holder 留在行上，点击取到这一行的商品
        Adapter goods = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Row 0's view is passed back as the recycled view for position 11; the click must still
        // open goods 403, the 12th item.
        View row = goods.getView(11, goods.getView(0, null, list), list);
        row.findViewById(R.id.ll_item_no_enable_layout_id).performClick();
        assertEquals("403", started(mall, GoodsDetailsActivity.class).getStringExtra("goods_id"));
        // Reopening the mall before the category test waits for a fresh first page of 10.
        ShoppingMallActivity again = open(ShoppingMallActivity.class, new Intent());
        TestServer.waitFor(() -> ShoppingMallActivity.goodsList.size() == 10 && "家居".equals(text(again, R.id.tv_title_2)));
        ShoppingMallTypeActivity type = open(ShoppingMallTypeActivity.class, next(mall, R.id.ll_layout_2, ShoppingMallTypeActivity.class));
        // The category screen opened from `ll_layout_2` loads 3 goods, first 保温杯.
        TestServer.waitFor(() -> type.goodsList.size() == 3);
        assertEquals("保温杯", type.goodsList.get(0).getGoods_name());
    }

    @Test
    public void twoGoodsInTheCartAreCheckedOutAndPaidWithThePayPassword() throws Exception {
        // A default address must exist before checkout, since the confirm screen shows its name.
        addAddress("王五", region());
        addToCart("101", "1");
        // The second argument is the cart badge after adding, so 1 then 2 pieces in total.
        addToCart("102", "2");

        ShoppingCarActivity cart = open(ShoppingCarActivity.class, new Intent());
        // 198.0 is one piece of each goods.
        TestServer.waitFor(() -> "198.0".equals(text(cart, R.id.tv_shopping_cart_total_money)));
        ListView rows = cart.findViewById(R.id.lv_shopping_cart);
        row(rows, 0).findViewById(R.id.iv_add_goods).performClick();
        // Adding a piece to row 0 raises the total by 69.0 to 267.0, so row 0 costs 69.0 each and
        // row 1 129.0 (198 − 69).
        TestServer.waitFor(() -> "267.0".equals(text(cart, R.id.tv_shopping_cart_total_money)));
        row(rows, 1).findViewById(R.id.iv_shopping_cart_checked).performClick();
        // Unchecking row 1 leaves 2 × 69.0 = 138.0, and select-all must turn off.
        assertEquals("138.0", text(cart, R.id.tv_shopping_cart_total_money));
        assertFalse(((CheckBox) cart.findViewById(R.id.cb_shopping_cart_all_check)).isChecked());
        row(rows, 1).findViewById(R.id.iv_shopping_cart_checked).performClick();
        assertEquals("267.0", text(cart, R.id.tv_shopping_cart_total_money));
        // Row 1 is unchecked again so the select-all tap below has something to add back.
        row(rows, 1).findViewById(R.id.iv_shopping_cart_checked).performClick();
        cart.findViewById(R.id.cb_shopping_cart_all_check).performClick();// 全选把取消的一行算回总价
        assertEquals("267.0", text(cart, R.id.tv_shopping_cart_total_money));

        ConfirmPayOrderActivity confirm = checkOut(cart);
        assertEquals("王五", text(confirm, R.id.tv_user_name));
        // The confirm screen carries the 267.0 total from the cart.
        assertEquals("¥267.0", text(confirm, R.id.pay_price_id));
        PayActivity pay = open(PayActivity.class, next(confirm, R.id.btn_car_submit_order, PayActivity.class));
        type(pay, R.id.input_user_pay_pass, "111111");
        pay.findViewById(R.id.tv_to_pay).performClick();
        // 111111 is a wrong pay password; the server refuses it and the toast is awaited.
        TestServer.waitFor(() -> "支付密码错误".equals(toast()));
        // Paying again with the right password reaches the success screen, whose intent carries a
        // non-empty `order_id`.
        assertTrue(pay(pay).getStringExtra("order_id").length() > 0);

        ShoppingCarActivity after = open(ShoppingCarActivity.class, new Intent());
        // The paid goods leave the cart, so a fresh cart shows its empty layout.
        TestServer.waitFor(() -> after.findViewById(R.id.rl_shopping_cart_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void submittingWithoutAnAddressIsRefusedOnTheScreen() throws Exception {
        // An empty `OrderInfo` has no address, so submit must stop on the screen.
        Intent intent = new Intent().putExtra("orderInfo", new OrderInfo());
        ConfirmPayOrderActivity confirm = open(ConfirmPayOrderActivity.class, intent);
        confirm.findViewById(R.id.btn_car_submit_order).performClick();
        assertEquals("请选择收获地址！", toast());
        // Any intent recorded must have no component, meaning no screen of the app was started.
        for (Intent i; (i = shadowOf(confirm).getNextStartedActivity()) != null; ) {
            assertNull(i.getComponent());
        }

        // 选过的地址在地址页被删光：提交同样被拒
        UserAddressInfo chosen = new UserAddressInfo();
        chosen.setAddress_id("9");
        OrderInfo order = new OrderInfo();
        order.setAddrs(chosen);
        ConfirmPayOrderActivity withAddress = open(ConfirmPayOrderActivity.class, new Intent().putExtra("orderInfo", order));
        Intent addresses = next(withAddress, R.id.ll_selected_address_id, UserAddressActivity.class);
        // The address screen reports `KEY_NO_ADDRESS`, as after every address was deleted, and the
        // earlier choice must not count.
        shadowOf(withAddress).receiveResult(addresses, Activity.RESULT_OK, new Intent().putExtra(AppConstants.KEY_NO_ADDRESS, true));
        withAddress.findViewById(R.id.btn_car_submit_order).performClick();
        assertEquals("请选择收获地址！", toast());
    }

    @Test
    public void guestCartKeepsItsRowsOnThePhone() throws Exception {
        // With no user info the cart is kept on the phone instead of on the server.
        RecInsApplication.hasUserInfo = false;
        GoodsDetailsActivity details = open(GoodsDetailsActivity.class, new Intent().putExtra("goods_id", "201"));
        TestServer.waitFor(() -> text(details, R.id.tv_product_detail_name).length() > 0);
        details.findViewById(R.id.tv_product_detail_add_shoppingcart).performClick();
        details.findViewById(R.id.tv_product_detail_add_shoppingcart).performClick();
        // Two taps on add give quantity 2 in the local cart.
        assertEquals(2, RecInsDatabase.getCartTotalQuantity(details));

        ShoppingCarActivity cart = open(ShoppingCarActivity.class, new Intent());
        // 178.0 = 2 × 89.0 for goods 201.
        TestServer.waitFor(() -> "178.0".equals(text(cart, R.id.tv_shopping_cart_total_money)));
        row(cart.findViewById(R.id.lv_shopping_cart), 0).findViewById(R.id.iv_minus_goods).performClick();
        assertEquals("89.0", text(cart, R.id.tv_shopping_cart_total_money));
        assertEquals(1, RecInsDatabase.getCartTotalQuantity(cart));
        row(cart.findViewById(R.id.lv_shopping_cart), 0).findViewById(R.id.iv_shopping_cart_checked).performClick();
        row(cart.findViewById(R.id.lv_shopping_cart), 0).findViewById(R.id.iv_add_goods).performClick();
        // Row 0 is unchecked before the add tap, so its 2 pieces cost 0.0 in the total while the
        // stored quantity still goes up to 2.
        assertEquals("0.0", text(cart, R.id.tv_shopping_cart_total_money));// 未选中的商品不计入总价
        assertEquals(2, RecInsDatabase.getCartTotalQuantity(cart));
        // A guest going to pay is sent to the login screen.
        next(cart, R.id.btn_goto_pay, UserLoginActivity.class);
    }

    @Test
    public void addressesAreAddedMadeDefaultDeletedAndChosen() throws Exception {
        RegionEntity region = region();
        // The first province, city and district make 湖北省武汉市江岸区.
        assertEquals("湖北省武汉市江岸区", region.getProvinceName() + region.getCityName() + region.getDistrictName());
        ChooseDeliverActivity pick = open(ChooseDeliverActivity.class, new Intent());
        ListView places = pick.findViewById(R.id.mRegion_listview_id);
        TestServer.waitFor(() -> places.getAdapter().getCount() > 0);
        places.performItemClick(null, 0, 0);// 湖北省 鄂
        places.performItemClick(null, 0, 0);// 武汉市 A
        // Back steps the picker up from districts to the cities of the province.
        pick.onBackPressed();
        places.performItemClick(null, 1, 0);// 宜昌市 E
        // Picking a district ends the picker, whose result carries the plate prefix of the chosen
        // city.
        places.performItemClick(null, 0, 0);
        assertEquals("鄂E", ((RegionEntity) shadowOf(pick).getResultIntent().getSerializableExtra("deliver_address")).getCar());
        addAddress("张三", region);
        addAddress("李四", region);
        UserAddressActivity manage = open(UserAddressActivity.class, new Intent());
        ListView list = manage.findViewById(R.id.lv_address);
        // The first address added becomes the default, shown as `is_first` "Y" on row 0.
        TestServer.waitFor(() -> list.getAdapter().getCount() == 2 && "Y".equals(address(list, 0).getIs_first()));
        row(list, 1).findViewById(R.id.ib_set_default).performClick();
        // Making row 1 the default also clears the flag on row 0.
        TestServer.waitFor(() -> "Y".equals(address(list, 1).getIs_first()) && "N".equals(address(list, 0).getIs_first()));
        row(list, 0).findViewById(R.id.tv_address_delete).performClick();
        // The delete tap asks for confirmation on the screen before the server call.
        manage.findViewById(R.id.tv_delete_confirm).performClick();
        TestServer.waitFor(() -> list.getAdapter().getCount() == 1);

        // `KEY_ADDRESS_TYPE` 1 opens the list to choose an address, and back returns the one
        // remaining.
        UserAddressActivity choose = open(UserAddressActivity.class, new Intent().putExtra(AppConstants.KEY_ADDRESS_TYPE, 1));
        ListView chooseList = choose.findViewById(R.id.lv_address);
        TestServer.waitFor(() -> chooseList.getAdapter().getCount() == 1);
        choose.onBackPressed();
        Intent result = shadowOf(choose).getResultIntent();
        // The address left is 李四, so the deleted row 0 was 张三.
        assertEquals("李四", ((UserAddressInfo) result.getSerializableExtra(AppConstants.KEY_ADDRESS_INFO)).getAddress_man());
    }

    @Test
    public void cancelledOrderLeavesThePaidList() throws Exception {
        addAddress("赵六", region());
        addToCart("301", "1");
        // Address, cart, checkout, submit and payment in one chain; the success intent gives the
        // order's id.
        String orderId = pay(open(PayActivity.class, next(checkOut(open(ShoppingCarActivity.class, new Intent())),
                R.id.btn_car_submit_order, PayActivity.class))).getStringExtra("order_id");

        // The controller is kept so the lists can be paused and resumed later to reload.
        ActivityController<SubmittedOrderListActivity> lists = Robolectric.buildActivity(SubmittedOrderListActivity.class).setup();
        ListView all = lists.get().findViewById(R.id.all_submit_order_listview_id);
        TestServer.waitFor(() -> all.getAdapter() != null && all.getAdapter().getCount() > 1);
        // The newest order, the one just paid, is first in the all-orders list.
        assertEquals("已支付", ((UserSubmitedInfo) all.getAdapter().getItem(0)).getStatusflag());

        UserOrderDetailsActivity details = open(UserOrderDetailsActivity.class, new Intent().putExtra("order_id", orderId));
        TestServer.waitFor(() -> "已支付".equals(text(details, R.id.iv_order_state)));
        // 另一张订单详情盖在上面又关掉：回到这张时取消的仍是这张订单
        Robolectric.buildActivity(UserOrderDetailsActivity.class, new Intent().putExtra("order_id", "0")).setup().pause();
        // Resuming `details` makes it the current screen again, as when the screen on top closes.
        new Instrumentation().callActivityOnResume(details);
        // The first action button cancels the order after the dialog's confirm; the screen then
        // finishes.
        details.findViewById(R.id.tv_od_btn0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_bt_id).performClick();
        TestServer.waitFor(details::isFinishing);

        // Pausing and resuming the lists reloads them, and the first order then shows as
        // cancelled.
        lists.pause().resume();
        TestServer.waitFor(() -> "已取消".equals(((UserSubmitedInfo) all.getAdapter().getItem(0)).getStatusflag()));
        ((ViewPager) lists.get().findViewById(R.id.viewpager_submit_order_id)).setCurrentItem(1);
        // The tab's root is the grandparent of its list; its empty layout shows once no paid
        // orders are left.
        View paidTab = (View) lists.get().findViewById(R.id.delay_pay_submit_order_listview_id).getParent().getParent();
        TestServer.waitFor(() -> paidTab.findViewById(R.id.no_submit_order_layout_id).getVisibility() == View.VISIBLE);
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // `setup()` runs create, start and resume before the screen is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Adds one piece from the goods screen and waits for its cart badge to show the cart's count. */
    private static void addToCart(String goodsId, String cartCount) throws Exception {
        GoodsDetailsActivity details = open(GoodsDetailsActivity.class, new Intent().putExtra("goods_id", goodsId));
        TestServer.waitFor(() -> text(details, R.id.tv_product_detail_name).length() > 0);
        details.findViewById(R.id.tv_product_detail_add_shoppingcart).performClick();
        // Waits until the cart badge on the goods screen shows the count the caller expects after
        // this add.
        TestServer.waitFor(() -> cartCount.equals(text(details, R.id.tv_product_detail_shoppingcart_count)));
    }

    /** Accounts the checked goods of the cart and opens the order confirmation it leads to. */
    private static ConfirmPayOrderActivity checkOut(ShoppingCarActivity cart) throws Exception {
        // Waits until the total is non-zero, so the cart rows have loaded and are checked before
        // going to pay.
        TestServer.waitFor(() -> !"0.0".equals(text(cart, R.id.tv_shopping_cart_total_money)));
        cart.findViewById(R.id.btn_goto_pay).performClick();
        return open(ConfirmPayOrderActivity.class, started(cart, ConfirmPayOrderActivity.class));
    }

    /** Pays with the right pay password; answers the intent of the success screen. */
    private static Intent pay(PayActivity pay) throws Exception {
        type(pay, R.id.input_user_pay_pass, "123456");
        pay.findViewById(R.id.tv_to_pay).performClick();
        // Returns once the success screen's intent is recorded, which happens only after the
        // server accepts the payment.
        return started(pay, OrderSuccessActivity.class);
    }

    /** Clicks the button and answers the intent that starts the screen (the permission request may come first). */
    private static Intent next(Activity a, int button, Class<?> screen) throws Exception {
        a.findViewById(button).performClick();
        return started(a, screen);
    }

    /**
     * Drains recorded intents in order until one targets `screen`; each one skipped is lost, such
     * as a permission request or an intent with no component.
     */
    private static Intent started(Activity a, Class<?> screen) throws Exception {
        // A one-slot array lets the lambda store the found intent, since a local it captures
        // cannot be reassigned.
        Intent[] found = new Intent[1];
        TestServer.waitFor(() -> {
            for (Intent i; found[0] == null && (i = shadowOf(a).getNextStartedActivity()) != null; ) {
                found[0] = i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName()) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Picks the first province, city and district in the region picker. */
    private static RegionEntity region() throws Exception {
        ChooseDeliverActivity pick = open(ChooseDeliverActivity.class, new Intent());
        ListView list = pick.findViewById(R.id.mRegion_listview_id);
        // Each of the three taps picks row 0 at one level: province, city, then district.
        for (int level = 0; level < 3; level++) {
            TestServer.waitFor(() -> list.getAdapter().getCount() > 0);
            list.performItemClick(null, 0, 0);
        }
        // The picker finishes after the district tap, leaving its result with the chosen region.
        assertTrue(pick.isFinishing());
        return (RegionEntity) shadowOf(pick).getResultIntent().getSerializableExtra("deliver_address");
    }

    private static void addAddress(String name, RegionEntity region) throws Exception {
        UserAddressNewActivity form = open(UserAddressNewActivity.class, new Intent());
        type(form, R.id.et_address_man, name);
        type(form, R.id.et_address_tel, "13800000000");
        type(form, R.id.et_address_text, "中山路1号");
        Intent picker = next(form, R.id.tv_address_region, ChooseDeliverActivity.class);
        // The picker's own intent is reused as the request when the region is handed back to the
        // form.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("deliver_address", region));
        form.findViewById(R.id.tv_save_address).performClick();
        // The form finishing means the server saved the address.
        TestServer.waitFor(form::isFinishing);
    }

    private static View row(ListView list, int position) {
        // Builds a new row view each time, so clicks act on that row's current item.
        return list.getAdapter().getView(position, null, list);
    }

    private static UserAddressInfo address(ListView list, int position) {
        return (UserAddressInfo) list.getAdapter().getItem(position);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.toast_text)).getText().toString();
    }
}
