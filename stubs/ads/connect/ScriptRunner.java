package ads.connect;

import android.webkit.WebView;

/**
 * Stand-in for the ad SDK's script runner: runs a script in the ad's WebView.
 */
class ScriptRunner implements Runnable {

	private final String script;
	private final WebView webView;

	ScriptRunner(AdWebContainer container, String script, WebView webView) {
		this.script = script;
		this.webView = webView;
	}

	@Override
	public void run() {
		webView.loadUrl("javascript:" + script);
	}
}
