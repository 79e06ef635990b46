/*
 * Checks the app's local notifications, timed alarms, screen-fit values and WeChat-pay entry under
 * Robolectric, against shadowed system services. start widens the display's real height, launches
 * AppActivity through GameSide.launch, then keeps shadows of the notification and alarm managers
 * for every test to read. Each plain or timed push is looked up under the R.string.app_name id, so
 * a later push under that id replaces the earlier one.
 */
package com.zensavio.vitamin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.Display;

import com.zensavio.yume100prince.android.BuildConfig;
import com.zensavio.yume100prince.android.R;
import com.zensavio.yume100prince.android.bili.wxapi.WXPayEntryActivity;

import org.cocos2dx.cpp.AndroidFit;
import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.GameSide;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotifyTest {
    private AppActivity activity;
    private ShadowNotificationManager notifications;
    private ShadowAlarmManager alarms;

    @Before
    public void start() {
        // A display whose real height exceeds the app's by 126 px (AppInfo reads the first AppActivity's).
        Display display = ShadowDisplay.getDefaultDisplay();
        // This must run before GameSide.launch, so the launched activity records the taller
        // display; appInfoAndScreenFit expects this 126 back.
        shadowOf(display).setRealHeight(display.getHeight() + 126);
        activity = GameSide.launch();
        Context context = RuntimeEnvironment.getApplication();
        // These shadows show posted notifications and scheduled alarms without a device.
        notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * A notification that is null or has no text throws here, which fails the test.
     */
    private static String text(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void pushNowReplacesAndUniquePushAdds() {
        NotificationUtil.sendPush(activity, "a");
        assertEquals("a", text(notifications.getNotification(R.string.app_name)));
        // A second sendPush reuses the same id, so the count stays at one and the text becomes a2.
        NotificationUtil.sendPush(activity, "a2");
        assertEquals(1, notifications.size());
        assertEquals("a2", text(notifications.getNotification(R.string.app_name)));
        // sendUniquePush adds a second notification instead of replacing the first, so it must
        // post under another id.
        NotificationUtil.sendUniquePush(activity, "u", true);
        assertEquals(2, notifications.size());
    }

    @Test
    public void timedPushAlarmDeliversAndCancels() {
        // Taken before the call so the expected trigger is before plus 90 × 60000 ms; with before
        // = 1,000,000 that is about 6,400,000, and a gap under a minute passes.
        long before = System.currentTimeMillis();
        NotificationUtil.sendTimePush(activity, 90, "b");
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertTrue(Math.abs(alarm.getTriggerAtMs() - before - 90 * 60000L) < 60000L);
        // Handing the saved intent to a new receiver by hand plays the alarm firing.
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotificationBroadcastReceiver.class.getName(), broadcast.getComponent().getClassName());
        new NotificationBroadcastReceiver().onReceive(activity, broadcast);
        assertEquals("b", text(notifications.getNotification(R.string.app_name)));

        // Cancelling goes by the push text: "other" leaves the one alarm, "b" removes it.
        NotificationUtil.cancelTimePush(activity, "other");
        assertEquals(1, alarms.getScheduledAlarms().size());
        NotificationUtil.cancelTimePush(activity, "b");
        assertNull(alarms.peekNextScheduledAlarm());

        // With zero minutes no alarm is set and the notification appears at once.
        NotificationUtil.sendTimePush(activity, 0, "now");
        assertNull(alarms.peekNextScheduledAlarm());
        assertEquals("now", text(notifications.getNotification(R.string.app_name)));
    }

    @Test
    public void appInfoAndScreenFit() {
        assertEquals(activity.getString(R.string.app_name), AppInfo.getAppName());
        assertEquals(126f, AppInfo.getViewHiddenHeight(), 0f);
        assertEquals(126, AndroidFit.nativeGetHeightValue(0));
    }

    @Test
    public void weChatPayEntryFinishes() {
        // Resolving through the package manager checks that the manifest maps this class name to
        // WXPayEntryActivity.
        Intent pay = new Intent().setClassName(BuildConfig.APPLICATION_ID, BuildConfig.APPLICATION_ID + ".wxapi.WXPayEntryActivity");
        assertEquals(WXPayEntryActivity.class.getName(), activity.getPackageManager().resolveActivity(pay, 0).activityInfo.name);
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, pay).setup().get().isFinishing());
    }
}
