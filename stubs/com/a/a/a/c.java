// Replacement for the app's Volley form-POST string request (obfuscated name c): a StringRequest that sends the given params.
package com.a.a.a;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

public class c extends StringRequest {
    private final Map<String, String> params;

    public c(int method, String url, Map<String, String> params, Response.Listener<String> listener,
             Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }
}
