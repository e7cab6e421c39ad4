/*
 * Builds a WebView that shows a web ad inside a caller-supplied LinearLayout and sends each link
 * clicked in the ad either to a file download or to a link opener. The constructor only stores the
 * context, URL, container and listener, and loads the shared language map once. Nothing is shown
 * until show or showAd runs. showAd checks a boolean in private shared preferences, wraps a new
 * WebView in a RelativeLayout and adds it to the container, and createWebView starts an
 * AdLoadThread for that WebView. Link opening and script posting go through two Handlers created
 * with the looper of the thread that constructs the object.
 */
package ads.connect;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.net.URLDecoder;
import java.util.Map;

/**
 * 负责展示网页广告
 */
public class AdWebContainer {
	Context context;
	long startTime;
	private WebView webView;
	private LinearLayout linearContainer;
	private AppListener listener;
	RelativeLayout adLayout = null;
	int displayMode = 1;
	boolean isLoaded = false;
	/**
	 * Posts the LinkOpener runnables; as a field initializer it is created with the looper of the
	 * constructing thread.
	 */
	final Handler mainHandler = new Handler();
	protected boolean isRunning = true;
	boolean isVisible = true;
	int retryCount = 0;
	private float scaleFactor = 6.4f;
	String adUrl = "";
	/**
	 * A separate handler, used only by postScript to run ScriptRunner.
	 */
	private final Handler uiHandler = new Handler();
	protected Thread loaderThread = null;
	/**
	 * Static and shared by all instances; it supplies the localized toast text.
	 */
	private static Map languageMap;

	public AdWebContainer(Context context, String url, LinearLayout adLayout,
			AppListener listener) {
		init(context, url, adLayout, listener);
	}

