/*
 * Declares the callback type names, the success code and the key strings used with the native
 * callback method. That method carries an event's type, status code and data string to native
 * code.
 */
package com.obratix.android;

public class CBSGameSdkCallBack {
    /**
     * The status code value that marks success; no other codes are defined here.
     */
    public static final int StatusCode_Success=10010;

    /**
     * Each CALLBACKTYPE string is a value for the callBackType argument of callback.
     */
    public final static String CALLBACKTYPE_Init = "Init";
    public final static String CALLBACKTYPE_Login = "Login";
    public final static String CALLBACKTYPE_Logout = "Logout";
    public final static String CALLBACKTYPE_Exit = "Exit";
    public final static String CALLBACKTYPE_GetUserInfo = "GetUserInfo";
    public final static String CALLBACKTYPE_Pay = "Pay";


    public final static String CALLBACKTYPE_Register = "Register";
    public final static String CALLBACKTYPE_CLOSE_ACCOUNT = "CloseAccount";
    public final static String CALLBACKTYPE_IsLogin = "IsLogin";
    public final static String CALLBACKTYPE_SDKMinorExit = "SDKMinorExit";
    public final static String CALLBACKTYPE_DCMinorExit = "DCMinorExit";
    public final static String CALLBACKTYPE_NotPayExit = "NotPayExit";
    public final static String CALLBACKTYPE_IDInvalid = "IDInvalid";
    public final static String CALLBACKTYPE_UserCenter = "UserCenter";
    public final static String CALLBACKTYPE_CheckAuth = "CheckAuth";

    public final static String CALLBACKTYPE_CheckFreeUrlServer_01 = "CheckFreeUrlServer_01";
    public final static String CALLBACKTYPE_CheckFreeUrlServer_02 = "CheckFreeUrlServer_02";
    public final static String CALLBACKTYPE_CheckFreeUrlServer_03 = "CheckFreeUrlServer_03";
    public final static String CALLBACKTYPE_CheckFreeUrlCDN_01 = "CheckFreeUrlCDN_01";
    public final static String CALLBACKTYPE_CheckFreeUrlCDN_02 = "CheckFreeUrlCDN_02";
    public final static String CALLBACKTYPE_CheckFreeUrlCDN_03 = "CheckFreeUrlCDN_03";

    /**
     * Key strings code and data, not referenced inside this class.
     */
    public final static String CODE="code";
    public final static String DATA="data";


    /**
     * Implemented in native code through JNI. A call made before the native library is loaded
     * throws UnsatisfiedLinkError.
     */
    public static native void callback(String callBackType, int statusCode, String data);
}
