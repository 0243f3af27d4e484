/*
 * Turns an alarm broadcast into a status-bar notification. The message and key come from the
 * broadcast's extras. The notification uses the app's own icon and opens the Unity player activity
 * when tapped. It is posted under the key as its id, so a later broadcast with the same key
 * replaces the earlier notification.
 */
package net.dalsarix.localnotifyplugin;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

//アラーム受信した際に通知を発行するクラス
public class NotificationReceiver extends BroadcastReceiver {
	public NotificationReceiver() {
	}
	public void onReceive(Context context, Intent intent) {

		String message = intent.getStringExtra("MESSAGE");
		// A missing key defaults to 0, so all such broadcasts share one notification id.
		int primary_key = intent.getIntExtra("PRIMARY_KEY",0);
		Intent launchIntent = null;

		try {
			// The activity class is loaded by name, and if it cannot be found launchIntent stays
			// null.
			launchIntent = new Intent(context,Class.forName("com.unity3d.player.UnityPlayerActivity"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		// With request code 0 and no flags, every notification shares one tap PendingIntent.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, launchIntent, 0);

		PackageManager pm = context.getPackageManager();
		ApplicationInfo ai = null;
		try {
			ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// Without the application info there is no icon, so no notification is posted.
			return;
		}
		int appIcon = ai.icon;
		// The app icon resource serves as both the small icon and, decoded to a bitmap, the large
		// icon.
		Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),appIcon);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setContentIntent(pendingIntent);
		builder.setTicker("용사님을 기다립니다");
		builder.setSmallIcon(appIcon);
		builder.setContentTitle("우리집 던전");
		builder.setContentText(message);



		builder.setLargeIcon(largeIcon);
		builder.setWhen(System.currentTimeMillis());
		builder.setDefaults(Notification.DEFAULT_ALL);

		// Tapping the notification also dismisses it.
		builder.setAutoCancel(true);
		NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nManager.notify(primary_key,builder.build());

	}

}
