/*
 * Bridges an okhttp3 call back to the Request that started it and to the user's Callback.
 * onFailure sends bitmap failures and cancellations straight to their reporters and routes all
 * other failures into Request.handleRequestError for host rotation. onResponse first runs
 * checkCodeAndSign. It then branches on the callback type: bitmaps need a GIF or JPEG body, while
 * JSON and string results are converted and either posted as success or, for non-success codes or
 * errors thrown while converting, sent into the retry path.
 */
package com.http.lib.request;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.http.lib.callback.BitmapCallback;
import com.http.lib.callback.Callback;
import com.http.lib.callback.JsonCallback;
import com.http.lib.exception.HttpException;

import gsc.NetworkUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class RequestCallback implements okhttp3.Callback {

    public final Request request;
    public final Callback callback;
    public final okhttp3.Request okRequest; // 发起请求的okRequest对象

    public RequestCallback(Request request, Callback callback, okhttp3.Request okRequest) {
        this.request = request;
        this.callback = callback;
        this.okRequest = okRequest;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Bitmap requests never rotate hosts on I/O failure. Failures whose message contains
        // canceled, in any letter case, are reported directly as well. All other failures enter
        // handleRequestError.
        if (callback instanceof BitmapCallback) {
            NetworkUtils.post(new IoErrorRunnable(this, e));
        } else if (e != null && !TextUtils.isEmpty(e.getMessage()) && e.getMessage().toLowerCase().contains("canceled")) {
            // 主动cancel的
            NetworkUtils.post(new CanceledRunnable(this, e));
        } else {
            request.handleRequestError(okRequest, callback, HttpException.handleException(e));
        }
    }


    @Override
    public void onResponse(Call call, final Response response) {
        // When the sign check fails, checkCodeAndSign has already posted the error, so nothing
        // else is reported.
        if (!request.checkCodeAndSign(response, callback)) {
            return;
        }
        if (callback instanceof BitmapCallback) { // 是否下载图片
            try {
                // Only image/gif and image/jpeg content types count as images; a null body or a
                // null type is treated as not an image.
                if (response.body() == null || response.body().contentType() == null ||
                        !("image/gif".equals(response.body().contentType().toString()) || "image/jpeg".equals(response.body().contentType().toString()))) {
                    //非图片
                    if (response.body() != null) {
                        response.body().close();
                    }
                    NetworkUtils.post(new NotImageRunnable(this));
                    return;
                }
                final Bitmap bitmap = ((BitmapCallback) callback).convertResponse(response);
                if (NetworkUtils.isSuccessCode(response.code()) && bitmap != null) {
                    NetworkUtils.post(new BitmapSuccessRunnable(this, bitmap));
                } else {
                    NetworkUtils.post(new BadImageRunnable(this));
                }
            } catch (Throwable th) {
                NetworkUtils.post(new ThrowableRunnable(this, th));
            }
            return;
        }
        if (callback instanceof JsonCallback) {
            try {
                final Object jsonResult = callback.convertResponse(response);
                final int statusCode = response.code();
                if (NetworkUtils.isSuccessCode(statusCode)) {
                    NetworkUtils.post(new JsonSuccessRunnable(this, jsonResult));
                    // Runs on the thread calling onResponse, separately from the posted onSuccess,
                    // so its timing relative to onSuccess depends on NetworkUtils.post. Success is
                    // posted already, so a throwing hook is not reported as an error.
                    try {
                        callback.onSuccessAsync(okRequest, jsonResult);
                    } catch (Throwable ignore) {
                    }
                } else {
                    // A non-success JSON response reports a fixed message with the status code and
                    // may rotate hosts.
                    request.handleRequestError(okRequest, callback, new HttpException(new Exception("前方拥堵，请稍后重试"), "前方拥堵，请稍后重试", statusCode));
                }
            } catch (Throwable th) {
                request.handleRequestError(okRequest, callback, HttpException.handleException(th));
            }
        } else {
            try {
                final String stringResult = callback.convertResponse(response).toString();
                final int statusCode = response.code();
                if (NetworkUtils.isSuccessCode(statusCode)) {
                    NetworkUtils.post(new StringSuccessRunnable(this, stringResult));
                    try {
                        callback.onSuccessAsync(okRequest, stringResult);
                    } catch (Throwable ignore) {
                    }
                } else {
                    // Here the body text is passed to buildHttpException, so a 429 can surface the
                    // server's message.
                    request.handleRequestError(okRequest, callback, request.buildHttpException(statusCode, stringResult));
                }
            } catch (Throwable e) {
                request.handleRequestError(okRequest, callback, HttpException.handleException(e));
            }
        }
    }

}
