/*
 * A set of request headers that Request.setHeaders(HeaderMap) adds.
 */
package gsc;

import java.util.HashMap;
import java.util.Map;

public class HeaderMap extends HashMap<String, String> {

    public Map<String, String> toMap() {
        return this;
    }
}
