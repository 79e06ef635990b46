/*
 * Delivers a decoded bitmap to onSuccess, then reports the hosts with NO_SWITCH whatever
 * currentTimes holds, and ends with onFinish.
 */
package com.http.lib.request;

import android.graphics.Bitmap;

import com.http.lib.model.SwitchState;

public class BitmapSuccessRunnable implements Runnable {
    public final RequestCallback owner;
    public final Bitmap bitmap;

    public BitmapSuccessRunnable(RequestCallback owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        owner.callback.onSuccess(owner.okRequest, bitmap);
        owner.callback.switchLines(owner.request.mHosts, SwitchState.NO_SWITCH);
        owner.callback.onFinish();
    }
}
