/*
 * Sends the showing side's generate and status requests, adapted the same way as LoginQRScanModel.
 * execute posts params unchanged to a fixed path on the URLs from getUrls. A JSON-object body goes
 * to onSuccess, and any other body becomes onFailure with code -10001. An HTTP error becomes
 * onFailure with the exception's own error code. onComplete always follows either call, once per
 * request.
 */
package com.briviza.model;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.ErrorMessageUtils;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.mvp.Base2Model;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.utils.CommonTools;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;

import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class LoginQRShowModel extends Base2Model {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Posts params unchanged to the generate path.
     */
    public void executeQRGenerate(Map<String, Object> params, final ModelCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{params, callback}, this, changeQuickRedirect, false, 15944, new Class[]{Map.class, ModelCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        execute(params, "/api/external/qrcode.login/generate/v3", new StringCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Line switches from the HTTP library are ignored here.
            @Override
            public void switchLines(List<String> list, SwitchState switchState) {

            }

            @Override
            public void onSuccess(Request request, String body) {
                if (PatchProxy.proxy(new Object[]{request, body}, this, changeQuickRedirect, false, 15947, new Class[]{Request.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Rejects any body that is not a JSON object with code -10001, so
                // ModelCallback.onSuccess only ever gets JSON-object text.
                if (!CommonTools.checkIsJSONObject(body)) {
                    callback.onFailure(ErrorMessageUtils.getMessage("", "", String.valueOf(-10001)), -10001);
                } else {
                    callback.onSuccess(body);

                }
                // Called after either branch so the caller always gets a final signal.
                callback.onComplete();
            }

            @Override
            public void onError(Request request, HttpException e) {
                if (PatchProxy.proxy(new Object[]{request, e}, this, changeQuickRedirect, false, 15948, new Class[]{Request.class, HttpException.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Forwards the library's error code along with the text that
                // ErrorMessageUtils.getMessage returns for the exception.
                callback.onFailure(ErrorMessageUtils.getMessage(e), e.getErrorCode());
                callback.onComplete();
            }
        });
    }

    /**
     * Posts params to the status path and handles the reply exactly as executeQRGenerate does.
     */
    public void executeQRStatus(Map<String, Object> params, final ModelCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{params, callback}, this, changeQuickRedirect, false, 15945, new Class[]{Map.class, ModelCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        execute(params, "/api/external/qrcode.login/status/v3", new StringCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void switchLines(List<String> list, SwitchState switchState) {

            }

            @Override
            public void onSuccess(Request request, String body) {
                if (PatchProxy.proxy(new Object[]{request, body}, this, changeQuickRedirect, false, 15950, new Class[]{Request.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Same JSON-object check and -10001 code as in executeQRGenerate.
                if (!CommonTools.checkIsJSONObject(body)) {
                    callback.onFailure(ErrorMessageUtils.getMessage("", "", String.valueOf(-10001)), -10001);
                } else {
                    callback.onSuccess(body);
                }
                callback.onComplete();
            }

            @Override
            public void onError(Request request, HttpException e) {
                if (PatchProxy.proxy(new Object[]{request, e}, this, changeQuickRedirect, false, 15951, new Class[]{Request.class, HttpException.class}, Void.TYPE).isSupported) {
                    return;
                }
                callback.onFailure(ErrorMessageUtils.getMessage(e), e.getErrorCode());
                callback.onComplete();
            }
        });
    }

    @Override
    public List<String> getUrls() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15946, new Class[0], List.class);
        // Falls back to GSCBaseConfig.getInstance().getApiHosts() when the proxy supplies no list.
        return proxy.isSupported ? (List) proxy.result : GSCBaseConfig.getInstance().getApiHosts();
    }
}
