/*
 * Stand-in for the game SDK's result listener (stubs/): one of its three methods answers each
 * account, agreement, web or free-data call.
 */
package com.obratix.android.callbacklistener;

import android.os.Bundle;

public interface CallbackListener {
    void onSuccess(Bundle bundle);

    void onFailed(ObraTixError error);

    void onError(ObraTixError error);
}
