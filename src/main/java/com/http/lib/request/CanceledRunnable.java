/*
 * Reports a call whose failure message mentions cancellation: onError with the wrapped exception,
 * then switchLines with the current host order and ALL_FAILED, since getSwitchState(false) always
 * gives that, then onFinish.
 */
package com.http.lib.request;

import com.http.lib.exception.HttpException;

import java.io.IOException;

public class CanceledRunnable implements Runnable {
    public final RequestCallback owner;
    public final IOException e;

    public CanceledRunnable(RequestCallback owner, IOException e) {
        this.owner = owner;
        this.e = e;
    }

    @Override
    public void run() {
        owner.callback.onError(owner.okRequest, HttpException.handleException(e));
        owner.callback.switchLines(owner.request.mHosts, owner.request.getSwitchState(false));
        owner.callback.onFinish();
    }
}
