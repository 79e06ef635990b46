/*
 * Bridges the game's native side to the GSCPubCommon SDK through one static instance created by
 * init. That instance holds the activity, a private SharedPreferences store and the four
 * identifiers, and every other static entry point reads it through sharedInstance. Each operation
 * forwards to GSCPubCommon with an anonymous listener and reports the outcome as
 * CBSGameSdkCallBack.callback(tag, code, message), using 10010 for success and the SDK's own code
 * for errors and failures. init must run first, because most entry points dereference
 * sharedInstance without a null check. A successful login stores user fields and starts the
 * heartbeat, and logout clears the stored fields.
 */
package com.obratix.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.obratix.android.callbacklistener.AccountCallBackListener;
import com.obratix.android.callbacklistener.ObraTixError;
import com.obratix.android.callbacklistener.CallbackListener;
import com.obratix.android.callbacklistener.ExitCallbackListener;
import com.obratix.android.callbacklistener.InitCallbackListener;
import com.obratix.android.callbacklistener.OrderCallbackListener;
import com.calvalio.base.heartBeat.model.DataParamsModel;
import com.calvalio.pub.GSCPubCommon;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;

import org.cocos2dx.cpp.AppActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only one instance is ever used, the one held in sharedInstance; the constructor is only called
 * from init.
 */
public class CBSGameSdkCenter {

	/**
	 * The four identifiers below are copied from init's arguments and later forwarded to
	 * GSCPubCommon.init, to initBiliDC and, for app_id and app_key, to every getFreeUrl request.
	 */
	private String merchant_id;
	private String app_id;
	private String server_id;
	private String app_key;
	
	/**
	 * File named after this class's fully qualified name, opened with MODE_PRIVATE; a successful
	 * login writes username, uid and nickname here, and a successful logout clears it.
	 */
	private SharedPreferences preferences;

	/**
	 * Activity given to init; it serves as the Context for SDK calls and toasts and is finished by
	 * both exit listeners.
	 */
	private Activity mContext;
	/**
	 * Replaced on every init call; later static calls, including pending callbacks, see whichever
	 * instance was stored last.
	 */
	private static CBSGameSdkCenter sharedInstance;
	/**
	 * Message.what value that mHandler treats as a request to show a toast; any other value is
	 * ignored.
	 */
	public static final int OK = 1;

	/**
	 * Created by initHandler; a no-argument Handler binds to the looper of the creating thread,
	 * which is why initHandler is only called on the main looper.
	 */
	private Handler mHandler;
	
	/**
	 * Every log line goes through this single tag, prefixed with the class name.
	 */
	private static void shixc_log(String text) {
		Log.d("d100 debug info", "CBSGameSdkCenter:" + text);
	}

