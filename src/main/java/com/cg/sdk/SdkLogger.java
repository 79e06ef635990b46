/*
 * Where the SDK's log lines go: a priority as android.util.Log gives them, a tag and the text.
 */
package com.cg.sdk;

public interface SdkLogger {
    void log(int priority, String tag, String message);
}
