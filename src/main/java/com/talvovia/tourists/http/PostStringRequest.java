/*
 * Sends a Volley POST whose body is a caller-supplied string and passes the server's reply back as
 * a UTF-8 string. Volley calls getBody when it writes the request and parseNetworkResponse to
 * decode the reply; deliverResponse then hands the text through onSuccess to the listener.
 */
package com.talvovia.tourists.http;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

public class PostStringRequest extends Request<String> {

    private final Listener<String> listener;
    private String body;

    public PostStringRequest(String url, String body, ErrorListener errorListener, Listener<String> listener) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
        this.body = body;
    }

    protected void onSuccess(String content) {
        if (listener != null) {
            listener.onResponse(content);
        }
    }

    @Override
    protected void deliverResponse(String response) {
        onSuccess(response);
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        byte[] data = null;

        try {
            // A null or empty body falls back to Volley's own getBody, which builds a body from
            // getParams.
            if (body != null && body.length() > 0) {
                data = body.getBytes("utf-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data == null ? super.getBody() : data;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String data = null;
        try {
            data = new String(response.data, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If decoding leaves data null, the request still succeeds, so listeners must accept a
        // null string.
        return Response.success(data, getCacheEntry());
    }
}
