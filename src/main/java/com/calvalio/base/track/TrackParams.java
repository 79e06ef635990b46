/*
 * Builds the parameter map of a tracked event: put(key, value) chains, build() gives the map.
 */
package com.calvalio.base.track;

import java.util.HashMap;
import java.util.Map;

public class TrackParams {
    private final Map<String, String> map = new HashMap<>();

    public TrackParams put(String key, String value) {
        map.put(key, value);
        return this;
    }

    public Map<String, String> build() {
        return map;
    }
}
