package ads.connect;

import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the ad SDK's link opener: shows the link with an ACTION_VIEW intent.
 */
class LinkOpener implements Runnable {

	private final AdWebContainer container;
	private final LinkInfo link;

	LinkOpener(AdWebContainer container, LinkInfo link) {
		this.container = container;
		this.link = link;
	}

	@Override
	public void run() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		container.context.startActivity(intent);
	}
}
