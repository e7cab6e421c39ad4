package ads.connect;

import android.webkit.WebView;

/**
 * Stand-in for the ad SDK's loader thread: loads the ad's address into the WebView on the main
 * thread.
 */
class AdLoadThread extends Thread {

	private final AdWebContainer container;
	private final WebView webView;

	AdLoadThread(AdWebContainer container, WebView webView) {
		this.container = container;
		this.webView = webView;
	}

	@Override
	public void run() {
		container.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl(container.adUrl);
			}
		});
	}
}
