/*
 * Reports a bitmap response whose body or content type is missing or is not GIF or JPEG, in a
 * fixed order: onError, switchLines with NO_SWITCH, onFinish.
 */
package com.http.lib.request;

import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;

public class NotImageRunnable implements Runnable {
    public final RequestCallback owner;

    public NotImageRunnable(RequestCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.callback.onError(owner.okRequest, HttpException.handleException(new Exception("前方拥堵，请稍后重试")));
        owner.callback.switchLines(owner.request.mHosts, SwitchState.NO_SWITCH);
        owner.callback.onFinish();
    }
}
