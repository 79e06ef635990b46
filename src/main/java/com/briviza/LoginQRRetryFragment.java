/*
 * Dialog shown when a scanned QR login code has expired: it asks for a new scan and has one button
 * that closes it.
 */
package com.briviza;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.base.annotation.annotation.Route;

@Route(path = "/gsc_login_qrcode_library/LoginQRRetryFragment")
public class LoginQRRetryFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage("二维码已失效，请重新扫码")
                .setPositiveButton("确定", null)
                .create();
    }
}
