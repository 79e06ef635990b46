/*
 * Callback whose result is the answer body parsed into the given class through Gson.
 */
package com.http.lib.callback;

import com.google.gson.Gson;

import okhttp3.Response;

public abstract class JsonCallback<T> extends Callback<T> {
    private final Class<T> type;

    public JsonCallback(Class<T> type) {
        this.type = type;
    }

    @Override
    public T convertResponse(Response response) throws Exception {
        return new Gson().fromJson(response.body().string(), type);
    }
}
