package ads.connect;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the ad SDK's HTTP client: plain GET and POST requests to the ad server.
 */
class AppURLConnection {

	/**
	 * GETs url with the query and returns the reply's body, or null when nothing answers.
	 */
	String getResponse(String url, String query) {
		return request(TextHelper.isEmpty(query) ? url : url + "?" + query, null);
	}

	/**
	 * POSTs the form parameters and returns the reply's body, or null when nothing answers.
	 */
	String sendData(String url, String params) {
		return request(url, params);
	}

	private String request(String url, String body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			for (int n; (n = in.read(chunk)) > 0;) {
				buffer.write(chunk, 0, n);
			}
			in.close();
			return buffer.toString("UTF-8");
		} catch (Exception e) {
			AppLog.w("AppURLConnection", "no answer from " + url, e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
