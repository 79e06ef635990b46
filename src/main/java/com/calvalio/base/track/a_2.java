/*
 * Builds the parameter map of a tracked event: a(key, value) chains, a() gives the map.
 */
package com.calvalio.base.track;

import java.util.HashMap;
import java.util.Map;

public class a_2 {
    private final Map<String, String> map = new HashMap<>();

    public a_2 a(String key, String value) {
        map.put(key, value);
        return this;
    }

    public Map<String, String> a() {
        return map;
    }
}
