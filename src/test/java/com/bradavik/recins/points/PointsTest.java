/*
 * Drives the points, withdrawal and bank-card screens under Robolectric, with the server and user
 * `u` from setUp feeding every form and direct request. Each test builds activities, types into
 * fields and clicks through the small static helpers at the end. It then follows the intent a
 * click recorded with `start` or `choose`, because Robolectric records started screens rather than
 * launching them. Server work finishes asynchronously, so assertions on server-fed text go through
 * `TestServer.waitFor`. Some setup skips the screens and posts straight to `server.answer` with
 * `params`, as `addCard` and the `saveTake` call do.
 */
package com.bradavik.recins.points;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradavik.recins.R;
import com.bradavik.recins.TestServer;
import com.bradavik.recins.model.BankCardInfo;
import com.bradavik.recins.request.BankCardRequest;
import com.bradavik.recins.server.AccountApi;
import com.bradavik.recins.server.AppServer;
import com.bradavik.recins.util.StorageUtil;
import com.bradavik.recins.views.ExtractPointsListActivity;
import com.bradavik.recins.views.PointsForActivity;
import com.bradavik.recins.views.PointsForSecondActivity;
import com.bradavik.recins.views.PointsListActivity;
import com.bradavik.recins.views.PointsSuccessActivity;
import com.bradavik.recins.views.UserBankCardActivity;
import com.bradavik.recins.views.UserNewBankCardActivity;
import com.bradavik.recins.views.UserUploadCardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/** Points, withdrawals and bank cards against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {
    /**
     * Server handle from `TestServer.start`; tests use it only for direct requests through
     * `answer`, whose raw JSON text they match with `contains` or regular expressions.
     */
    private AppServer server;
    /**
     * Logged-in user; `user_name` is also typed as the phone number and is the key for
     * `AccountApi.lastCode`, and `payPassword`, `user_id` and `free_integral` are read from it.
     */
    private AccountApi.User u;

    @Before
    public void setUp() throws Exception {
        // The server is started before `logIn`, and `u` must be set before any test calls
        // `params`, which reads `u.user_id`.
        server = TestServer.start();
        u = TestServer.logIn();
    }

    @Test
    public void addCardThenWithdrawToItLowersTheBalance() throws Exception {
        // `setup()` runs the activity through create, start and resume, so its views exist and any
        // first request has been sent.
        UserBankCardActivity cards = Robolectric.buildActivity(UserBankCardActivity.class).setup().get();
        click(cards, R.id.tv_bank_card_add_new);
        // The click at the line above only records an intent; `start` takes that intent and builds
        // the add-card form from it.
        UserNewBankCardActivity form = start(cards, UserNewBankCardActivity.class);
        type(form, R.id.et_bank_card_name, "张三");
        type(form, R.id.et_user_phone, u.user_name);
        type(form, R.id.et_user_bank_card, "6222020000000000001");
        // Opens the bank picker that the `ll_open_bank` row starts, takes its first row and feeds
        // the result back into the form.
        choose(form, R.id.ll_open_bank, R.id.mRegion_listview_id);
        click(form, R.id.tv_send_code);
        // The code is issued asynchronously, so the test waits until the server has one stored for
        // this phone before typing it.
        TestServer.waitFor(() -> AccountApi.lastCode(u.user_name) != null);
        type(form, R.id.et_bank_code, AccountApi.lastCode(u.user_name));
        click(form, R.id.iv_check);
        // The add button is asserted enabled only once name, phone, card number, bank, code and
        // the `iv_check` tap are all in place.
        assertTrue(form.findViewById(R.id.tv_bank_card_add).isEnabled());
        click(form, R.id.tv_bank_card_add);
        // The form finishing is the sign that the server accepted the card.
        TestServer.waitFor(form::isFinishing);

        PointsForActivity points = Robolectric.buildActivity(PointsForActivity.class).setup().get();
        // The balance starts at 50000; after the 20000 withdrawal below, a fresh screen must read
        // 30000 (50000 − 20000).
        TestServer.waitFor(() -> "我的积分:50000".equals(text(points, R.id.tv_withdrawal_view)));
        click(points, R.id.tv_withdrawal);
        PointsForSecondActivity second = start(points, PointsForSecondActivity.class);
        // The first row of the card picker is the card just added; the screen shows it as number
        // followed by holder in brackets.
        choose(second, R.id.ll_second_points, R.id.lv_bank_card);
        assertEquals("6222020000000000001(张三)", text(second, R.id.tv_second_points_bank));
        choose(second, R.id.ll_second_company, R.id.mRegion_listview_id);
        withdraw(second, "20000", "123456");
        TestServer.waitFor(second::isFinishing);
        // After the withdrawal the screen finishes and the success screen is the next one it
        // started.
        assertEquals(PointsSuccessActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        // A new instance is built because the balance is only checked after a fresh load, not by
        // refreshing `points`.
        PointsForActivity again = Robolectric.buildActivity(PointsForActivity.class).setup().get();
        TestServer.waitFor(() -> "我的积分:30000".equals(text(again, R.id.tv_withdrawal_view)));
    }

    @Test
    public void pointsAndWithdrawalRecordsOpenTheirDetails() throws Exception {
        addCard();
        // Withdraws 10000 points to the card `addCard` saved; the server reports success with
        // `"flag":"1"` in its JSON.
        Map<String, String> p = params("bank_no", "6222020000000000002", "take_integral", "10000", "company_code", "a",
                "user_pay_pwd", u.payPassword, "bank_holder", "李四", "bank_dept", "中国银行", "bank_tel", u.user_name);
        assertTrue(server.answer("services/take/saveTake", p).contains("\"flag\":\"1\""));

        PointsListActivity points = Robolectric.buildActivity(PointsListActivity.class).setup().get();
        ListView list = points.findViewById(R.id.lv_points_list);
        TestServer.waitFor(() -> list.getAdapter().getCount() > 2);// 两条记录加页脚
        // If the footer click started a screen, `start` below would take that intent before the
        // record's.
        list.performItemClick(null, list.getAdapter().getCount() - 1, 0);// 页脚不是记录
        list.performItemClick(null, 0, 0);
        Activity details = start(points, Activity.class);
        // Row 0 is the 10000-point withdrawal just made, shown with the outgoing state.
        TestServer.waitFor(() -> "10000".equals(text(details, R.id.tv_points_details_num)));
        assertEquals("转出", text(details, R.id.tv_points_details_state));

        ExtractPointsListActivity takes = Robolectric.buildActivity(ExtractPointsListActivity.class).setup().get();
        ListView takeList = takes.findViewById(R.id.lv_ext_list);
        TestServer.waitFor(() -> takeList.getAdapter().getCount() > 1);
        takeList.performItemClick(null, 0, 0);
        Activity take = start(takes, Activity.class);
        TestServer.waitFor(() -> "李四".equals(text(take, R.id.tv_ext_bank_name)));
        // Only the end of the amount is checked for the 10000 points taken.
        assertTrue(text(take, R.id.iv_order_amount).endsWith("100"));
    }

    @Test
    public void withdrawalBelowMinimumOrUnderAWrongPayPasswordTakesNothing() throws Exception {
        addCard();
        // The screen is opened directly with the balance as the string extra `points`, not through
        // `PointsForActivity`.
        Intent intent = new Intent().putExtra("points", "50000");
        PointsForSecondActivity second = Robolectric.buildActivity(PointsForSecondActivity.class, intent).setup().get();
        TestServer.waitFor(() -> text(second, R.id.tv_second_points_bank).startsWith("6222"));// 默认卡
        choose(second, R.id.ll_second_company, R.id.mRegion_listview_id);
        // 5000 is under the minimum, so the toast is asserted at once, with no wait for the
        // server.
        withdraw(second, "5000", "123456");
        assertEquals("最低提现额度为1万积分", toast());
        // A wrong pay password is refused by the server, so this toast arrives asynchronously and
        // must be waited for.
        withdraw(second, "20000", "654321");
        TestServer.waitFor(() -> "支付密码错误".equals(toast()));
        // Neither attempt may change the user's 50000 free points.
        assertEquals("50000", u.free_integral);
    }

    @Test
    public void identityUploadAsksForThePhotosThenSendsTheCardForReview() throws Exception {
        addCard();
        BankCardInfo card = new BankCardInfo();
        // The greedy `.*` before `"bank_id"` makes the regex keep the last `bank_id` in the
        // response; if none matches, the whole response stays unchanged as the id.
        card.setBank_id(server.answer("services/bank/getBankInfoList", params()).replaceAll(".*\"bank_id\":\"(\\w+)\".*", "$1"));
        // The sex field shown on the screen comes from this memo, as the assertion on
        // `tv_user_sex` shows.
        card.setBank_memo("110101199003071234");
        UserUploadCardActivity upload = Robolectric.buildActivity(UserUploadCardActivity.class,
                new Intent().putExtra("param", card)).setup().get();
        // Waits until the `getBankImage` request is no longer pending, so the fields filled from
        // it are in place.
        TestServer.waitFor(() -> !new BankCardRequest().isPending("services/bank/getBankImage"));
        assertEquals("男", text(upload, R.id.tv_user_sex));
        // Each of the three pickers is answered with its first row; for education that row is
        // asserted as 本科.
        choose(upload, R.id.ll_education, R.id.mRegion_listview_id);
        choose(upload, R.id.ll_nation, R.id.mRegion_listview_id);
        choose(upload, R.id.ll_politics, R.id.mRegion_listview_id);
        assertEquals("本科", text(upload, R.id.tv_education_opening));
        click(upload, R.id.ll_nation);// 再开民族：标出已选的
        ListView nations = start(upload, Activity.class).findViewById(R.id.mRegion_listview_id);
        TestServer.waitFor(() -> nations.getAdapter().getCount() > 0);
        // The reopened picker marks the earlier choice, which was row 0, as selected.
        assertTrue(((BankCardInfo) nations.getAdapter().getItem(0)).isSelected());
        // Saving before any photo passes the confirm dialog but stops with a toast asking for the
        // front of the ID card.
        click(upload, R.id.tv_bank_save);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_bt_id).performClick();
        assertEquals("请上传身份证正面照！", toast());

        // Code that reads the storage state and free space sees a mounted volume with 100000
        // blocks free.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        File jpg = File.createTempFile("card", ".jpg");
        // One 40×30 black JPEG serves as the picture for all three photo slots.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        // Each slot goes tap, album, album result with the file URI, then crop request, crop
        // result, then upload.
        for (int slot : new int[]{R.id.iv_image_user1, R.id.iv_image_user2, R.id.iv_image_user3}) {
            click(upload, slot);
            click(upload, R.id.tv_from_album);
            shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(jpg)));
            Intent crop = shadowOf(upload).getNextStartedActivityForResult().intent;// 裁剪页把结果写进 EXTRA_OUTPUT
            // No crop screen runs, so the JPEG is copied to the path the crop intent names in
            // `EXTRA_OUTPUT`, where the screen reads the result.
            Files.copy(jpg.toPath(), Paths.get(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class).getPath()),
                    StandardCopyOption.REPLACE_EXISTING);
            // Without this reset, the previous slot's success toast would satisfy the wait below
            // before this slot's upload ends.
            ShadowToast.reset();
            shadowOf(upload).receiveResult(crop, Activity.RESULT_OK, new Intent());
            TestServer.waitFor(() -> "图片上传成功！".equals(toast()));
        }
        click(upload, R.id.tv_bank_save);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_bt_id).performClick();
        TestServer.waitFor(upload::isFinishing);
        // The success toast is asserted only after the screen finishes, since saving goes through
        // the server.
        assertEquals("信息保存成功！", toast());
        ListView cards = Robolectric.buildActivity(UserBankCardActivity.class).setup().get().findViewById(R.id.lv_bank_card);
        TestServer.waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getCount() > 0);
        // `getView` with a null recycled view builds a fresh row for position 0 to read its state.
        View row = cards.getAdapter().getView(0, null, cards);
        assertEquals("审核中", ((TextView) row.findViewById(R.id.tv_card_state)).getText().toString());
        // 存下的身份证照片地址由服务端提供，取回的正是上传的压缩图
        String front = server.answer("services/bank/getBankImage", params("bank_id", card.getBank_id()))
                .replaceAll(".*\"idcard_1\":\"([^\"]+)\".*", "$1");
        // The regex keeps the last `idcard_1` URL; the local file is found by that URL's last path
        // segment, so the names on both sides must agree for the bytes to match.
        try (InputStream in = new URL(front).openStream()) {
            assertArrayEquals(Files.readAllBytes(new File(StorageUtil.getImageDir(upload), Uri.parse(front).getLastPathSegment()).toPath()),
                    in.readAllBytes());
        }
    }

    /**
     * Always starts with the user's `user_id`, then reads `kv` as key/value pairs;
     * `params("bank_id", "7")` gives user_id and bank_id. An odd count throws on `kv[i + 1]`, and
     * a repeated key, `user_id` included, keeps the last value.
     */
    private Map<String, String> params(String... kv) {
        Map<String, String> p = new HashMap<>();
        p.put("user_id", u.user_id);
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        return p;
    }

    /** A card added the way the add-card screen adds it. */
    private void addCard() {
        // Asks for a code of type 3 so that `lastCode` has one for the phone when the card is
        // saved just after; both responses are ignored.
        server.answer("services/sendsms/sendSMS", params("mobile", u.user_name, "check_code_type", "3"));
        server.answer("services/bank/saveBank", params("bank_no", "6222020000000000002", "bank_holder", "李四",
                "bank_dept", "中国银行", "bank_tel", u.user_name, "user_name", u.user_name, "code", AccountApi.lastCode(u.user_name)));
    }

    /**
     * Fills amount and pay password, taps withdraw and confirms in the dialog it shows; the result
     * is left to the caller to check.
     */
    private static void withdraw(PointsForSecondActivity second, String points, String password) {
        type(second, R.id.et_second_points, points);
        type(second, R.id.et_points_pass, password);
        click(second, R.id.tv_second_withdrawal);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_bt_id).performClick();
    }

    /** Opens the screen that from started last, as the system would. */
    private static <T extends Activity> T start(Activity from, Class<T> type) throws Exception {
        // `getNextStartedActivity` removes that intent from the queue, so each recorded intent is
        // opened at most once.
        Intent next = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // The class comes from the intent, not from `type`; `cast` throws if the started screen is
        // not a `T`.
        return type.cast(Robolectric.buildActivity(cls, next).setup().get());
    }

    /** Opens the picker that a tap on id starts, taps its first row and hands the answer back. */
    private static void choose(Activity from, int id, int listId) throws Exception {
        click(from, id);
        // `peek` leaves the intent queued for `start` and keeps it so `receiveResult` can match
        // the picker's request.
        Intent asked = shadowOf(from).peekNextStartedActivity();
        Activity picker = start(from, Activity.class);
        ListView list = picker.findViewById(listId);
        TestServer.waitFor(() -> list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
        // Hands the picker's own result code and data to `from`, which gets them through
        // `onActivityResult`.
        shadowOf(from).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when no toast was shown; otherwise reads the text from the toast view's
     * `toast_text` field.
     */
    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.toast_text)).getText().toString();
    }
}
