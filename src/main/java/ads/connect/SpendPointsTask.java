package ads.connect;

import android.os.AsyncTask;

/**
 * Spends points in the background. Online, it first settles any locally recorded pending amount,
 * then sends pointsToSpend to the spend path and reports failure through pointsListener and
 * notifyFailure. Offline, it only adjusts the local points.
 */
class SpendPointsTask extends AsyncTask {

	final AppConnect connect;

	SpendPointsTask(AppConnect con) {
		connect = con;

	}

	

	protected Boolean spendPoints(Void[] params)
	{
		boolean bool = false;
		SDKUtils sdkUtils = new SDKUtils(connect.context);
		if (sdkUtils.isConnect()) {
			// A pending amount of 0 skips settlement.
			int amountPending = connect.readPendingPoints(AppConnect.preferences,
					ConstantValues.fragments[21] + ConstantValues.bits[1] + ConstantValues.fragments[16]);

			if (amountPending != 0) {
				connect.spendPendingPoints(amountPending, AppConnect.preferences);
			}

			String strUrl = ServerUrls.serverUrl()+ServerUrls.spendPointsPath();
					
			
			// The amount is connect.pointsToSpend as read when the task runs, not when it was
			// built.
			String queryString = AppConnect.baseParams + "&"
					+ connect.pointsParamName + "=" + connect.pointsToSpend;
			

			String strResult = AppConnect.appURLConnection.getResponse(strUrl, queryString);
			
			if (!TextHelper.isEmpty(strResult)) {
				bool = connect.handleSpendResult(strResult);
			} else {
				bool = false;
			}
			// An empty response and a false parse both count as failure; the message text comes
			// from the language map.
			if (!bool) {

				if (AppConnect.pointsListener != null) {
					AppConnect.pointsListener
							.getUpdatePointsFailed((String) AppConnect.languageMap
									.get("failed_to_spend_points"));
				}
				connect.notifyFailure((String) AppConnect.languageMap
						.get("failed_to_spend_points"));		
			}	

		} else {     //网络没有连接 ，更新本地积分

			String key = ConstantValues.pieces[19]+ConstantValues.pieces[16]+ConstantValues.pieces[5]
					+ConstantValues.pieces[14]+ConstantValues.pieces[4];
																												
			// The offline branch returns false without calling either failure callback.
			connect.updateLocalPoints(key, connect.pointsToSpend);
		
		}
		
		return bool;
	}
	@Override
	protected Object doInBackground(Object[] params) {
		 return spendPoints((Void[])params);
	}
}
