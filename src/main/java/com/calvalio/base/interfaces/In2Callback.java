/*
 * Two-way result of an SDK service call.
 */
package com.calvalio.base.interfaces;

public interface In2Callback {
    void onSuccess(String result);

    void onFailed(String error);
}
