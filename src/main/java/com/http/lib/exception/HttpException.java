/*
 * Error reported to Callback.onError: a code and a text for the user, with the cause kept.
 * handleException gives other throwables a code and text by kind.
 */
package com.http.lib.exception;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Checked exceptions of any kind reach onError as this type; the code is the library's own number
 * and is not an HTTP status.
 */
public class HttpException extends Exception {
    public static final int CODE_UNKNOWN = 1000;
    public static final int CODE_TIMEOUT = 1001;
    public static final int CODE_NO_CONNECTION = 1002;

    private final int errorCode;
    private final String errorMessage;

    /**
     * Without an explicit code the error counts as CODE_UNKNOWN (1000).
     */
    public HttpException(Throwable cause, String message) {
        this(cause, message, CODE_UNKNOWN);
    }

    public HttpException(Throwable cause, String message, int code) {
        // The message goes to the superclass as well, so getMessage and getErrorMessage give the
        // same text.
        super(message, cause);
        this.errorMessage = message;
        this.errorCode = code;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public static HttpException handleException(Throwable e) {
        // An HttpException is returned unchanged, so handling an error twice keeps its first code.
        if (e instanceof HttpException) {
            return (HttpException) e;
        }
        if (e instanceof SocketTimeoutException) {
            return new HttpException(e, "网络连接超时，请稍后重试", CODE_TIMEOUT);
        }
        // An unreachable server and an unresolved host name both give CODE_NO_CONNECTION (1002).
        if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return new HttpException(e, "网络连接失败，请检查网络后重试", CODE_NO_CONNECTION);
        }
        // Anything else falls here, including null, since instanceof is false for null.
        return new HttpException(e, "前方拥堵，请稍后重试", CODE_UNKNOWN);
    }
}
