/*
 * Network helpers for the HTTP library: a pre-check of a host, posting to the main looper and the
 * success range of status codes.
 */
package gsc;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.http.lib.HttpClientUtils;

import java.io.IOException;

import okhttp3.HttpUrl;

public class NetworkUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Null when a call to the host can be tried; otherwise the reason it cannot: no active network,
     * or a host that is not an http(s) URL.
     */
    public static Exception pingHost(String host) {
        Context context = HttpClientUtils.getContext();
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return new IOException("no active network");
            }
        }
        if (host == null || HttpUrl.parse(host) == null) {
            return new IllegalArgumentException("not an http(s) host: " + host);
        }
        return null;
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static boolean isSuccessCode(int code) {
        return code >= 200 && code < 300;
    }
}
