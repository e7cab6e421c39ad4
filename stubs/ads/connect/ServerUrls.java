package ads.connect;

/**
 * Stand-in for the ad SDK's server addresses. The ad server is a setting, the system property
 * ads.connect.server, with a second one, ads.connect.backup, to switch to; both point at this
 * machine unless set.
 */
class ServerUrls {

	private static boolean backup;

	static String serverUrl() {
		return backup ? System.getProperty("ads.connect.backup", "http://127.0.0.1:8711/")
				: System.getProperty("ads.connect.server", "http://127.0.0.1:8710/");
	}

	static void switchServer() {
		backup = !backup;
	}

	static String serverHost() {
		return java.net.URI.create(serverUrl()).getHost();
	}

	static String connectPath() {
		return "connect";
	}

	static String spendPointsPath() {
		return "spend";
	}

	static String pendingPath() {
		return "pending";
	}

	static String receiverPath() {
		return "receive";
	}

	static String finishPath() {
		return "finish";
	}

	static String adPath(String kind) {
		return "ad/" + kind;
	}

	static String prefKey(String suffix) {
		return ConstantValues.userIdParam + suffix;
	}
}
