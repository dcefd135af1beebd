/*
 * Holds the single Volley RequestQueue for the app's requests. init creates it, the add methods
 * tag requests and enqueue them with a retry policy, and cancelRequest cancels by tag. init must
 * run first, because requestQueue stays null until then.
 */
package com.bradavik.recins.request;

import android.content.Context;

import com.android.volley.toolbox.RequestQueues;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class RequestManager {

    private RequestQueue requestQueue;


    /**
     * The JVM initialises this holder once, on the first getInstance call, so every caller shares
     * one instance without locking.
     */
    private static class SingletonHolder {
        private static RequestManager instance = new RequestManager();
    }

    public static RequestManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 初始化网络请求队列
     * @param context
     */
    public void init(Context context) {
        // 50*1024*1024 = 52,428,800 bytes.
        RequestQueues.setCacheSize(50*1024*1024);
        RequestQueues.setUserAgent("");
        requestQueue = RequestQueues.newRequestQueue(context);
    }

    /**
     * 添加网络请求
     * @param request
     * @param tag
     */
    public void addRequest(Request<?> request, Object tag){
        addRequestWithRetry(request,tag,0);
    }

    /**
     * 添加网络队列和网络重试：如果tag不为空则设置tag
     * @param request
     * @param tag
     * @param retryCount 默认为0
     */
    public void addRequestWithRetry(Request<?> request, Object tag,int retryCount){
        if (tag!=null){
            request.setTag(tag);
        }

        int backoff=DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;

        // retryCount 0 gets a 30000 ms timeout; any other count keeps Volley's default initial
        // timeout.
        if (retryCount==0){
            backoff=30000;
        }

        // 设置retryPolicy
        request.setRetryPolicy(new DefaultRetryPolicy(backoff,retryCount, 1f));
        requestQueue.add(request);
    }

    /**
     * 通过tag取消队列
     * @param tag
     */
    public void cancelRequest(Object tag){
        if (tag!=null){
            requestQueue.cancelAll(tag);
        }
    }



}
