/*
 * Stand-in for the game SDK's account listener (stubs/): told when the signed-in account is no
 * longer valid.
 */
package com.obratix.android.callbacklistener;

public interface AccountCallBackListener {
    void onAccountInvalid();
}
