package com.lzy.okgo.model;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for OkGo's request parameters: string pairs kept in insertion order.
 */
public class HttpParams {

    private final Map<String, String> values = new LinkedHashMap<>();

    /** Sets a parameter; a null value is kept as an empty string. */
    public void put(String key, String value) {
        values.put(key, value == null ? "" : value);
    }

    /** Returns a read-only view of the parameters, in insertion order. */
    public Map<String, String> asMap() {
        return Collections.unmodifiableMap(values);
    }
}
