/*
 * Holds fixed merchant, app, key and server identifier strings.
 */
package com.obratix.android;

public class CBSGameSdkContent {

    public static final String MERCHANT_ID = "YOUR_MERCHANT_ID";

    public static final String APP_ID = "YOUR_APP_ID";

    public static final String APP_KEY = "YOUR_APP_KEY";

    public static final String SERVER_ID = "115";

}
