package ads.connect;

/**
 * Stand-in for the ad SDK's hidden strings. The real SDK assembles its keys, markers and method
 * names from these pieces; here every piece is a neutral placeholder token, so the names built
 * from them only agree with each other inside this stand-in.
 */
class ConstantValues {

	static final String[] pieces = tokens("p", 25);
	static final String[] bits = tokens("b", 10);
	static final String[] fragments = tokens("f", 22);

	static final String successMarker = "t_ok";
	static final String configCacheKey = "t_config";
	static final String userIdParam = "t_uid";
	static final String activekey = "t_active";
	static final String deviceIdParam = "t_device";
	static final String appKeyParam = "t_app";
	static final String appKeyName = "t_app_key";
	static final String packageParam = "t_package";
	static final String installedPackageParam = "t_installed";
	static final String pointsParam = "t_points";
	static final String messageParam = "t_message";
	static final String stateParam = "t_state";
	static final String clickParam = "t_click";
	static final String pendingLogKey = "t_pending_log";
	static final String getLayerTypeString = "t_method0";
	static final String getView_LAYER_TYPE_SOFTWARE = "t_value0";
	static final String getPause = "t_method1";
	static final String setLayerType = "t_method2";

	private static String[] tokens(String prefix, int count) {
		String[] tokens = new String[count];
		for (int i = 0; i < count; i++) {
			tokens[i] = prefix + i + "_";
		}
		return tokens;
	}
}
