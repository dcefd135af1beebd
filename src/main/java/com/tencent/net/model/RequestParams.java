/*
 * Pairs a request path with its parameter map, keeping the map as passed rather than copying it.
 * Each instance gets a process-wide id from a shared AtomicInteger, so ids start at 1 and grow by
 * one per construction, even across threads, and PostTask puts this id in its failure log.
 */
package com.tencent.net.model;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

// 一次请求的路径和参数
public class RequestParams {
    private static final AtomicInteger ids = new AtomicInteger();
    private final int id = ids.incrementAndGet();
    private final String path;
    private final Map<String, String> params;

    public RequestParams(String path, Map<String, String> params) {
        this.path = path;
        this.params = params;
    }

    public int getId() { return id; }

    public String getPath() { return path; }

    public Map<String, String> getParams() { return params; }
}
