/*
 * Static entry points called from the Unity side to schedule and cancel delayed local
 * notifications. sendNotification sets a one-shot wake-up alarm that broadcasts to
 * NotificationReceiver after the delay. clearNotification cancels the pending alarm for a key.
 * Both rebuild the same PendingIntent from the receiver component and the key as request code.
 * UnityPlayer.currentActivity must be set before either call.
 */
package net.dalsarix.localnotifyplugin;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.Calendar;

public class localNotification {
	/**
	 * delaySeconds is a delay in seconds from now, not an absolute time.
	 */
	public static void sendNotification(final String message , final int delaySeconds , final int primary_key){

		Log.i("Unity", "SendNotificationStart");

		Activity currentUnityPlayerActivity = UnityPlayer.currentActivity;
		// The application context keeps the PendingIntent independent of the activity's lifetime.
		Context appContext = currentUnityPlayerActivity.getApplicationContext();
		//Broadcastレシーバを呼び出す際のパラメータ作成
		Intent intent = new Intent(appContext, NotificationReceiver.class);

		intent.putExtra("MESSAGE", message);
		intent.putExtra("PRIMARY_KEY",primary_key);
		//アラームの発行
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// For example, delaySeconds 3600 puts the alarm one hour after the current time.
		calendar.add(Calendar.SECOND, delaySeconds);

		//Broadcastレシーバを呼び出すアラームサービスの作成
		PendingIntent sender = PendingIntent.getBroadcast(appContext, primary_key, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// The key as request code gives each key its own PendingIntent. FLAG_UPDATE_CURRENT swaps
		// in the new message, and set replaces any earlier alarm for that key.
		AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),sender);
	}

	/*
	 *Unity側から呼び出しテスト
	 */
	public static String func(int key){
		// For example, key 5 returns "Hello world!!5".
		return "Hello world!!" + key;
	}




	/**
	 * Only the pending alarm is cancelled; a notification that was already posted is left in
	 * place.
	 */
	public static void clearNotification(final int primary_key){

		Log.i("Unity", "ClearNotificationStart");

		Activity currentUnityPlayerActivity = UnityPlayer.currentActivity;
		Context appContext = currentUnityPlayerActivity.getApplicationContext();
		//Broadcastレシーバを呼び出す際のパラメータ作成
		Intent intent = new Intent(appContext, NotificationReceiver.class);



		//Broadcastレシーバを呼び出すアラームサービスの作成
		PendingIntent sender = PendingIntent.getBroadcast(appContext, primary_key, intent,  PendingIntent.FLAG_CANCEL_CURRENT);

		AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
		// The intent needs no extras, because extras are ignored when matching, so the receiver
		// and key alone find the alarm.
		alarmManager.cancel(sender);
		// This also cancels the PendingIntent itself.
		sender.cancel();
	}
}
