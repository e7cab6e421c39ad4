package ads.connect;

/**
 * Stand-in for the ad SDK's link record: the address a tap on an ad leads to.
 */
class LinkInfo {

	String url;
	String clickParam;
	String update;

	void setUrl(String url) {
		this.url = url;
	}

	void setClickParam(String clickParam) {
		this.clickParam = clickParam;
	}

	void setUpdate(String update) {
		this.update = update;
	}
}
