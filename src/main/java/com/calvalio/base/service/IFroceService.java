/*
 * The force-update service that Router gives for "/gsc_force_update_library/ForceUpdateInterface":
 * getForceUpData checks the game version and reports onFailed when the update screen was opened,
 * onSuccess when the game may carry on.
 */
package com.calvalio.base.service;

import android.content.Context;

import com.calvalio.base.interfaces.In2Callback;

public interface IFroceService {
    void init(Context context);

    void getForceUpData(In2Callback forceUpCallback);
}
