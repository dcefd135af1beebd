// Replacement for the app's Volley queue factory: builds the queue over Volley.newRequestQueue and keeps the pending-tag set.
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class RequestQueues {
    /** Tags of requests under way; a tag leaves the set when its request finishes or is cancelled. */
    public static final Set<String> pendingTags = Collections.synchronizedSet(new HashSet<String>());
    private static int cacheSize = -1;
    private static String userAgent = "";

    /** Disk cache size in bytes. */
    public static void setCacheSize(int size) {
        cacheSize = size;
    }

    /** User-Agent sent with every request; empty keeps the default one. */
    public static void setUserAgent(String agent) {
        userAgent = agent;
    }

    public static RequestQueue newRequestQueue(Context context) {
        RequestQueue queue = Volley.newRequestQueue(context, new HurlStack() {
            @Override
            protected HttpURLConnection createConnection(URL url) throws IOException {
                HttpURLConnection connection = super.createConnection(url);
                if (userAgent != null && userAgent.length() > 0) {
                    connection.setRequestProperty("User-Agent", userAgent);
                }
                return connection;
            }
        }, cacheSize);
        queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                pendingTags.remove(request.getTag());
            }
        });
        return queue;
    }
}
