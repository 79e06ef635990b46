/*
 * Force update through the Router's service against the server stand-in's version check, its
 * update screen, the store channel rule, and the store update SDK in and outside that channel.
 */
package com.calvalio.force_update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.base.router.launcher.Router;
import com.calvalio.base.interfaces.In2Callback;
import com.calvalio.base.model.UpDataModel;
import com.calvalio.base.service.IFroceService;
import com.calvalio.base.service.IFroceTaTService;
import com.gs.tat.update.ForceUpdateService;
import com.obratix.android.CBSGameSdkCenter;
import com.standin.server.StandInServer;
import com.zensavio.yume100prince.android.BuildConfig;

import org.cocos2dx.cpp.GameSide;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ForceUpdateTest {
    /**
     * Outcomes are stored as "success:" or "failed:" followed by the text, so the list prints like
     * "[failed:]".
     */
    private final List<String> results = new ArrayList<>();
    private final In2Callback callback = new In2Callback() {
        public void onSuccess(String r) { results.add("success:" + r); }
        public void onFailed(String e) { results.add("failed:" + e); }
    };

    @After
    public void tearDown() {
        // Resetting the ad info stops one test's channel from affecting the next test.
        UpDataModel.setAd_info("{}");
    }

    /** getForceUpData's outcome, then the extras of the activity it started, if any. */
    private String forceUp(Activity app) {
        // Clearing first makes the await below wait for this call's outcome and not an older one.
        results.clear();
        ((IFroceService) Router.getInstance().build("/gsc_force_update_library/ForceUpdateInterface").navigation()).getForceUpData(callback);
        assertTrue(GameSide.await(() -> !results.isEmpty()));
        // The shadow hands out each started activity once. Null means no update screen was opened.
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null) return results.toString();
        assertEquals(ForceUpDateActivity.class.getName(), next.getComponent().getClassName());
        String out = results.toString();
        for (String k : new String[]{"code", "content", "native_link", "h5_link", "size"}) out += " " + next.getStringExtra("force_up_version_" + k);
        return out;
    }

    @Test
    public void forceUpdateAgainstServerVersion() throws Exception {
        Activity app = GameSide.launch();
        StandInServer server = new StandInServer().newestVersion(917, "fixes", "market://x", "http://h5", "80M").start();
        try {
            // A newest version of 917 reports failure with an empty message and opens the update
            // screen with the server's fields.
            assertEquals("[failed:] 917 fixes market://x http://h5 80M", forceUp(app));
            // When the newest version equals the app's own VERSION_CODE, the check succeeds and no
            // screen is opened.
            server.newestVersion(BuildConfig.VERSION_CODE, "same", "", "", "");
            assertEquals("[success:]", forceUp(app));
        } finally {
            server.stop();
        }
        // With the server stopped, the check still reports success, so an unreachable server does
        // not force an update.
        assertEquals("[success:]", forceUp(app));
    }

    @Test
    public void updateButtonOpensNativeLinkElseH5() {
        // Each case gives a native link and the address that is expected to be opened. An empty
        // native link falls back to the h5 link.
        for (String[] c : new String[][]{{"market://x", "market://x"}, {"", "http://h5"}}) {
            Intent in = new Intent().putExtra("force_up_version_native_link", c[0]).putExtra("force_up_version_h5_link", "http://h5");
            Activity a = Robolectric.buildActivity(ForceUpDateActivity.class, in).setup().get();
            ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
            // The update button is taken to be the last child of the layout's root view.
            root.getChildAt(root.getChildCount() - 1).performClick();
            Intent view = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW + " " + c[1], view.getAction() + " " + view.getDataString());
        }
    }

    private static IFroceTaTService tat() {
        return (IFroceTaTService) Router.getInstance().build("/gsc_force_tatupdate_library/ForceTaTUpdateInterface").navigation();
    }

    @Test
    public void storeChannelIsExactly31() {
        String seen = "";
        // The channel is matched as exact text: a missing field gives false, "031" gives false,
        // and only "31" gives true.
        for (String ad : new String[]{"{}", "{\"track_ad_channel_id\":\"031\"}", "{\"track_ad_channel_id\":\"31\"}"}) {
            UpDataModel.setAd_info(ad);
            seen += tat().isTaTAdChannel() + " ";
        }
        assertEquals("false false true ", seen);
    }

    private static void meta(String id, String token) {
        Application app = RuntimeEnvironment.getApplication();
        // The metadata is written into the shadow package manager's copy of the app's package
        // info.
        android.os.Bundle m = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        m.putString("tat_client_id", id);
        m.putString("tat_client_token", token);
    }

    @Test
    public void storeSdkInChannelFromTheApp() {
        Activity app = GameSide.launch();
        meta("id-in", "token-in");
        UpDataModel.setAd_info("{\"track_ad_channel_id\":\"31\"}");
        // Within channel 31, this call passes the manifest's id and token on to
        // ForceUpdateService.
        CBSGameSdkCenter.doTaTUpdata();
        assertEquals("id-in token-in", ForceUpdateService.getClientId() + " " + ForceUpdateService.getClientToken());
        // AppActivity's callback logs the failure, here with an empty error text.
        assertTrue(ShadowLog.getLogsForTag("AppActivity").stream().anyMatch(l -> l.msg.equals("doTaTUpdata onFailed ")));
        tat().openReview(app, callback);
        // Inside the channel, openReview reports failure with the text "false".
        assertEquals("[failed:false]", results.toString());
    }

    @Test
    public void storeSdkOutsideChannelDoesNothing() {
        Activity app = GameSide.launch();
        meta("id-out", "token-out");
        // No channel 31 is set here, so these calls neither read the metadata nor call back, which
        // leaves results empty.
        tat().initTaTSDK(app);
        tat().doTaTUpDateGame(app, callback);
        tat().openReview(app, callback);
        assertNotEquals("id-out", ForceUpdateService.getClientId());
        assertEquals("[]", results.toString());
    }
}
