/*
 * A set of request headers that Request.setHeaders(HeaderMap) adds.
 */
package gsc;

import java.util.HashMap;
import java.util.Map;

public class HeaderMap {
    private final Map<String, String> headers = new HashMap<>();

    public HeaderMap put(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public Map<String, String> toMap() {
        return new HashMap<>(headers);
    }
}
