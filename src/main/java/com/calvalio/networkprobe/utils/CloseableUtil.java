/*
 * Closes a stream or socket quietly: null is skipped and a failure to close is ignored.
 */
package com.calvalio.networkprobe.utils;

import java.io.Closeable;

public class CloseableUtil {
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignore) {
        }
    }
}
