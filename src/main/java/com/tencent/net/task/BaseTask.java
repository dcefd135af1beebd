/*
 * Base for one HTTP request run as a Callable: execute, reached through call, notifies the
 * listener's onStart and then dispatches on the request method to the subclass's executeGet or
 * executePost. buildUrl joins the config's protocol, host and port with the request path and
 * query. The owning manager sets the listener, state and future before or just after submission.
 * The future is guarded by the task's lock so it can be read from another thread.
 */
package com.tencent.net.task;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import android.text.TextUtils;

import com.tencent.net.Config;
import com.tencent.net.exception.RequestException;
import com.tencent.net.model.Response;
import com.tencent.net.request.Request;
import com.tencent.net.task.callback.TaskCallback;
import com.tencent.net.util.Logger;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public abstract class BaseTask<T extends Response> implements Callable {
    // 当前任务的状态
    protected TaskState state;

    // 服务器请求配置参数
    protected Config config;

    protected TaskCallback listener;

    /**
     * Volatile, so a write from one thread is seen by readers on other threads without locking.
     */
    protected volatile Call call;

    // 当前task的重试次数
    protected int retryCount = 0;

    protected Request request;

    private static String TAG = "com.tencent.b.e.b";

    protected volatile boolean cancelled = false;

    protected Future<T> future;

    protected OkHttpClient client;


    public BaseTask(Request request, Config config, OkHttpClient client) {
        this.request = request;
        this.config = config;
        this.client = client;
        retryCount = 0;
    }


    public void setListener(TaskCallback listener) {
        this.listener = listener;
    }

    public void setState(TaskState state) {
        this.state = state;
    }

    public abstract Response executeGet();

    public abstract Response executePost();


    public synchronized void setFuture(Future<T> future) {
        this.future = future;
    }

    /**
     * Protocol, host and port are appended with no separator between them, so their values must
     * carry any needed punctuation. For path "a" and query "x=1" the URL ends in "/a?x=1", and an
     * empty or null query adds no "?".
     */
    public String buildUrl(Request req) throws RequestException {
        StringBuilder sb = new StringBuilder();
        sb.append(config.getProtocol());
        sb.append(config.getHost());
        sb.append(config.getPort());
        try {
            //拼装参数
            sb.append("/" + req.getPath());
            if (TextUtils.isEmpty(req.getQuery())) {
            } else {
                sb.append("?" + req.getQuery());
            }

        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
            throw e;
        }

        Logger.info(TAG, "url =" + sb.toString());

        return sb.toString();
    }

    @Override
    public Object call(){
        return execute();
    }

    public synchronized Future<T> getFuture() {
        return future;
    }

    public T execute() {
        if (listener != null) {
            listener.onStart();
            Logger.debug(TAG, " task " + request.getParams().getId() + " start");
        }
        // Method matching ignores case, so "get" also runs executeGet. Any other method returns
        // null without sending anything.
        if (request.getMethod().equalsIgnoreCase("GET")) {
            return (T) executeGet();
        } else if (request.getMethod().equalsIgnoreCase("POST")) {
            return (T) executePost();
        } else {
            return null;
        }
    }
}
