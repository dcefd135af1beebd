/*
 * Measures how long a page takes to load. init stores the elapsed-realtime start, and finish logs
 * the milliseconds since then under the simple class name of the creating context. finish then
 * zeroes the start, so later finish calls log nothing until init runs again.
 */
package com.bradavik.recins.widget;

import android.content.Context;
import android.os.SystemClock;

import com.bradavik.recins.util.LogUtil;

/**
 * 记录网页加载耗时
 */
public class WebProgressHelper {
    private final String tag;
    private long startTime;

    public WebProgressHelper(Context context) {
        tag = context.getClass().getSimpleName();
    }

    public void init() {
        startTime = SystemClock.elapsedRealtime();
    }

    /**
     * 加载结束，只记录一次
     */
    public void finish() {
        if (startTime > 0) {
            LogUtil.info(tag, "page loaded in " + (SystemClock.elapsedRealtime() - startTime) + "ms");
            startTime = 0;
        }
    }
}
