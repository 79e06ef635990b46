/*
 * Receives the outcome of a Request: onStart, then onSuccess or onError, switchLines with the
 * host order and whether hosts were switched, and onFinish, all on the main thread; onSuccessAsync
 * runs on the network thread. convertResponse turns the okhttp3 answer into the result type.
 */
package com.http.lib.callback;

import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {

    public void onStart() {
    }

    public abstract void onSuccess(Request request, T result);

    public void onSuccessAsync(Request request, T result) {
    }

    public abstract void onError(Request request, HttpException e);

    public void switchLines(List<String> hosts, SwitchState state) {
    }

    public void onFinish() {
    }

    public abstract T convertResponse(Response response) throws Exception;
}
