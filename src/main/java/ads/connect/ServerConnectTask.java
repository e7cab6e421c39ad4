/*
 * Performs the connect request in the background, then on the main thread passes the connection
 * fields held by AppConnect to applyConnectSettings. The response is stored in the static
 * connectResult. A non-empty response is parsed by handleConnectResult, and an empty one falls
 * back to the config cached in preferences.
 */
package ads.connect;

import android.os.AsyncTask;

class ServerConnectTask extends AsyncTask {
	final AppConnect connect;

	ServerConnectTask(AppConnect con) {
		connect = con;
	}

	protected Boolean fetchConnect(Void[] params) {
		String queryString = AppConnect.baseParams;
	
		//请求连接的参数
		if (!connect.extraParams.equals("")) {
			queryString += "&" + connect.extraParams;
		}

		String url = ServerUrls.serverUrl();//服务器地址		
		String path = ServerUrls.connectPath();
		

		boolean bool = true;
		
		AppConnect.connectResult = AppConnect.appURLConnection.getResponse(url+path,
				queryString);

		// 联网却没有取得有效结果时
		if ((new SDKUtils(connect.context).isConnect() && (AppConnect.connectResult==null || !AppConnect.connectResult.contains(ConstantValues.successMarker)))) {
        
         // Called when the device is online but the response is null or lacks the success marker;
         // the current response is still processed below.
         ServerUrls.switchServer(); 
               
        
		}
		
		if (!TextHelper.isEmpty(AppConnect.connectResult)) {
			bool = connect.handleConnectResult(AppConnect.connectResult);
		} else {
			bool = false;
			try {
				// 使用本地保存的配置
				String strConfig = AppConnect.preferences.getString(ConstantValues.configCacheKey, "");
				if (!TextHelper.isEmpty(strConfig)) {
					// The cached config is applied, but the result stays false.
					connect.applyCachedConfig(strConfig);
				}
			} catch (Exception e) {
				e.printStackTrace();
				bool = false;
			}
		}
		return bool;

	}

	protected void applyResult(Boolean result) {
		// Ignores the boolean; the settings come from fields that the parse or cache step may have
		// set.
		connect.applyConnectSettings(connect.connectState, AppConnect.connectStatus,
				connect.connectSwitch, AppConnect.connectVersion,
				AppConnect.connectExtras, AppConnect.connectPayload,
				AppConnect.connectOptions);
				
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return fetchConnect((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		applyResult((Boolean) result);
	}

}
