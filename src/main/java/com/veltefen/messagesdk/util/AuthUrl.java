/*
 * The payment auth address, set from the auth info that ApkInfoReader.getPayInfo reads.
 */
package com.veltefen.messagesdk.util;

public class AuthUrl {
    public static String url;
}
