package com.talvovia.tourists.http;

import java.util.HashMap;
import java.util.Map;

/**
 * Request parameters. RequestSender posts toString() as the request body, so it gives the form
 * body "k1=v1&k2=v2" (values are URL-encoded by RequestSender before that).
 */
public class HttpHashMap extends HashMap<String, Object> {

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> entry : entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return builder.toString();
    }
}
