/*
 * Walks the car insurance purchase through its screens under Robolectric, against the AppServer
 * that TestServer starts, and calls that server directly to create orders and check prices. setUp
 * starts the server, grants camera and storage permissions, and logs in. The user id it keeps is
 * added by map to every direct server call. Screens are chained the same way throughout: next
 * waits until a start intent for the wanted screen appears, then builds that screen from the
 * intent. pick and returnResult carry a picker's result back to the screen that opened it, and
 * TestServer.waitFor polls the conditions that depend on server replies.
 */
package com.bradavik.recins.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradavik.recins.R;
import com.bradavik.recins.TestServer;
import com.bradavik.recins.model.BuyInsParams;
import com.bradavik.recins.model.CarTypeInfo;
import com.bradavik.recins.model.RegionEntity;
import com.bradavik.recins.model.UserCarOrderInfo;
import com.bradavik.recins.request.CarOrderRequest;
import com.bradavik.recins.server.AppServer;
import com.bradavik.recins.server.CarApi;
import com.bradavik.recins.util.RecInsDatabase;
import com.bradavik.recins.views.carOrder.SubmittedCarOrderListActivity;
import com.bradavik.recins.views.carOrder.UserCarOrderDetailsActivity;
import com.bradavik.recins.views.insurance.BuyCarActivity;
import com.bradavik.recins.views.insurance.CarInsuranceCompanyActivity;
import com.bradavik.recins.views.insurance.CarOrderSuccessActivity;
import com.bradavik.recins.views.insurance.CarPlanActivity;
import com.bradavik.recins.views.insurance.CartManActivity;
import com.bradavik.recins.views.insurance.CartOfferPriceActivity;
import com.bradavik.recins.views.insurance.DropDownActivity;
import com.bradavik.recins.views.insurance.LicensePlateActivity;
import com.bradavik.recins.views.insurance.ToVerifyActivity;
import com.bradavik.recins.views.insurance.UploadPhotosActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** Car insurance: the purchase through the screens against the server replacement, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class CarInsuranceTest {
    private AppServer server;
    /**
     * The logged-in user's id, filled in by setUp and added by map to each request.
     */
    private String userId;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        userId = TestServer.logIn().user_id;
    }

    @Test
    public void buyCarInsuranceThenSeeTheOrder() throws Exception {
        BuyCarActivity buy = Robolectric.buildActivity(BuyCarActivity.class).setup().get();
        // Tapping the plate prefix opens the plate picker. It needs a province row and then a
        // letter row before it returns a result.
        click(buy, R.id.tv_buy_car_plate_head);
        LicensePlateActivity plate = next(LicensePlateActivity.class);
        tap(plate, R.id.list1, 0);
        assertFalse(plate.isFinishing());// 选了省份，还要选字母
        tap(plate, R.id.list2, 0);
        // The picker's result is handed to the buy screen by hand, because Robolectric does not
        // route results between the two activities on its own.
        returnResult(buy, plate);
        fillCar(buy);
        // The click is repeated on every poll until the owner screen's start is seen. A click made
        // before earlier replies arrive starts nothing.
        TestServer.waitFor(() -> {
            click(buy, R.id.tv_buy_car_next);
            return started(CartManActivity.class);
        });

        CartManActivity man = next(CartManActivity.class);
        type(man, R.id.et_cart_offer_btbr_name, "张三");
        type(man, R.id.et_cart_offer_btbr_phone, "13800000000");
        type(man, R.id.ed_cart_offer_btbr_number, "130102199001011234");
        type(man, R.id.ed_cart_offer_btbr_address_d, "光明路1号");
        pickRegion(man);
        click(man, R.id.tv_car_man_next);

        CarPlanActivity plan = next(CarPlanActivity.class);
        // The plan list fills only after the server answers.
        TestServer.waitFor(() -> count(plan, R.id.lv_car_plan_sy_list) > 0);
        click(plan, R.id.tv_car_plan_next);
        CarInsuranceCompanyActivity companies = next(CarInsuranceCompanyActivity.class);
        // Four companies are offered, and one of them is deselected just below.
        TestServer.waitFor(() -> count(companies, R.id.lv_insurance_company) == 4);
        ((ListView) companies.findViewById(R.id.lv_insurance_company)).performItemClick(null, 1, 1);// 不询价平安
        click(companies, R.id.tv_insurance_company_next);

        CartOfferPriceActivity offer = next(CartOfferPriceActivity.class);
        LinearLayout rows = offer.findViewById(R.id.ll_insurance_company_price);
        // 4 offered minus 1 deselected leaves 3 price rows. The third row shows an error instead
        // of a next button.
        TestServer.waitFor(() -> rows.getChildCount() == 3);
        assertEquals("大地保险暂不承保外省车辆", text(rows.getChildAt(2), R.id.tv_car_errer));
        assertEquals(View.GONE, rows.getChildAt(2).findViewById(R.id.tv_car_next).getVisibility());
        // The first row's price is kept to compare later: the verify total must be its ending, and
        // the success screen must show it after the amount label.
        String price = text(rows.getChildAt(0), R.id.tv_insurance_price);
        rows.getChildAt(0).findViewById(R.id.tv_car_next).performClick();

        ToVerifyActivity verify = next(ToVerifyActivity.class);
        assertEquals("中国人保", text(verify, R.id.tv_verify_bxname));
        assertTrue(price.endsWith(text(verify, R.id.tv_verify_total_amount)));
        click(verify, R.id.btn_insurance_next);
        // External storage must be mounted and report free space before next builds the photo
        // screen, which happens after these two lines.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        UploadPhotosActivity photos = next(UploadPhotosActivity.class);
        click(photos, R.id.iv_image_left_row1);
        click(photos, R.id.tv_from_album);
        // A real 40 by 30 JPEG file is written, since the photo screen reads the picked file.
        File jpg = File.createTempFile("car", ".jpg");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        // The album pick is answered as a successful result that carries the file's uri.
        shadowOf(photos).receiveResult(shadowOf(photos).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(jpg)));
        // The order can be submitted only after the upload has been confirmed.
        TestServer.waitFor(() -> "图片上传成功！".equals(toast()));
        click(photos, R.id.tv_to_sub);

        CarOrderSuccessActivity success = next(CarOrderSuccessActivity.class);
        assertEquals("订单金额: " + price, text(success, R.id.tv_points_order_amount));
        click(success, R.id.tv_points_suc_query);
        SubmittedCarOrderListActivity list = next(SubmittedCarOrderListActivity.class);
        ListView orders = list.findViewById(R.id.all_submit_order_listview_id);
        // The new order appears on the "all" tab.
        TestServer.waitFor(() -> orders.getAdapter() != null && orders.getAdapter().getCount() == 2);// 一单加底部
        View row = orders.getAdapter().getView(0, null, orders);
        assertEquals("车牌号: 京A12345", text(row, R.id.tv_order_num));
        assertEquals("待付款", text(row, R.id.tv_orders_state));
    }

    @Test
    public void carNeedsFrameAndModel() throws Exception {
        BuyCarActivity buy = Robolectric.buildActivity(BuyCarActivity.class).setup().get();
        fillCar(buy);
        // Everything else is valid, so the missing frame number is the only reason the next step
        // is refused.
        type(buy, R.id.et_buy_car_frame_no, "");
        click(buy, R.id.tv_buy_car_next);
        assertEquals("请输入车架号", toast());
        type(buy, R.id.et_buy_car_brand, "没有的车");
        click(buy, R.id.tv_buy_car_search);
        TestServer.waitFor(() -> "未找到该车型".equals(toast()));
        // Neither failure leads on to the owner screen.
        assertFalse(started(CartManActivity.class));
    }

    @Test
    public void ownerStepNeedsTheApplicantFirstAndCopiesHimToHiddenSections() throws Exception {
        // Starts directly on the owner step with the extras that carIntent provides.
        CartManActivity man = Robolectric.buildActivity(CartManActivity.class, carIntent()).setup().get();
        // Opening the owner section before the applicant is complete only shows a toast.
        click(man, R.id.rl_cart_offer_cz);
        assertEquals("请先将投保人信息填写完整", toast());
        // The spaces around the name show that getPersonnelName is trimmed while getPersonnelNamet
        // keeps the text as typed.
        type(man, R.id.et_cart_offer_btbr_name, " 李四 ");
        type(man, R.id.et_cart_offer_btbr_phone, "13800000001");
        type(man, R.id.ed_cart_offer_btbr_number, "130102199001011235");
        type(man, R.id.ed_cart_offer_btbr_address_d, "光明路2号");
        assertFalse(man.findViewById(R.id.tv_car_man_next).isEnabled());// 尚无地区
        pickRegion(man);
        click(man, R.id.rl_cart_offer_cz);// 车主一栏展开，带出投保人
        type(man, R.id.et_cart_offer_cz_name, "王五");
        click(man, R.id.tv_car_man_next);
        BuyInsParams p = (BuyInsParams) next(CarPlanActivity.class).getIntent().getSerializableExtra("car_params");
        assertEquals("李四", p.getPersonnelName());
        assertEquals(" 李四 ", p.getPersonnelNamet());
        assertEquals("王五", p.getPersonnelNameth());
        // The address is built from province, city and district joined by two spaces, with the
        // street appended directly.
        assertEquals("河北省  石家庄市  长安区光明路2号", p.getAddressth());
    }

    @Test
    public void planWithoutCarLossDropsItsAddOnsAndSendsFullAmounts() throws Exception {
        CarPlanActivity plan = Robolectric.buildActivity(CarPlanActivity.class, carIntent()).setup().get();
        // 11 cover items arrive from the server.
        TestServer.waitFor(() -> count(plan, R.id.lv_car_plan_sy_list) == 11);
        ListView items = plan.findViewById(R.id.lv_car_plan_sy_list);
        items.getAdapter().getView(0, null, items).findViewById(R.id.tv_sy_clssx).performClick();// 车辆损失险
        // Declining car loss cover removes it along with its add-ons, taking the list from 11
        // items to 5.
        pick(plan, DropDownActivity.class, R.id.listview_id, 1);// 不投保
        assertEquals(5, count(plan, R.id.lv_car_plan_sy_list));
        click(plan, R.id.tv_car_plan_next);
        BuyInsParams p = (BuyInsParams) next(CarInsuranceCompanyActivity.class).getIntent().getSerializableExtra("car_params");
        // With no car loss cover, Aod is sent empty. The third-party amount and Tpf keep their
        // values.
        assertEquals("", p.getAod());
        assertEquals("500000", p.getAtpInsuredAmount());
        assertEquals("1", p.getTpf());
    }

    @Test
    public void quoteWithoutCoverFailsAndNoDeductibleCostsMore() throws Exception {
        BuyInsParams params = (BuyInsParams) carIntent().getSerializableExtra("car_params");
        // Only a company is set and no cover is chosen, so the quote has nothing to price.
        params.setCompany_id("BX01");
        CartOfferPriceActivity offer = Robolectric.buildActivity(CartOfferPriceActivity.class,
                new Intent().putExtra("car_params", params)).setup().get();
        TestServer.waitFor(() -> offer.findViewById(R.id.ll_empty_data).getVisibility() == View.VISIBLE);
        assertEquals(0, ((LinearLayout) offer.findViewById(R.id.ll_insurance_company_price)).getChildCount());

        Map<String, String> p = quoteParams();
        // Third-party cover alone at 500000 costs 1250.00.
        p.put("Atp", "3");
        p.put("AtpInsuredAmount", "500000");
        assertTrue(server.answer("services/bxOrder/cartBxLV", p).contains("\"total_amount\":\"1250.00\""));
        // With no-deductible added, 2807.50 minus 950 minus 420 leaves 1437.50, which is 1250 ×
        // 1.15, so the no-deductible option adds 15%.
        p.put("Atpirf", "Y");
        p.put("Tpf", "1");// 交强险950、1.6L车船税420
        assertTrue(server.answer("services/bxOrder/cartBxLV", p).contains("\"total_amount\":\"2807.50\""));
    }

    @Test
    public void eachOrderTabListsItsOwnOrdersAndACancelledOrderLeavesThem() throws Exception {
        // Without a photo the order stays in state 0. The two orders with photos are in state 1.
        String id = saveOrder(false);
        saveOrder(true);
        saveOrder(true);
        ActivityController<SubmittedCarOrderListActivity> lists = Robolectric.buildActivity(SubmittedCarOrderListActivity.class).setup();
        ViewPager pager = lists.get().findViewById(R.id.viewpager_submit_order_id);
        // The "all" tab holds the sorted states "011": one order in state 0 and two in state 1.
        TestServer.waitFor(() -> "011".equals(states(lists.get(), R.id.all_submit_order_listview_id)));
        pager.setCurrentItem(1);// 待核保
        TestServer.waitFor(() -> "0".equals(states(lists.get(), R.id.delay_pay_submit_order_listview_id)));
        pager.setCurrentItem(2);// 待付款
        TestServer.waitFor(() -> "11".equals(states(lists.get(), R.id.delay_deliver_submit_order_listview_id)));
        pager.setCurrentItem(3);// 已付款
        TestServer.waitFor(() -> "".equals(states(lists.get(), R.id.delay_comments_submit_order_listview_id)));
        pager.setCurrentItem(1);

        // The cancelled order is the state 0 one, which is the only one on the pending-check tab.
        UserCarOrderDetailsActivity details = details(id);
        assertEquals("待核保", text(details, R.id.iv_order_state));
        click(details, R.id.tv_od_btn0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel_bt_id).performClick();// "确定取消"
        TestServer.waitFor(details::isFinishing);
        // Pausing and resuming makes the list screen fetch its tabs again after the cancellation.
        lists.pause().resume();
        TestServer.waitFor(() -> "".equals(states(lists.get(), R.id.delay_pay_submit_order_listview_id))
                && !new CarOrderRequest().isPending("services/bxOrder/getAllBxOrder-1"));// "全部"在后台重取的结果已到
        pager.setCurrentItem(0);
        // Once cancelled, the order is gone from the "all" tab as well, leaving the two state 1
        // orders.
        TestServer.waitFor(() -> "11".equals(states(lists.get(), R.id.all_submit_order_listview_id)));
    }

    @Test
    public void payingLeavesTheOrderUnpaidWhenAlipayDoesNotPay() throws Exception {
        String id = saveOrder(true);
        UserCarOrderDetailsActivity details = details(id);
        // The pay button shows for an order awaiting payment.
        assertEquals(View.VISIBLE, details.findViewById(R.id.tv_od_btn1).getVisibility());
        click(details, R.id.tv_od_btn1);
        TestServer.waitFor(() -> "订单支付失败".equals(toast()));
        // Asking the server directly confirms the failed payment left the order in state 1.
        assertTrue(server.answer("services/bxOrder/getBxOrderDetailByBxOrderId", map("bx_order_id", id))
                .contains("\"bx_order_state\":\"1\""));
    }

    @Test
    public void detailsShowNoCoverItemsOfTheOrderSeenBefore() throws Exception {
        // Aod=1 together with the Tpf=1 that saveOrder always adds gives one listed item.
        UserCarOrderDetailsActivity first = details(saveOrder(true, "Aod", "1"));
        assertEquals(1, count(first, R.id.lv_cart_verify_list));// 交强险不列出
        String second = saveOrder(true, "Aod", "1");
        // The server keeps orders in a static map. Emptying the second order's accepted-cover list
        // checks that the details screen lists only that order's own items, not the first order's.
        Field orders = CarApi.class.getDeclaredField("orders");
        orders.setAccessible(true);
        ((Map<String, Map<String, Object>>) orders.get(null)).get(second).put("listBxOrderAccept", new ArrayList<>());
        assertEquals(0, count(details(second), R.id.lv_cart_verify_list));
    }

    @Test
    public void savedCarsKeepTheLastFive() {
        Context context = RuntimeEnvironment.getApplication();
        BuyInsParams p = (BuyInsParams) carIntent().getSerializableExtra("car_params");
        // Six cars with tails 12341 to 12346 are saved, and the stored code is prefix plus tail.
        for (int i = 1; i <= 6; i++) {
            p.setVehicleLicenceCodee("1234" + i);
            RecInsDatabase.insertBuyCar(context, p);
        }
        assertEquals(5, RecInsDatabase.countRows(context, "select * from t_buy_car", null));
        // Only five rows remain, and the first car saved is the one that is gone.
        assertEquals(0, RecInsDatabase.countRows(context, "select * from t_buy_car where car_code=?", new String[]{"冀A12341"}));
    }

    /** An order saved as the photo step saves it; with photos it is checked and waits for payment. */
    private String saveOrder(boolean withPhoto, String... cover) {
        Map<String, String> p = quoteParams();
        // cover holds key and value pairs. An odd count makes cover[i + 1] throw.
        for (int i = 0; i < cover.length; i += 2) {
            p.put(cover[i], cover[i + 1]);
        }
        p.put("Tpf", "1");
        p.put("Company_id", "BX01");
        // A random id from nanoTime ties the uploaded photo to this order and keeps it apart from
        // orders made by other calls.
        p.put("ClientRandomID", "r" + System.nanoTime());
        if (withPhoto) {
            server.files.put("upload_file", new byte[]{1});
            server.answer("services/BxOrder/SaveImage", map("image_sort", "0", "ClientRandomID", p.get("ClientRandomID")));
        }
        String answer = server.answer("services/bxOrder/saveBxOrder", p);
        // The order id is cut from the save reply with a regex. If the reply holds no id, the
        // whole reply comes back unchanged.
        return answer.replaceAll(".*\"bx_order_id\":\"(\\w+)\".*", "$1");
    }

    private UserCarOrderDetailsActivity details(String id) throws Exception {
        UserCarOrderDetailsActivity d = Robolectric.buildActivity(UserCarOrderDetailsActivity.class,
                new Intent().putExtra("order_id", id)).setup().get();
        // The screen is ready once it shows the order's id.
        TestServer.waitFor(() -> id.equals(text(d, R.id.iv_order_id)));
        return d;
    }

    private Map<String, String> quoteParams() {
        return map("VehicleLicenceCodeb", "冀A", "VehicleLicenceCodee", "12345", "PurchasePrice", "139900",
                "VehicleSeats", "5", "ExhaustCapability", "1.4", "Company_id", "BX01");
    }

    /**
     * user_id goes in first, then each key and value pair. A later "user_id" pair would replace
     * it.
     */
    private Map<String, String> map(String... kv) {
        Map<String, String> m = new HashMap<>();
        m.put("user_id", userId);
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    /** A car as BuyCarActivity passes it on: its options and its params. */
    private static Intent carIntent() {
        CarTypeInfo cert = new CarTypeInfo();
        cert.setSys_code("1");
        cert.setSys_name("身份证");
        CarTypeInfo type = new CarTypeInfo();
        type.setCertificateType(new ArrayList<>(List.of(cert)));
        type.setDefaultCertificateType(cert);
        CarTypeInfo model = new CarTypeInfo();
        model.setSys_code("0");
        BuyInsParams p = new BuyInsParams();
        p.setVehicleLicenceCodeb("冀A");
        p.setVehicleLicenceCodee("12345");
        p.setmCarTypeInfoParam(model);
        return new Intent().putExtra("zj_type", type).putExtra("car_params", p);
    }

    private static void fillCar(BuyCarActivity buy) throws Exception {
        type(buy, R.id.et_buy_car_plate_tail, "12345");
        type(buy, R.id.et_buy_car_frame_no, "LSVAU2180E2123456");
        type(buy, R.id.et_buy_car_engine_no, "E123456");
        click(buy, R.id.tv_buy_car_register_date);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2015, 5, 1);
        date.onClick(date, DialogInterface.BUTTON_POSITIVE);
        type(buy, R.id.et_buy_car_brand, "朗逸");
        click(buy, R.id.tv_buy_car_search);
        // The search opens a drop-down, and its first model is chosen.
        pick(buy, DropDownActivity.class, R.id.listview_id, 0);
    }

    private static void pickRegion(Activity man) {
        // The region picker is opened, but its screen is never built: the result is delivered
        // straight away with three names.
        click(man, R.id.tv_cart_offer_btbr_address);
        RegionEntity r = new RegionEntity();
        r.setProvinceName("河北省");
        r.setCityName("石家庄市");
        r.setDistrictName("长安区");
        shadowOf(man).receiveResult(shadowOf(man).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("deliver_address", r));
    }

    /** Opens the picker the caller started, taps a row and hands its result back. */
    private static void pick(Activity caller, Class<? extends Activity> picker, int listId, int position) throws Exception {
        Activity p = next(picker);
        tap(p, listId, position);
        returnResult(caller, p);
    }

    private static void tap(Activity a, int listId, int position) {
        ((ListView) a.findViewById(listId)).performItemClick(null, position, position);
    }

    private static void returnResult(Activity caller, Activity picker) {
        ShadowActivity s = shadowOf(picker);
        shadowOf(caller).receiveResult(picker.getIntent(), s.getResultCode(), s.getResultIntent());
    }

    /**
     * Peeking leaves the intent queued, so the start can be checked repeatedly and next can still
     * take it afterwards.
     */
    private static boolean started(Class<?> screen) {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return i != null && i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName());
    }

    private static <T extends Activity> T next(Class<T> screen) throws Exception {
        TestServer.waitFor(() -> started(screen));
        // getNextStartedActivity removes the intent from the queue, so each start is used once.
        return Robolectric.buildActivity(screen, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())
                .setup().get();
    }

    /** The sorted states of the orders that a tab lists, "" once it shows that it has none. */
    private static String states(Activity a, int listId) {
        ListView list = a.findViewById(listId);
        // The "no orders" view belongs to the tab page two levels above the list. When it shows,
        // the tab is done and empty.
        if (((View) list.getParent().getParent()).findViewById(R.id.no_submit_order_layout_id).getVisibility() == View.VISIBLE) {
            return "";
        }
        // The last adapter item is excluded from the count.
        char[] states = new char[list.getAdapter().getCount() - 1];// 底部不算
        for (int i = 0; i < states.length; i++) {
            states[i] = ((UserCarOrderInfo) list.getAdapter().getItem(i)).getBx_order_state().charAt(0);
        }
        Arrays.sort(states);
        // A list holding only the footer gives "none yet" instead of "", so a poll waiting for ""
        // keeps going until the empty view appears.
        return states.length == 0 ? "none yet" : new String(states);
    }

    private static int count(Activity a, int listId) {
        ListView list = a.findViewById(listId);
        // Before data arrives the adapter is null, and that counts as 0 rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static String text(Activity a, int id) {
        // Looking up through the decor view finds views in the whole window.
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Null when no toast has been shown. The text is read from the toast's own toast_text
        // view.
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.toast_text)).getText().toString();
    }
}
