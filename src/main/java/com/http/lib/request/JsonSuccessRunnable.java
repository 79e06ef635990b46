/*
 * Delivers a converted JSON result to onSuccess, then reports switchLines with SWITCHED or
 * NO_SWITCH depending on whether any host switch happened, then calls onFinish.
 */
package com.http.lib.request;

public class JsonSuccessRunnable implements Runnable {
    public final RequestCallback owner;
    public final Object value;

    public JsonSuccessRunnable(RequestCallback owner, Object value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void run() {
        owner.callback.onSuccess(owner.okRequest, value);
        owner.callback.switchLines(owner.request.mHosts, owner.request.getSwitchState(true));
        owner.callback.onFinish();
    }
}
