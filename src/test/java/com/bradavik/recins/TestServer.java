package com.bradavik.recins;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.bradavik.recins.model.UserInfo;
import com.bradavik.recins.server.AccountApi;
import com.bradavik.recins.server.AppServer;
import com.bradavik.recins.util.AppConstants;
import com.bradavik.recins.util.Md5Util;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Starts the server replacement once for all tests, and waits for the app's answers. */
public final class TestServer {
    private static AppServer server;
    private static int seq;

    public static synchronized AppServer start() throws Exception {
        // FileProvider keeps the storage roots of the first test that used it; each test has its own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // a request that an earlier test left under way never finishes here, so its tag would block the same request
        com.android.volley.toolbox.RequestQueues.pendingTags.clear();
        if (server == null) {
            server = AppServer.start(Integer.parseInt(AppConstants.baseUrl.replaceAll(".*:(\\d+).*", "$1")));
        }
        return server;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 20 ms, which is ten seconds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle, so work posted after the final check has run before the condition is read
        // again.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** A phone number not used before in this run. */
    public static String phone() {
        // "137" plus eight digits; the modulo keeps it at eight digits, and seq separates calls
        // made in the same microsecond, so 42 gives "13700000042".
        return String.format("137%08d", (System.nanoTime() / 1000 + seq++) % 100000000);
    }

    /** A new user (password abc123, pay password 123456, as the app sends them), logged in as the login screen leaves it. */
    public static AccountApi.User logIn() {
        AccountApi.User u = AccountApi.create(phone(), Md5Util.md5("abc123AbCd"), "");
        u.payPassword = Md5Util.md5("123456AbCd");
        UserInfo info = new UserInfo();
        info.setUser_id(u.user_id);
        info.setUser_name(u.user_name);
        info.setDept_id(u.dept_id);
        // Sets both static fields, as a real login leaves them.
        RecInsApplication.userInfo = info;
        RecInsApplication.hasUserInfo = true;
        return u;
    }
}
