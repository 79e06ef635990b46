/*
 * Sends the scanning side's check and confirm requests through Base2Model.execute, using the URL
 * list from getUrls. It adapts the HTTP library's StringCallback to the ModelCallback that the
 * service passes in. A reply body reaches onSuccess only when CommonTools.checkIsJSONObject
 * accepts it; otherwise onFailure gets code -10001. In every path, including HTTP errors,
 * onComplete is called once, after the success or failure call, so callers can rely on that order.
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

public class LoginQRScanModel extends Base2Model {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Posts params unchanged to the check path; the service fills ticket, access_key and version.
     */
    public void executeQRCheck(Map<String, Object> params, final ModelCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{params, callback}, this, changeQuickRedirect, false, 15935, new Class[]{Map.class, ModelCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        execute(params, "/api/external/qrcode.login/check/v3", new StringCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Line switches reported by the HTTP library cause no action here.
            @Override
            public void switchLines(List<String> list, SwitchState switchState) {


            }

            @Override
            public void onSuccess(Request request, String body) {
                if (PatchProxy.proxy(new Object[]{request, body}, this, changeQuickRedirect, false, 15938, new Class[]{Request.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A body that is not a JSON object, such as an HTML error page, becomes a failure
                // with code -10001. Its text is what ErrorMessageUtils.getMessage returns for two
                // empty strings and that code.
                if (!CommonTools.checkIsJSONObject(body)) {
                    callback.onFailure(ErrorMessageUtils.getMessage("", "", String.valueOf(-10001)), -10001);
                } else {
                    callback.onSuccess(body);

                }
                // Runs after either branch, so the caller gets a final signal whether the body was
                // accepted or not.
                callback.onComplete();
            }

            @Override
            public void onError(Request request, HttpException e) {
                if (PatchProxy.proxy(new Object[]{request, e}, this, changeQuickRedirect, false, 15939, new Class[]{Request.class, HttpException.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The code is the library's HttpException.getErrorCode, and the text is what
                // ErrorMessageUtils.getMessage returns for the exception, so the service reports
                // the library's own code.
                callback.onFailure(ErrorMessageUtils.getMessage(e), e.getErrorCode());
                callback.onComplete();
            }
        });
    }

    public void executeQRConfirm(Map<String, Object> params, final ModelCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{params, callback}, this, changeQuickRedirect, false, 15936, new Class[]{Map.class, ModelCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same flow as executeQRCheck, against the confirm path; confirmQRLogin relies on it to
        // deliver every outcome.
        execute(params, "/api/external/qrcode.login/confirm/v3", new StringCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void switchLines(List<String> list, SwitchState switchState) {

            }

            @Override
            public void onSuccess(Request request, String body) {
                if (PatchProxy.proxy(new Object[]{request, body}, this, changeQuickRedirect, false, 15941, new Class[]{Request.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (!CommonTools.checkIsJSONObject(body)) {
                    // Same -10001 rejection as in executeQRCheck; confirmQRLogin forwards that
                    // code to its In2Callback.
                    callback.onFailure(ErrorMessageUtils.getMessage("", "", String.valueOf(-10001)), -10001);
                } else {
                    callback.onSuccess(body);
                }
                callback.onComplete();
            }

            @Override
            public void onError(Request request, HttpException e) {
                if (PatchProxy.proxy(new Object[]{request, e}, this, changeQuickRedirect, false, 15942, new Class[]{Request.class, HttpException.class}, Void.TYPE).isSupported) {
                    return;
                }
                callback.onFailure(ErrorMessageUtils.getMessage(e), e.getErrorCode());
                callback.onComplete();
            }
        });
    }

    @Override
    public List<String> getUrls() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15937, new Class[0], List.class);
        // Uses the proxy's list when supported; otherwise it uses
        // GSCBaseConfig.getInstance().getApiHosts(), the same source LoginQRShowModel uses.
        return proxy.isSupported ? (List) proxy.result : GSCBaseConfig.getInstance().getApiHosts();
    }
}
