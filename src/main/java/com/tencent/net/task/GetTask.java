/*
 * Reuses PostTask unchanged except that the request's method is set to GET, which makes
 * Request.getQuery yield the encoded parameters instead of null.
 */
package com.tencent.net.task;

import com.tencent.net.Config;
import com.tencent.net.request.Request;

import okhttp3.OkHttpClient;

public class GetTask extends PostTask {
    public GetTask(Request request, Config config, OkHttpClient client) {
        super(request, config, client, "GET");
    }
}
