/*
 * Default callbacks for ad and config events, each an empty method, so callers override only the
 * ones they need.
 */
package ads.connect;

/**
 * 广告回调类。
 */
public class AppListener {

	/**
	 * 在弹出类广告关闭时调用。
	 */
	public void onPopClose() {
	}

	/**
	 * 在没有获取到广告数据时调用。
	 */

	public void onPopNoData() {

	}

	/**
	 * 在Offers关闭时调用。
	 */
	public void onOffersClose() {
	}

	/**
	 * 在获取在线参数后调用。
	 * 
	 * @param config
	 *            在线参数的值
	 */
	public void onGetConfig(String config) {
	}
	
	/**
	 * 在广告条没有获取到数据时调用。
	 */
	public void onBannerNoData() {

	}
	
	/**
	 * 在广告条关闭时调用。
	 */
	public void onBannerClose() {

	}

	/**
	 * Empty like the others; its three arguments are ignored unless a subclass overrides it.
	 */
	protected void onEvent(int n_wht, String str, String request_url) {

	}

}
