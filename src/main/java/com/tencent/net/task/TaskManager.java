/*
 * Runs requests synchronously on a worker pool. Each send call wraps the params in a Request,
 * builds a POST or GET task around one shared OkHttpClient, and registers the task in activeTasks
 * with a TaskListener. It then submits the task to submitExecutor and blocks on its Future. The
 * listener moves the task through its states and removes it from activeTasks when it finishes or
 * fails. The constructor sizes three fixed thread pools from the config and builds the HTTP client
 * with redirects, connection retries and caching turned off.
 */
package com.tencent.net.task;

import okhttp3.Cache;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import android.content.Context;

import com.tencent.net.Config;
import com.tencent.net.model.RequestParams;
import com.tencent.net.model.Response;
import com.tencent.net.request.Request;
import com.tencent.net.task.callback.TaskCallback;
import com.tencent.net.task.storage.TaskStorage;
import com.tencent.net.util.Logger;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class TaskManager {
    private static final String TAG = "com.tencent.b.e.c";
    protected Config config;
    protected List<BaseTask> pendingTasks;

    protected List<BaseTask> activeTasks;
    // 队列的数目。
    protected int threadCount = 3;
    protected ExecutorService sendExecutor;
    // 任务提交到队列线程
    protected ExecutorService submitExecutor;
    protected ExecutorService callbackExecutor;
    protected List<BaseTask> finishedTasks;
    protected OkHttpClient httpClient;
    protected TaskStorage storage;
    protected Context context;

    public TaskManager(Context context, Config config, String DbName) {
        // Overwrites the default of 3 with the configured count, which sizes each of the three
        // pools below. A count below 1 makes newFixedThreadPool throw IllegalArgumentException.
        threadCount = config.getThreadCount();
        sendExecutor = Executors.newFixedThreadPool(threadCount);

        submitExecutor = Executors.newFixedThreadPool(threadCount);
        callbackExecutor = Executors.newFixedThreadPool(threadCount);

        pendingTasks = new LinkedList<BaseTask>();
        activeTasks = new LinkedList<BaseTask>();
        finishedTasks = new LinkedList<BaseTask>();
        this.config = config;
        this.context = context;

        // Redirects and automatic retries on connection failure are disabled, so a 3xx response or
        // a dropped connection is not followed or retried by the client.
        OkHttpClient.Builder httpClientConfig = new OkHttpClient.Builder()
                .followRedirects(false)
                .followSslRedirects(false)
                .retryOnConnectionFailure(false)
                .cache((Cache) null)
                .hostnameVerifier(new HostnameVerifier() {

                    // 按配置的服务器主机名校验证书，而不是按请求的主机名
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        HostnameVerifier hv = HttpsURLConnection
                                .getDefaultHostnameVerifier();
                        return hv.verify(config.getHost(), session);
                    }
                });

        // A dedicated dispatcher caps the client's concurrent requests at the configured maximum.
        Dispatcher httpClientDispatcher = new Dispatcher();
        httpClientDispatcher.setMaxRequests(config.getMaxRequests());
        // Timeouts are in milliseconds, and the socket timeout bounds both reads and writes.
        httpClientConfig
                .connectTimeout(config.getConnectTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(config.getSocketTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(config.getSocketTimeout(), TimeUnit.MILLISECONDS)
                .dispatcher(httpClientDispatcher);

        httpClient = httpClientConfig.build();

        storage = new TaskStorage(context, DbName);
    }
    /**
     * Per-task callback bound to the list the task was registered in. Finish and failure remove
     * the task from that list, while cancel and retry only change its state and leave it
     * registered.
     */
    protected class TaskListener implements TaskCallback {
        private List<BaseTask> tasks;

        private BaseTask task;
        public TaskListener(List<BaseTask> tasks,
                            BaseTask task) {
            this.tasks = tasks;
            this.task = task;
        }

        @Override
        public void onStart() {
            // 更新当前任务状态为发送状态
            task.setState(TaskState.SENDING);
            Logger.debug(TAG, "task is " + TaskState.SENDING.getName());
        }

        @Override
        public void onFinish() {
            task.setState(TaskState.FINISH);
            tasks.remove(task);
            Logger.debug(TAG, "task is " + TaskState.FINISH.getName());
        }

        @Override
        public void onFailure() {
            task.setState(TaskState.FAILED);
            tasks.remove(task);
            Logger.debug(TAG, "task is " + TaskState.FAILED.getName());
        }

        @Override
        public void onCancel() {
            task.setState(TaskState.CANCEL);
            Logger.debug(TAG, "task is " + TaskState.CANCEL.getName());
        }

        @Override
        public void onRetry() {
            task.setState(TaskState.RETRY);
            Logger.debug(TAG, "task is " + TaskState.RETRY.getName());
        }

    }


    /**
     * Blocks the calling thread until the task completes. The future is set after submission, so
     * the task may already be running, and its result is read through getFuture under the task's
     * lock. Interruption, an exception thrown inside the task, or cancellation all yield null, the
     * same as a request whose method is neither GET nor POST.
     */
    public Response sendRequest(RequestParams params) {

        Request request = new Request(params);
        BaseTask baseTask = new PostTask(request, config, httpClient);
        // WAITING marks the task before submission; onStart later changes it to SENDING.
        baseTask.setState(TaskState.WAITING);
        activeTasks.add(baseTask);
        baseTask.setListener(new TaskListener(activeTasks, baseTask));
        Future future = submitExecutor.submit(baseTask);
        baseTask.setFuture(future);
        try {
            return (Response) baseTask.getFuture().get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (CancellationException e) {
            Logger.error(TAG, "cancellationException", e);
        }
        return null;
    }

    /**
     * Same flow as sendRequest but with a GetTask, and the same null returns apply.
     */
    public Response sendCachedRequest(RequestParams params) {
        Request request = new Request(params);
        BaseTask baseTask = new GetTask(request, config, httpClient);
        baseTask.setState(TaskState.WAITING);
        activeTasks.add(baseTask);
        baseTask.setListener(new TaskListener(activeTasks, baseTask));
        Future future = submitExecutor.submit(baseTask);
        baseTask.setFuture(future);
        try {
            return (Response) baseTask.getFuture().get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (CancellationException e) {
            Logger.error(TAG, "cancellationException", e);
        }
        return null;

    }

}
