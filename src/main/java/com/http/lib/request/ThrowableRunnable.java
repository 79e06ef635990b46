/*
 * Reports any throwable raised while checking or decoding a bitmap response: it is wrapped by
 * HttpException.handleException, then switchLines gets NO_SWITCH and onFinish closes the call.
 */
package com.http.lib.request;

import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;

public class ThrowableRunnable implements Runnable {
    public final RequestCallback owner;
    public final Throwable throwable;

    public ThrowableRunnable(RequestCallback owner, Throwable th) {
        this.owner = owner;
        this.throwable = th;
    }

    @Override
    public void run() {
        owner.callback.onError(owner.okRequest, HttpException.handleException(throwable));
        owner.callback.switchLines(owner.request.mHosts, SwitchState.NO_SWITCH);
        owner.callback.onFinish();
    }
}
