package ads.connect;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.LinearLayout;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad network's SDK entry point. The network and its service are not rebuilt:
 * this keeps one instance, talks plain HTTP to the ad server at ServerUrls.serverUrl(), keeps the
 * online settings and the points in the preferences, and shows the ads as WebViews.
 * A reply of the ad server is lines or '&'-joined pairs of key=value; a good one holds
 * ConstantValues.successMarker.
 */
public class AppConnect {

	static final String pointsKey = ConstantValues.pieces[19] + ConstantValues.pieces[16]
			+ ConstantValues.pieces[5] + ConstantValues.pieces[14] + ConstantValues.pieces[4];
	static final String pendingPointsKey = ConstantValues.fragments[21] + ConstantValues.bits[1]
			+ ConstantValues.fragments[16];

	private static AppConnect instance;
	static String baseParams = "";
	static String deviceId = "";
	static String connectResult;
	static AppURLConnection appURLConnection = new AppURLConnection();
	static SharedPreferences preferences;
	static String connectStatus, connectVersion, connectExtras, connectPayload, connectOptions;
	static UpdatePointsListener pointsListener;
	static Map languageMap;
	static String pendingData = "";
	static String receiverPath = "";
	static String packageParamName = ConstantValues.installedPackageParam;
	static String clickParam = ConstantValues.clickParam;

	final Context context;
	String extraParams = "";
	String appKey = "";
	String connectState, connectSwitch;
	String pointsParamName = ConstantValues.pointsParam;
	int pointsToSpend;
	String packageState;
	String pendingMessage = "";
	boolean messageEnabled = true;
	ReceiverListener receiverListener;
	final Map<String, String> settings = new HashMap<String, String>();
	private AppListener offersListener = new AppListener();
	private final AppListener popListener = new AppListener();
	private Dialog popDialog;

