package com.wf.happyi.android;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.veldatra.showshow;
import com.wf.happyi.Communicator;
import com.wf.happyi.ConfirmInterface;
import com.wf.happyi.Game;

import java.util.Calendar;
import java.util.Locale;

import ads.connect.AppConnect;

/**
 * The Android start: runs the game, serves its Communicator calls and starts the ads.
 */
public class AndroidLauncher extends AndroidApplication implements Communicator {

	/**
	 * Set by the video ad service's callback when a view is completed. That service is not part of
	 * this build, so only a test sets it.
	 */
	static boolean videoCompleted;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialize(new Game(this), new AndroidApplicationConfiguration());
		new showshow(this);
	}

	@Override
	public void confirm(final ConfirmInterface confirm, final String text) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(AndroidLauncher.this).setMessage(text)
						.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								confirm.yes();
							}
						})
						.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								confirm.no();
							}
						}).show();
			}
		});
	}

	@Override
	public void openURL(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	@Override
	public String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	@Override
	public String getPackage() {
		return getPackageName();
	}

	@Override
	public void wasRewardedForAdView() {
		videoCompleted = false;
	}

	@Override
	public boolean completedAdView() {
		return videoCompleted;
	}

	@Override
	public void setNotification(String header, String message, int hour, int minute) {
		Intent intent = new Intent(this, NotificationReceiver.class)
				.putExtra(NotificationReceiver.HEADER, header)
				.putExtra(NotificationReceiver.MESSAGE, message);
		PendingIntent pending = PendingIntent.getBroadcast(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Calendar at = Calendar.getInstance();
		at.add(Calendar.HOUR_OF_DAY, hour);
		at.add(Calendar.MINUTE, minute);
		((AlarmManager) getSystemService(Context.ALARM_SERVICE))
				.set(AlarmManager.RTC_WAKEUP, at.getTimeInMillis(), pending);
	}

	@Override
	public void showInterstitial() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppConnect.getInstance(AndroidLauncher.this).showPopAd(AndroidLauncher.this);
			}
		});
	}
}
