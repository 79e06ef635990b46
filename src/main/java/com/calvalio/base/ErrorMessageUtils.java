/*
 * Builds the text shown for a failed SDK call, from the server's answer or from an HttpException.
 */
package com.calvalio.base;

import android.text.TextUtils;

import com.http.lib.exception.HttpException;

public class ErrorMessageUtils {

    /**
     * The first non-empty of serverMessage and message; else a plain text carrying the code.
     */
    public static String getMessage(String serverMessage, String message, String code) {
        if (!TextUtils.isEmpty(serverMessage)) {
            return serverMessage;
        }
        if (!TextUtils.isEmpty(message)) {
            return message;
        }
        return "请求失败，请稍后重试(" + code + ")";
    }

    public static String getMessage(HttpException e) {
        return e.getErrorMessage() + "(" + e.getErrorCode() + ")";
    }
}
