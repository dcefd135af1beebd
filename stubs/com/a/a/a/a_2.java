// Replacement for the app's Volley queue factory (obfuscated name a_2): builds the queue over Volley.newRequestQueue and keeps the pending-tag set.
package com.a.a.a;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class a_2 {
    /** Tags of requests under way; a tag leaves the set when its request finishes or is cancelled. */
    public static final Set<String> b = Collections.synchronizedSet(new HashSet<String>());
    private static int cacheSize = -1;
    private static String userAgent = "";

    /** Disk cache size in bytes. */
    public static void a(int size) {
        cacheSize = size;
    }

    /** User-Agent sent with every request; empty keeps the default one. */
    public static void a(String agent) {
        userAgent = agent;
    }

    public static RequestQueue a(Context context) {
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
                b.remove(request.getTag());
            }
        });
        return queue;
    }
}