	/**
	 * 初始化
	 */
	private void init(Context context, String url, LinearLayout adContainerLayout,
			AppListener listener) {
		this.context = context;
		this.adUrl = url;
		this.linearContainer = adContainerLayout;
		// Fetched only when the static map is null or empty, so later containers reuse it.
		if (languageMap == null || languageMap.size() == 0) {
			languageMap = AppConnect.getLanguageMap(context);
		}
		// A null listener leaves the field null; no default listener is put in its place.
		if (listener != null) {
			this.listener = listener;
		}

		// Gives the calling thread a looper if it has none; Looper.prepare throws if called twice
		// on one thread, hence the check.
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}
	}

	/**
	 * 在界面线程中执行脚本
	 * 
	 * @param script
	 *            要执行的脚本
	 */
	final void postScript(WebView wv, final String script) {
		// Defers the script to the handler's thread; ScriptRunner gets this container, the script
		// and the target WebView.
		if (uiHandler != null)
			uiHandler.post(new ScriptRunner(this, script, wv));
	}

	/**
	 * 处理广告中的链接
	 * 
	 * @param url
	 */

	void handleUrl(String url) {

		// Two markers built from table pieces: the first decides whether a link is a download, the
		// second is the query parameter that carries the file name.
		String downloadMarker = ConstantValues.pieces[4] + ConstantValues.pieces[15]
				+ ConstantValues.pieces[23] + ConstantValues.pieces[14] + ConstantValues.bits[6];
		String fileParam = ConstantValues.bits[7] + ConstantValues.pieces[14]
				+ ConstantValues.pieces[1] + ConstantValues.pieces[13] + ConstantValues.pieces[5]
				+ ConstantValues.bits[0];

		String fileName = "";

		// Download path: derive a file name, start the download and show a toast. Any other link
		// goes to LinkOpener instead.
		if (url.contains(downloadMarker)) {

			// 从链接参数中取出文件名，没有时用当前时间生成
			if (url.contains(fileParam)) {
				// Takes everything after the parameter up to the next '&'; for a URL ending in
				// <param>a.apk&b=1 the name becomes a.apk.
				int realfile_start = url.indexOf(fileParam);
				fileName = url.substring(realfile_start + fileParam.length());
				if (fileName.contains("&")) {
					int realfile_end = fileName.indexOf("&");
					fileName = fileName.substring(0, realfile_end);
				}
			} else {
				// Fallback name is a fixed prefix plus the current time in milliseconds, so
				// repeated downloads get different names.
				fileName = ConstantValues.fragments[1] + ConstantValues.pieces[16]
						+ ConstantValues.pieces[16] + System.currentTimeMillis();
			}

			try {
				// 如果下载链接中包含activekey，则使用URLDecode解码
				if (url.contains(ConstantValues.activekey)) {
					// When the activation key is present, its value overrides any name found
					// above. The value is cut at the next '&' and then URL-decoded as UTF-8, and a
					// decode failure is caught and keeps the undecoded substring.
					fileName = url.substring(url.indexOf(ConstantValues.activekey + "=")
							+ (ConstantValues.activekey + "=").length());
					if (!TextHelper.isEmpty(fileName)) {
						if (fileName.contains("&")) {
							int ac = fileName.indexOf("&");
							fileName = fileName.substring(0, ac);
						}
						fileName = URLDecoder.decode(fileName, "UTF8");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 只保留文件名本身，不带目录部分
			fileName = fileNameOnly(fileName);

			FileDownloader downloader = new FileDownloader();

			// The download starts before the toast; the toast text is looked up in the shared
			// language map.
			downloader.download(context, url, fileName);
			Toast.makeText(context,
					(CharSequence) languageMap.get("prepare_to_download"),
					Toast.LENGTH_LONG).show();

		} else {

			// Non-download links are wrapped together with the global click parameter and opened
			// through mainHandler.
			LinkInfo linkInfo = new LinkInfo();
			linkInfo.setUrl(url);
			linkInfo.setClickParam(AppConnect.clickParam);
			if (url.contains(downloadMarker)) {
				linkInfo.setUpdate("true");
			}

			mainHandler.post(new LinkOpener(this, linkInfo));
		}
	}

	/**
	 * 去掉文件名中的目录部分
	 */
	private static String fileNameOnly(String name) {
		// Null becomes an empty string. The name is cut at the later of the last '/' and the last
		// '\\', so 'dir\\sub/app.apk' gives 'app.apk'. A name with neither character has cut = -1
		// and comes back whole, while '.' and '..' come back empty.
		if (name == null) {
			return "";
		}
		int cut = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		String base = name.substring(cut + 1);
		if (base.equals(".") || base.equals("..")) {
			return "";
		}
		return base;
	}

	/**
	 * 创建显示广告的WebView
	 * 
	 * @return
	 */
	private WebView createWebView() {

		// 创建显示广告的webview
		WebView adWebView = new WebView(context);

		// Width comes from SDKUtils.initAdWidth and height wraps the content.
		WebSettings webSettings = adWebView.getSettings();
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				new SDKUtils(context).initAdWidth(),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		adWebView.setLayoutParams(layoutParams);

		adWebView.setWebChromeClient(new WebChromeClient());
		adWebView.setWebViewClient(new AdWebViewClient(this));

		webSettings.setPluginState(WebSettings.PluginState.ON);

		// A second SDKUtils, holding the handler, the WebView and both layouts, is exposed to page
		// scripts under its simple class name.
		SDKUtils sdkUtils = new SDKUtils(context, mainHandler, adWebView,
				adLayout, linearContainer, listener);

		try {
			// If registering the interface throws, JavaScript stays disabled, because the enable
			// call comes after it in the same try.
			adWebView.addJavascriptInterface(sdkUtils,
					SDKUtils.class.getSimpleName());//注册js接口对象
			webSettings.setJavaScriptEnabled(true);//启动脚本支持
		} catch (Exception e) {
		}

		// 通过反射调用的WebView方法，不存在时忽略
		try {
			// Optional WebView methods are invoked by reflection using names from ConstantValues;
			// a missing method or a failed call is swallowed so that setup continues.
			adWebView.getClass()
					.getMethod(ConstantValues.getLayerTypeString, String.class)
					.invoke(adWebView, ConstantValues.getView_LAYER_TYPE_SOFTWARE);
		} catch (Exception e) {

		}

		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//默认缓存方式
		try {
			// Unlike the reflective calls around it, this one prints its failure.
			adWebView.getClass().getMethod(ConstantValues.getPause).invoke(
					adWebView);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Calls a two-argument layer-type method with the value 1 and no Paint.
			adWebView.getClass().getMethod(ConstantValues.setLayerType,
					int.class, Paint.class).invoke(adWebView, 1, null);
		} catch (Exception e) {
		}
		adWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		adWebView.setHorizontalScrollBarEnabled(false); //水平滚动条始终不显示
		adWebView.setVerticalScrollBarEnabled(false);  //垂直滚动条始终不显示
		adWebView.setBackgroundColor(0);  //背景为透明色
		// Records when loading began, just before the loader thread starts.
		startTime = System.currentTimeMillis();

		// The loader thread starts before the WebView is attached to any layout; showAd attaches
		// it after this method returns.
		loaderThread = new AdLoadThread(this, adWebView);
		loaderThread.start();

		return adWebView;
	}

	/**
	 * Passes the stored displayMode, which is 1 unless changed.
	 */
	public void show() {
		showAd(displayMode);
	}

	/**
	 * 偏好设置允许时，把显示广告的WebView加入广告容器。
	 */
	public void showAd(int mode) {
		// The preferences file name and key are built from table pieces. The flag defaults to
		// true, so the ad shows unless false was stored explicitly.
		String settings_name = ConstantValues.fragments[19] + ConstantValues.pieces[8]
				+ ConstantValues.pieces[15] + ConstantValues.pieces[23]
				+ ConstantValues.fragments[1] + ConstantValues.pieces[4]
				+ ConstantValues.fragments[6] + ConstantValues.pieces[12]
				+ ConstantValues.pieces[1] + ConstantValues.pieces[7];
		SharedPreferences settings = context.getSharedPreferences(
				settings_name, Context.MODE_PRIVATE);

		String key = ConstantValues.pieces[19] + ConstantValues.pieces[8]
				+ ConstantValues.pieces[15] + ConstantValues.pieces[23]
				+ ConstantValues.bits[1] + ConstantValues.pieces[1]
				+ ConstantValues.pieces[4] + ConstantValues.bits[1]
				+ ConstantValues.pieces[6] + ConstantValues.pieces[12]
				+ ConstantValues.pieces[1] + ConstantValues.pieces[7];
		boolean enabled = settings.getBoolean(key, true);
		if (enabled) {

			try {
				// A new RelativeLayout is made on each call, so calling showAd twice adds a second
				// ad view to the container.
				adLayout = new RelativeLayout(context);
				adLayout.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, 0));
				webView = createWebView();
				// 将广告条放在广告条容器中
				adLayout.addView(webView);
				linearContainer.addView(adLayout);

			} catch (Exception e) {
				// Failures are only printed; a failure after adLayout.addView leaves the layout
				// unattached to the container.
				e.printStackTrace();
			}
		}
	}

}
