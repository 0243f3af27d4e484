/*
 * Checks the plug-in's schedule-then-post flow under Robolectric: sending sets a wakeup alarm that
 * carries the message and key, firing that alarm makes the receiver post a notification whose id
 * is the key, and clearing cancels the alarm for one key. Each test first creates the Unity
 * activity so UnityPlayer.currentActivity is set. Tests inspect the app's alarm and notification
 * managers through their shadows.
 */
package net.dalsarix.localnotifyplugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import com.unity3d.player.UnityPlayerActivity;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
	private final ShadowNotificationManager shown = shadowOf(app.getSystemService(NotificationManager.class));

	@Before
	public void startGame() {
		Robolectric.buildActivity(UnityPlayerActivity.class).setup();
	}

	private String text(int key) {
		return shown.getNotification(key).extras.getString(Notification.EXTRA_TEXT);
	}

	/**
	 * Schedules a message 60 seconds out and fires the next alarm at once instead of waiting. It
	 * then idles the main looper so the broadcast reaches the receiver and the notification is
	 * posted.
	 */
	private void sendAndFire(String message, int key) {
		localNotification.sendNotification(message, 60, key);
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void sendSchedulesWakeupAlarmWithMessageAndKey() {
		localNotification.sendNotification("Come back", 3600, 7);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		// 3600 seconds become 3,600,000 ms after now; the Robolectric clock does not move unless
		// the looper is idled, so exact equality holds.
		assertEquals(ShadowSystem.currentTimeMillis() + 3600_000, alarm.triggerAtTime);
		Intent intent = shadowOf(alarm.operation).getSavedIntent();
		assertEquals("Come back", intent.getStringExtra("MESSAGE"));
		assertEquals(7, intent.getIntExtra("PRIMARY_KEY", 0));
	}

	@Test
	public void firedAlarmPostsNotificationThatOpensTheGame() {
		sendAndFire("Come back", 7);
		Notification n = shown.getNotification(7);
		assertEquals("우리집 던전", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Come back", text(7));
		assertEquals("용사님을 기다립니다", n.tickerText);
		int icon = app.getApplicationInfo().icon;
		assertTrue(icon != 0 && icon == n.getSmallIcon().getResId() && n.getLargeIcon() != null);
		assertNotEquals(0, n.flags & Notification.FLAG_AUTO_CANCEL);
		assertEquals(UnityPlayerActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void sameKeyReplacesOtherKeysStayApart() {
		sendAndFire("first", 1);
		sendAndFire("second", 1);
		sendAndFire("other", 2);
		// Key 1 was posted twice but counts once, because a repeated key replaces its
		// notification.
		assertEquals(2, shown.size());
		assertEquals("second", text(1));
	}

	@Test
	public void clearCancelsOnlyItsKey() {
		localNotification.sendNotification("one", 60, 1);
		localNotification.sendNotification("two", 60, 2);
		localNotification.clearNotification(1);
		localNotification.clearNotification(9);
		assertEquals(1, alarms.getScheduledAlarms().size());
		// Clearing the unknown key 9 cancels nothing, and the one alarm left carries request code
		// 2, the key of the message still pending.
		assertEquals(2, shadowOf(alarms.peekNextScheduledAlarm().operation).getRequestCode());
	}

	@Test
	public void funcAnswersTheGame() {
		assertEquals("Hello world!!3", localNotification.func(3));
	}

	@Test
	public void intentWithoutKeyPostsUnderIdZero() {
		new NotificationReceiver().onReceive(app, new Intent().putExtra("MESSAGE", "no key"));
		assertEquals("no key", text(0));
	}

	@Test
	public void noNotificationWithoutApplicationInfo() {
		// With the package removed, the receiver still runs but must post nothing.
		shadowOf(app.getPackageManager()).removePackage(app.getPackageName());
		new NotificationReceiver().onReceive(app, new Intent());
		assertEquals(0, shown.size());
	}
}
