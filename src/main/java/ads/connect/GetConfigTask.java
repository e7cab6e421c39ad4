package ads.connect;

import android.os.AsyncTask;

class GetConfigTask extends AsyncTask {
	final AppConnect connect;
	String paramsKey;
	String paramsValue;
	AppListener listener;

	GetConfigTask(AppConnect con, String str1, String str2, AppListener listen) {
		connect = con;
		paramsKey = str1;
		paramsValue = str2;
		listener = listen;
	}

	protected String fetchConfig(String[] arrayOfString) {
		String config = paramsValue;
		try {
			config = connect.getConfig_Sync(paramsKey);// 开发者后台自定义参数
			if (TextHelper.isEmpty(config))
				config = paramsValue;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return config;
	}

	protected void deliverConfig(String config) {
		if (listener != null)
			listener.onGetConfig(config);
	}

	@Override
	protected Object doInBackground(Object[] arrayOfObject) {
		return fetchConfig((String[]) arrayOfObject);
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverConfig((String) result);
	}

}
