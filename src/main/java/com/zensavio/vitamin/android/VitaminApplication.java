/*
 * Application subclass whose onCreate first runs the framework setup, then hands the Application
 * to GSCPubCommon, logs, and compares the package name against the production constant.
 */
package com.zensavio.vitamin.android;

import android.app.Application;
import android.util.Log;

import com.calvalio.pub.GSCPubCommon;

public class VitaminApplication extends Application {
	private final static String VITAMIN_PROD_APP_PACKAGE_NAME = "com.zensavio.yume100prince.android";

	@Override
	public void onCreate() {
		super.onCreate();
		GSCPubCommon.applicationAttach(this);

		Log.i("VitaminApplication", "VitaminApplication initialize");

		if (!getApplicationInfo().packageName.equals(VITAMIN_PROD_APP_PACKAGE_NAME)) {
			return;
		}

	}
}
