/*
 * Robolectric tests that build a real AndroidLauncher activity and check its platform methods
 * through Android shadows and a local AdServer that records the requests it gets. Each test gets a
 * fresh launcher and server from setUp, and tearDown stops that server. Dialog, intent and alarm
 * results are read back from the shadows, and the main looper is idled wherever the launcher's
 * work is posted rather than done at once.
 */
package com.wf.happyi.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.badlogic.gdx.utils.GdxNativesLoader;
import com.wf.happyi.ConfirmInterface;
import com.wf.happyi.Game;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import ads.connect.AdServer;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

	AdServer server;
	AndroidLauncher launcher;

	@Before
	public void setUp() throws Exception {
		// Must be set before the activity is built, since creating the libGDX application would
		// otherwise try to load native libraries that a plain JVM test cannot load.
		GdxNativesLoader.disableNativesLoading = true;
		server = new AdServer();
		// setup() drives the activity through create, start and resume, so the game and the
		// launcher's start-up work are already running when a test begins.
		launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void launcherStartsTheGameAndShowshow() throws Exception {
		assertTrue(launcher.getApplicationListener() instanceof Game);
		// The connect request arrives asynchronously after start-up, so the test waits for it
		// instead of checking the server's record at once.
		AdServer.await(() -> !server.requests("connect").isEmpty());
		// The first connect request must name the app's package, which shows the launcher reported
		// this app and not another.
		assertTrue(server.requests("connect").get(0).contains("com.wf.happyi"));
	}

	@Test
	public void confirmButtonsReachYesAndNo() {
		final List<String> answers = new ArrayList<String>();
		ConfirmInterface confirm = new ConfirmInterface() {
			public void yes() { answers.add("yes"); }
			public void no() { answers.add("no"); }
		};
		launcher.confirm(confirm, "Leave?");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Leave?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A button click hands its callback to the main looper's queue, so the looper is idled
		// before the next step relies on the answer.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// A second dialog is opened because the first one closed when its positive button was
		// clicked.
		launcher.confirm(confirm, "Leave?");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The order yes, then no, shows that each button reached its own callback exactly once.
		assertEquals("[yes, no]", answers.toString());
	}

	@Test
	public void platformAnswersComeFromTheDevice() {
		launcher.openURL("market://details?id=com.other.game");
		Intent started = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("market://details?id=com.other.game", started.getDataString());
		// getLanguage is expected to follow the JVM default locale, so Locale.GERMAN must give the
		// language code "de".
		Locale.setDefault(Locale.GERMAN);
		assertEquals("de", launcher.getLanguage());
		assertEquals("com.wf.happyi", launcher.getPackage());
		assertFalse(launcher.completedAdView());
		// videoCompleted is static, so it is shared by every launcher; wasRewardedForAdView is
		// expected to set it back to false, as the last assertion checks.
		AndroidLauncher.videoCompleted = true;
		assertTrue(launcher.completedAdView());
		launcher.wasRewardedForAdView();
		assertFalse(launcher.completedAdView());
	}

	@Test
	public void interstitialShowsThePopAd() {
		launcher.showInterstitial();
		// The interstitial is shown through the main looper, so the queue is run before looking
		// for the latest dialog.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void scheduledNotificationIsPosted() {
		// now is read before the call, so the expected trigger time can only differ from the real
		// one by the time the call takes.
		long now = System.currentTimeMillis();
		launcher.setNotification("Zoo", "Come back to your Zoo!", 12, 30);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) launcher.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// 12 hours and 30 minutes give (12 * 60 + 30) * 60000 = 750 * 60000 = 45,000,000 ms after
		// now; the 5000 ms tolerance covers the time between reading now and scheduling the alarm.
		assertEquals(now + (12 * 60 + 30) * 60000L, alarm.triggerAtTime, 5000);
		// Instead of waiting for the alarm to fire, the intent saved in its PendingIntent is
		// broadcast directly, and idling the looper lets the receiver run and post the
		// notification.
		launcher.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
		shadowOf(android.os.Looper.getMainLooper()).idle();
		NotificationManager manager = (NotificationManager) launcher.getSystemService(Context.NOTIFICATION_SERVICE);
		// get(0) takes the first notification, which is the only one this test posts.
		Notification posted = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Come back to your Zoo!", shadowOf(posted).getContentText().toString());
		assertEquals("Zoo", shadowOf(posted).getContentTitle().toString());
	}
}
