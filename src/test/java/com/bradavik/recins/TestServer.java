package com.bradavik.recins;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bradavik.recins.server.AppServer;
import com.bradavik.recins.util.AppConstants;

import java.util.function.BooleanSupplier;

/** Starts the server replacement once for all tests, and waits for the app's answers. */
public final class TestServer {
    private static AppServer server;

    public static synchronized AppServer start() throws Exception {
        if (server == null) {
            server = AppServer.start(Integer.parseInt(AppConstants.baseUrl.replaceAll(".*:(\\d+).*", "$1")));
        }
        return server;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }
}
