/*
 * Collects and reads pending data in the background and, when AppConnect.pendingData is non-empty,
 * posts it keyed by the device id to the pending path. It returns true in every case.
 */
package ads.connect;

import android.os.AsyncTask;

class PendingPointsUploadTask extends AsyncTask {

	final AppConnect connect;

	PendingPointsUploadTask(AppConnect con) {
		connect = con;

	}

	protected Boolean uploadPending(Void[] params)
	{

		connect.collectPendingData();
		
		String query = connect.readPendingData();

		// Stored data read back is prepended with '|', so 'a' and 'b' become 'a|b', and the merged
		// value stays in the static field.
		if (!TextHelper.isEmpty(AppConnect.pendingData)) {
			if (!TextHelper.isEmpty(query)) {
				
				AppConnect.pendingData=query+"|"+AppConnect.pendingData;
			}
            String postParams= AppConnect.deviceId+"="+AppConnect.pendingData;
			try {
				String strUrl=ServerUrls.serverUrl()+ServerUrls.pendingPath();
				// Send errors are only printed, and the task still returns true.
				AppConnect.appURLConnection.sendData(strUrl, postParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return true;
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		 return uploadPending((Void[])params);
	}
}
