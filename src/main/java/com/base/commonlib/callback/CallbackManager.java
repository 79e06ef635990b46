/*
 * Holds the callback through which SDK modules hand results (a key and a Bundle) to their user.
 */
package com.base.commonlib.callback;

import android.os.Bundle;

public class CallbackManager {
    private static final CallbackManager INSTANCE = new CallbackManager();

    private Callback callback;

    public interface Callback {
        void callback(String key, Bundle bundle);
    }

    public static CallbackManager getInstance() {
        return INSTANCE;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public Callback getCallback() {
        return callback;
    }
}
