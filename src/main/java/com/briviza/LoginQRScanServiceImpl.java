/*
 * Handles the scanning side of QR login: checkQRCode pulls a ticket out of a scanned string and
 * sends it to the check request through LoginQRScanModel. A reply with code "0" opens a
 * confirmation dialog that carries the ticket. confirmQRLogin sends the same parameters to the
 * confirm request and reports the result to the caller's In2Callback. Every outcome goes through
 * setCallBackBundle, which either shows a retry dialog or sends a code/message Bundle. init must
 * run first, because both requests use the model it creates.
 */
package com.briviza;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.base.annotation.annotation.Route;
import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.callback.CallbackManager;
import com.base.router.launcher.Router;
import com.calvalio.base.ErrorMessageUtils;
import com.calvalio.base.constants.EventType;
import com.calvalio.base.interfaces.In2Callback;
import com.calvalio.base.model.UpDataModel;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.service.ILoginQRScanService;
import com.calvalio.base.track.TrackParams;
import com.calvalio.base.track.Tracker;
import com.calvalio.base.utils.CommonUtils;
import com.calvalio.cobbler.patch.PatchProxy;
import com.google.gson.Gson;
import com.briviza.model.LoginQRResp;
import com.briviza.model.LoginQRScanModel;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/gsc_login_qrcode_library/LoginQRScanServiceImpl")
public class LoginQRScanServiceImpl implements ILoginQRScanService {
    /**
     * Shared by every PatchProxy.proxy guard in this class; when a guard reports isSupported, the
     * method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until init runs; checkQRCode and confirmQRLogin call it directly, so init must come
     * first.
     */
    public LoginQRScanModel loginQRScanModel;

