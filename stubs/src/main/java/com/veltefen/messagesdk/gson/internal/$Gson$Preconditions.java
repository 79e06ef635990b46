/*
 * Stand-in for the repackaged Gson's argument checks (stubs/).
 */
package com.veltefen.messagesdk.gson.internal;

public final class $Gson$Preconditions {

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
