/*
 * Drives the account screens under Robolectric against the AccountApi that TestServer's AppServer
 * serves. Each test types into EditTexts, clicks buttons, and waits with TestServer.waitFor for
 * the screen to finish or for a toast. It then checks the matching AccountApi.User, whose fields
 * the server changes in place. Users come from the registration screen or directly from
 * AccountApi.create or TestServer.logIn, which skips the login screen. Passwords are compared in
 * the form the app sends them, an MD5 of the password with AbCd appended, and SMS codes are read
 * back with AccountApi.lastCode.
 */
package com.bradavik.recins.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bradavik.recins.R;
import com.bradavik.recins.RecInsApplication;
import com.bradavik.recins.TestServer;
import com.bradavik.recins.server.AccountApi;
import com.bradavik.recins.util.CurrentPhoto;
import com.bradavik.recins.util.Md5Util;
import com.bradavik.recins.views.MainActivity;
import com.bradavik.recins.views.UserAccountCenterActivity;
import com.bradavik.recins.views.UserFindPayPasswordActivity;
import com.bradavik.recins.views.UserGetPasswordActivity;
import com.bradavik.recins.views.UserLoginActivity;
import com.bradavik.recins.views.UserModifyNickNameActivity;
import com.bradavik.recins.views.UserModifyPassActivity;
import com.bradavik.recins.views.UserModifyPayPassActivity;
import com.bradavik.recins.views.UserRegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Account screens against the server replacement: register, log in, passwords, pay password, info, head, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Clears RecInsApplication's static login state so each test starts logged out with no user
     * file; TestServer.start also resets the FileProvider cache and Volley's pending tags.
     */
    @Before
    public void setUp() throws Exception {
        TestServer.start();
        RecInsApplication.userInfo = null;
        RecInsApplication.hasUserInfo = false;
        RecInsApplication.userInfoLoaded = false;
        RecInsApplication.userInfoFile = null;
    }

    @Test
    public void registerThenLogInKeepsTheUser() throws Exception {
        // A phone number not yet used in this run keeps registration from colliding with users
        // made by other tests.
        String phone = TestServer.phone();
        UserRegisterActivity reg = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
        type(reg, R.id.et_reg_user_phone, phone);
        click(reg, R.id.tv_send_code);
        // The code request runs asynchronously; once the server has recorded a code for this
        // phone, the code is read back and typed in.
        TestServer.waitFor(() -> AccountApi.lastCode(phone) != null);
        fillCodeAndPasswords(reg, AccountApi.lastCode(phone), "abc123");
        type(reg, R.id.et_reg_user_invite_code, "13900000000");
        click(reg, R.id.tv_next);
        // Registration is complete when the screen finishes itself.
        TestServer.waitFor(reg::isFinishing);

        UserLoginActivity login = logIn(phone, "abc123");
        // A successful login closes the login screen and fills RecInsApplication.userInfo.
        TestServer.waitFor(login::isFinishing);
        assertEquals(phone, RecInsApplication.userInfo.getUser_name());
        // 下次启动时从文件读回
        RecInsApplication.userInfo = null;
        // Resetting both fields puts the application back in its state before loading, so the name
        // can only come from what loadUserInfo reads.
        RecInsApplication.userInfoLoaded = false;
        RecInsApplication.loadUserInfo(login);
        assertEquals(phone, RecInsApplication.userInfo.getUser_name());
        assertTrue(RecInsApplication.hasUserInfo);
        // “我的”页显示该用户，积分来自 getUserMessage
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(3);
        // The name is compared only after the integral text arrives, so the tab has finished
        // loading.
        TestServer.waitFor(() -> "可用积分: 0".contentEquals(((TextView) main.findViewById(R.id.tv_user_integral)).getText()));
        assertEquals(phone, ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        // The user is created directly on the server, bypassing registration, with the hashed
        // password the app would send.
        AccountApi.User u = AccountApi.create(TestServer.phone(), md5("abc123"), "");
        UserLoginActivity login = logIn(u.user_name, "abc124");
        // The refusal shows only as a toast; the login screen stays open and no user is saved.
        TestServer.waitFor(() -> "密码错误".equals(toast()));
        assertFalse(RecInsApplication.hasUserInfo);
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerNeedsAPhoneAndTheIssuedCode() throws Exception {
        UserRegisterActivity reg = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
        // With the phone field empty, the toast appears synchronously before any request, so no
        // wait is needed.
        click(reg, R.id.tv_send_code);
        assertEquals("手机号码不能为空！", toast());

        String phone = TestServer.phone();
        type(reg, R.id.et_reg_user_phone, phone);
        click(reg, R.id.tv_send_code);
        TestServer.waitFor(() -> AccountApi.lastCode(phone) != null);
        // This picks a code that cannot equal the issued one: 111111 when the issued code is
        // 000000, otherwise 000000.
        fillCodeAndPasswords(reg, AccountApi.lastCode(phone).equals("000000") ? "111111" : "000000", "abc123");
        type(reg, R.id.et_reg_user_invite_code, "13900000000");
        click(reg, R.id.tv_next);
        // The wrong code is refused with a toast while the registration screen stays open.
        TestServer.waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(reg.isFinishing());
    }

    @Test
    public void findPasswordBySms() throws Exception {
        AccountApi.User u = AccountApi.create(TestServer.phone(), md5("abc123"), "");
        UserGetPasswordActivity find = Robolectric.buildActivity(UserGetPasswordActivity.class).setup().get();
        type(find, R.id.et_reg_user_phone, u.user_name);
        click(find, R.id.tv_send_code);
        TestServer.waitFor(() -> AccountApi.lastCode(u.user_name) != null);
        fillCodeAndPasswords(find, AccountApi.lastCode(u.user_name), "new456");
        click(find, R.id.tv_next);
        TestServer.waitFor(find::isFinishing);
        // The server's User object is updated in place, so the reset shows up on u as the new
        // hash.
        assertEquals(md5("new456"), u.password);
    }

    @Test
    public void changePasswordNeedsTheOldOne() throws Exception {
        // TestServer.logIn creates a user with password abc123 and marks the app as logged in
        // without using the login screen.
        AccountApi.User u = TestServer.logIn();
        UserModifyPassActivity modify = Robolectric.buildActivity(UserModifyPassActivity.class).setup().get();
        type(modify, R.id.et_user_old_pass, "wrong1");
        type(modify, R.id.et_user_new_pass, "new456");
        type(modify, R.id.et_user_c_new_pass, "new456");
        click(modify, R.id.tv_next);
        TestServer.waitFor(() -> "原密码错误".equals(toast()));
        // After the refusal, the stored hash must still be the one for abc123.
        assertEquals(md5("abc123"), u.password);

        // Only the old-password field is retyped; the new-password fields keep their text for the
        // second submit.
        type(modify, R.id.et_user_old_pass, "abc123");
        click(modify, R.id.tv_next);
        TestServer.waitFor(modify::isFinishing);
        assertEquals(md5("new456"), u.password);
    }

    @Test
    public void payPasswordSetBySmsThenChanged() throws Exception {
        AccountApi.User u = TestServer.logIn();
        // Removing the pay password on the server must make the account center hide its
        // pay-password row, which is checked before one is set.
        u.payPassword = null;
        UserAccountCenterActivity center = Robolectric.buildActivity(UserAccountCenterActivity.class).setup().get();
        TestServer.waitFor(() -> center.findViewById(R.id.ll_pay_password).getVisibility() == View.GONE);

        // The pay password is first set through the SMS find screen, which uses the same field ids
        // as registration.
        UserFindPayPasswordActivity find = Robolectric.buildActivity(UserFindPayPasswordActivity.class).setup().get();
        type(find, R.id.et_reg_user_phone, u.user_name);
        click(find, R.id.tv_send_code);
        TestServer.waitFor(() -> AccountApi.lastCode(u.user_name) != null);
        fillCodeAndPasswords(find, AccountApi.lastCode(u.user_name), "pay123");
        click(find, R.id.tv_next);
        TestServer.waitFor(find::isFinishing);
        assertEquals(md5("pay123"), u.payPassword);

        UserModifyPayPassActivity modify = Robolectric.buildActivity(UserModifyPayPassActivity.class).setup().get();
        type(modify, R.id.et_user_old_pass, "pay123");
        type(modify, R.id.et_user_new_pass, "pay456");
        type(modify, R.id.et_user_c_new_pass, "pay456");
        click(modify, R.id.tv_next);
        TestServer.waitFor(modify::isFinishing);
        assertEquals(md5("pay456"), u.payPassword);

        UserAccountCenterActivity again = Robolectric.buildActivity(UserAccountCenterActivity.class).setup().get();
        // Now that a pay password exists, a freshly built account center shows the row again.
        TestServer.waitFor(() -> again.findViewById(R.id.ll_pay_password).getVisibility() == View.VISIBLE);
    }

    @Test
    public void nicknameEditedFromAccountCenter() throws Exception {
        AccountApi.User u = TestServer.logIn();
        UserAccountCenterActivity center = Robolectric.buildActivity(UserAccountCenterActivity.class).setup().get();
        // The wait for the work number to be filled makes sure the account data has loaded before
        // the nickname editor is opened.
        TestServer.waitFor(() -> ((TextView) center.findViewById(R.id.tv_work_number)).length() > 0);
        click(center, R.id.ll_modify_nickname);
        // The click only records the start intent, so the editor is built from that intent to get
        // the same extras.
        Intent next = shadowOf(center).getNextStartedActivity();
        UserModifyNickNameActivity edit = Robolectric.buildActivity(UserModifyNickNameActivity.class, next).setup().get();
        type(edit, R.id.et_nickname, "张三");
        type(edit, R.id.et_id_card, "110101199001011234");
        click(edit, R.id.bt_confirm);
        TestServer.waitFor(edit::isFinishing);
        // The nickname is stored on the server as user_name_true.
        assertEquals("张三", u.user_name_true);

        UserAccountCenterActivity again = Robolectric.buildActivity(UserAccountCenterActivity.class).setup().get();
        // A new account center must show the entered ID number as read back from the server.
        TestServer.waitFor(() -> "110101199001011234".contentEquals(((TextView) again.findViewById(R.id.tv_id_card)).getText()));
    }

    @Test
    public void photoTakenIsUploadedAsHead() throws Exception {
        // Storage must read as mounted before the take-photo option is used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AccountApi.User u = TestServer.logIn();
        UserAccountCenterActivity center = Robolectric.buildActivity(UserAccountCenterActivity.class).setup().get();
        click(center, R.id.ll_modify_avatar);
        click(center, R.id.tv_take_photo);
        ShadowActivity.IntentForResult camera = shadowOf(center).getNextStartedActivityForResult();
        // The camera's EXTRA_OUTPUT target must be a content URI, not a file path.
        assertEquals("content", ((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        // Plays the camera's part by writing bytes to the current photo file and returning
        // RESULT_OK with no data, as a camera given EXTRA_OUTPUT does.
        Files.write(CurrentPhoto.getCurrentFile().toPath(), new byte[]{1, 2});
        shadowOf(center).receiveResult(camera.intent, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult crop = shadowOf(center).getNextStartedActivityForResult();
        byte[] cropped = {3, 4, 5};
        // The crop result overwrites the same file with different bytes, so the upload can be told
        // apart from the camera photo.
        Files.write(CurrentPhoto.getCurrentFile().toPath(), cropped);
        shadowOf(center).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        TestServer.waitFor(() -> u.user_head_url != null);
        // The head URL the server records points to a local file that holds exactly the cropped
        // bytes.
        assertArrayEquals(cropped, Files.readAllBytes(new File(Uri.parse(u.user_head_url).getPath()).toPath()));
    }

    @Test
    public void logOutClearsTheSavedUser() throws Exception {
        TestServer.logIn();
        UserAccountCenterActivity center = Robolectric.buildActivity(UserAccountCenterActivity.class).setup().get();
        // After this call the saved user file must exist, which gives the logout a file to remove.
        UserLoginActivity.buildAppSettingsIntent(center);
        assertTrue(RecInsApplication.userInfoFile.exists());
        click(center, R.id.bt_exit);
        TextView confirm = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_bt_id);
        assertEquals("确定", confirm.getText().toString());
        // The confirm click logs out synchronously: the state is cleared, the file deleted and the
        // account center finishing, with no wait.
        confirm.performClick();
        assertFalse(RecInsApplication.hasUserInfo);
        assertNull(RecInsApplication.userInfo);
        assertFalse(RecInsApplication.userInfoFile.exists());
        assertTrue(center.isFinishing());
    }

    /**
     * Hashes the way the app does, with AbCd appended to the password: md5("abc123") hashes
     * abc123AbCd, the same value TestServer.logIn stores.
     */
    private static String md5(String password) {
        return Md5Util.md5(password + "AbCd");
    }

    /**
     * Only fills and submits the form; callers wait for the screen to finish or for a toast.
     */
    private static UserLoginActivity logIn(String name, String password) {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        type(login, R.id.input_user_name, name);
        type(login, R.id.input_user_pass, password);
        click(login, R.id.tv_login);
        return login;
    }

    /**
     * Registration, password recovery and pay-password recovery share these field ids, and the
     * password is typed twice so it passes the confirmation field.
     */
    private static void fillCodeAndPasswords(Activity a, String code, String password) {
        type(a, R.id.et_reg_user_ver_code, code);
        type(a, R.id.et_reg_user_pass, password);
        type(a, R.id.et_reg_user_con_pass, password);
    }

    /**
     * Sets the text directly, with no key events.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * performClick runs the listener synchronously on the test thread.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Reads the text from the custom toast layout, and returns null until a toast has been shown.
     */
    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.toast_text)).getText().toString();
    }
}
