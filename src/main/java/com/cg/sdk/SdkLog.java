/*
 * The SDK's logging helpers.
 */
package com.cg.sdk;

public class SdkLog {

    public static class Preconditions {
        /**
         * Gives reference back, or throws NullPointerException when it is null.
         */
        public static <T> T checkNotNull(T reference) {
            if (reference == null) {
                throw new NullPointerException();
            }
            return reference;
        }
    }
}
