/*
 * The QR login scanning service that Router gives for "/gsc_login_qrcode_library/LoginQRScanServiceImpl":
 * checkQRCode checks a scanned code, confirmQRLogin confirms its ticket, and setCallBackBundle
 * reports a code and message to the SDK's user.
 */
package com.calvalio.base.service;

import android.content.Context;

import com.calvalio.base.interfaces.In2Callback;

public interface ILoginQRScanService {
    void init(Context context);

    void checkQRCode(String qrCode);

    void confirmQRLogin(String ticket, In2Callback callback);

    void setCallBackBundle(String code, String msg);
}
