/*
 * Posts string bodies through a shared Volley queue and filters each reply before the caller sees
 * it. sendRequest wraps the caller's listener: network errors and empty replies arrive as null, a
 * reply whose code field is "401" restarts NavigationActivity instead of reaching the caller, and
 * anything else is passed through. sendRequestWithParams URL-encodes a parameter map into a body
 * and delegates to sendRequest. No listener is called when WeakActivityListener.isFinishing
 * returns true for it.
 */
package com.talvovia.tourists.http;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.talvovia.tourists.TouristsApplication;
import com.talvovia.tourists.baseUi.NavigationActivity;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.utils.UrlUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RequestSender {
    private static RequestQueue requestQueue;

    /**
     * Uses the queue held by TouristsApplication and builds a new one only when that is null, on
     * the application context rather than the caller's.
     */
    private static RequestQueue getRequestQueue(Context context) {
        requestQueue = TouristsApplication.getInstance().getRequestQueue();
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public static void sendRequest(final Context context, String url, String body, final Listener<String> listener, ErrorListener errorListener, final Map<String, String> headers) {

        final RequestQueue queue = getRequestQueue(context);

        // Without a caller error listener, failures reach the success listener as null, the same
        // signal as an empty reply.
        if (errorListener == null) {
            errorListener = new ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (listener != null && !WeakActivityListener.isFinishing(listener)) {
                        listener.onResponse(null);
                    }
                }
            };
        }
        Listener vListener = new Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (TextUtils.isEmpty(response)) {
                    if (listener != null && !WeakActivityListener.isFinishing(listener)) {
                        listener.onResponse(null);
                    }
                } else if (JsonUtils.getCodeField(response).equals("401")) {//token失效，重新启动NavigationActivity
                    // The caller's listener is skipped for a 401 reply. NEW_TASK is set because
                    // context may not be an Activity, and Android needs that flag to start an
                    // activity from a non-Activity context.
                    Intent intent = new Intent(context, NavigationActivity.class);
                    intent.putExtra("TOKEN_FAIL", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                } else if (listener != null && !WeakActivityListener.isFinishing(listener)) {
                    listener.onResponse(response);
                }
            }
        };

        PostStringRequest request = new PostStringRequest(url, body, errorListener, vListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return headers;
            }
        };
        // request sends the caller's headers and request2 uses Volley's default headers. Only the
        // one that matches whether headers is null gets queued.
        PostStringRequest request2 = new PostStringRequest(url, body, errorListener, vListener);

        // A 20 000 ms timeout with zero retries, so the backoff multiplier never takes effect.
        request2.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        if (headers == null) {
            queue.add(request2);
        } else {
            queue.add(request);
        }
    }

    public static void sendRequestWithParams(Context context, String url, HashMap<String, Object> params, Listener<String> listener, Map<String, String> headers) {

        Set<String> keySet = params.keySet();

        // Values are replaced in the caller's own map, and putting existing keys during the keySet
        // loop does not change its structure. A value 7 becomes "7" before encoding, and a null
        // value becomes the text "null".
        for (String key : keySet) {
            params.put(key, UrlUtils.encodeUrl(params.get(key) + ""));
        }

        // The body is the map's toString form: an HttpHashMap gives the form body "time=123&id=7".
        // Failures come back as a null response.
        sendRequest(context, url, params.toString(), listener, null, headers);
    }
}
