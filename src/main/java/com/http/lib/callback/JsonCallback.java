/*
 * Callback whose result is the answer body parsed into the given class through JSON.
 */
package com.http.lib.callback;

import copy.google.json.JSON;

import okhttp3.Response;

public abstract class JsonCallback<T> extends Callback<T> {
    private final Class<T> type;

    public JsonCallback(Class<T> type) {
        this.type = type;
    }

    @Override
    public T convertResponse(Response response) throws Exception {
        return new JSON().fromJson(response.body().string(), type);
    }
}
