/*
 * QR login through the Router's service and the showing side's model, against the server
 * stand-in: the scan, the confirm dialog, and the generate/status pair that watches a ticket.
 */
package com.briviza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.base.commonlib.callback.CallbackManager;
import com.base.router.launcher.Router;
import com.briviza.model.LoginQRResp;
import com.briviza.model.LoginQRShowModel;
import com.briviza.model.LoginQRUserInfoResp;
import com.calvalio.base.interfaces.In2Callback;
import com.calvalio.base.model.UpDataModel;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.service.ILoginQRScanService;
import com.calvalio.base.utils.CommonUtils;
import com.google.gson.Gson;
import com.standin.server.StandInServer;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.cpp.GameSide;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginQRTest {
    private static final String PREFIX = "biligame://portal/auth/login/qrcode";
    private StandInServer server;
    private ILoginQRScanService service;
    /**
     * This holds the latest result posted under "key_qrlogin". Tests set it to null before a step
     * so that a stale value cannot satisfy an assertion.
     */
    private Bundle bundle;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer().start();
        GameSide.launch();
        // The callback keeps a bundle only for the key "key_qrlogin" and leaves the field
        // unchanged for any other key.
        CallbackManager.getInstance().setCallback((key, b) -> bundle = key.equals("key_qrlogin") ? b : bundle);
        UpDataModel.setAccess_key("key-1");
        service = (ILoginQRScanService) Router.getInstance().build("/gsc_login_qrcode_library/LoginQRScanServiceImpl").navigation();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The showing side's generate (ticket null) or status answer. */
    private String show(String ticket) {
        // A one-element array lets the anonymous callback write the answer. A failure is stored as
        // "failure <code>", so the wait also ends on errors.
        String[] body = new String[1];
        Map<String, Object> params = new HashMap<>();
        ModelCallback<String> callback = new ModelCallback<String>() {
            public void onSuccess(String data) { body[0] = data; }
            public void onFailure(String error, int code) { body[0] = "failure " + code; }
            public void onComplete() { }
        };
        // A null ticket asks for a new ticket with empty params, while any other ticket asks for
        // that ticket's status.
        if (ticket == null) {
            new LoginQRShowModel().executeQRGenerate(params, callback);
        } else {
            params.put("ticket", ticket);
            new LoginQRShowModel().executeQRStatus(params, callback);
        }
        assertTrue(GameSide.await(() -> body[0] != null));
        return body[0];
    }

    private String generate() {
        return new Gson().fromJson(show(null), LoginQRResp.class).data.ticket;
    }

    private DialogFragment dialog(String tag) {
        // This finds the dialog by tag in the current activity and returns null while no such
        // dialog is showing.
        return (DialogFragment) CommonUtils.getCurrentActivity().getFragmentManager().findFragmentByTag(tag);
    }

    /** Scans ticket and waits for the confirm dialog. */
    private DialogFragment scan(String ticket) {
        // A scanned code has the form PREFIX + "?" + ticket.
        service.checkQRCode(PREFIX + "?" + ticket);
        assertTrue(GameSide.await(() -> dialog("LoginQRConfirmFragment") != null));
        return dialog("LoginQRConfirmFragment");
    }

    @Test
    public void scan() throws Exception {
        String ticket = generate();
        // The confirm dialog carries the scanned ticket as its "ticket" argument.
        assertEquals(ticket, scan(ticket).getArguments().getString("ticket"));

        // Answered at once, so without a request.
        for (String code : new String[]{"", "https://h/?u=" + PREFIX + "&a=1"}) {
            bundle = null;
            service.checkQRCode(code);
            assertEquals("710008", bundle.getString("code"));
        }

        // With a null callback the outcome shows only in the bundle. Code "0" means the login was
        // confirmed.
        service.confirmQRLogin(ticket, null);
        assertTrue(GameSide.await(() -> bundle != null && "0".equals(bundle.getString("code"))));
        service.checkQRCode(PREFIX + "?" + ticket);
        // Scanning a ticket that has already been confirmed opens the retry dialog instead of the
        // confirm dialog.
        assertTrue(GameSide.await(() -> dialog("LoginQRRetryFragment") != null));

        server.stop();
        HttpServer html = HttpServer.create(new InetSocketAddress("127.0.0.1", StandInServer.DEFAULT_PORT), 0);
        html.createContext("/", exchange -> {
            // The length 6 matches the six bytes of "<html>".
            exchange.sendResponseHeaders(200, 6);
            exchange.getResponseBody().write("<html>".getBytes());
            exchange.close();
        });
        html.start();
        try {
            bundle = null;
            service.checkQRCode(PREFIX + "?" + ticket);
            assertTrue(GameSide.await(() -> bundle != null));
            assertEquals("-10001", bundle.getString("code"));
        } finally {
            // Stopping the server in finally frees the port even when an assertion fails.
            html.stop(0);
        }
    }

    @Test
    public void confirm() {
        DialogFragment confirm = scan(generate());
        ((AlertDialog) confirm.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Pressing the positive button confirms the login and dismisses the dialog, and the result
        // code is "0".
        assertTrue(GameSide.await(() -> dialog("LoginQRConfirmFragment") == null));
        assertEquals("0", bundle.getString("code"));

        // The dialog's In2Callback is inside it: here the service's own, for a ticket never scanned.
        String[] answer = new String[1];
        // The ticket here is freshly generated and never scanned, so confirming it is expected to
        // fail with 710003 through the given callback.
        service.confirmQRLogin(generate(), new In2Callback() {
            public void onSuccess(String result) { answer[0] = "success " + result; }
            public void onFailed(String error) { answer[0] = "failed " + error; }
        });
        assertTrue(GameSide.await(() -> answer[0] != null));
        assertEquals("failed 710003", answer[0]);
    }

    @Test
    public void showSide() {
        String ticket = generate();
        // Asking for the status of a ticket that has been generated but not yet scanned answers
        // 710004.
        assertEquals("710004", new Gson().fromJson(show(ticket), LoginQRResp.class).code);
        scan(ticket);
        service.confirmQRLogin(ticket, null);
        assertTrue(GameSide.await(() -> bundle != null));
        // After the confirmation the status answer has code "0" and carries the user's uid.
        LoginQRUserInfoResp status = new Gson().fromJson(show(ticket), LoginQRUserInfoResp.class);
        assertEquals("0", status.code);
        assertNotNull(status.data.uid);
    }
}
