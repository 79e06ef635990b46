/*
 * Stand-in for the game SDK's exit listener (stubs/): called when the player confirms leaving.
 */
package com.obratix.android.callbacklistener;

public interface ExitCallbackListener {
    void onExit();
}
