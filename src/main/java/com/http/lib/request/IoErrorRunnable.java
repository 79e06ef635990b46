/*
 * Reports a failed bitmap call: it wraps the I/O error with HttpException.handleException and
 * calls onError and then onFinish, with no switchLines call.
 */
package com.http.lib.request;

import com.http.lib.exception.HttpException;

import java.io.IOException;

public class IoErrorRunnable implements Runnable {
    public final RequestCallback owner;
    public final IOException e;

    public IoErrorRunnable(RequestCallback owner, IOException e) {
        this.owner = owner;
        this.e = e;
    }

    @Override
    public void run() {
        owner.callback.onError(owner.okRequest, HttpException.handleException(e));
        owner.callback.onFinish();
    }
}
