/*
 * Keeps one base OkHttpClient per client tag, and a shared one for the null tag; Request derives
 * its per-call client from it.
 */
package gsc;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

public class HttpClientProvider {
    private static final HttpClientProvider INSTANCE = new HttpClientProvider();

    private final OkHttpClient sharedClient = new OkHttpClient();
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
