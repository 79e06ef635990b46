/*
 * The app's launcher activity. The engine's own activity class is not rebuilt here: this one does
 * what the Java side asks of it. It keeps the running instance for getActivity, starts the SDK
 * through CommonSDK, hands the hidden height to AndroidFit, and offers initBugly and doTaTUpdata
 * to CBSGameSdkCenter.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.base.router.launcher.Router;
import com.calvalio.base.interfaces.In2Callback;
import com.calvalio.base.service.IFroceTaTService;
import com.tencent.bugly.crashreport.CrashReport;
import com.zensavio.vitamin.android.AppInfo;

public class AppActivity extends Activity {
	private static final String TAG = "AppActivity";
	private static AppActivity sActivity;

	public static Activity getActivity() {
		return sActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		sActivity = this;
		super.onCreate(savedInstanceState);
		CommonSDK.getIntance(this).init();
		new AndroidFit().setHeightValue((int) AppInfo.getViewHiddenHeight());
	}

	public void initBugly() {
		CrashReport.initCrashReport(getApplicationContext());
	}

	public void doTaTUpdata() {
		IFroceTaTService service = (IFroceTaTService) Router.getInstance().build("/gsc_force_tatupdate_library/ForceTaTUpdateInterface").navigation();
		service.initTaTSDK(this);
		service.doTaTUpDateGame(this, new In2Callback() {
			@Override
			public void onSuccess(String result) {
				Log.i(TAG, "doTaTUpdata onSuccess " + result);
			}

			@Override
			public void onFailed(String error) {
				Log.i(TAG, "doTaTUpdata onFailed " + error);
			}
		});
	}
}
