package ads.connect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.veldatra.showshow;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShowshowTest {

	AdServer server;
	Activity activity;

	@Before
	public void setUp() throws Exception {
		server = new AdServer();
		showshow.jifen = 0;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Connects with the given settings reply, then starts showshow as the launcher does. */
	void start(String settings, int points) throws Exception {
		server.replies.put("connect", settings);
		AppConnect.getInstance(activity);
		AdServer.await(() -> !server.requests("connect").isEmpty());
		AdServer.await(() -> !AppConnect.getInstance(activity).settings.isEmpty() || settings == null);
		AppConnect.preferences.edit().putInt(AppConnect.pointsKey, points).commit();
		new showshow(activity);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
	}

	static WebView webViewIn(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i) instanceof WebView) return (WebView) group.getChildAt(i);
			if (group.getChildAt(i) instanceof ViewGroup) {
				WebView found = webViewIn((ViewGroup) group.getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}

	@Test
	public void openSettingShowsBannerPopAdAndIcon() throws Exception {
		start("t_ok\nkai=open", 0);
		WebView banner = webViewIn((ViewGroup) activity.findViewById(android.R.id.content));
		assertTrue(shadowOf(banner).getLastLoadedUrl().contains("ad/banner"));
		Dialog pop = ShadowDialog.getLatestDialog();
		assertTrue(pop.isShowing());
		assertTrue(shadowOf(webViewIn((ViewGroup) pop.findViewById(android.R.id.content))).getLastLoadedUrl().contains("ad/pop"));

		PopupWindow icon = shadowOf(activity.getApplication()).getLatestPopupWindow();
		assertTrue(icon.isShowing());
		((LinearLayout) icon.getContentView()).getChildAt(0).performClick();
		assertEquals(1, ShadowToast.shownToastCount());
		Dialog offers = ShadowDialog.getLatestDialog();
		assertNotSame(pop, offers);
		offers.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ShadowToast.shownToastCount());

		pop.dismiss();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(160));
		assertTrue(pop.isShowing());

		pop.dismiss();
		activity.finish();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(320));
		assertFalse(pop.isShowing());
	}

	@Test
	public void closedSettingOrHundredPointsShowNothing() throws Exception {
		start("t_ok\nkai=close", 0);
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(activity.getApplication()).getLatestPopupWindow());

		showshow.jifen = 0;
		AppConnect.getInstance(activity).settings.put("kai", "open");
		AppConnect.preferences.edit().putInt(AppConnect.pointsKey, 100).commit();
		new showshow(activity);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(webViewIn((ViewGroup) activity.findViewById(android.R.id.content)));

		AppConnect.preferences.edit().putInt(AppConnect.pointsKey, 0).commit();
		new showshow(activity);
		AppConnect connect = AppConnect.getInstance(activity);
		connect.handleReceiverResult("t_ok\n" + connect.pointsParamName + "=150");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		assertNull(ShadowDialog.getLatestDialog());
	}
}
