package com.tencent.net.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.tencent.net.Config;
import com.tencent.net.model.RequestParams;
import com.tencent.net.request.Request;

import java.net.InetSocketAddress;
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

// 本机回显服务器（方法、地址、请求体）；可换成 stubs/ 的 AppServer
@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {
    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] out = (ex.getRequestMethod() + " " + ex.getRequestURI() + " "
                    + new String(ex.getRequestBody().readAllBytes())).getBytes();
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        System.setProperty("tencent.net.port", "" + server.getAddress().getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
        System.clearProperty("tencent.net.port");
    }

    private static TaskManager manager() {
        return new TaskManager(RuntimeEnvironment.getApplication(), new Config(), "tasks.db");
    }

    private static RequestParams params() {
        return new RequestParams("services/echo", Collections.singletonMap("name", "a b"));
    }

    @Test
    public void sendRequestPostsParamsAsForm() {
        assertEquals("POST /services/echo name=a%20b", manager().sendRequest(params()).getBody());
    }

    @Test
    public void sendCachedRequestGetsWithParamsInUrl() {
        assertEquals("GET /services/echo?name=a%20b ", manager().sendCachedRequest(params()).getBody());
    }

    @Test
    public void buildUrlJoinsConfiguredHostPortPathAndQuery() throws Exception {
        Request req = new Request(params());
        String url = new GetTask(req, new Config(), null).buildUrl(req);
        assertEquals("http://127.0.0.1:" + server.getAddress().getPort() + "/services/echo?name=a%20b", url);
    }

    @Test
    public void failedRequestGoesSendingThenFailed() throws Exception {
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
                states.add(state);
            }
        };
        active.add(task);
        task.setListener(manager.new TaskListener(active, task));
        assertNull(task.execute());
        assertEquals(Arrays.asList(TaskState.SENDING, TaskState.FAILED), states);
        assertTrue(active.isEmpty());
    }
}
