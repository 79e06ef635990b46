/*
 * Response model for the check and confirm requests. LoginQRScanServiceImpl reads code, message
 * and server_message, inherited from BaseResModel, and sets custom_message. This class adds
 * request_id and a LoginQRBean payload.
 */
package com.briviza.model;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.model.BaseResModel;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class LoginQRResp extends BaseResModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String request_id;//请求标识
    public LoginQRBean data;//接口返回内容

    public String getRequest_id() {
        return request_id;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public LoginQRBean getData() {
        return data;
    }

    public void setData(LoginQRBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15934, new Class[0], String.class);
        // Only request_id and data are printed, with data shown through LoginQRBean.toString;
        // inherited fields are left out.
        return proxy.isSupported ? (String) proxy.result : "LoginQRResp{" +
                "request_id='" + request_id + '\'' +
                ", data=" + data +
                '}';
    }
}
