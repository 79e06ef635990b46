/*
 * Entry point of the HTTP library: keeps the application context given to init, the app key that
 * signed answers are checked with, and the request paths whose answers must carry a valid X-Sign.
 */
package com.http.lib;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class HttpClientUtils {
    private static final HttpClientUtils INSTANCE = new HttpClientUtils();
    private static Context sContext;

    private String appKey;
    private final List<String> needVerifySignPaths = new ArrayList<>();

    public static HttpClientUtils getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * Mutable; empty until a caller adds a path.
     */
    public List<String> getNeedVerifySignPaths() {
        return needVerifySignPaths;
    }
}