	private AppConnect(Context context) {
		this.context = context.getApplicationContext();
		preferences = this.context.getSharedPreferences(ConstantValues.configCacheKey, Context.MODE_PRIVATE);
		languageMap = getLanguageMap(this.context);
		deviceId = Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
		try {
			ApplicationInfo info = this.context.getPackageManager().getApplicationInfo(
					this.context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle meta = info.metaData;
			if (meta != null && meta.getString(ConstantValues.appKeyName) != null) {
				appKey = meta.getString(ConstantValues.appKeyName);
			}
		} catch (PackageManager.NameNotFoundException e) {
			AppLog.e("AppConnect", "no application info", e);
		}
		baseParams = ConstantValues.deviceIdParam + "=" + deviceId + "&" + ConstantValues.appKeyParam
				+ "=" + appKey + "&" + ConstantValues.packageParam + "=" + this.context.getPackageName();
	}

	public static AppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnect(context);
			new ServerConnectTask(instance).execute((Object[]) new Void[0]);
			new PendingPointsUploadTask(instance).execute((Object[]) new Void[0]);
		}
		return instance;
	}

	static Map getLanguageMap(Context context) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("prepare_to_download", "Downloading...");
		map.put("failed_to_spend_points", "Could not spend the points");
		return map;
	}

	static String hashBytes(byte[] bytes) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			return "";
		}
	}

	private static Map<String, String> parse(String reply) {
		Map<String, String> map = new HashMap<String, String>();
		for (String pair : reply.split("[\n&]")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
			}
		}
		return map;
	}

	// Connection and online settings.

	boolean handleConnectResult(String result) {
		if (!result.contains(ConstantValues.successMarker)) {
			return false;
		}
		applyCachedConfig(result);
		preferences.edit().putString(ConstantValues.configCacheKey, result).apply();
		return true;
	}

	void applyCachedConfig(String config) {
		settings.putAll(parse(config));
		connectState = "true";
	}

	void applyConnectSettings(String state, String status, String switchValue, String version,
			String extras, String payload, String options) {
		AppLog.d("AppConnect", "connected: " + state + ", settings: " + settings.size());
	}

	String getConfig_Sync(String key) {
		if (settings.isEmpty()) {
			applyCachedConfig(preferences.getString(ConstantValues.configCacheKey, ""));
		}
		return settings.get(key);
	}

	public String getConfig(String key, String defaultValue) {
		return new GetConfigTask(this, key, defaultValue, null).fetchConfig(null);
	}

	// Points.

	private int points() {
		return preferences.getInt(pointsKey, 0);
	}

	private void setPoints(int points) {
		preferences.edit().putInt(pointsKey, points).apply();
		if (pointsListener != null) {
			pointsListener.getUpdatePoints(pointsParamName, points);
		}
	}

	public void getPoints(UpdatePointsListener listener) {
		pointsListener = listener;
		listener.getUpdatePoints(pointsParamName, points());
	}

	public void spendPoints(int amount, UpdatePointsListener listener) {
		pointsToSpend = amount;
		pointsListener = listener;
		new SpendPointsTask(this).execute((Object[]) new Void[0]);
	}

	boolean handleSpendResult(String result) {
		String points = parse(result).get(pointsParamName);
		if (!result.contains(ConstantValues.successMarker) || points == null) {
			return false;
		}
		setPoints(Integer.parseInt(points));
		return true;
	}

	void notifyFailure(String message) {
		AppLog.w("AppConnect", message);
	}

	/**
	 * Offline: lowers the local points and keeps the amount to be spent on the server later.
	 */
	void updateLocalPoints(String key, int amount) {
		int points = preferences.getInt(key, 0);
		if (points < amount) {
			String message = (String) languageMap.get("failed_to_spend_points");
			if (pointsListener != null) {
				pointsListener.getUpdatePointsFailed(message);
			}
			notifyFailure(message);
			return;
		}
		preferences.edit().putInt(key, points - amount)
				.putInt(pendingPointsKey, readPendingPoints(preferences, pendingPointsKey) + amount)
				.putString(ConstantValues.pendingLogKey,
						preferences.getString(ConstantValues.pendingLogKey, "") + amount + ",")
				.apply();
		setPoints(points - amount);
	}

	int readPendingPoints(SharedPreferences prefs, String key) {
		return prefs.getInt(key, 0);
	}

	void spendPendingPoints(int amount, SharedPreferences prefs) {
		String reply = appURLConnection.getResponse(ServerUrls.serverUrl() + ServerUrls.spendPointsPath(),
				baseParams + "&" + pointsParamName + "=" + amount);
		if (reply != null && reply.contains(ConstantValues.successMarker)) {
			prefs.edit().putInt(pendingPointsKey, 0).apply();
		}
	}

	/**
	 * Takes the log of offline spends for the upload.
	 */
	void collectPendingData() {
		pendingData = preferences.getString(ConstantValues.pendingLogKey, "");
		preferences.edit().remove(ConstantValues.pendingLogKey).apply();
	}

	/**
	 * The points still owed to the server, as a query part, or "".
	 */
	String readPendingData() {
		int pending = readPendingPoints(preferences, pendingPointsKey);
		return pending == 0 ? "" : pointsParamName + "=" + pending;
	}

	// Install reports.

	public void package_receiver(String pkg, int n) {
		receiverPath = n == 0 ? ServerUrls.receiverPath() : ServerUrls.finishPath();
		packageState = null;
		new PackageReceiverTask(this, pkg).execute((Object[]) new Void[0]);
	}

	boolean handleReceiverResult(String result) {
		Map<String, String> reply = parse(result);
		packageState = reply.get(ConstantValues.stateParam);
		if (reply.get(ConstantValues.messageParam) != null) {
			pendingMessage = reply.get(ConstantValues.messageParam);
		}
		if (reply.get(pointsParamName) != null) {
			setPoints(Integer.parseInt(reply.get(pointsParamName)));
		}
		return result.contains(ConstantValues.successMarker);
	}

	// Ads.

	private String adUrl(String kind) {
		return ServerUrls.serverUrl() + ServerUrls.adPath(kind) + "?" + baseParams;
	}

	public void showBannerAd(Activity activity, LinearLayout layout) {
		new AdWebContainer(activity, adUrl("banner"), layout, null).show();
	}

	private Dialog adDialog(Activity activity, String kind, final AppListener listener) {
		LinearLayout layout = new LinearLayout(activity);
		new AdWebContainer(activity, adUrl(kind), layout, listener).show();
		Dialog dialog = new Dialog(activity);
		dialog.setContentView(layout);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if ("offers".equals(kind)) {
					listener.onOffersClose();
				} else {
					listener.onPopClose();
				}
			}
		});
		return dialog;
	}

	public void initPopAd(Activity activity) {
		popDialog = adDialog(activity, "pop", popListener);
	}

	public void showPopAd(Activity activity) {
		if (popDialog == null) {
			initPopAd(activity);
		}
		popDialog.show();
	}

	public void setOffersCloseListener(AppListener listener) {
		offersListener = listener;
	}

	public void showOffers(Activity activity) {
		adDialog(activity, "offers", offersListener).show();
	}
}
