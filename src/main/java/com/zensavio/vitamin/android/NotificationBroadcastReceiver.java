/*
 * Receives the alarms that NotificationUtil.sendTimePush schedules and posts the text of their
 * "message" extra as a notification.
 */
package com.zensavio.vitamin.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationUtil.sendPush(context, intent.getStringExtra("message"));
	}
}