    @Override
    public void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 15921, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        if (loginQRScanModel == null) {
            loginQRScanModel = new LoginQRScanModel();
        }
    }

    @Override
    public void checkQRCode(String qrCode) {
        if (PatchProxy.proxy(new Object[]{qrCode}, this, changeQuickRedirect, false, 15922, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        boolean errorFlag = false; //判断是否正常获取到ticket
        // Stays empty when the string matches neither prefix test, so that input is rejected
        // below.
        String ticket = "";
        if (!TextUtils.isEmpty(qrCode)) {
            if (qrCode.startsWith("biligame://portal/auth/login/qrcode")) {
                //以协议头开头时，取问号后的全部内容
                String[] paramsArray = qrCode.split("\\?", 2);
                // With limit 2 only the first '?' splits, so for prefix?ticket=abc&x=1 the ticket
                // is the whole tail ticket=abc&x=1, not abc; with no '?' it stays empty.
                if (paramsArray.length > 1) {
                    ticket = paramsArray[1];
                }
            } else if (qrCode.contains("biligame://portal/auth/login/qrcode")) {
                //包含协议头时，从参数中解析ticket
                Map<String, String> params = new HashMap<>();
                // The query after the first '?' becomes key/value pairs, with a repeated key
                // keeping its last value. A missing '?' or a pair without '=' throws on index [1]
                // and sets errorFlag.
                try {
                    String[] paramsArray = qrCode.split("\\?", 2)[1].split("&");
                    for (int i = 0; i < paramsArray.length; i++) {
                        String[] tmp = paramsArray[i].split("=");
                        params.put(tmp[0], tmp[1]);
                    }
                    // For text?a=1&ticket=t9 this gives t9; with no ticket key it gives null,
                    // which the emptiness check below rejects.
                    ticket = params.get("ticket");
                } catch (Throwable e) {
                    errorFlag = true;
                }
            }
        } else {
            errorFlag = true;
        }

        // A parse failure, an empty or null scan, and a missing ticket all end here with code
        // 710008 and no request.
        if (errorFlag || TextUtils.isEmpty(ticket)) {
            setCallBackBundle(String.valueOf(710008), "该信息无法处理");
            return;
        }

        // Fields shared with confirmQRLogin; the access key is read from UpDataModel at call time.
        Map<String, Object> params = new HashMap<>();
        params.put("ticket", ticket);
        params.put("access_key", UpDataModel.getAccess_key());
        params.put("version", "3");

        final String finalTicket = ticket;
        // The model calls onSuccess only for a JSON-object body; other bodies and HTTP errors
        // arrive in onFailure.
        loginQRScanModel.executeQRCheck(params, new ModelCallback<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(String data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 15927, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    LoginQRResp resp = new Gson().fromJson(data, LoginQRResp.class);
                    if (resp != null && TextUtils.equals("0", resp.code)) {
                        // The ticket is passed as the dialog's "ticket" argument; if routing
                        // returns null or there is no current activity, nothing is shown or
                        // reported.
                        LoginQRConfirmFragment dialogFragment = (LoginQRConfirmFragment) Router.getInstance().build("/gsc_login_qrcode_library/LoginQRConfirmFragment")
                                .withString("ticket", finalTicket)
                                .navigation();
                        if (dialogFragment != null && CommonUtils.getCurrentActivity() != null) {
                            dialogFragment.show(CommonUtils.getCurrentActivity().getFragmentManager(), "LoginQRConfirmFragment");
                        }
                    } else {
                        // The reported text is whatever ErrorMessageUtils.getMessage returns for
                        // server_message, message and code, and it is also kept on
                        // resp.custom_message.
                        String customPhoneMsg = ErrorMessageUtils.getMessage(resp.server_message, resp.message, resp.code);
                        resp.custom_message = customPhoneMsg;
                        setCallBackBundle(resp.code, customPhoneMsg);
                    }
                } catch (Throwable e) {
                    setCallBackBundle(String.valueOf(2001), e.toString());
                }
            }

            @Override
            public void onFailure(String error, int code) {
                if (PatchProxy.proxy(new Object[]{error, new Integer(code)}, this, changeQuickRedirect, false, 15928, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                setCallBackBundle(String.valueOf(code), error);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Reports each result twice: through setCallBackBundle, and to callback through
     * call2FinishConfirmAct, where only code 0 counts as success.
     */
    @Override
    public void confirmQRLogin(String ticket, final In2Callback callback) {
        if (PatchProxy.proxy(new Object[]{ticket, callback}, this, changeQuickRedirect, false, 15923, new Class[]{String.class, In2Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("ticket", ticket);
        params.put("access_key", UpDataModel.getAccess_key());
        params.put("version", "3");

        loginQRScanModel.executeQRConfirm(params, new ModelCallback<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(String data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 15930, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    LoginQRResp resp = new Gson().fromJson(data, LoginQRResp.class);
                    if (resp != null) {
                        setCallBackBundle(resp.code, resp.message);
                        // parseInt turns "0" into 0 for success; a non-numeric code throws into
                        // the catch below, which reports 2001.
                        call2FinishConfirmAct(callback, Integer.parseInt(resp.code));
                    }
                } catch (Throwable e) {
                    setCallBackBundle(String.valueOf(2001), e.toString());
                    call2FinishConfirmAct(callback, 2001);
                }
            }

            @Override
            public void onFailure(String error, int code) {
                if (PatchProxy.proxy(new Object[]{error, new Integer(code)}, this, changeQuickRedirect, false, 15931, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                setCallBackBundle(String.valueOf(code), error);
                call2FinishConfirmAct(callback, code);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Code 710001 shows the retry dialog and returns before tracking or the Bundle. Every other
     * code goes to Tracker.track with result "1" only for exactly "0", then to the
     * key_qrlogin callback.
     */
    @Override
    public void setCallBackBundle(String code, String msg) {
        if (PatchProxy.proxy(new Object[]{code, msg}, this, changeQuickRedirect, false, 15925, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.equals(code, String.valueOf(710001))) {
            //710001 时弹出重试对话框
            LoginQRRetryFragment retryFragment = (LoginQRRetryFragment) Router.getInstance().build("/gsc_login_qrcode_library/LoginQRRetryFragment").navigation();
            if (retryFragment != null && CommonUtils.getCurrentActivity() != null) {
                retryFragment.show(CommonUtils.getCurrentActivity().getFragmentManager(), "LoginQRRetryFragment");
            }
            return;
        }
        Tracker.track("qr_login", "finish", EventType.API, new TrackParams().
                put("code", code).
                put("result", "0".equals(code) ? "1" : "0").
                put("message", msg).build());
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putString("message", msg);
        CallbackManager.getInstance().getCallback().callback("key_qrlogin", bundle);
    }

    /**
     * 扫一扫确认完成后的处理
     */
    private void call2FinishConfirmAct(In2Callback callback, int code) {
        if (PatchProxy.proxy(new Object[]{callback, new Integer(code)}, this, changeQuickRedirect, false, 15924, new Class[]{In2Callback.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A null callback is skipped; for example, 0 calls onSuccess("0") and 2001 calls
        // onFailed("2001").
        if (callback != null) {
            if (TextUtils.equals("0", String.valueOf(code))) {
                callback.onSuccess(String.valueOf(code));
            } else {
                callback.onFailed(String.valueOf(code));
            }
        }
    }
}