	/**
	 * Must run on a thread with a Looper, otherwise the no-argument Handler constructor throws;
	 * both init paths call it on the main looper.
	 */
	private void initHandler()
	{
		mHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				// msg.obj is cast to String, so a message with what == OK must carry a String or
				// handleMessage throws ClassCastException.
				if (msg.what == OK)
				{
					Toast.makeText(CBSGameSdkCenter.this.mContext, (String) msg.obj, Toast.LENGTH_SHORT).show();
				}
			}
		};
	}

	/**
	 * Stores the identifiers and activity first, so the SDK callbacks and the posted Runnable can
	 * read them from sharedInstance later.
	 */
	public static void init(Activity appActivity, String merchant_id, String app_id, String server_id, String app_key)
	{
		sharedInstance = new CBSGameSdkCenter();

		sharedInstance.mContext = appActivity;

		sharedInstance.preferences = sharedInstance.mContext.getSharedPreferences(CBSGameSdkCenter.class.getName(), Context.MODE_PRIVATE);

		sharedInstance.merchant_id = merchant_id;
		sharedInstance.app_id = app_id;
		sharedInstance.server_id = server_id;
		sharedInstance.app_key = app_key;

		// Registered with the SDK only after init succeeds, so an invalid-account event can only
		// reach the game through tag IDInvalid once init has completed.
		final AccountCallBackListener accountListenr = new AccountCallBackListener() {
			@Override
			public void onAccountInvalid() {
				CBSGameSdkCallBack.callback("IDInvalid", CBSGameSdkCallBack.StatusCode_Success, "account is invalid");
			}
		};

		// Shared by both init paths; it finishes the activity and then ends the process.
		final ExitCallbackListener exitListener = new ExitCallbackListener() {
			@Override
			public void onExit() {
				shixc_log("ObraTix.initialize onExit");
				
				if (sharedInstance.mContext != null) {
					sharedInstance.mContext.finish();
				}

				// System.exit(0) terminates the process right after finish(), so nothing queued
				// after this point runs.
				System.exit(0);
			}
		};

		// Looper.myLooper() is null on a thread without a looper, so this test is true only on the
		// main thread; there init happens synchronously, and any other thread posts the same work
		// to the main looper.
		if(Looper.myLooper() != null && Looper.myLooper().equals(Looper.getMainLooper()))
		{
			shixc_log("ObraTix.initialize");
			sharedInstance.initHandler();
			// Uses the method's arguments directly, which equal the fields just stored.
			GSCPubCommon.getInstance().init(sharedInstance.mContext, merchant_id, app_id, server_id, app_key, new InitCallbackListener()
			{
				@Override
				public void onSuccess() {
					shixc_log("ObraTix.initialize onSuccess");
					
					// The account listener is set before the Init success report, so it is already
					// active when the game reacts to that report.
					GSCPubCommon.getInstance().setAccountListener(accountListenr);
					
					CBSGameSdkCallBack.callback("Init", CBSGameSdkCallBack.StatusCode_Success, "init gamesdk success");
					
					((AppActivity)AppActivity.getActivity()).initBugly();
					// Logged after AppActivity.initBugly() returns; if that call throws, this line
					// and nothing after it runs.
					shixc_log("bili initBugly success");
				}
				
				@Override
				public void onFailed() {
					shixc_log("ObraTix.initialize onFailed");
					
					CBSGameSdkCallBack.callback("Init", 10012, "init gamesdk failed");
				}
			}, exitListener);
	    }else{
	        // The Runnable runs later on the main looper, so init returns before the SDK is
	        // initialised and the game learns the result only through the Init callback.
	        shixc_log("call gamesdk init in background looper");
	        // The SDK must be initialised on the main thread
	        new Handler(Looper.getMainLooper()).post(new Runnable() {
	            @Override
	            public void run() {
					sharedInstance.initHandler();
					// Reads the identifiers from sharedInstance at the moment the Runnable runs,
					// so a second init call before then would make this use the newer instance's
					// values.
					GSCPubCommon.getInstance().init(sharedInstance.mContext, sharedInstance.merchant_id, sharedInstance.app_id, sharedInstance.server_id, sharedInstance.app_key, new InitCallbackListener()
					{
						@Override
						public void onSuccess() 
						{
							// In this path the success report comes before the account listener is
							// set, and initBugly is not called.
							CBSGameSdkCallBack.callback("Init", CBSGameSdkCallBack.StatusCode_Success, "init gamesdk success");
							GSCPubCommon.getInstance().setAccountListener(accountListenr);
						}
						
						@Override
						public void onFailed() {
							CBSGameSdkCallBack.callback("Init", 10012, "init gamesdk failed");
						}
					}, exitListener);
	            }
	        });

		}
	}

	/**
	 * Results arrive asynchronously under tag Login; error and failure both forward the SDK's code
	 * and message unchanged.
	 */
	public static void login()
	{
		shixc_log("ObraTixCenter:login");

		GSCPubCommon.getInstance().login(new CallbackListener() {
			@Override
			public void onError(ObraTixError error) {
				CBSGameSdkCallBack.callback("Login", error.getErrorCode(), error.getErrorMessage());
				shixc_log("login onError\nErrorCode : " +error.getErrorCode()+ "\nErrorMessage : " + error.getErrorMessage());
			}

			@Override
			public void onFailed(ObraTixError error) {
				CBSGameSdkCallBack.callback("Login", error.getErrorCode(), error.getErrorMessage());
				shixc_log("login onFailed\nErrorCode : " +error.getErrorCode()+ "\nErrorMessage : " + error.getErrorMessage());
			}

			@Override
			public void onSuccess(Bundle bundle) {
				shixc_log("login onSuccess");

				// Bundle.getString returns null for absent keys; only nickname is replaced with an
				// empty string, the others stay null.
				String uid        = bundle.getString("uid");
			    String username   = bundle.getString("username");
			    String access_token = bundle.getString("access_token");
			    String expire_times = bundle.getString("expire_times");
			    String refresh_token = bundle.getString("refresh_token");
			    String nickname = bundle.getString("nickname");
				String game_open_id = bundle.getString("game_open_id");
			    if(nickname == null){ nickname = ""; }

				// org.json drops a key whose value is null, so an absent uid, for example, is
				// missing from the JSON the game receives rather than sent as null.
				JSONObject result = new JSONObject();

				try {
					result.put("uid"         , uid);
					result.put("username"    , username);
					result.put("access_token", access_token);
					result.put("expire_times", expire_times);
					result.put("refresh_token", refresh_token);
					result.put("nickname", nickname);
					result.put("game_open_id", game_open_id);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Clears the earlier account before writing the new one, so the file holds only
				// this login's fields; each commit writes synchronously, and putString with null
				// removes that key.
				sharedInstance.preferences.edit().clear().commit();
				sharedInstance.preferences.edit().putString("username", username).commit();
				sharedInstance.preferences.edit().putString("uid", uid).commit();
				sharedInstance.preferences.edit().putString("nickname", nickname).commit();

				// The game receives the whole user record as a JSON string, with code 10010.
				CBSGameSdkCallBack.callback("Login", CBSGameSdkCallBack.StatusCode_Success, result.toString());

				shixc_log("login onSuccess and initBiliDC");
				// The heartbeat starts only after the game has been told about the login.
				sharedInstance.initBiliDC(uid);
			}
		});

	}

	public static void register()
	{
	}

	/**
	 * Shows the licence agreement; outcomes are only logged and never reported back to the game.
	 */
	public static void showAgreementWithLicence()
	{
		GSCPubCommon.getInstance().showAgreementWithLicence(new CallbackListener() {
			
			@Override
			public void onError(ObraTixError error) {
				shixc_log("onError\nErrorCode : " +error.getErrorCode()+ "\nErrorMessage : " + error.getErrorMessage());
			}
			
			@Override
			public void onFailed(ObraTixError error) {
				shixc_log("onFailed\nErrorCode : " +error.getErrorCode()+ "\nErrorMessage : " + error.getErrorMessage());
			}
			
			@Override
			public void onSuccess(Bundle bundle) {
				shixc_log("onSuccess");
			}
		});
	}

	/**
	 * Same as showAgreementWithLicence but for the privacy agreement; nothing is reported to the
	 * game.
	 */
	public static void showAgreementWithPrivacy()
	{
		GSCPubCommon.getInstance().showAgreementWithPrivacy(new CallbackListener() {

			@Override
			public void onError(ObraTixError error) {
				shixc_log("onError\nErrorCode : " +error.getErrorCode()+ "\nErrorMessage : " + error.getErrorMessage());
			}

			@Override
			public void onFailed(ObraTixError error) {
				shixc_log("onFailed\nErrorCode : " +error.getErrorCode()+ "\nErrorMessage : " + error.getErrorMessage());
			}

			@Override
			public void onSuccess(Bundle bundle) {
				shixc_log("onSuccess");
			}
		});
	}
	
	/**
	 * Asks the SDK to run its exit flow; if the SDK calls onExit, the activity is finished and the
	 * process is ended.
	 */
	public static void exit()
	{
		shixc_log("exit");

		GSCPubCommon.getInstance().exit(new ExitCallbackListener() {
			@Override
			public void onExit()
			{
				shixc_log("exit onExit ");

				if(sharedInstance.mContext != null){
					sharedInstance.mContext.finish();
				}
				System.exit(0);
			}
		});

	}
	

	/**
	 * Reports under tag CheckAuth; on success the message is a JSON object with a single boolean
	 * field named result.
	 */
	public static void checkAuth()
	{
		GSCPubCommon.getInstance().isRealNameAuth(new CallbackListener() {
			
			@Override
			public void onError(ObraTixError error) {
				CBSGameSdkCallBack.callback("CheckAuth", error.getErrorCode(), error.getErrorMessage());
				shixc_log("isRealNameAuth onError\nErrorCode : " +error.getErrorCode()+ "\nErrorMessage : " + error.getErrorMessage());
			}
			
			@Override
			public void onFailed(ObraTixError error) {
				CBSGameSdkCallBack.callback("CheckAuth", error.getErrorCode(), error.getErrorMessage());
				shixc_log("isRealNameAuth onFailed\nErrorCode : " +error.getErrorCode()+ "\nErrorMessage : " + error.getErrorMessage());
			}
			
			@Override
			public void onSuccess(Bundle bundle) {
				shixc_log("isRealNameAuth onSuccess");

				// A missing key reads as false, so a success bundle without it reports
				// {"result":false}.
				boolean isRealNameAuth = bundle.getBoolean("isRealNameAuth", false);

				JSONObject nameAuthResult = new JSONObject();
				try {
					nameAuthResult.put("result", isRealNameAuth);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				CBSGameSdkCallBack.callback("CheckAuth", CBSGameSdkCallBack.StatusCode_Success, nameAuthResult.toString());
			}
		});
	}
	

	/**
	 * Reports under tag IsLogin; the bundle key read is "logined", defaulting to false, sent as
	 * {"result":true} or {"result":false}.
	 */
	public static void checkLogin()
	{
		GSCPubCommon.getInstance().isLogin(new CallbackListener() {
			
			@Override
			public void onError(ObraTixError error) {
				CBSGameSdkCallBack.callback("IsLogin", error.getErrorCode(), error.getErrorMessage());
				shixc_log("checkLogin onError\nErrorCode : " +error.getErrorCode()+ "\nErrorMessage : " + error.getErrorMessage());
			}
			
			@Override
			public void onFailed(ObraTixError error) {
				CBSGameSdkCallBack.callback("IsLogin", error.getErrorCode(), error.getErrorMessage());
				shixc_log("checkLogin onFailed\nErrorCode : " +error.getErrorCode()+ "\nErrorMessage : " + error.getErrorMessage());
			}
			
			@Override
			public void onSuccess(Bundle bundle) {
				shixc_log("checkLogin onSuccess");

				boolean isLogin = bundle.getBoolean("logined", false);

				JSONObject loginResult = new JSONObject();

				try {
					loginResult.put("result", isLogin);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				CBSGameSdkCallBack.callback("IsLogin", CBSGameSdkCallBack.StatusCode_Success, loginResult.toString());
			}
		});
	}
	
	/**
	 * Reports under tag Logout; success passes the SDK's tips string as the message, which may be
	 * null if the bundle lacks it.
	 */
	public static void logout()
	{
		shixc_log("gameSdk logout");

		GSCPubCommon.getInstance().logout(new CallbackListener() {
			@Override
			public void onError(ObraTixError error) {
				CBSGameSdkCallBack.callback("Logout", error.getErrorCode(), error.getErrorMessage());
				shixc_log("logout onError\nErrorCode : " +error.getErrorCode()+ "\nErrorMessage : " + error.getErrorMessage());
			}
			
			@Override
			public void onFailed(ObraTixError error) {
				CBSGameSdkCallBack.callback("Logout", error.getErrorCode(), error.getErrorMessage());
				shixc_log("logout onFailed\nErrorCode : " +error.getErrorCode()+ "\nErrorMessage : " + error.getErrorMessage());
			}
			
			@Override
			public void onSuccess(Bundle bundle) {
				shixc_log("logout onSuccess");

				String tips = bundle.getString("tips");
				
				// Preferences are cleared before the game is told, so it never sees a finished
				// logout with the old user still stored.
				sharedInstance.preferences.edit().clear().commit();
				CBSGameSdkCallBack.callback("Logout", CBSGameSdkCallBack.StatusCode_Success, tips);
			}
		});
	}

	
	/**
	 * Reports under tag GetUserInfo; unlike login, it writes nothing to preferences and does not
	 * start the heartbeat.
	 */
	public static void getUserInfo()
	{
		shixc_log("gameSdk getUserInfo");

		GSCPubCommon.getInstance().getUserInfo(new CallbackListener() {
			@Override
			public void onError(ObraTixError error) {
				CBSGameSdkCallBack.callback("GetUserInfo", error.getErrorCode(), error.getErrorMessage());
				shixc_log("getUserInfo onError\nErrorCode : " +error.getErrorCode()+ "\nErrorMessage : " + error.getErrorMessage());
			}

			@Override
			public void onFailed(ObraTixError error) {
				CBSGameSdkCallBack.callback("GetUserInfo", error.getErrorCode(), error.getErrorMessage());
				shixc_log("getUserInfo onFailed\nErrorCode : " +error.getErrorCode()+ "\nErrorMessage : " + error.getErrorMessage());
			}

			@Override
			public void onSuccess(Bundle bundle) {

				String uid   = bundle.getString("uid");
			    String username = bundle.getString("username");
			    String access_token = bundle.getString("access_token");
			    String expire_times = bundle.getString("expire_times");
			    String refresh_token = bundle.getString("refresh_token");
			    String lastLoginTime = bundle.getString("last_login_time");
			    String avatar = bundle.getString("avatar");
			    String s_avatar = bundle.getString("s_avatar");
				String game_open_id = bundle.getString("game_open_id");

				// The log line includes uid, username, expiry and last login time, but not the
				// tokens.
				shixc_log("getUserInfo onSuccess" +
						  "\nuid: " + uid +
						  " username: " + username +
						  " expire_times: " + expire_times +
						  " lastLoginTime: " + lastLoginTime);

				JSONObject result = new JSONObject();

				try {
					result.put("uid"          , uid);
					result.put("username"     , username);
					result.put("access_token" , access_token);
					result.put("expire_times" , expire_times);
					result.put("refresh_token", refresh_token);
					// The bundle key last_login_time is renamed to lastLoginTime in the JSON sent
					// to the game.
					result.put("lastLoginTime", lastLoginTime);
					result.put("avatar"       , avatar);
					result.put("s_avatar"     , s_avatar);
					result.put("game_open_id", game_open_id);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				CBSGameSdkCallBack.callback("GetUserInfo", CBSGameSdkCallBack.StatusCode_Success, result.toString());
			}
		});
		
	}

	/**
	 * Passes the zone and role straight to the SDK; nothing is reported back to the game.
	 */
	public static void notifyZone(String serverId, String serverName, String roleId, String roleName)
	{
		shixc_log("gameSdk notifyZone serverid:["+serverId+"] servername:["+serverName+"] role_id:["+roleId+"] role_name:["+roleName+"]");

		GSCPubCommon.getInstance().notifyZone(serverId, serverName, roleId, roleName);
	}

	/**
	 * Takes the id first but passes the role name first and the id second to createRole; no result
	 * is reported.
	 */
	public static void sdkCreateRole(String roleId, String roleName)
	{
    	shixc_log("CommonSDK createRole roleName:" + roleName + " roleId:" + roleId);
    	GSCPubCommon.getInstance().createRole(roleName, roleId);
	}

	/**
	 * Forwards every argument unchanged; each outcome is reported under tag Pay as JSON that
	 * always carries out_trade_no, with message on error or failure and bs_trade_no on success.
	 */
	public static void pay(long price, String role_id, String role_name, String merchant_goods_id, int server_id, int ts, String sign_type, String sign, String goods_name, String user_id, String server_name, String merchant_ext) {
		GSCPubCommon.getInstance().pay(price, role_id, role_name, merchant_goods_id, server_id, ts, sign_type, sign, goods_name, user_id, server_name, merchant_ext, new OrderCallbackListener() {
			@Override
			public void onError(String out_trade_no, ObraTixError error) {
				JSONObject result = new JSONObject();
				try {
					result.put("message",error.getErrorMessage());
					result.put("out_trade_no", out_trade_no);
					// The callback sits inside the try, so if building the JSON throws, the game
					// receives nothing for this order and only the stack trace and log line
					// remain.
					CBSGameSdkCallBack.callback("Pay", error.getErrorCode(), result.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				shixc_log("gameSdk pay onError out_trade_no:"+out_trade_no+",ErrorCode : " +error.getErrorCode()+ ",ErrorMessage : " + error.getErrorMessage());
			}

			@Override
			public void onFailed(String out_trade_no, ObraTixError error) {
				JSONObject result = new JSONObject();
				try {
					result.put("message",error.getErrorMessage());
					result.put("out_trade_no", out_trade_no);
					CBSGameSdkCallBack.callback("Pay", error.getErrorCode(), result.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				shixc_log("gameSdk pay onFailed out_trade_no:"+out_trade_no+",ErrorCode : " +error.getErrorCode()+ ",ErrorMessage : " + error.getErrorMessage());
			}

			@Override
			public void onSuccess(String out_trade_no, String bs_trade_no) {
				JSONObject result = new JSONObject();
				try {
					result.put("out_trade_no", out_trade_no);
					result.put("bs_trade_no", bs_trade_no);
					CBSGameSdkCallBack.callback("Pay", CBSGameSdkCallBack.StatusCode_Success, result.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}

				shixc_log("gameSdk pay onSuccess out_trade_no:[" + out_trade_no + "] bs_trade_no:[" + bs_trade_no + "]");
			}
		});
	}
	
	/**
	 * Sends the text through mHandler, so the toast is shown on the main looper whatever thread
	 * calls this; initHandler must have run, or mHandler is null.
	 */
	private void makeToast(String text)
	{
		Message msg = new Message();
		msg.what = OK;
		msg.obj = text;
		mHandler.sendMessage(msg);
	}

	/**
	 * Only strUUID has an effect: it becomes the crash-report user id prefixed with "UUID:", so
	 * "abc" gives "UUID:abc", and null gives the literal "UUID:null".
	 */
	public void updateBugly(final String strUUID, final String strInteraluserID, final int bIsCheckPlayerZone, final String strPlayerName, final String strPlayerID)
	{
		if(strUUID != null){
			CrashReport.setUserId("UUID:"+strUUID);
		}else{
			CrashReport.setUserId("UUID:null");
		}
	}
	
	/**
	 * Does nothing before init, since there is no instance to update.
	 */
	public static void buglySync(final String strUUID, final String strInteraluserID, final int bIsCheckPlayerZone, final String strPlayerName, final String strPlayerID){
		if(sharedInstance != null){
			sharedInstance.updateBugly(strUUID, strInteraluserID, bIsCheckPlayerZone, strPlayerName, strPlayerID);
		}
	}

	public static void showToast(String msg){
	}


	/**
	 * With a null uid or no instance, it only logs; otherwise it starts the SDK heartbeat with the
	 * stored activity.
	 */
	public void initBiliDC(String uid){
		shixc_log("initBiliDC");

		if (uid == null || sharedInstance == null){
			shixc_log("initBiliDC ERROR！");
		}else{

			DataParamsModel model = new DataParamsModel();
			model.setMerchant_id(sharedInstance.merchant_id);
			model.setApp_id(sharedInstance.app_id);
			model.setServer_id(sharedInstance.server_id);
			model.setUid(uid);

			shixc_log("initBiliDC dCInit uid:" + uid);

			// Runs after every successful login, so logging in again starts the heartbeat again.
			GSCPubCommon.getInstance().startHeart(sharedInstance.mContext);
		}
	}

	/**
	 * Stops the heartbeat started by initBiliDC; it needs init to have run, since it dereferences
	 * sharedInstance.
	 */
	public static void SDKDCStop() {
		GSCPubCommon.getInstance().stopHeart(sharedInstance.mContext);
	}

	/**
	 * Opens a web page inside the SDK with an empty parameter map; the outcome is only logged, and
	 * nothing is reported to the game.
	 */
	public static void SDKOpenWebContainer(String url , boolean landscape) {
		shixc_log("openWebContainer Called");

		// Null or empty URLs never reach the SDK; a toast is shown instead and the method returns.
		if (url != null && url.length() != 0) {
			try {
				GSCPubCommon.getInstance().openWebContainer(sharedInstance.mContext, url, landscape, new HashMap<>(), true, new CallbackListener() {
					@Override
					public void onError(ObraTixError error) {
						shixc_log("openWebContainer onError");
					}

					@Override
					public void onFailed(ObraTixError error) {
						shixc_log("openWebContainer onFailed");
					}

					@Override
					public void onSuccess(Bundle bundle) {
						shixc_log("openWebContainer onSuccess");
					}
				});
			} catch (Exception e) {
				Toast.makeText(sharedInstance.mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}

		} else {
			Toast.makeText(sharedInstance.mContext, "请输入URL,", Toast.LENGTH_SHORT).show();
			return;
		}
	}

	/**
	 * Wraps the role data in a one-element JSON array, for example
	 * [{"role_name":"A","server_name":"S1","level":"10","time":"t"}]; null arguments drop their
	 * key.
	 */
	public static void SDKCloseAccount(String roleName, String serverName, String roleLevel, String roleTime) {
		JSONArray userinfo = new JSONArray();
		JSONObject UIinfo = new JSONObject();

		try {
			UIinfo.put("role_name", roleName);
			UIinfo.put("server_name", serverName);
			UIinfo.put("level", roleLevel);
			UIinfo.put("time", roleTime);
			userinfo.put(UIinfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String info = userinfo.toString();
		shixc_log("SDKCloseAccount:" + info);

		GSCPubCommon.getInstance().closeAccountWithUserInfo(info, new CallbackListener() {
			@Override
			public void onError(ObraTixError error) {
				String message = error.getErrorMessage();
				shixc_log("SDKCloseAccount onError" + message);

				// Errors and failures are shown only as toasts with the SDK message appended; the
				// game receives no CloseAccount callback for them.
				Toast.makeText(sharedInstance.mContext, "账号注销错误," + message, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailed(ObraTixError error) {
				String message = error.getErrorMessage();
				shixc_log("SDKCloseAccount onFailed" + message);

				Toast.makeText(sharedInstance.mContext, "账号注销失败," + message, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(Bundle bundle) {
				shixc_log("SDKCloseAccount onSuccess");
				// A data string lacking enabled or voucher_no makes getString throw; the catch
				// below only prints it, so neither a toast nor a callback follows.
				String result = bundle.getString("data");
				try {
					JSONObject data = new JSONObject(result);
					String enabled = data.getString("enabled");
					String voucher_no = data.getString("voucher_no");

					shixc_log("SDKCloseAccount success: " + enabled);
					shixc_log("SDKCloseAccount voucherNo: " + voucher_no);

					// Only the exact string "true" closes the account; "false" shows a toast and
					// reports nothing, and any other value does nothing.
					if ("true".equals(enabled)) {
						// logout is asynchronous and sends its own Logout callback, so the game
						// receives both CloseAccount and, later, Logout.
						CBSGameSdkCenter.logout();
						Toast.makeText(sharedInstance.mContext, "账号注销成功,", Toast.LENGTH_SHORT).show();
						CBSGameSdkCallBack.callback("CloseAccount", CBSGameSdkCallBack.StatusCode_Success ,"close account success");
					} else if ("false".equals(enabled)) {

						Toast.makeText(sharedInstance.mContext, "账号注销功能未开启", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		});
	}
	public static void SendBIAction(String text, String jsonstr) {

	}

	public static void UpdateGameBIInfo(String gameKey, String areaId, String areaName, String seraverId, String serverName,
										String vipLevel, String vipName, String level) {

	}

	//TAT
	public static boolean isTaTChannel(){
		// Returns the SDK's answer synchronously, using the stored activity; needs init to have
		// run.
		shixc_log("isTaTChannel");
		return GSCPubCommon.getInstance().isTaTAdChannel(sharedInstance.mContext);
	}

	public static void doTaTUpdata(){
		// Hands the work to the app's AppActivity, so only the log line runs here.
		shixc_log("doTaTUpdata");
		((AppActivity)AppActivity.getActivity()).doTaTUpdata();
	}

	/**
	 * All six getFreeUrl entry points share this shape and differ only in their callback tag,
	 * which lets the game tell apart requests in flight at once.
	 */
	public static void CheckFreeUrlCDN_01(String url) {
		String strAppID = sharedInstance.app_id;
		String strAppKey = sharedInstance.app_key;

		shixc_log("CheckFreeUrlCDN strAppID" + strAppID);
		GSCPubCommon.getInstance().getFreeUrl(sharedInstance.mContext, url, strAppID, strAppKey, new CallbackListener() {
			@Override
			public void onError(ObraTixError error) {
				shixc_log("CheckFreeUrlCDN_01 onError ErrorCode : " +error.getErrorCode()+ ",ErrorMessage : " + error.getErrorMessage());
				CBSGameSdkCallBack.callback("CheckFreeUrlCDN_01", error.getErrorCode(), error.getErrorMessage());
			}

			@Override
			public void onFailed(ObraTixError error) {
				shixc_log("CheckFreeUrlCDN_01 onFailed ErrorCode: " +error.getErrorCode()+ ",ErrorMessage : " + error.getErrorMessage());
				CBSGameSdkCallBack.callback("CheckFreeUrlCDN_01", error.getErrorCode(), error.getErrorMessage());
			}

			@Override
			public void onSuccess(Bundle bundle) {
				// On success the reported code is the bundle's result int, which is 0 when absent,
				// rather than 10010; the message is target_url, which may be null.
				int cdnCode = bundle.getInt("result");
				String cdnUrl = bundle.getString("target_url");
				shixc_log("CheckFreeUrlCDN_01 onSuccess " + cdnUrl );
				CBSGameSdkCallBack.callback("CheckFreeUrlCDN_01", cdnCode, cdnUrl);

			}
		});
	}

	/**
	 * Same request and reporting as CheckFreeUrlCDN_01, under tag CheckFreeUrlCDN_02.
	 */
	public static void CheckFreeUrlCDN_02(String url) {
		String strAppID = sharedInstance.app_id;
		String strAppKey = sharedInstance.app_key;

		shixc_log("CheckFreeUrlCDN_02 strAppID" + strAppID);
		GSCPubCommon.getInstance().getFreeUrl(sharedInstance.mContext, url, strAppID, strAppKey, new CallbackListener() {
			@Override
			public void onError(ObraTixError error) {
				shixc_log("CheckFreeUrlCDN_02 onError ErrorCode : " +error.getErrorCode()+ ",ErrorMessage : " + error.getErrorMessage());
				CBSGameSdkCallBack.callback("CheckFreeUrlCDN_02", error.getErrorCode(), error.getErrorMessage());
			}

			@Override
			public void onFailed(ObraTixError error) {
				shixc_log("CheckFreeUrlCDN_02 onFailed ErrorCode : " +error.getErrorCode()+ ",ErrorMessage : " + error.getErrorMessage());
				CBSGameSdkCallBack.callback("CheckFreeUrlCDN_02", error.getErrorCode(), error.getErrorMessage());
			}

			@Override
			public void onSuccess(Bundle bundle) {
				shixc_log("CheckFreeUrlCDN_02 onSuccess");

				int cdnCode = bundle.getInt("result");
				String cdnUrl = bundle.getString("target_url");

				CBSGameSdkCallBack.callback("CheckFreeUrlCDN_02", cdnCode, cdnUrl);
			}
		});
	}

	/**
	 * Same as CheckFreeUrlCDN_01 under tag CheckFreeUrlCDN_03; its log lines carry no tag prefix.
	 */
	public static void CheckFreeUrlCDN_03(String url) {
		String strAppID = sharedInstance.app_id;
		String strAppKey = sharedInstance.app_key;

		shixc_log("CheckFreeUrlCDN_03 strAppID" + strAppID);
		GSCPubCommon.getInstance().getFreeUrl(sharedInstance.mContext, url, strAppID, strAppKey, new CallbackListener() {
			@Override
			public void onError(ObraTixError error) {
				shixc_log("onError\nErrorCode : " +error.getErrorCode()+ "\nErrorMessage : " + error.getErrorMessage());

				CBSGameSdkCallBack.callback("CheckFreeUrlCDN_03", error.getErrorCode(), error.getErrorMessage());
			}

			@Override
			public void onFailed(ObraTixError error) {
				shixc_log("onFailed\nErrorCode : " +error.getErrorCode()+ "\nErrorMessage : " + error.getErrorMessage());

				CBSGameSdkCallBack.callback("CheckFreeUrlCDN_03", error.getErrorCode(), error.getErrorMessage());
			}

			@Override
			public void onSuccess(Bundle bundle) {
				shixc_log("onSuccess");

				int cdnCode = bundle.getInt("result");
				String cdnUrl = bundle.getString("target_url");

				CBSGameSdkCallBack.callback("CheckFreeUrlCDN_03", cdnCode, cdnUrl);
			}
		});
	}

	/**
	 * Same request and reporting as CheckFreeUrlCDN_01, under tag CheckFreeUrlServer_01.
	 */
	public static void CheckFreeUrlServer_01(String url) {
		String strAppID = sharedInstance.app_id;
		String strAppKey = sharedInstance.app_key;

		shixc_log("CheckFreeUrlServer_01 strAppID" + strAppID);
		GSCPubCommon.getInstance().getFreeUrl(sharedInstance.mContext, url, strAppID, strAppKey, new CallbackListener() {
			@Override
			public void onError(ObraTixError error) {
				shixc_log("CheckFreeUrlServer_01 onError ErrorCode : " +error.getErrorCode()+ "，ErrorMessage : " + error.getErrorMessage());
				CBSGameSdkCallBack.callback("CheckFreeUrlServer_01", error.getErrorCode(), error.getErrorMessage());
			}

			@Override
			public void onFailed(ObraTixError error) {
				shixc_log("CheckFreeUrlServer_01 onFailed ErrorCode : " +error.getErrorCode()+ "，ErrorMessage : " + error.getErrorMessage());
				CBSGameSdkCallBack.callback("CheckFreeUrlServer_01", error.getErrorCode(), error.getErrorMessage());
			}

			@Override
			public void onSuccess(Bundle bundle) {
				shixc_log("CheckFreeUrlServer_01 onSuccess");

				int cdnCode = bundle.getInt("result");
				String cdnUrl = bundle.getString("target_url");

				CBSGameSdkCallBack.callback("CheckFreeUrlServer_01", cdnCode, cdnUrl);
			}
		});
	}

	/**
	 * Same request and reporting as CheckFreeUrlCDN_01, under tag CheckFreeUrlServer_02.
	 */
	public static void CheckFreeUrlServer_02(String url) {
		String strAppID = sharedInstance.app_id;
		String strAppKey = sharedInstance.app_key;

		shixc_log("CheckFreeUrlServer_02 strAppID" + strAppID);
		GSCPubCommon.getInstance().getFreeUrl(sharedInstance.mContext, url, strAppID, strAppKey, new CallbackListener() {
			@Override
			public void onError(ObraTixError error) {
				shixc_log("CheckFreeUrlServer_02 onError ErrorCode : " +error.getErrorCode()+ "，ErrorMessage : " + error.getErrorMessage());

				CBSGameSdkCallBack.callback("CheckFreeUrlServer_02", error.getErrorCode(), error.getErrorMessage());
			}

			@Override
			public void onFailed(ObraTixError error) {
				shixc_log("CheckFreeUrlServer_02 onFailed ErrorCode : " +error.getErrorCode()+ "，ErrorMessage : " + error.getErrorMessage());

				CBSGameSdkCallBack.callback("CheckFreeUrlServer_02", error.getErrorCode(), error.getErrorMessage());

			}

			@Override
			public void onSuccess(Bundle bundle) {
				shixc_log("CheckFreeUrlServer_02 onSuccess");

				int cdnCode = bundle.getInt("result");
				String cdnUrl = bundle.getString("target_url");

				CBSGameSdkCallBack.callback("CheckFreeUrlServer_02", cdnCode, cdnUrl);
			}
		});
	}

	/**
	 * Same request and reporting as CheckFreeUrlCDN_01, under tag CheckFreeUrlServer_03.
	 */
	public static void CheckFreeUrlServer_03(String url) {
		String strAppID = sharedInstance.app_id;
		String strAppKey = sharedInstance.app_key;

		shixc_log("CheckFreeUrlServer_03 strAppID" + strAppID);
		GSCPubCommon.getInstance().getFreeUrl(sharedInstance.mContext, url, strAppID, strAppKey, new CallbackListener() {
			@Override
			public void onError(ObraTixError error) {
				shixc_log("CheckFreeUrlServer_03 onError ErrorCode : " +error.getErrorCode()+ "，ErrorMessage : " + error.getErrorMessage());

				CBSGameSdkCallBack.callback("CheckFreeUrlServer_03", error.getErrorCode(), error.getErrorMessage());
			}

			@Override
			public void onFailed(ObraTixError error) {
				shixc_log("CheckFreeUrlServer_03 onFailed ErrorCode : " +error.getErrorCode()+ "，ErrorMessage : " + error.getErrorMessage());

				CBSGameSdkCallBack.callback("CheckFreeUrlServer_03", error.getErrorCode(), error.getErrorMessage());
			}

			@Override
			public void onSuccess(Bundle bundle) {
				shixc_log("CheckFreeUrlServer_03 onSuccess");

				int cdnCode = bundle.getInt("result");
				String cdnUrl = bundle.getString("target_url");

				CBSGameSdkCallBack.callback("CheckFreeUrlServer_03", cdnCode, cdnUrl);
			}
		});
	}
}
