/*
 * Holds one public, mutable static base address whose query string ends with an empty parameter,
 * so callers append a value to it.
 */
package com.talvovia.tourists.http;

public class ServerUrls {
    public static String url="http://ow365.cn/?i=YOUR_APP_ID&furl=";
}
