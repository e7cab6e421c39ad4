package ads.connect;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad SDK's WebView client: marks the page loaded, sizes the ad to the ad width,
 * slides a banner in, and hands every link to the container.
 */
class AdWebViewClient extends WebViewClient {

	private final AdWebContainer container;

	AdWebViewClient(AdWebContainer container) {
		this.container = container;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		container.isLoaded = true;
		if (container.adLayout == null) {
			return;
		}
		container.adLayout.setLayoutParams(new LinearLayout.LayoutParams(
				new SDKUtils(container.context).initAdWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
		// The banner slides in once it has its width.
		if (container.adUrl.contains(ServerUrls.adPath("banner"))) {
			new AnimationType().startMiniAdAnimation(AnimationType.MINI_RANDOM, container.adLayout);
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		container.handleUrl(url);
		return true;
	}
}
