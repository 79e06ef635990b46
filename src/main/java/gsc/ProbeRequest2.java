/*
 * Checks a host before a request is retried on it: a GET of host + path off the main thread,
 * reporting on the main thread true for a 2xx answer and false for anything else.
 */
package gsc;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ProbeRequest2 {
    private final String host;
    private final String path;
    /**
     * This field is read on the worker thread after the probe finishes, so it has to be set before
     * start.
     */
    private ProbeCallback callback;

    public interface ProbeCallback {
        void onProbeResult(boolean isSuccess);
    }

    public ProbeRequest2(String host, String path) {
        this.host = host;
        this.path = path;
    }

    public ProbeRequest2 setCallback(ProbeCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Each call starts a new thread and one GET. The result reaches the callback through the main
     * looper.
     */
    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok = probe();
                // With no callback the probe still runs, but its result is discarded.
                if (callback != null) {
                    NetworkUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onProbeResult(ok);
                        }
                    });
                }
            }
        }, "ProbeRequest2").start();
    }

    private boolean probe() {
        // Deriving from the shared client reuses its pool. The 5-second connect and read limits
        // bound how long a dead host takes to report false.
        OkHttpClient client = HttpClientProvider.getInstance().getClient(null).newBuilder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .build();
        try {
            // A null or empty path probes the host alone. A host that does not form a valid URL
            // makes Builder.url throw, which the catch below turns into false.
            Request request = new Request.Builder().url(host + (TextUtils.isEmpty(path) ? "" : path)).get().build();
            // try-with-resources closes the response, which releases its connection back to the
            // pool.
            try (Response response = client.newCall(request).execute()) {
                return NetworkUtils.isSuccessCode(response.code());
            }
        } catch (Exception e) {
            // A network failure is reported the same way as a non-2xx answer.
            return false;
        }
    }
}
