/*
 * Platform services the game calls: confirm dialogs, opening links, language and package lookup,
 * ad rewards, interstitials, notifications.
 */
package com.wf.happyi;

public interface Communicator {
	
	public void confirm(ConfirmInterface confirm, String text);
	public void openURL (String url);
	public String getLanguage();
	public String getPackage();
	public void wasRewardedForAdView();
	public boolean completedAdView();
	public void setNotification(String header, String message, int hour, int minute);
	void showInterstitial();
	
}
