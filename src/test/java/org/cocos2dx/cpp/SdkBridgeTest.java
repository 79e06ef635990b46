/*
 * The SDK bridge's jobs, called as the engine calls CBSGameSdkCenter after AppActivity has started
 * and read at the game side.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.calvalio.base.model.UpDataModel;
import com.calvalio.pub.GSCPubCommon;
import com.obratix.android.CBSGameSdkCenter;
import com.tencent.bugly.crashreport.CrashReport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SdkBridgeTest {
    private AppActivity activity;
    /**
     * The tests read this shared instance's zone, roles and heartbeat to see what the bridge
     * passed on.
     */
    private final GSCPubCommon sdk = GSCPubCommon.getInstance();

    @Before
    public void start() {
        // Launching lets AppActivity initialise the SDK, so each test starts initialised and with
        // a fresh CommonSDK.
        activity = GameSide.launch();
    }

    /** Runs the engine's call and gives the first answer under type. */
    private static String[] call(Runnable engine, String type) {
        // Cleared first, so last(type) cannot return an answer from launch or an earlier call.
        // GSCPubCommon posts answers to the main looper, which await idles; after ten seconds
        // without one, the assertion fails with type as its message.
        GameSide.received.clear();
        engine.run();
        assertTrue(type, GameSide.await(() -> GameSide.last(type) != null));
        return GameSide.last(type);
    }

    /**
     * Success is code 10010; any other code fails here before data is parsed.
     */
    private static JSONObject json(String[] answer) throws Exception {
        assertEquals("10010", answer[1]);
        return new JSONObject(answer[2]);
    }

    @Test
    public void failedInitLeavesCallsUnserved() {
        // An empty merchant id leaves GSCPubCommon uninitialised, so the next login is refused
        // through ready with ERROR_NOT_INIT (1001).
        assertEquals("10012", call(() -> CBSGameSdkCenter.init(activity, "", "a", "s", "k"), "Init")[1]);
        assertEquals(String.valueOf(GSCPubCommon.ERROR_NOT_INIT), call(CBSGameSdkCenter::login, "Login")[1]);
    }

    @Test
    public void account() throws Exception {
        JSONObject user = json(call(CBSGameSdkCenter::login, "Login"));
        // The bridge is expected to copy uid, username and nickname into preferences named after
        // CBSGameSdkCenter.
        SharedPreferences prefs = activity.getSharedPreferences(CBSGameSdkCenter.class.getName(), Context.MODE_PRIVATE);
        for (String key : new String[]{"uid", "username", "nickname"}) {
            assertFalse(key, user.getString(key).isEmpty());
            assertEquals(key, user.getString(key), prefs.getString(key, null));
        }
        assertFalse(user.getString("access_token").isEmpty());
        assertTrue(json(call(CBSGameSdkCenter::checkLogin, "IsLogin")).getBoolean("result"));
        JSONObject info = json(call(CBSGameSdkCenter::getUserInfo, "GetUserInfo"));
        assertEquals(user.getString("uid"), info.getString("uid"));
        assertFalse(info.getString("lastLoginTime").isEmpty());
        // isRealNameAuth always answers false, so a signed-in user still fails CheckAuth.
        assertFalse(json(call(CBSGameSdkCenter::checkAuth, "CheckAuth")).getBoolean("result"));

        // Logout must also clear those preferences, and with no session GetUserInfo then fails as
        // not signed in.
        assertEquals("10010", call(CBSGameSdkCenter::logout, "Logout")[1]);
        assertTrue(prefs.getAll().isEmpty());
        assertFalse(json(call(CBSGameSdkCenter::checkLogin, "IsLogin")).getBoolean("result"));
        assertNotEquals("10010", call(CBSGameSdkCenter::getUserInfo, "GetUserInfo")[1]);

        call(CBSGameSdkCenter::login, "Login");
        // invalidateAccount drops the session and tells the account listener, which answers under
        // IDInvalid.
        assertEquals("10010", call(sdk::invalidateAccount, "IDInvalid")[1]);
        assertFalse(json(call(CBSGameSdkCenter::checkLogin, "IsLogin")).getBoolean("result"));
    }

    @Test
    public void closeAccountThenLogout() {
        call(CBSGameSdkCenter::login, "Login");
        // The bridge answers CloseAccount and then Logout; call waits for Logout, and since it
        // cleared received, the two answers sit at indexes 0 and 1.
        call(() -> CBSGameSdkCenter.SDKCloseAccount("A", "S1", "10", "t"), "Logout");
        assertEquals("CloseAccount 10010", GameSide.received.get(0)[0] + " " + GameSide.received.get(0)[1]);
        assertEquals("Logout 10010", GameSide.received.get(1)[0] + " " + GameSide.received.get(1)[1]);
    }

    @Test
    public void payAnswersUnpaid() throws Exception {
        // With no billing, GSCPubCommon answers ERROR_UNPAID (1004) and an order number of "GSC",
        // the time in milliseconds and a running count.
        String[] pay = call(() -> CBSGameSdkCenter.pay(600, "r1", "Hero", "g1", 115, 1, "md5", "s", "Gems",
                "u1", "S1", ""), "Pay");
        assertEquals(String.valueOf(GSCPubCommon.ERROR_UNPAID), pay[1]);
        JSONObject data = new JSONObject(pay[2]);
        assertTrue(data.getString("out_trade_no").startsWith("GSC"));
        assertTrue(data.getString("message").contains("unpaid"));
    }

    @Test
    public void exitAsksFirst() {
        CBSGameSdkCenter.exit();
        // The dialog is built on the main looper, so this waits for it. A false result is ignored,
        // and the next line then throws on a null dialog.
        GameSide.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void zoneRoleAndHeartbeat() {
        CBSGameSdkCenter.notifyZone("115", "S1", "r1", "Hero");
        assertArrayEquals(new String[]{"115", "S1", "r1", "Hero"}, sdk.getZone());
        CBSGameSdkCenter.sdkCreateRole("r2", "Mage");
        assertEquals("Mage", sdk.getRoles().get("r2"));
        // Stopping first means the running flag can only come from the login.
        sdk.stopHeart(activity);
        call(CBSGameSdkCenter::login, "Login");
        assertTrue(sdk.isHeartRunning());
        CBSGameSdkCenter.SDKDCStop();
        assertFalse(sdk.isHeartRunning());
    }

    @Test
    public void webContainer() {
        CBSGameSdkCenter.SDKOpenWebContainer("https://example.org/help", true);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.org/help", started.getDataString());
        // An empty url must stop at the bridge, with a toast and no activity started.
        CBSGameSdkCenter.SDKOpenWebContainer("", true);
        assertEquals("请输入URL,", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void freeUrlAnswersUnderEachTag() {
        String url = "https://cdn.example.org/a";
        Runnable[] calls = {() -> CBSGameSdkCenter.CheckFreeUrlCDN_01(url), () -> CBSGameSdkCenter.CheckFreeUrlCDN_02(url),
                () -> CBSGameSdkCenter.CheckFreeUrlCDN_03(url), () -> CBSGameSdkCenter.CheckFreeUrlServer_01(url),
                () -> CBSGameSdkCenter.CheckFreeUrlServer_02(url), () -> CBSGameSdkCenter.CheckFreeUrlServer_03(url)};
        String[] tags = {"CheckFreeUrlCDN_01", "CheckFreeUrlCDN_02", "CheckFreeUrlCDN_03",
                "CheckFreeUrlServer_01", "CheckFreeUrlServer_02", "CheckFreeUrlServer_03"};
        for (int i = 0; i < tags.length; i++) {
            // getFreeUrl answers with result 0 and the url itself as target, and each call must
            // answer under its own tag.
            assertArrayEquals(new String[]{tags[i], "0", url}, call(calls[i], tags[i]));
        }
    }

    @Test
    public void crashReportUser() {
        // Bugly's user id becomes the first argument with "UUID:" in front.
        CBSGameSdkCenter.buglySync("abc", "i", 0, "p", "1");
        assertEquals("UUID:abc", CrashReport.getUserId());
    }

    @Test
    public void tatChannelFollowsAdInfo() {
        assertFalse(CBSGameSdkCenter.isTaTChannel());
        UpDataModel.setAd_info("{\"track_ad_channel_id\":\"31\"}");
        try {
            assertTrue(CBSGameSdkCenter.isTaTChannel());
        } finally {
            // ad_info is reset so later tests see no track_ad_channel_id.
            UpDataModel.setAd_info("{}");
        }
    }
}
