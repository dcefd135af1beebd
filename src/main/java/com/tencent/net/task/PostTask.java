/*
 * Sends one Request with OkHttp, turns the answer into a Response and reports the outcome through
 * the inherited listener. The constructor writes the method into the Request it is given, so a
 * Request handed to two tasks keeps the method of the last one built. executeGet and executePost
 * only choose the OkHttp builder. send then adds the URL from buildUrl, runs the call
 * synchronously on the calling thread, and reads the whole body before try-with-resources closes
 * the response.
 */
package com.tencent.net.task;

import com.tencent.net.Config;
import com.tencent.net.exception.RequestException;
import com.tencent.net.model.Response;
import com.tencent.net.request.Request;
import com.tencent.net.util.Logger;

import java.io.IOException;

import okhttp3.OkHttpClient;

// 按 request 的方法发送（POST 作表单体，GET 参数在 url 上），应答交回为 Response
public class PostTask extends BaseTask<Response> {
    private static final String TAG = "PostTask";

    public PostTask(Request request, Config config, OkHttpClient client) {
        this(request, config, client, "POST");
    }

    /**
     * Package-private, so outside com.tencent.net.task only the public POST constructor can be
     * used.
     */
    PostTask(Request request, Config config, OkHttpClient client, String method) {
        super(request, config, client);
        request.setMethod(method);
    }

    @Override
    public Response executeGet() {
        return send(new okhttp3.Request.Builder().get());
    }

    @Override
    public Response executePost() {
        return send(new okhttp3.Request.Builder().post(request.getBody()));
    }

    private Response send(okhttp3.Request.Builder builder) {
        try {
            // The Call is stored in the inherited call field before it executes; the checked
            // RequestException can only come from buildUrl here.
            call = client.newCall(builder.url(buildUrl(request)).build());
            try (okhttp3.Response res = call.execute()) {
                Response response = new Response(res.code(), res.body().string());
                // Any HTTP status, 404 or 500 included, counts as finished, and the status is left
                // in the Response for the caller to judge.
                listener.onFinish();
                return response;
            }
        } catch (IOException | RequestException e) {
            Logger.error(TAG, "task " + request.getParams().getId() + " failed", e);
            listener.onFailure();
            // On failure callers get null and must check for it.
            return null;
        }
    }
}
