/*
 * Result of a model call: onSuccess or onFailure(text, code), then onComplete.
 */
package com.calvalio.base.mvp;

public interface ModelCallback<T> {
    void onSuccess(T data);

    void onFailure(String error, int code);

    void onComplete();
}
