/*
 * Shared plumbing for the request classes: it turns an api path and a parameter map into a Volley
 * StringRequest and publishes results over the default EventBus. sendRequest first records the tag
 * as pending. It then prepares the parameters on a background thread with RequestParamsBuilder.
 * Back on the main thread it builds a GET with a query string, or a POST with form fields, and
 * hands it to RequestManager under the same tag. Listeners publish through postResult, and
 * isPending reports whether a tag is still recorded.
 */
package com.bradavik.recins.request;

import android.os.AsyncTask;

import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.util.AppConstants;
import com.bradavik.recins.util.LogUtil;
import com.bradavik.recins.util.RequestParamsBuilder;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class BaseRequest {
    protected EventBus eventBus = EventBus.getDefault();

    /**
     * Params are appended as name=value pairs joined by &, with values as given. For example, api
     * "x" with {a=1,b=2} gives "x?a=1&b=2" in the map's iteration order, and an empty map returns
     * the api unchanged.
     */
    protected String buildUrl(String api, Map<String, String> params) {
        StringBuilder urlBuilder = new StringBuilder(api);
        if (!params.isEmpty()) {
            urlBuilder.append("?");
        }
        Set set = params.entrySet();
        Iterator it = set.iterator();
        boolean isFirstParam = true;
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String paramValue = (String) entry.getValue();
            String paramName = (String) entry.getKey();
            if (isFirstParam) {
                isFirstParam = false;
            } else {
                urlBuilder.append("&");
            }
            urlBuilder.append(paramName);
            urlBuilder.append("=");
            urlBuilder.append(paramValue);
        }
        LogUtil.info("BaseRequest", "http request:" + urlBuilder.toString());
        return urlBuilder.toString();
    }

    protected void sendRequest(final int method, final String url, final Map<String, String> params, final String tag,
                               final com.android.volley.Response.Listener<String> successListener, final com.android.volley.Response.ErrorListener errorListener) {
        // 记录请求标签
        if (!com.android.volley.toolbox.RequestQueues.pendingTags.contains(tag)) {
            // The contains check keeps a single entry per tag when the same transaction is sent
            // again.
            com.android.volley.toolbox.RequestQueues.pendingTags.add(tag);
        }
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                // Runs off the main thread. The array passed to execute is empty and buildParams
                // ignores it, reading the captured params instead.
                return buildParams((String[]) objects);
            }

            @Override
            protected void onPostExecute(Object o) {
                send((Map<String, String>) o);
            }

            protected Map<String, String> buildParams(String... args) {
                return RequestParamsBuilder.buildRequestParams(params);
            }

            protected void send(final Map<String, String> params) {
                String givenUrl = AppConstants.baseUrl + url;
                com.android.volley.toolbox.StringRequest request = null;
                // 0 and 1 are Volley's GET and POST method codes.
                if (0 == method) {
                    String completeUrl = buildUrl(givenUrl, params);
                    request = new com.android.volley.toolbox.StringRequest(method, completeUrl, successListener, errorListener);
                } else if (1 == method) {
                    // 仅用于打印请求日志
                    buildUrl(givenUrl, params);
                    // For POST the URL stays bare, and the built map reaches the server through
                    // getParams as form fields.
                    request = new com.android.volley.toolbox.StringRequest(1, givenUrl, successListener, errorListener) {
                        // POST 表单参数
                        @Override
                        protected Map<String, String> getParams() {
                            return params;
                        }
                    };
                } else {
                    LogUtil.info("BaseRequest", "Method TYPE:Only POST OR GET");
                }
                //禁用缓存
                request.setShouldCache(false);
                RequestManager.getInstance().addRequest(request, tag);
            }
        }.execute(new String[0]);
    }

    protected void postResult(MessageInfo messageInfo) {
        // msg is cleared before posting, so only obj and the other fields reach subscribers.
        messageInfo.setMsg(null);
        eventBus.post(messageInfo);
    }

    protected void sendPost(String api, Map<String, String> params, String tag,final com.android.volley.Response.Listener<String> successListener, final com.android.volley.Response.ErrorListener errorListener) {
        // Every request method shown here goes through this, so they all send POST with form
        // fields.
        this.sendRequest(1, api, params, tag, successListener, errorListener);
    }

    public boolean isPending(String tag) {
        return com.android.volley.toolbox.RequestQueues.pendingTags.contains(tag);
    }
}
