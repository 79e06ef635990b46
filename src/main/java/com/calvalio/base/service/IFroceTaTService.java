/*
 * The store update and review service that Router gives for
 * "/gsc_force_tatupdate_library/ForceTaTUpdateInterface": its calls act only in the store's ad
 * channel (isTaTAdChannel).
 */
package com.calvalio.base.service;

import android.app.Activity;
import android.content.Context;

import com.calvalio.base.interfaces.In2Callback;

public interface IFroceTaTService {
    void init(Context context);

    void doTaTUpDateGame(Activity activity, In2Callback callback);

    void initTaTSDK(Activity activity);

    boolean isTaTAdChannel();

    void openReview(Activity activity, In2Callback callback);
}
