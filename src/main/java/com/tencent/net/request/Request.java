/*
 * Wraps RequestParams with the HTTP method a task assigns; the method stays null until setMethod,
 * which PostTask's constructor calls. getBody form-encodes the parameter map in its iteration
 * order, and getQuery reuses that encoding to build a query string only when the method is GET.
 */
package com.tencent.net.request;

import com.tencent.net.model.RequestParams;

import java.util.Map;

import okhttp3.FormBody;

public class Request {
    private final RequestParams params;
    private String method;

    public Request(RequestParams params) {
        this.params = params;
    }

    public RequestParams getParams() { return params; }

    public String getPath() { return params.getPath(); }

    public String getMethod() { return method; }

    public void setMethod(String method) { this.method = method; }

    // 表单编码的参数，POST 作请求体
    public FormBody getBody() {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> p : params.getParams().entrySet()) {
            builder.add(p.getKey(), p.getValue());
        }
        return builder.build();
    }

    // GET 时参数放在 url 上
    public String getQuery() {
        // The comparison is case-sensitive, so for POST, for a null method or for "get" the result
        // is null and parameters travel only in the body.
        if (!"GET".equals(method)) return null;
        FormBody body = getBody();
        // Example: params {page=1, size=20} give page=1&size=20, while an empty map gives an empty
        // string, not null.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < body.size(); i++) {
            sb.append(i == 0 ? "" : "&").append(body.encodedName(i)).append('=').append(body.encodedValue(i));
        }
        return sb.toString();
    }
}
