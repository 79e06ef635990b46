/*
 * Result of a model call: onSuccess or onFailure(text, code), then onComplete.
 */
package com.calvalio.base.mvp;

public interface b_2<T> {
    void onSuccess(T data);

    void onFailure(String error, int code);

    void onComplete();
}
