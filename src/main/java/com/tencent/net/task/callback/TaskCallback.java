/*
 * Lifecycle hooks for a task: PostTask.send calls onFinish after reading an answer and onFailure
 * when building the URL or sending fails.
 */
package com.tencent.net.task.callback;

public interface TaskCallback {
    void onStart();

    void onFinish();

    void onFailure();

    void onCancel();

    void onRetry();
}
