/*
 * Dialog that asks whether to log in with the scanned QR code. Its "ticket" argument is the code's
 * ticket. Confirm sends it through ILoginQRScanService.confirmQRLogin and closes the dialog when
 * that answers; cancel closes it at once.
 */
package com.briviza;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.base.annotation.annotation.Route;
import com.base.router.launcher.Router;
import com.calvalio.base.interfaces.In2Callback;
import com.calvalio.base.service.ILoginQRScanService;

@Route(path = "/gsc_login_qrcode_library/LoginQRConfirmFragment")
public class LoginQRConfirmFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage("确认使用当前账号扫码登录？")
                .setPositiveButton("确认登录", null)
                .setNegativeButton("取消", null)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set here rather than in the builder, so that the dialog stays open until the answer.
        ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            ILoginQRScanService service = (ILoginQRScanService) Router.getInstance().build("/gsc_login_qrcode_library/LoginQRScanServiceImpl").navigation();
            service.confirmQRLogin(getArguments().getString("ticket"), new In2Callback() {
                @Override
                public void onSuccess(String result) {
                    dismissAllowingStateLoss();
                }

                @Override
                public void onFailed(String error) {
                    dismissAllowingStateLoss();
                }
            });
        });
    }
}
