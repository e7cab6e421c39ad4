package ads.connect;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Stand-in for the ad SDK's WebView client: marks the page loaded and hands every link to the
 * container.
 */
class AdWebViewClient extends WebViewClient {

	private final AdWebContainer container;

	AdWebViewClient(AdWebContainer container) {
		this.container = container;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		container.isLoaded = true;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		container.handleUrl(url);
		return true;
	}
}
