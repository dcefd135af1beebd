// Replacement for the app's Volley form-POST string request: a StringRequest that sends the given params.
package com.android.volley.toolbox;

import com.android.volley.Response;

import java.util.Map;

public class FormRequest extends StringRequest {
    private final Map<String, String> params;

    public FormRequest(int method, String url, Map<String, String> params, Response.Listener<String> listener,
             Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }
}
