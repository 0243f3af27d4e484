/*
 * Drives the plug-in from the command line the way a game would: each comma-separated entry of the
 * calls property names a call and its colon-separated arguments. Then every notification still
 * showing is printed with its title, its text and the activity a tap opens.
 */
package net.dalsarix.localnotifyplugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.service.notification.StatusBarNotification;
import com.unity3d.player.*;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** README's example: the Unity game's part, with the calls in -Dcalls. */
@RunWith(RobolectricTestRunner.class)
public class GameScript {
	@Test
	public void play() {
		Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		// Lets alarms fire on their own once idling moves the clock past their time, so a wait
		// entry can deliver a scheduled send.
		ShadowAlarmManager.setAutoSchedule(true);
		for (String call : System.getProperty("calls", "").split(",")) {
			String[] p = call.split(":");
			// The last field is the integer argument for every call; for example, send:Hi:60:7
			// sends Hi in 60 seconds under key 7.
			int last = Integer.parseInt(p[p.length - 1]);
			switch (p[0]) {
				case "func": System.out.println("func(" + last + ") = " + localNotification.func(last)); break;
				case "send": localNotification.sendNotification(p[1], Integer.parseInt(p[2]), last); break;
				case "clear": localNotification.clearNotification(last); break;
				case "wait": ShadowLooper.idleMainLooper(last, TimeUnit.SECONDS); break;
			}
		}
		for (StatusBarNotification shown : UnityPlayer.currentActivity.getSystemService(NotificationManager.class).getActiveNotifications()) {
			Notification n = shown.getNotification();
			System.out.println("notification " + shown.getId() + ": " + n.extras.get(Notification.EXTRA_TITLE) + " / "
					+ n.extras.get(Notification.EXTRA_TEXT) + " -> opens " + shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		}
	}
}
