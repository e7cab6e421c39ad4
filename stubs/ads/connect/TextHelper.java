package ads.connect;

/**
 * Stand-in for the ad SDK's text helper.
 */
class TextHelper {

	static boolean isEmpty(String text) {
		return text == null || text.trim().length() == 0;
	}
}
