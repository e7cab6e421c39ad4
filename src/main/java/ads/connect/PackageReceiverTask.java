/*
 * Reports a package name to the current server's receiver path in the background, then does
 * follow-up work on the main thread using shared AppConnect state. The request carries the base
 * parameters, the package name, a user id from preferences when not already present, and a
 * signature x made by hashing a lowercase string of a key, the device id, the app key and the
 * package name. handleReceiverResult produces the boolean, but onResult ignores it and reads
 * packageState, pendingMessage, messageEnabled and receiverPath instead.
 */
package ads.connect;

import android.os.AsyncTask;
import android.widget.Toast;

//用AsyncTask完成网络连接
class PackageReceiverTask extends AsyncTask {
	final AppConnect connect;
	private String pkgName = "";

	public PackageReceiverTask(AppConnect con, String pkg) {
		connect = con;
		pkgName = pkg;
	}

	protected Boolean fetchSignedInBackground(Void[] params) {
		String strUrl = ServerUrls.serverUrl() + AppConnect.receiverPath;
		String queryString = AppConnect.baseParams + "&" + AppConnect.packageParamName + "="
				+ pkgName;

		//从共享参数里面得到分配的userid
		if (!queryString.contains("&" + ConstantValues.userIdParam))

				{	String uuid = AppConnect.preferences.getString(
					ServerUrls.prefKey(""), AppConnect.deviceId);			
			queryString = queryString + "&" + ConstantValues.userIdParam + "=" + uuid;
			}
		
		// Key prefix built from table pieces; it is mixed into the hashed string and is not sent
		// by itself.
		String otherkey = ConstantValues.pieces[11] + ConstantValues.pieces[9] + ConstantValues.pieces[14]
				+ ConstantValues.pieces[7] + ConstantValues.pieces[24] + ConstantValues.pieces[9]
				+ ConstantValues.pieces[1] + ConstantValues.pieces[15] + ConstantValues.pieces[7]
				+ ConstantValues.pieces[21] + ConstantValues.pieces[1] + ConstantValues.pieces[14]
				+ ConstantValues.pieces[7] + ConstantValues.bits[9] + ConstantValues.pieces[7]
				+ ConstantValues.pieces[13] + ConstantValues.pieces[1] + ConstantValues.pieces[9]
				+ ConstantValues.pieces[12] + ConstantValues.bits[2] + ConstantValues.pieces[3]
				+ ConstantValues.pieces[15] + ConstantValues.pieces[13];

		// 签名参数x
		String other = otherkey + AppConnect.deviceId + connect.appKey + pkgName;
		// The whole input is lowercased before hashing, getBytes uses the platform default
		// charset, and the resulting parameter is lowercased again.
		String signParam = "x=" + AppConnect.hashBytes(other.toLowerCase().getBytes());
		queryString += "&" + signParam.toLowerCase();

		String strResult = AppConnect.appURLConnection.getResponse(strUrl,queryString);
		boolean bool = false;
		// An empty response, or a URL that no longer contains the server host, leaves the result
		// false without parsing.
		if ((TextHelper.isEmpty(strResult)) || (!strUrl.contains(ServerUrls.serverHost()))) {

		} else {
			bool = connect.handleReceiverResult(strResult);
		}

		return bool;
	}

	protected void onResult(Boolean result) {

		// Only when packageState is neither "true" nor "false" and an install callback is pending
		// does it report the package again with 0 and clear the flag.
		if ("true".equals(connect.packageState) || "false".equals(connect.packageState)
				) {

		} else {
			if (InstallWatcher.pendingCallback)     
			{      
				AppConnect.getInstance(connect.context).package_receiver(pkgName, 0);
				InstallWatcher.pendingCallback=false;
		}     
			}


		// A pending message is shown once, and cleared, only if messageEnabled is set. Either way
		// messageEnabled ends up true, so a suppressed message appears on the next completion.
		if (!TextHelper.isEmpty(this.connect.pendingMessage)) {
			if (this.connect.messageEnabled) {
				Toast.makeText(this.connect.context, this.connect.pendingMessage, Toast.LENGTH_LONG).show();
				this.connect.pendingMessage = "";
				try {
					if (this.connect.receiverListener != null)
						this.connect.receiverListener.onToastShown();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			this.connect.messageEnabled = true;
		}

		// onFinished fires only when the receiver path equals the finish path.
		if (AppConnect.receiverPath.equals(ServerUrls.finishPath())) {
			if (connect.receiverListener != null) {
				connect.receiverListener.onFinished();
			}
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return fetchSignedInBackground((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((Boolean) result);
	}

}
