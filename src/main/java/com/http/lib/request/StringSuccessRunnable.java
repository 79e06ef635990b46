/*
 * Delivers a string body to onSuccess, then calls switchLines with NO_SWITCH or SWITCHED based on
 * currentTimes, then onFinish, matching the JSON success path.
 */
package com.http.lib.request;

public class StringSuccessRunnable implements Runnable {
    public final RequestCallback owner;
    public final String value;

    public StringSuccessRunnable(RequestCallback owner, String value) {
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
