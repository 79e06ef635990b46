/*
 * Stand-in for the repackaged Gson entry point (stubs/): hands each call on to Gson.
 */
package copy.google.json;

import com.google.gson.Gson;

import java.io.Reader;

public class JSON {
    private final Gson gson = new Gson();

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public <T> T fromJson(Reader json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
