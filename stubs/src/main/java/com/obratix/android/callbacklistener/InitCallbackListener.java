/*
 * Stand-in for the game SDK's init listener (stubs/): told whether the SDK started.
 */
package com.obratix.android.callbacklistener;

public interface InitCallbackListener {
    void onSuccess();

    void onFailed();
}
