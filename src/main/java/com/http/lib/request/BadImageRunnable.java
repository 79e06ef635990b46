/*
 * Reports an image response that failed to decode or had a non-success status as an error with the
 * default message, then calls switchLines with NO_SWITCH and onFinish.
 */
package com.http.lib.request;

import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;

public class BadImageRunnable implements Runnable {
    public final RequestCallback owner;

    public BadImageRunnable(RequestCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.callback.onError(owner.okRequest, HttpException.handleException(new Exception("前方拥堵，请稍后重试")));
        owner.callback.switchLines(owner.request.mHosts, SwitchState.NO_SWITCH);
        owner.callback.onFinish();
    }
}
