/*
 * Keeps one base OkHttpClient per client tag, and a shared one for the null tag; Request derives
 * its per-call client from it. The base client reads each answer body into its source's buffer
 * before handing the answer on, which is where Request.checkCodeAndSign reads the body from
 * without consuming it.
 */
package gsc;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class HttpClientProvider {
    private static final HttpClientProvider INSTANCE = new HttpClientProvider();

    private final OkHttpClient sharedClient = new OkHttpClient.Builder()
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Response response = chain.proceed(chain.request());
                    if (response.body() != null) {
                        response.body().source().request(Long.MAX_VALUE);
                    }
                    return response;
                }
            })
            .build();
    private final Map<String, OkHttpClient> clients = new HashMap<>();

    public static HttpClientProvider getInstance() {
        return INSTANCE;
    }

    public synchronized OkHttpClient getClient(String tag) {
        if (tag == null) {
            return sharedClient;
        }
        OkHttpClient client = clients.get(tag);
        if (client == null) {
            client = sharedClient.newBuilder().build();
            clients.put(tag, client);
        }
        return client;
    }
}
