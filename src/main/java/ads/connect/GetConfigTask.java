/*
 * Fetches one server-side config value off the main thread and hands it to the listener on the
 * main thread. The default is returned when the result is empty or the fetch throws.
 */
package ads.connect;

import android.os.AsyncTask;

class GetConfigTask extends AsyncTask {
	final AppConnect connect;
	String key;
	String defaultValue;
	AppListener listener;

	GetConfigTask(AppConnect con, String key, String defaultValue, AppListener listener) {
		connect = con;
		this.key = key;
		this.defaultValue = defaultValue;
		this.listener = listener;
	}

	/**
	 * The params are ignored; the key and the default come from the constructor.
	 */
	protected String fetchConfig(String[] params) {
		String config = defaultValue;
		try {
			config = connect.getConfig_Sync(key);// 开发者后台自定义参数
			if (TextHelper.isEmpty(config))
				config = defaultValue;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return config;
	}

	protected void deliverConfig(String config) {
		// With a null listener the fetched value is dropped.
		if (listener != null)
			listener.onGetConfig(config);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// With raw AsyncTask types, these overrides cast the Object values to the typed helper
		// methods.
		return fetchConfig((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverConfig((String) result);
	}

}
