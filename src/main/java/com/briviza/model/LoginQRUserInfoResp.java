/*
 * Response model with a UserInfoModel payload, request_id and sdk_type, on top of the fields
 * inherited from BaseResModel; it only holds and prints values.
 */
package com.briviza.model;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.model.BaseResModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class LoginQRUserInfoResp extends BaseResModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String request_id;//请求标识
    /**
     * Kept as plain text; it is not parsed or checked here.
     */
    public String sdk_type;
    public UserInfoModel data;//接口返回内容

    public String getRequest_id() {
        return request_id;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public String getSdk_type() {
        return sdk_type;
    }

    public void setSdk_type(String sdk_type) {
        this.sdk_type = sdk_type;
    }

    public UserInfoModel getData() {
        return data;
    }

    public void setData(UserInfoModel data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Prints request_id, sdk_type and data, with data shown through UserInfoModel's own
        // toString; inherited fields are not included, and the proxy's text replaces the whole
        // result when supported.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15953, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : "LoginQRUserInfoResp{" +
                "request_id='" + request_id + '\'' +
                ", sdk_type='" + sdk_type + '\'' +
                ", data=" + data +
                '}';
    }
}
