package com.talvovia.tourists;

/**
 * Settings the app receives at run time.
 */
public class AppConfig {

    /**
     * Words chat messages may not contain, separated by "|". Filled from the server's settings
     * (the "sensitive" field); null until then.
     */
    public static String sensitiveWords;
}
