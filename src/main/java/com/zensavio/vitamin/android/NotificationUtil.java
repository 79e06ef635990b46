/*
 * Posts local notifications that open AppActivity, either at once or later through an AlarmManager
 * alarm that broadcasts to NotificationBroadcastReceiver with the text in a "message" extra.
 * Alarms are keyed by the message text, which is also set as the intent type. Scheduling the same
 * text again therefore replaces the earlier alarm, and cancelTimePush finds it by the text alone.
 * Immediate notifications use the app_name resource ID as their notification ID, so each one
 * replaces the last; sendUniquePush uses a random ID instead.
 */
package com.zensavio.vitamin.android;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.zensavio.yume100prince.android.R;

import java.security.SecureRandom;
import java.util.Calendar;

import org.cocos2dx.cpp.AppActivity;

/**
 * 通知を行うユーティリティ
 */
public class NotificationUtil {
	/**
	 * コンストラクタ
	 */
	private NotificationUtil() {
	}

	/**
	 * Must be given the same msg that was used when scheduling; any other text builds a
	 * non-matching intent and leaves the alarm in place.
	 */
	public static void cancelTimePush(Context context, String msg) {
		// get intent
		AlarmManager mgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent oldpi = createTimePushPendingIntent(context, msg);
		mgr.cancel(oldpi);
		Log.d("push message cancel!", msg);
	}

	@SuppressLint("NewApi")
	public static void sendTimePush(Context context, int minutes, String msg) {
		// Zero or negative delays skip the alarm and post the notification immediately.
		if (minutes <= 0) {
			sendPush(context, msg);
			return;
		}
		Log.d("sendTimePush message", msg);
		Log.d("sendTimePush minute", String.valueOf(minutes));
		// 設定時刻(現在時刻+minutes分後)にタイマーセット。
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		// Example: at 10:00 with minutes 90 the alarm is set for 11:30 wall-clock time, and
		// RTC_WAKEUP wakes the device for it.
		cal.add(Calendar.MINUTE, minutes);
 
		// Notificationを起動するPendingIntentを作る。
		AlarmManager mgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent oldpi = createTimePushPendingIntent(context, msg);
		mgr.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), oldpi);
	}

	private static PendingIntent createTimePushPendingIntent(Context context, String msg){
		Intent intent = new Intent(context, NotificationBroadcastReceiver.class);
		intent.putExtra("message", msg);
		// Intent matching compares the type but not extras, so this line is what makes each
		// message text a separate PendingIntent.
		intent.setType(msg);
		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
	}

    public static void sendPush(Context context, String body) {
    	sendPush(context, body, true);
    }

    /**
     * プッシュ通知を行う
     */
    public static void sendPush(Context context, String message, boolean salienceDisplay) {
		sendPush(context, R.string.app_name, message, salienceDisplay);
    }

    /**
     * プッシュ通知を行う
     */
	public static void sendUniquePush(Context context, String message, boolean salienceDisplay){
		// A self-seeded generator, so each call draws its own int; it becomes the notification ID
		// in place of app_name.
		SecureRandom rnd = new SecureRandom();
		int NOTIFICATION_ID = rnd.nextInt();
		sendPush(context, NOTIFICATION_ID, message, salienceDisplay);
	}

    /**
     * プッシュ通知を行う
     */
    private static void sendPush(Context context, int NOTIFICATION_ID, String message, boolean salienceDisplay) {
		Intent intent = new Intent(context, AppActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

		Resources res = context.getResources();

		Bitmap icon = BitmapFactory.decodeResource(res,
				R.drawable.icon);

		//ビルダーを使用しNotificationを作成
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
		notificationBuilder.setSmallIcon(R.drawable.s_icon);
		notificationBuilder.setLargeIcon(icon);
		notificationBuilder.setContentTitle("\u68a6100");
		notificationBuilder.setContentText(message);
		notificationBuilder.setContentIntent(pendingIntent);
		// The notification is removed when the user taps it.
		notificationBuilder.setAutoCancel(true);
		Notification notification = notificationBuilder.build();
		//通知インスタンスを取得
		NotificationManager notificationManager =
			(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		//インスタンス生成時に渡したID
		notificationManager.notify(NOTIFICATION_ID, notification);
	}
}
