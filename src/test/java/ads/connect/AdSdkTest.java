package ads.connect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs A3 to A9: the first commit's SDK classes over the stand-in, against a local ad server.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {

	AdServer server;
	Activity activity;
	final List<String> points = new ArrayList<String>();
	final UpdatePointsListener listener = new UpdatePointsListener() {
		public void getUpdatePoints(String currencyName, int pointTotal) { points.add("" + pointTotal); }
		public void getUpdatePointsFailed(String error) { points.add("failed"); }
	};

	@Before
	public void setUp() throws Exception {
		server = new AdServer();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	AppConnect connect() throws Exception {
		AppConnect connect = AppConnect.getInstance(activity);
		AdServer.await(() -> !server.requests("connect").isEmpty() && connect.connectState != null);
		return connect;
	}

	/** Takes the network away; returns it to give it back. */
	NetworkInfo offline() {
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = manager.getActiveNetworkInfo();
		shadowOf(manager).setActiveNetworkInfo(null);
		return online;
	}

	@Test
	public void a3ConnectAppliesTheReplyOrTheCacheAndSwitchesServer() throws Exception {
		server.replies.put("connect", "t_ok\nkai=open");
		AppConnect connect = connect();
		assertTrue(server.requests("connect").get(0).contains(ConstantValues.deviceIdParam + "="));
		assertEquals("open", connect.getConfig("kai", "close"));
		assertEquals("t_ok\nkai=open", AppConnect.preferences.getString(ConstantValues.configCacheKey, ""));
		assertFalse(ServerUrls.serverUrl().contains("backup"));

		connect.settings.clear();
		server.replies.put("connect", "kai=bad");
		new ServerConnectTask(connect).fetchConnect(null);
		assertTrue(ServerUrls.serverUrl().contains("backup"));
		assertEquals("open", connect.getConfig("kai", "close"));

		offline();
		connect.settings.clear();
		new ServerConnectTask(connect).fetchConnect(null);
		assertTrue(ServerUrls.serverUrl().contains("backup"));
		assertEquals("open", connect.getConfig("kai", "close"));
	}

	@Test
	public void a4ConfigValueOrDefault() throws Exception {
		server.replies.put("connect", "t_ok\nkai=open\nempty=");
		AppConnect connect = connect();
		assertEquals("open", new GetConfigTask(connect, "kai", "close", null).fetchConfig(null));
		assertEquals("close", connect.getConfig("empty", "close"));
		assertEquals("close", connect.getConfig("missing", "close"));
		final List<String> got = new ArrayList<String>();
		new GetConfigTask(connect, "kai", "close", new AppListener() {
			public void onGetConfig(String config) { got.add(config); }
		}).execute((Object[]) new String[0]);
		AdServer.await(() -> !got.isEmpty());
		assertEquals("open", got.get(0));
	}

	@Test
	public void a5PointsSpendOnlineOfflineAndUploadPending() throws Exception {
		AppConnect connect = connect();
		AppConnect.preferences.edit().putInt(AppConnect.pointsKey, 50).commit();
		NetworkInfo online = offline();
		connect.spendPoints(20, listener);
		AdServer.await(() -> !points.isEmpty());
		assertEquals("30", points.get(0));
		assertEquals(20, connect.readPendingPoints(AppConnect.preferences, AppConnect.pendingPointsKey));

		server.replies.put("pending", "t_ok");
		new PendingPointsUploadTask(connect).uploadPending(null);
		String upload = server.requests("pending").get(server.requests("pending").size() - 1);
		assertTrue(upload.contains(AppConnect.deviceId + "=" + connect.pointsParamName + "=20|20,"));

		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(online);
		server.replies.put("spend", "t_ok&t_points=40");
		connect.spendPoints(10, listener);
		AdServer.await(() -> points.size() > 1);
		assertEquals("40", points.get(1));
		assertEquals(0, connect.readPendingPoints(AppConnect.preferences, AppConnect.pendingPointsKey));
		assertTrue(server.requests("spend").get(1).endsWith(connect.pointsParamName + "=10"));

		server.replies.put("spend", "nothing");
		connect.spendPoints(10, listener);
		AdServer.await(() -> points.size() > 2);
		assertEquals("failed", points.get(2));
	}

	@Test
	public void a6InstallReportIsSignedToastsAndFinishes() throws Exception {
		AppConnect connect = connect();
		final List<String> calls = new ArrayList<String>();
		connect.receiverListener = new ReceiverListener() {
			public void onToastShown() { calls.add("toast"); }
			public void onFinished() { calls.add("finished"); }
		};
		server.replies.put("receive", "t_ok&t_message=Thanks&t_points=5&t_state=true");
		connect.package_receiver("com.other.game", 0);
		AdServer.await(() -> !calls.isEmpty());
		String report = server.requests("receive").get(0);
		assertTrue(report.contains(ConstantValues.installedPackageParam + "=com.other.game"));
		assertTrue(report.matches(".*&x=[0-9a-f]{32}.*"));
		assertEquals("Thanks", ShadowToast.getTextOfLatestToast());
		assertEquals(5, AppConnect.preferences.getInt(AppConnect.pointsKey, 0));

		server.replies.put("finish", "t_ok&t_state=true");
		connect.package_receiver("com.other.game", 1);
		AdServer.await(() -> calls.size() > 1);
		assertEquals("[toast, finished]", calls.toString());
	}

	@Test
	public void a7WebBannerShowsWhenAllowedAndHandlesLinks() throws Exception {
		LinearLayout layout = new LinearLayout(activity);
		AdWebContainer banner = new AdWebContainer(activity, "http://127.0.0.1/ad", layout, null);
		banner.show();
		AdServer.await(() -> shadowOf(ShowshowTest.webViewIn(layout)).getLastLoadedUrl() != null);
		assertEquals("http://127.0.0.1/ad", shadowOf(ShowshowTest.webViewIn(layout)).getLastLoadedUrl());

		String marker = ConstantValues.pieces[4] + ConstantValues.pieces[15] + ConstantValues.pieces[23]
				+ ConstantValues.pieces[14] + ConstantValues.bits[6];
		String file = ConstantValues.bits[7] + ConstantValues.pieces[14] + ConstantValues.pieces[1]
				+ ConstantValues.pieces[13] + ConstantValues.pieces[5] + ConstantValues.bits[0];
		banner.handleUrl("http://127.0.0.1/get?" + marker + "&" + file + "game.apk&more=1");
		DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(downloads).getRequestCount());
		assertEquals("Downloading...", ShadowToast.getTextOfLatestToast());

		banner.handleUrl("http://127.0.0.1/page");
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://127.0.0.1/page", opened.getDataString());

		String settings = ConstantValues.fragments[19] + ConstantValues.pieces[8] + ConstantValues.pieces[15]
				+ ConstantValues.pieces[23] + ConstantValues.fragments[1] + ConstantValues.pieces[4]
				+ ConstantValues.fragments[6] + ConstantValues.pieces[12] + ConstantValues.pieces[1] + ConstantValues.pieces[7];
		String key = ConstantValues.pieces[19] + ConstantValues.pieces[8] + ConstantValues.pieces[15] + ConstantValues.pieces[23]
				+ ConstantValues.bits[1] + ConstantValues.pieces[1] + ConstantValues.pieces[4] + ConstantValues.bits[1]
				+ ConstantValues.pieces[6] + ConstantValues.pieces[12] + ConstantValues.pieces[1] + ConstantValues.pieces[7];
		activity.getSharedPreferences(settings, Context.MODE_PRIVATE).edit().putBoolean(key, false).commit();
		LinearLayout hidden = new LinearLayout(activity);
		new AdWebContainer(activity, "http://127.0.0.1/ad", hidden, null).show();
		assertEquals(0, hidden.getChildCount());
	}

	@Test
	public void a8SmallBannerSlidesInAtRandom() {
		View view = new View(activity);
		view.setLayoutParams(new ViewGroup.LayoutParams(300, 50));
		new AnimationType().startMiniAdAnimation(AnimationType.MINI_RANDOM, view);
		assertTrue(view.getAnimation() instanceof TranslateAnimation);
		assertEquals(2000, view.getAnimation().getDuration());
		View still = new View(activity);
		still.setLayoutParams(new ViewGroup.LayoutParams(300, 50));
		new AnimationType().startMiniAdAnimation(1, still);
		assertNull(still.getAnimation());
	}

	@Test
	public void a9LogsOnlyWhileLoggingIsOn() {
		ShadowLog.clear();
		AppLog.enableLogging(false);
		AppLog.e("AdSdkTest", "hidden");
		AppLog.enableLogging(true);
		AppLog.w("AdSdkTest", "shown");
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AdSdkTest");
		assertEquals(1, logs.size());
		assertEquals(Log.WARN, logs.get(0).type);
	}
}
