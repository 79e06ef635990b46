/*
 * Stand-in for the game SDK's sign-in, account and billing service (stubs/); those services are not
 * rebuilt. It keeps its state in memory and answers from what it is given: a local guest account
 * made on first login, sessions with fresh tokens, billing that always answers unpaid, and the
 * zone, roles and heartbeat state as last passed. Listener answers arrive on the main looper.
 */
package com.calvalio.pub;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.base.commonlib.callback.CallbackManager;
import com.base.router.launcher.Router;
import com.calvalio.base.model.UpDataModel;
import com.calvalio.base.service.IFroceTaTService;
import com.calvalio.base.utils.CommonUtils;
import com.http.lib.HttpClientUtils;
import com.obratix.android.callbacklistener.AccountCallBackListener;
import com.obratix.android.callbacklistener.CallbackListener;
import com.obratix.android.callbacklistener.ExitCallbackListener;
import com.obratix.android.callbacklistener.InitCallbackListener;
import com.obratix.android.callbacklistener.ObraTixError;
import com.obratix.android.callbacklistener.OrderCallbackListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class GSCPubCommon {
    private static final String TAG = "GSCPubCommon";

    public static final int ERROR_NOT_INIT = 1001;
    public static final int ERROR_NOT_LOGIN = 1002;
    public static final int ERROR_PARAMS = 1003;
    public static final int ERROR_UNPAID = 1004;
    public static final int ERROR_NO_ACTIVITY = 1005;

    private static final GSCPubCommon INSTANCE = new GSCPubCommon();

    private boolean initialised;
    private String merchantId;
    private String appId;
    private String serverId;
    private String appKey;
    private AccountCallBackListener accountListener;

    /** The guest account, made on first login and kept. */
    private String uid;
    private String username;
    private String nickname;
    /** The signed-in session's fields, or null when signed out. */
    private Bundle session;

    private String[] zone;
    private final Map<String, String> roles = new LinkedHashMap<>();
    private boolean heartRunning;
    private int orders;

    public static GSCPubCommon getInstance() {
        return INSTANCE;
    }

    /**
     * What the SDK does when the app starts: the base utilities and the HTTP library get the
     * application, and results handed through CallbackManager (such as key_qrlogin) are logged.
     */
    public static void applicationAttach(Application application) {
        CommonUtils.init(application);
        HttpClientUtils.getInstance().init(application);
        CallbackManager.getInstance().setCallback(new CallbackManager.Callback() {
            @Override
            public void callback(String key, Bundle bundle) {
                Log.i(TAG, "callback " + key + " " + bundle);
            }
        });
    }

    /**
     * Any empty identifier fails and leaves the SDK uninitialised. The exit listener is for exits
     * the service itself would start, which this stand-in never does.
     */
    public void init(Activity activity, String merchant_id, String app_id, String server_id, String app_key,
                     InitCallbackListener listener, ExitCallbackListener exitListener) {
        if (TextUtils.isEmpty(merchant_id) || TextUtils.isEmpty(app_id) || TextUtils.isEmpty(server_id)
                || TextUtils.isEmpty(app_key)) {
            initialised = false;
            post(listener::onFailed);
            return;
        }
        merchantId = merchant_id;
        appId = app_id;
        serverId = server_id;
        appKey = app_key;
        HttpClientUtils.getInstance().setAppKey(app_key);
        initialised = true;
        post(listener::onSuccess);
    }

    public void setAccountListener(AccountCallBackListener listener) {
        accountListener = listener;
    }

    /**
     * Plays the service's side of the account going invalid: the session ends and the account
     * listener is told.
     */
    public void invalidateAccount() {
        session = null;
        post(() -> {
            if (accountListener != null) {
                accountListener.onAccountInvalid();
            }
        });
    }

    public void login(CallbackListener l) {
        if (!ready(l)) {
            return;
        }
        long now = System.currentTimeMillis() / 1000;
        if (uid == null) {
            uid = String.valueOf(100000000L + (UUID.randomUUID().getLeastSignificantBits() & 0xfffffffL));
            username = "guest_" + uid;
            nickname = "Guest" + uid.substring(uid.length() - 4);
        }
        Bundle b = new Bundle();
        b.putString("uid", uid);
        b.putString("username", username);
        b.putString("nickname", nickname);
        b.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
        b.putString("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        b.putString("expire_times", String.valueOf(now + 30 * 24 * 3600));
        b.putString("game_open_id", UUID.randomUUID().toString().replace("-", ""));
        b.putString("last_login_time", String.valueOf(now));
        b.putString("avatar", "");
        b.putString("s_avatar", "");
        session = b;
        UpDataModel.setAccess_key(b.getString("access_token"));
        Log.i(TAG, "login uid " + uid);
        post(() -> l.onSuccess(new Bundle(b)));
    }

    public void getUserInfo(CallbackListener l) {
        if (ready(l) && signedIn(l)) {
            Bundle b = new Bundle(session);
            post(() -> l.onSuccess(b));
        }
    }

    public void isLogin(CallbackListener l) {
        if (ready(l)) {
            Bundle b = new Bundle();
            b.putBoolean("logined", session != null);
            post(() -> l.onSuccess(b));
        }
    }

    /** No identity check is done here, so nobody counts as verified. */
    public void isRealNameAuth(CallbackListener l) {
        if (ready(l) && signedIn(l)) {
            Bundle b = new Bundle();
            b.putBoolean("isRealNameAuth", false);
            post(() -> l.onSuccess(b));
        }
    }

    public void logout(CallbackListener l) {
        if (ready(l) && signedIn(l)) {
            session = null;
            Bundle b = new Bundle();
            b.putString("tips", "signed out");
            post(() -> l.onSuccess(b));
        }
    }

    /**
     * info must be a JSON array of the roles being given up; the answer carries a voucher number
     * for the request.
     */
    public void closeAccountWithUserInfo(String info, CallbackListener l) {
        if (!ready(l)) {
            return;
        }
        try {
            new JSONArray(info);
        } catch (JSONException | NullPointerException e) {
            post(() -> l.onError(new ObraTixError(ERROR_PARAMS, "user info is not a JSON array")));
            return;
        }
        if (!signedIn(l)) {
            return;
        }
        try {
            JSONObject data = new JSONObject();
            data.put("enabled", "true");
            data.put("voucher_no", "V" + System.currentTimeMillis() + uid);
            Bundle b = new Bundle();
            b.putString("data", data.toString());
            post(() -> l.onSuccess(b));
        } catch (JSONException e) {
            post(() -> l.onError(new ObraTixError(ERROR_PARAMS, e.getMessage())));
        }
    }

    /** There is no billing service here: every order is made and answered unpaid. */
    public void pay(long price, String role_id, String role_name, String merchant_goods_id, int server_id, int ts,
                    String sign_type, String sign, String goods_name, String user_id, String server_name,
                    String merchant_ext, OrderCallbackListener l) {
        String order = "GSC" + System.currentTimeMillis() + (++orders);
        Log.i(TAG, "pay " + order + " " + merchant_goods_id + " " + price);
        ObraTixError error = initialised ? new ObraTixError(ERROR_UNPAID, "order " + order + " unpaid: no billing service")
                : notInit();
        post(() -> l.onFailed(order, error));
    }

    /** Asks on the current activity; confirm calls onExit, cancel only closes the dialog. */
    public void exit(ExitCallbackListener l) {
        post(() -> {
            Activity activity = CommonUtils.getCurrentActivity();
            if (activity == null) {
                Log.i(TAG, "exit: no activity to ask on");
                return;
            }
            new AlertDialog.Builder(activity)
                    .setMessage("Exit the game?")
                    .setPositiveButton("Exit", (d, w) -> l.onExit())
                    .setNegativeButton("Cancel", null)
                    .show();
        });
    }

    public void notifyZone(String serverId, String serverName, String roleId, String roleName) {
        zone = new String[]{serverId, serverName, roleId, roleName};
        Log.i(TAG, "notifyZone " + serverId + " " + serverName + " " + roleId + " " + roleName);
    }

    /** The last zone: serverId, serverName, roleId, roleName as passed, or null. */
    public String[] getZone() {
        return zone;
    }

    public void createRole(String roleName, String roleId) {
        roles.put(roleId, roleName);
        Log.i(TAG, "createRole " + roleName + " " + roleId);
    }

    /** Role names by role id. */
    public Map<String, String> getRoles() {
        return roles;
    }

    public void startHeart(Context context) {
        heartRunning = true;
        Log.i(TAG, "startHeart");
    }

    public void stopHeart(Context context) {
        heartRunning = false;
        Log.i(TAG, "stopHeart");
    }

    public boolean isHeartRunning() {
        return heartRunning;
    }

    public void showAgreementWithLicence(CallbackListener l) {
        if (ready(l)) {
            post(() -> l.onSuccess(new Bundle()));
        }
    }

    public void showAgreementWithPrivacy(CallbackListener l) {
        if (ready(l)) {
            post(() -> l.onSuccess(new Bundle()));
        }
    }

    /** Opens the url in whatever can view it; landscape, params and flag have no effect here. */
    public void openWebContainer(Context context, String url, boolean landscape, Map<String, String> params,
                                 boolean flag, CallbackListener l) {
        if (!ready(l)) {
            return;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            post(() -> l.onSuccess(new Bundle()));
        } catch (RuntimeException e) {
            post(() -> l.onFailed(new ObraTixError(ERROR_NO_ACTIVITY, "cannot open " + url + ": " + e.getMessage())));
        }
    }

    /** There is no free-data carrier here, so the target is the url itself. */
    public void getFreeUrl(Context context, String url, String appId, String appKey, CallbackListener l) {
        if (!ready(l)) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            post(() -> l.onFailed(new ObraTixError(ERROR_PARAMS, "url is empty")));
            return;
        }
        Bundle b = new Bundle();
        b.putInt("result", 0);
        b.putString("target_url", url);
        post(() -> l.onSuccess(b));
    }

    public boolean isTaTAdChannel(Context context) {
        IFroceTaTService service = (IFroceTaTService) Router.getInstance()
                .build("/gsc_force_tatupdate_library/ForceTaTUpdateInterface").navigation();
        return service.isTaTAdChannel();
    }

    private boolean ready(CallbackListener l) {
        if (!initialised) {
            ObraTixError error = notInit();
            post(() -> l.onFailed(error));
        }
        return initialised;
    }

    private boolean signedIn(CallbackListener l) {
        if (session == null) {
            post(() -> l.onFailed(new ObraTixError(ERROR_NOT_LOGIN, "not signed in")));
        }
        return session != null;
    }

    private static ObraTixError notInit() {
        return new ObraTixError(ERROR_NOT_INIT, "SDK not initialised: init must succeed first");
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
