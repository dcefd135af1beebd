/*
 * Sends requests through TaskManager, GetTask and PostTask to the app server that TestServer
 * starts, checking the answers, the URL a GetTask builds and the states a failing PostTask passes
 * through. The server's port is taken from AppConstants.baseUrl once for the class and published
 * as the system property tencent.net.port; the buildUrl test expects a plain Config to put that
 * port into the URL. The failure test instead points a Config at a closed port.
 */
package com.tencent.net.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bradavik.recins.TestServer;
import com.bradavik.recins.util.AppConstants;
import com.tencent.net.Config;
import com.tencent.net.model.RequestParams;
import com.tencent.net.model.Response;
import com.tencent.net.request.Request;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// 对 stubs/ 的 AppServer（应用服务器的替代）发送；参数只有送到了，才会答出第 2 位的广告
@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {
    private static String port;

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
        port = AppConstants.baseUrl.replaceAll(".*:(\\d+).*", "$1");
        System.setProperty("tencent.net.port", port);
    }

    @AfterClass
    public static void clearPort() {
        // Removes the property so it does not outlive this class.
        System.clearProperty("tencent.net.port");
    }

    private static TaskManager manager() {
        // A fresh manager for each call, over the database named tasks.db.
        return new TaskManager(RuntimeEnvironment.getApplication(), new Config(), "tasks.db");
    }

    private static RequestParams params() {
        return new RequestParams("services/main/getBanner", Collections.singletonMap("advert_position", "2"));
    }

    @Test
    public void sendRequestPostsParamsAsForm() {
        Response answer = manager().sendRequest(params());
        assertEquals(200, answer.getCode());
        assertTrue(answer.getBody(), answer.getBody().contains("新用户注册送积分"));
    }

    @Test
    public void sendCachedRequestGetsWithParamsInUrl() {
        assertTrue(manager().sendCachedRequest(params()).getBody().contains("新用户注册送积分"));
    }

    @Test
    public void buildUrlJoinsConfiguredHostPortPathAndQuery() throws Exception {
        Request req = new Request(params());
        // No client is passed, since only buildUrl is called.
        String url = new GetTask(req, new Config(), null).buildUrl(req);
        assertEquals("http://127.0.0.1:" + port + "/services/main/getBanner?advert_position=2", url);
    }

    @Test
    public void failedRequestGoesSendingThenFailed() throws Exception {
        // Port 0 lets the system pick a free port; closing the socket leaves nothing listening
        // there when the task connects.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        Config config = new Config() {
            @Override
            public String getPort() { return ":" + closed.getLocalPort(); }
        };
        TaskManager manager = manager();
        List<TaskState> states = new ArrayList<>();
        List<BaseTask> active = new ArrayList<>();
        BaseTask task = new PostTask(new Request(params()), config, manager.httpClient) {
            @Override
            public void setState(TaskState state) {
                // Records each state without calling super, so the test sees the exact sequence.
                states.add(state);
            }
        };
        active.add(task);
        // The listener gets the list and the task; after the failure it has taken the task out of
        // the list.
        task.setListener(manager.new TaskListener(active, task));
        // A failed request answers null.
        assertNull(task.execute());
        assertEquals(Arrays.asList(TaskState.SENDING, TaskState.FAILED), states);
        assertTrue(active.isEmpty());
    }
}
