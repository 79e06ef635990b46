/*
 * Callback whose result is the answer body as text.
 */
package com.http.lib.callback;

import okhttp3.Response;

public abstract class StringCallback extends Callback<String> {

    @Override
    public String convertResponse(Response response) throws Exception {
        return response.body().string();
    }
}
