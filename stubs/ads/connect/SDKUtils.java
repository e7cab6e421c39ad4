package ads.connect;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Stand-in for the ad SDK's device helper and the object its ad pages script.
 */
class SDKUtils {

	private final Context context;

	SDKUtils(Context context) {
		this.context = context;
	}

	SDKUtils(Context context, Handler handler, WebView webView, RelativeLayout adLayout,
			LinearLayout container, AppListener listener) {
		this.context = context;
	}

	boolean isConnect() {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	int initAdWidth() {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
