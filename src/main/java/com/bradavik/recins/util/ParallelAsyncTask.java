/*
 * Base class for tasks that should not wait in the queue behind other AsyncTasks.
 */
package com.bradavik.recins.util;

import android.os.AsyncTask;

/**
 * AsyncTask 默认串行执行；executeParallel 放到线程池上，与其它任务并行。
 */
public abstract class ParallelAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> executeParallel(Params... params) {
        // Runs on the shared AsyncTask thread pool; as with execute, it must be called on the main
        // thread and only once per instance.
        return executeOnExecutor(THREAD_POOL_EXECUTOR, params);
    }
}
