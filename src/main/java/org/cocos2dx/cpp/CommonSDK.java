/*
 * Provides one shared CommonSDK that holds the first context passed to getIntance, and init logs
 * around a CBSGameSdkCenter.init call made with that context and fixed identifier strings.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.obratix.android.CBSGameSdkCenter;

public class CommonSDK
{
	public static String Shixc_TAG = "cocos2d-x debug info";
	public static CommonSDK m_CommonSDK;
	public Context m_Context=null;
	public CommonSDK(Context context)
	{
		m_Context=context;
	}
	private static void shixc_log(String msg)
	{
		Log.d(Shixc_TAG, "CommonSDK:"+msg);
	}
	public static CommonSDK getIntance(Context context)
	{
		// Later calls return the existing instance and ignore their context argument.
		if(m_CommonSDK==null)
			m_CommonSDK=new CommonSDK(context);
		return m_CommonSDK;
	}
	public void init()
	{
		shixc_log("init");
        // The stored context must be an Activity, or this cast throws ClassCastException.
        CBSGameSdkCenter.init((Activity)(m_Context),"YOUR_MERCHANT_ID","YOUR_APP_ID","YOUR_SERVER_ID","YOUR_APP_KEY");
        shixc_log("init end");
	}
	public static String phoneToken="";
}
